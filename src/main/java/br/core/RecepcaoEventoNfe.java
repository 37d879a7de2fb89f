/*
 * Sends an event built from an NfeCce to the event-reception web service and copies the reply into
 * that same object. executar loads the company by CNPJ, then the web service by the company's cUf
 * and the environment, then sets the certificate properties. Only after those steps does it hand
 * off to processaRetorno200, which writes the unsigned XML to a file, signs it into a second file,
 * wraps the signed text in an envEvento envelope with a new lot number, sends it, and parses the
 * reply. Failures go into the erros map rather than being thrown.
 */
package br.core;

import br.nfe.core.CertDig;
import br.core.ClassesNfe.v200.RetEnvEvento;
import br.nfe.core.base.EmpresaDb;
import br.nfe.core.base.LoteDb;
import br.nfe.core.base.WebServiceDb;
import br.nfe.core.webservices.service.recepcaoevento.RecepcaoEventoStub;
import br.core.xml.XmlEventoNfe;
import br.nfe.model.Empresa;
import br.model.NfeCce;
import br.nfe.model.NfeLote;
import br.nfe.model.WebService;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Configuracoes;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;

import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axis2.AxisFault;

public class RecepcaoEventoNfe {
    private int tpAmbiente;        
    private String cnpjEmissor;

    private Empresa empresa = null;
    /**
     * Each failing step adds one entry, keyed by a short label with a message as the value. The
     * map is never cleared, so entries pile up if executar runs more than once on the same
     * instance. Callers read the map through getErros after executar returns.
     */
    private HashMap erros = new HashMap();
    private WebService webservice = null;
    /**
     * The event passed to the constructor is filled in place with the reply fields, and
     * processaRetorno200 returns this same object.
     */
    private NfeCce cce;

    /**
     * Construtor
     *
     * @param tpAmbiente tipo de ambiente
     */
    public RecepcaoEventoNfe(int tpAmbiente, String cnpjEmissor, NfeCce cce) {
        this.cnpjEmissor = cnpjEmissor;
        this.tpAmbiente = tpAmbiente;
        this.cce = cce;
    }

    /**
     * Returns null when any check fails or the layout version is not "2.00". Otherwise it returns
     * the cce that processaRetorno200 returns.
     */
    public NfeCce executar() {
        NfeCce retorno = null;

            // carregando dados da empresa
            EmpresaDb eDb = new EmpresaDb();
            empresa = eDb.getEmpresa(cnpjEmissor);
            // carregando dados do WebServer
            WebServiceDb wDb = new WebServiceDb();
            // The web-service lookup needs the company's cUf, so it is skipped when no company was
            // found. Because the checks below are an else-if chain, only the first failure is
            // recorded.
            webservice = empresa != null ? wDb.getWebServer(empresa.getcUf(), tpAmbiente) : null;

            // validando se dados foram encontrados
            if (empresa == null) {
                erros.put("empresa", "Não foi possível carregar dados da empresa");
            } else if (webservice == null) {
                erros.put("webservice", "Não foi possível carregar dados do webservice");
            } else if (!CertDig.getInstance().setProprerties(empresa)) {
                erros.put("certificado digital", "Não foi possível setar propriedades do certificado digital.");
            } else {
                // verificando se o parametro está utilizando a versao 2.00 do layout
                if (webservice.getVersaoPadrao().equals("2.00")) {
                    retorno = processaRetorno200();
                } else {
                    erros.put("WebServer", "Não foi possível identificar versão do webserver.");
                }
            }

        return retorno;
    }

   

    private NfeCce processaRetorno200() {

        // The name is the app dir, then "nfe", the separator and "cce-<chNFe>.xml". For example,
        // appDir "/opt/app/" and chNFe "123" give "/opt/app/nfe/cce-123.xml".
        String nomeArquivo = Configuracoes.getInstance().getAppDir() + "nfe" + System.getProperty("file.separator") + "cce-" + cce.getChNFe() + ".xml";
        String nomeArquivoAss = Configuracoes.getInstance().getAppDir() + "nfe" + System.getProperty("file.separator") + "cce-" + cce.getChNFe() + "-ass.xml";

        Arquivo arquivo = new Arquivo(nomeArquivo);
        // criando arquivo XML do evento NAO ASSINADO
        if (arquivo.abrirEscrita()) {

            // A new lot is saved first so that a code exists. That code then becomes the idLote of
            // the envelope.
            LoteDb ldb = new LoteDb();
            ldb.salvaLote(new NfeLote());
            int codigoLote = ldb.getCodigoLote();

            // The envelope start and end are kept apart from the event XML. They are joined around
            // the signed text only after signing, so they are not part of what Ass signs.
            String inicioEnvEvento = "<envEvento versao=\"1.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\"><idLote>" + codigoLote + "</idLote>";
            String fimEnvEvento = "</envEvento>";
            String xml = XmlEventoNfe.getInstance().getXml(cce, empresa);
            System.out.println(xml);
            arquivo.escreverLinha(xml);
            arquivo.fecharArquivo();

            // Ass reads the unsigned file and writes the signed one. If it fails, the
            // certificate's error text is stored, nothing is sent, and cce is returned unchanged.
            if (!CertDig.getInstance().Ass(nomeArquivo, nomeArquivoAss, "4", empresa)) {
                erros.put("AssinarXmlEvento", CertDig.getInstance().getErro());
            } else {
                // montando mensagem de envio
                String nfeDadosMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
                nfeDadosMsg += inicioEnvEvento;

                //Lendo arquivo assinado
                Arquivo aAssinado = new Arquivo(nomeArquivoAss);
                if (aAssinado.abrirLeitura()) {
                    try {
                        // The whole signed file content is placed between the envelope start and
                        // end, after the XML declaration.
                        nfeDadosMsg += aAssinado.ler();
                        nfeDadosMsg += fimEnvEvento;

                        // transmitindo dados para o webservice
                        RecepcaoEventoStub nfeUrl = null;

                        try {
                            String url = webservice.getUrlRecepcaoEvento();
                            // If the stub cannot be built, the method returns early. The finally
                            // block still closes and deletes the files.
                            nfeUrl = new RecepcaoEventoStub(url);

                        } catch (AxisFault ex) {
                            ex.printStackTrace();
                            erros.put("ErroConexaoRecepcaoEventoNfe", ""+ex.getMessage());
                            return cce;
                        }

                        // informa dados do cabecalho para conexao
                        RecepcaoEventoStub.NfeCabecMsgE nfeCabecMsg1 = new RecepcaoEventoStub.NfeCabecMsgE();
                        RecepcaoEventoStub.NfeCabecMsg param = new RecepcaoEventoStub.NfeCabecMsg();
                        param.setCUF("" + empresa.getcUf());
                        // The header data version "1.00" matches the versao attribute written on
                        // the envEvento envelope.
                        param.setVersaoDados("1.00");
                        nfeCabecMsg1.setNfeCabecMsg(param);


                        // informando dados do evento por XML e assinatura digital
                        OMElement ome = null;
                        try {
                            // Parses the full message, declaration included, into an element tree
                            // that is attached as the body of the call.
                            ome = AXIOMUtil.stringToOM(nfeDadosMsg);
                        } catch (XMLStreamException ex) {
                            ex.printStackTrace();
                            erros.put("LendoXmlAssinadoInutilizacao", ""+ex.getMessage());
                            return cce;
                        }

                        // resultado de retorno do webservice
                        String result = null;

                        RecepcaoEventoStub.NfeDadosMsg nf2 = new RecepcaoEventoStub.NfeDadosMsg();
                        nf2.setExtraElement(ome);
                        RecepcaoEventoStub.NfeRecepcaoEventoResult resp = null;
                        try {
                            // On a RemoteException, resp stays null, so the parsing below is
                            // skipped and cce keeps its prior values.
                            resp = nfeUrl.nfeRecepcaoEvento(nf2, nfeCabecMsg1);
                        } catch (RemoteException ex) {
                            ex.printStackTrace();
                            erros.put("ErroConexaoRecepcaoEventoNfe", ""+ex.getMessage());
                        }
                        if(resp != null) {
                            result = resp.getExtraElement().toString();
                            System.out.println(result);
                            XStream x = criaXStream();
                            // Registers the annotated aliases so that the reply's root element
                            // maps onto RetEnvEvento.
                            x.processAnnotations(RetEnvEvento.class);
                        
                            RetEnvEvento ret = (RetEnvEvento) x.fromXML(result);
                            // When the lot-level status is "128", the per-event fields are copied
                            // from retEvento/infEvento into cce.
                            if(ret.getcStat().equals("128")) {
                                cce.setDhRegEvento(ret.getRetEvento().getInfEvento().getDhRegEvento());
                                cce.setCNPJDest(ret.getRetEvento().getInfEvento().getCNPJDest());
                                cce.setVerAplic(ret.getRetEvento().getInfEvento().getVerAplic());
                                // Appending "" turns the infEvento status into a String, so the
                                // comparison with "135" below is a string comparison.
                                cce.setcStat(ret.getRetEvento().getInfEvento().getcStat()+"");
                                cce.setnProt(ret.getRetEvento().getInfEvento().getnProt());
                                cce.setxEvento(ret.getRetEvento().getInfEvento().getxEvento());
                                cce.setxMotivo(ret.getRetEvento().getInfEvento().getxMotivo());

                                // Example: infEvento status "135" triggers geraXmlDistEvento with
                                // the filled cce and the company. Any other status leaves only the
                                // copied fields.
                                if(cce !=null && cce.getcStat() != null && cce.getcStat().equals("135")) {
                                    XmlEventoNfe.getInstance().geraXmlDistEvento(cce, empresa);
                                }

                            } else {
                                // For any other lot-level status, only that status and its reason
                                // are copied, and the per-event fields stay untouched.
                                cce.setcStat(ret.getcStat() + "");
                                cce.setxMotivo(ret.getxMotivo());
                            }
                        }
                    } finally {
                        // The signed file is closed and removed whether or not the call returned a
                        // reply, also on an early return or an exception, with the unsigned file.
                        aAssinado.fecharArquivo();
                        aAssinado.excluir();
                        arquivo.excluir();
                    }

                } else {
                    // Nothing is sent when the signed file cannot be opened for reading.
                    erros.put("LendoXmlAssinadoInutilizacao", "Erro ao abrir arquivo para leitura, verifique se o arquivo existe e se o aplicativo tem permissão para leitura.");
                }
                // removendo arquivo
                arquivo.fecharArquivo();
                arquivo.excluir();
            }

        } else {
            // No file is written and no lot is saved when the unsigned file cannot be opened for
            // writing.
            erros.put("CriandoXmlAssinadoInutilizacao", "Erro ao abrir arquivo para escrita, verifique se o diretorio nfe existe e se o aplicativo tem permissão para escrita.");
        }



        // Every path in this method returns the same cce object received in the constructor.
        return cce;
    }

    

    /**
     * NoTypePermission.NONE first removes every permission. The calls after it then allow only
     * null, primitives, String, Collection types and classes under br.core.ClassesNfe. Any other
     * type named in the reply makes fromXML throw instead of building it.
     */
    private static XStream criaXStream() {
        XStream x = new XStream(new DomDriver());
        x.addPermission(NoTypePermission.NONE);
        x.addPermission(NullPermission.NULL);
        x.addPermission(PrimitiveTypePermission.PRIMITIVES);
        x.allowTypes(new Class[]{String.class});
        x.allowTypeHierarchy(Collection.class);
        x.allowTypesByWildcard(new String[]{"br.core.ClassesNfe.**"});
        return x;
    }

    /**
     * Returns the live map itself, so later calls on this instance keep adding to what the caller
     * holds.
     */
    public HashMap getErros() {
        return erros;
    }

  
}
