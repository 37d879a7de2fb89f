/*
 * Sends a cancellation event for an authorized note to the state event reception service and
 * returns the outcome as an NfeCancelamento. executar loads the company, the web service and the
 * certificate the same way EnvioNfe does, and only version 2.00 goes on to processaRetorno200.
 * That method saves an empty lot to get an id and builds the event XML from the note. It writes
 * and signs the event into a separate -ass file, wraps it in an envEvento envelope, sends it and
 * parses the RetEnvEvento reply. When the batch status is 128, the event details are copied onto
 * cce and onto the result; when the event status is 135, it also produces the distribution XML and
 * reports status 101. Problems go into erros, which callers read through getErros.
 */
package br.core;

import br.nfe.core.CertDig;
import br.core.ClassesNfe.v200.RetEnvEvento;
import br.nfe.core.base.EmpresaDb;
import br.nfe.core.base.LoteDb;
import br.nfe.core.base.WebServiceDb;
import br.nfe.core.webservices.service.recepcaoevento.RecepcaoEventoStub;
import br.core.xml.XmlEventoCancelamentoNfe;
import br.nfe.model.Empresa;
import br.model.NfeCancelamento;
import br.model.NfeCce;
import br.nfe.model.NfeLote;
import br.model.NfeNotaFiscal;
import br.nfe.model.WebService;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Configuracoes;
import br.nfe.utils.Utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axis2.AxisFault;

/**
 * Classe para cancelar uma NFe.
 * 
 */
public class RecepcaoEventoCancelamentoNfe {

    /**
     * Set by the constructor. The event takes its protocol, justification, access key, emitter
     * state and environment from this note.
     */
    private NfeNotaFiscal nota;
    private int tpAmbiente;
    /**
     * Used only to look up the company. The event's CNPJ comes from the note's emitter instead.
     */
    private String cnpjEmissor;
    private Empresa empresa = null;
    private HashMap erros = new HashMap();
    private WebService webservice = null;
    /**
     * processaRetorno200 builds this event and fills it from the reply. It is kept as a field so
     * the same object can go to geraXmlDistEvento.
     */
    private NfeCce cce;

    /** Cria uma instância da classe, setando a nota enviada para a mesma.
     *
     * @param nota dados da nota
     */
    public RecepcaoEventoCancelamentoNfe(int tpAmbiente, String cnpjEmissor, NfeNotaFiscal nota) {
        // Unlike EnvioNfe, the CNPJ and the environment are passed in as arguments. tpAmbiente
        // chooses the web service, while the event's environment is taken from the note.
        this.cnpjEmissor = cnpjEmissor;
        this.tpAmbiente = tpAmbiente;
        this.nota = nota;
    }

    /**
     * Returns null when the company, web service, certificate or version check fails. Otherwise it
     * returns processaRetorno200's result, which is never null but has no status set if a file,
     * signing or connection step failed.
     */
    public NfeCancelamento executar() {
        NfeCancelamento retorno = null;
        EmpresaDb eDb = new EmpresaDb();
        empresa = eDb.getEmpresa(cnpjEmissor);
        WebServiceDb wDb = new WebServiceDb();

        if (empresa != null) {
            webservice = wDb.getWebServer(empresa.getcUf(), tpAmbiente);
        }
        // se nao possuir empresa.
        if (empresa == null) {
            // Unlike EnvioNfe, EmpresaDb's own error messages are not copied here.
            erros.put("empresa", "Não foi possível carregar dados da empresa");
        } else if (webservice == null) {
            erros.put("webservice", "Não foi possível carregar dados do webservice");
        } else if (!CertDig.getInstance().setProprerties(empresa)) {
            erros.put("certificado digital", "Não foi possível setar propriedades do certificado digital.");
        } // verificando versao
        else if (webservice.getVersaoPadrao().equals("2.00")) {
            // Only version 2.00 is handled. 1.10 or any other version ends with a WebServer error
            // and a null result.
            retorno = processaRetorno200();

        } else {
            erros.put("WebServer", "Não foi possível identificar versão do webserver.");
        }

        return retorno;
    }

    private NfeCancelamento processaRetorno200() {
        NfeCancelamento retorno = new NfeCancelamento();

        // criando nome do arquivo principal
        String nomeArquivo = Configuracoes.getInstance().getAppDir() + "nfe"
                + System.getProperty("file.separator") + Utils.getInstance().getDigitos(nota.getCnpj())
                + System.getProperty("file.separator") + "cancel-" + nota.getNNF() +
                ".xml";

        // The signed copy goes to a separate -ass file, so the unsigned event file stays as the
        // signing input.
        String nomeArquivoAss = Configuracoes.getInstance().getAppDir() + "nfe"
                + System.getProperty("file.separator") + Utils.getInstance().getDigitos(nota.getCnpj())
                + System.getProperty("file.separator") + "cancel-" + nota.getNNF() +
                "-ass.xml";


        Arquivo a = new Arquivo(nomeArquivo);

        // If the event file cannot be opened for writing, no lot is saved and nothing is sent.
        if (a.abrirEscrita()) {

            //atualiza lote
            LoteDb ldb = new LoteDb();
            // An empty lot is saved only to get a new lot code for idLote.
            ldb.salvaLote(new NfeLote());
            int codigoLote = ldb.getCodigoLote();

            String inicioEnvEvento = "<envEvento versao=\"1.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">" +
                    "<idLote>" + codigoLote + "</idLote>";

            String fimEnvEvento = "</envEvento>";


            cce = new NfeCce();
            cce.setcOrgao("" + nota.getEmitente().getCUf());
            cce.setCNPJ(Utils.getInstance().getDigitos(nota.getEmitente().getCnpj()));
            cce.setnProt(nota.getProtocolo());
            cce.setDescEvento("Cancelamento");
            cce.setxJus(nota.getJustificativaCancelamento());
            // Sequence 1, type 110111 and the description Cancelamento are fixed, so every call
            // sends the first event of this type for the note.
            cce.setnSeqEvento(1);
            cce.setTpEvento(110111);
            cce.setDhEvento(new Date());
            cce.setVerEvento("1.00");
            cce.setVersao("1.00");
            cce.setTpAmbiente(nota.getTpAmbiente());
            cce.setChNFe(nota.getChaveAcesso());


            // The event XML is built from cce and the company, written as one line, and the file
            // is closed before signing reads it.
            String xml = XmlEventoCancelamentoNfe.getInstance().getXml(cce, empresa);

            System.out.println(xml);
            a.escreverLinha(xml);

            a.fecharArquivo();

            // assinando xml
            if (!CertDig.getInstance().Ass(nomeArquivo, nomeArquivoAss, "4", empresa)) {
                // On a signing failure only CertDig's message is recorded. Nothing is sent, and
                // the event file is left in place because the deletions below belong to the other
                // branch.
                erros.put("AssinarXmlEvento", CertDig.getInstance().getErro());
            } // senao assinou ok
            else {

                // Unlike EnvioNfe, this envelope starts with an XML declaration, and the signed
                // event is read from the -ass file.
                String nfeDadosMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

                nfeDadosMsg += inicioEnvEvento;

                Arquivo aAssinado = new Arquivo(nomeArquivoAss);
                if (aAssinado.abrirLeitura()) {
                    try {
                        nfeDadosMsg += aAssinado.ler();
                        nfeDadosMsg += fimEnvEvento;
                        RecepcaoEventoStub nfeUrl = null;

                        try {
                            String url = webservice.getUrlRecepcaoEvento();
                            System.out.println("conectando em... " + url);
                            nfeUrl = new RecepcaoEventoStub(url);
                        } catch (AxisFault ex) {
                            ex.printStackTrace();
                            erros.put("ErroConexaoRecepcaoEventoNfe", "" + ex.getMessage());
                            return retorno;
                        }

                        RecepcaoEventoStub.NfeCabecMsgE nfeCabecMsg1 = new RecepcaoEventoStub.NfeCabecMsgE();
                        RecepcaoEventoStub.NfeCabecMsg param = new RecepcaoEventoStub.NfeCabecMsg();
                        // The header carries the company's state code and the event data version
                        // 1.00.
                        param.setCUF("" + empresa.getcUf());
                        param.setVersaoDados("1.00");
                        nfeCabecMsg1.setNfeCabecMsg(param);

                        OMElement ome = null;
                        try {
                            // A parse failure returns before anything is sent.
                            ome = AXIOMUtil.stringToOM(nfeDadosMsg);
                        } catch (XMLStreamException ex) {
                            ex.printStackTrace();
                            erros.put("LendoXmlAssinadoInutilizacao", "" + ex.getMessage());
                            return retorno;
                        }

                        String result = null;

                        // criando objeto de envio
                        RecepcaoEventoStub.NfeDadosMsg nf2 = new RecepcaoEventoStub.NfeDadosMsg();
                        nf2.setExtraElement(ome);
                        RecepcaoEventoStub.NfeRecepcaoEventoResult resp = null;
                        try {
                            // A RemoteException leaves resp null, so the parse block is skipped
                            // and the result keeps no status.
                            resp = nfeUrl.nfeRecepcaoEvento(nf2, nfeCabecMsg1);
                        } catch (RemoteException ex) {
                            ex.printStackTrace();
                            erros.put("ErroConexaoRecepcaoEventoNfe", "" + ex.getMessage());
                        }


                        if (resp != null) {

                            result = resp.getExtraElement().toString();

                            System.out.println(result);

                            XStream x = new XStream(new DomDriver());
                            permiteTiposRetorno(x);
                            x.processAnnotations(RetEnvEvento.class);
                            RetEnvEvento ret = (RetEnvEvento) x.fromXML(result);


                            // Batch status "128" is the only status taken as the success path, and
                            // the event's info is then copied to both cce and the result. Any
                            // other batch status is copied with its reason as it stands.
                            if (ret.getcStat().equals("128")) {
                                cce.setDhRegEvento(ret.getRetEvento().getInfEvento().getDhRegEvento());
                                cce.setCNPJDest(ret.getRetEvento().getInfEvento().getCNPJDest());
                                cce.setVerAplic(ret.getRetEvento().getInfEvento().getVerAplic());
                                cce.setcStat(ret.getRetEvento().getInfEvento().getcStat() + "");
                                cce.setnProt(ret.getRetEvento().getInfEvento().getnProt());
                                cce.setxEvento(ret.getRetEvento().getInfEvento().getxEvento());
                                cce.setxMotivo(ret.getRetEvento().getInfEvento().getxMotivo());

                                // seta dados do retorno

                                retorno.setDhRecbto(ret.getRetEvento().getInfEvento().getDhRegEvento());
                                retorno.setVerAplic(ret.getRetEvento().getInfEvento().getVerAplic());
                                retorno.setcStat(ret.getRetEvento().getInfEvento().getcStat() + "");
                                retorno.setnProt(ret.getRetEvento().getInfEvento().getnProt());
                                // The reason is prefixed with the event status. For example,
                                // status 135 gives "cStat = 135 " followed by the reason text.
                                retorno.setxMotivo("cStat = " + ret.getRetEvento().getInfEvento().getcStat() + " " + ret.getRetEvento().getInfEvento().getxMotivo());

                                // Only event status "135" produces the distribution XML and
                                // changes the result's status to "101". The prefixed reason set
                                // above stays as it is.
                                if (cce != null && cce.getcStat() != null && cce.getcStat().equals("135")) {

                                    XmlEventoCancelamentoNfe.getInstance().geraXmlDistEvento(cce, empresa);
                                    retorno.setcStat("101");
                                }
                            } // senao ocorreu erro
                            else {
                                retorno.setcStat(ret.getcStat());
                                retorno.setxMotivo(ret.getxMotivo());
                            }
                        }
                    } finally {
                        // The signed file is deleted after every send attempt, whatever the reply,
                        // and also on an early return or an exception, with the unsigned file.
                        aAssinado.fecharArquivo();

                        // excluindo arquivo
                        aAssinado.excluir();
                        a.excluir();
                    }
                } // senao conseguiu abrir arquivo para leitura
                else {
                    erros.put("LendoXmlAssinadoInutilizacao", "Erro ao abrir arquivo para leitura, verifique se o arquivo existe e se o aplicativo tem permissão para leitura.");
                }
                // This covers the read-failure branch, where the finally block above did not run.
                // On the other branch both files have already been deleted there.
                a.fecharArquivo();
                a.excluir();
            }
        } // senao conseguiu abrir arquivo para escrita
        else {
            erros.put("CriandoXmlAssinadoInutilizacao", "Erro ao abrir arquivo para escrita, verifique se o diretorio nfe existe e se o aplicativo tem permissão para escrita.");
        }
        return retorno;
    }

    /**
     * Returns the live map. It is never cleared, so entries build up across calls on the same
     * instance.
     */
    public HashMap getErros() {
        return erros;
    }

    /**
     * Applies the same type whitelist as EnvioNfe before fromXML decodes the event reply.
     */
    private static void permiteTiposRetorno(XStream x) {
        x.addPermission(NoTypePermission.NONE);
        x.addPermission(NullPermission.NULL);
        x.addPermission(PrimitiveTypePermission.PRIMITIVES);
        x.allowTypeHierarchy(Collection.class);
        x.allowTypes(new Class[]{String.class});
        x.allowTypesByWildcard(new String[]{"br.core.ClassesNfe.**"});
    }
}
