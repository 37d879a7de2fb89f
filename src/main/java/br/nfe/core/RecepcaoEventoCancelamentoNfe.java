/*
 * Sends a cancellation event for one issued note to the event-reception web service and maps the
 * reply onto an NfeCancelamento. executar loads the issuing company by CNPJ, then its web service
 * for the company's cUf and the given tpAmbiente, and sets up the certificate. Only for service
 * version 2.00 or 3.10 does it call processaRetorno200. That method fills an NfeCce from the note,
 * writes its XML to a temp file, has CertDig sign it into a second file, wraps the signed content
 * in an envEvento with a new lote code, calls the SOAP stub and parses the reply with XStream.
 * Each failing step adds a message to the erros map, which callers read through getErros after
 * executar.
 */
package br.nfe.core;

import br.nfe.core.ClassesNfe.v200.RetEnvEvento;
import br.nfe.core.base.EmpresaDb;
import br.nfe.core.base.LoteDb;
import br.nfe.core.base.WebServiceDb;
import br.nfe.core.webservices.service.recepcaoevento.RecepcaoEventoStub;
import br.nfe.core.xml.XmlEventoCancelamentoNfe;
import br.nfe.model.Empresa;
import br.nfe.model.NfeCancelamento;
import br.nfe.model.NfeCce;
import br.nfe.model.NfeLote;
import br.nfe.model.NfeNotaFiscal;
import br.nfe.model.WebService;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Configuracoes;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;

import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axis2.AxisFault;

/**
 * erros and cce live on the instance and are never cleared, so a second executar call on the same
 * object adds to the errors of the first.
 */
@Deprecated
public class RecepcaoEventoCancelamentoNfe {

    
    private NfeNotaFiscal nota;
    private int tpAmbiente;
    private String cnpjEmissor;
    private Empresa empresa = null;
    /**
     * Raw map from step name to message. A key written twice keeps only the last message, as can
     * happen with ErroConexaoRecepcaoEventoNfe.
     */
    private HashMap erros = new HashMap();
    private WebService webservice = null;
    /**
     * Built anew in processaRetorno200, and read again in its finally block to decide whether the
     * temp files are deleted.
     */
    private NfeCce cce;

    @Deprecated
    public RecepcaoEventoCancelamentoNfe(int tpAmbiente, 
                    String cnpjEmissor, 
                    NfeNotaFiscal nota) {
        this.cnpjEmissor = cnpjEmissor;
        this.tpAmbiente = tpAmbiente;
        this.nota = nota;
    }

    /**
     * Returns null when the company, web service, certificate or version step fails, with the
     * reason in erros. Otherwise it returns the NfeCancelamento from processaRetorno200, which may
     * still be empty if a later step failed.
     */
    public NfeCancelamento executar() {
        NfeCancelamento retorno = null;
        EmpresaDb eDb = new EmpresaDb();
        empresa = eDb.getEmpresa(cnpjEmissor);

        WebServiceDb wDb = new WebServiceDb();
        // The lookup is skipped when the company is missing, so getcUf is never called on null and
        // only the company error is recorded.
        webservice = empresa == null ? null : wDb.getWebServer(empresa.getcUf(), tpAmbiente);

        if (empresa == null) {
            erros.put("empresa", "Não foi possível carregar dados da empresa");
        } else if (webservice == null) {
            erros.put("webservice", "Não foi possível carregar dados do webservice");
        } else if (!CertDig.getInstance().setProprerties(empresa)) {
            erros.put("certificado digital", "Não foi possível setar propriedades do certificado digital.");
        } else {

            // getVersaoPadrao must be non-null, since equals is called on it directly. The event
            // layout is the same for notes of 2.00 and 3.10.
            if (webservice.getVersaoPadrao().equals("2.00")
                    || webservice.getVersaoPadrao().equals("3.10")) {

                retorno = processaRetorno200();

            }else{
                erros.put("WebServer", "Não foi possível identificar versão do webserver.");
            }

        }
        return retorno;
    }

    /**
     * Always returns a new NfeCancelamento, whose fields are set only when a reply arrives. It
     * relies on executar having loaded empresa and webservice.
     */
    private NfeCancelamento processaRetorno200() {
        NfeCancelamento retorno = new NfeCancelamento();

        // For note number 123 the files are cancel-123.xml and cancel-123-ass.xml in the tmp dir,
        // so the names depend only on nNF.
        String nomeArquivo = Configuracoes.getInstance().getTmpDir() + "cancel-" + nota.getNNF() + ".xml";
        String nomeArquivoAss = Configuracoes.getInstance().getTmpDir() + "cancel-" + nota.getNNF() + "-ass.xml";

        Arquivo arquivo = new Arquivo(nomeArquivo);
        if (arquivo.abrirEscrita()) {
            // An empty lote is saved first, and getCodigoLote is read afterwards; that value goes
            // into idLote.
            LoteDb ldb = new LoteDb();
            ldb.salvaLote(new NfeLote());

            int codigoLote = ldb.getCodigoLote();
            String inicioEnvEvento = "<envEvento versao=\"1.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">";
            inicioEnvEvento += "<idLote>" + codigoLote + "</idLote>";
            String fimEnvEvento = "</envEvento>";

            cce = new NfeCce();
            
            // cOrgao is the emitter's cUf turned into a string by concatenation with "".
            cce.setcOrgao("" + nota.getEmitente().getCUf());
            cce.setCNPJ(nota.getEmitente().getCnpj());
            cce.setnProt(nota.getProtocolo());
            cce.setDescEvento("Cancelamento");
            cce.setxJus(nota.getJustificativaCancelamento());
            // The sequence number is fixed at 1 for every cancellation sent through this class.
            cce.setnSeqEvento(1);
            cce.setTpEvento(110111);
            cce.setDhEvento(new Date());
            cce.setVerEvento("1.00");
            cce.setVersao("1.00");
            // This tpAmbiente comes from the note, not the constructor, and later decides whether
            // the temp files are deleted.
            cce.setTpAmbiente(nota.getTpAmbiente());
            cce.setChNFe(nota.getChaveAcesso());
            
            String xml = XmlEventoCancelamentoNfe.getInstance().getXml(cce, empresa);
            System.out.println(xml);

            arquivo.escreverLinha(xml);
            arquivo.fecharArquivo();

            // Ass reads the unsigned file and writes the signed one. On false its error text is
            // stored, nothing is sent and neither file is deleted.
            if (!CertDig.getInstance().Ass(nomeArquivo, nomeArquivoAss, "4", empresa)) {
                erros.put("AssinarXmlEvento", CertDig.getInstance().getErro());
            } else {
                // The message is the XML declaration, then inicioEnvEvento, then the signed file
                // contents, then fimEnvEvento.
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

                            System.out.println("=> " + url);
                            // If the stub cannot be built, the method returns early with an empty
                            // retorno, and the finally below still closes and may delete the
                            // files.
                            nfeUrl = new RecepcaoEventoStub(url);
                        } catch (AxisFault ex) {
                            ex.printStackTrace();
                            erros.put("ErroConexaoRecepcaoEventoNfe", "" + ex.getMessage());
                            return retorno;
                        }

                        // The SOAP header carries the company's cUf and data version 1.00,
                        // matching the versao put on the event.
                        RecepcaoEventoStub.NfeCabecMsgE nfeCabecMsg1 = new RecepcaoEventoStub.NfeCabecMsgE();
                        RecepcaoEventoStub.NfeCabecMsg param = new RecepcaoEventoStub.NfeCabecMsg();

                        param.setCUF("" + empresa.getcUf());
                        param.setVersaoDados("1.00");
                        nfeCabecMsg1.setNfeCabecMsg(param);

                        OMElement ome = null;
                        try {
                            // Parsing the whole concatenated string also checks that it is
                            // well-formed, so a malformed signed file stops the send here.
                            ome = AXIOMUtil.stringToOM(nfeDadosMsg);
                        } catch (XMLStreamException ex) {
                            ex.printStackTrace();
                            erros.put("MontandoXmlEvento", "" + ex.getMessage());
                            return retorno;
                        }

                        String result = null;

                        RecepcaoEventoStub.NfeDadosMsg nf2 = new RecepcaoEventoStub.NfeDadosMsg();
                        nf2.setExtraElement(ome);

                        RecepcaoEventoStub.NfeRecepcaoEventoResult resp = null;

                        try {
                            // A RemoteException is recorded but not rethrown. resp then stays
                            // null, the reply block is skipped and retorno comes back empty.
                            resp = nfeUrl.nfeRecepcaoEvento(nf2, nfeCabecMsg1);
                        } catch (RemoteException ex) {
                            ex.printStackTrace();
                            erros.put("ErroConexaoRecepcaoEventoNfe", "" + ex.getMessage());
                        }

                        if (resp != null) {
                            result = resp.getExtraElement().toString();
                            System.out.println(result);

                            // Default security is turned on, then only types in RetEnvEvento's
                            // package and its subpackages are allowed, so the reply can map only
                            // onto those classes.
                            XStream x = new XStream(new DomDriver());
                            XStream.setupDefaultSecurity(x);
                            x.allowTypesByWildcard(new String[]{RetEnvEvento.class.getPackage().getName() + ".**"});
                            x.processAnnotations(RetEnvEvento.class);
                            RetEnvEvento ret = (RetEnvEvento) x.fromXML(result);

                            // With batch cStat 128 the inner retEvento is read and its fields are
                            // copied onto both cce and retorno. Any other batch status copies only
                            // the batch cStat and xMotivo onto retorno.
                            if (ret.getcStat().equals("128")) {

                                cce.setDhRegEvento(ret.getRetEvento().getInfEvento().getDhRegEvento());
                                cce.setCNPJDest(ret.getRetEvento().getInfEvento().getCNPJDest());
                                cce.setVerAplic(ret.getRetEvento().getInfEvento().getVerAplic());
                                cce.setcStat(ret.getRetEvento().getInfEvento().getcStat() + "");
                                cce.setnProt(ret.getRetEvento().getInfEvento().getnProt());
                                cce.setxEvento(ret.getRetEvento().getInfEvento().getxEvento());
                                cce.setxMotivo(ret.getRetEvento().getInfEvento().getxMotivo());
                            
                            
                                retorno.setDhRecbto(ret.getRetEvento().getInfEvento().getDhRegEvento());
                                retorno.setVerAplic(ret.getRetEvento().getInfEvento().getVerAplic());
                                retorno.setcStat(ret.getRetEvento().getInfEvento().getcStat() + "");
                                retorno.setnProt(ret.getRetEvento().getInfEvento().getnProt());
                                // The motive is prefixed with the event status: cStat 135 and
                                // motive X give "cStat = 135 X".
                                retorno.setxMotivo("cStat = " + ret.getRetEvento().getInfEvento().getcStat() + " " + ret.getRetEvento().getInfEvento().getxMotivo());
                            
                                // With event status 135 the distribution XML is generated and
                                // retorno's cStat is replaced by 101. xMotivo keeps the text built
                                // above, so it still reads "cStat = 135 ...".
                                if (cce != null
                                        && cce.getcStat() != null
                                        && cce.getcStat().equals("135")
                                   ) {
                                    XmlEventoCancelamentoNfe.getInstance().geraXmlDistEvento(cce, empresa);
                                    retorno.setcStat("101");
                                }

                            } else {
                                retorno.setcStat(ret.getcStat());
                                retorno.setxMotivo(ret.getxMotivo());
                            }
                        }

                    } finally {
                        aAssinado.fecharArquivo();
                        // The files are deleted only when the note's tpAmbiente is 1, also on an
                        // early return or an exception. With any other value they stay in the tmp
                        // dir.
                        if(cce.getTpAmbiente()==1)aAssinado.excluir();
                        if(cce.getTpAmbiente()==1)arquivo.excluir();
                    }
                } else {
                    erros.put("LendoXmlAssinadoEvento", "Erro ao abrir arquivo para leitura, verifique se o arquivo existe e se o aplicativo tem permissão para leitura.");
                }

                // Reached after both reading branches. The unsigned file is closed again and, when
                // tpAmbiente is 1, deleted, even when the signed file could not be opened.
                arquivo.fecharArquivo();
                if(cce.getTpAmbiente()==1)arquivo.excluir();
                
                
            }

        } else {
            erros.put("CriandoXmlAssinadoEvento", "Erro ao abrir arquivo para escrita, verifique se o diretorio nfe existe e se o aplicativo tem permissão para escrita.");
        }
        
        return retorno;
    }

    /**
     * Returns the live map held by this object, so entries added by later calls show up in it.
     */
    public HashMap getErros() {
        return erros;
    }
     
}
