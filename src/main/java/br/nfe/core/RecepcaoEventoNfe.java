/*
 * Sends a generic NF-e event, described by a caller-supplied NfeCce, to the event-reception web
 * service and writes the reply back onto that same object. executar loads the company and its web
 * service for the company's cUf and tpAmbiente, sets up the certificate and, for service version
 * 2.00 or 3.10, runs processaRetorno200. That method fixes the event versions and cOrgao, writes
 * and signs the event XML in temp files named by access key, wraps it in an envEvento with a new
 * lote code, calls the SOAP stub and parses the reply with XStream. Problems are recorded in erros
 * and read through getErros.
 */
package br.nfe.core;

import br.nfe.core.ClassesNfe.v200.RetEnvEvento;
import br.nfe.core.base.EmpresaDb;
import br.nfe.core.base.LoteDb;
import br.nfe.core.base.WebServiceDb;
import br.nfe.core.webservices.service.recepcaoevento.RecepcaoEventoStub;
import br.nfe.core.xml.XmlEventoNfe;
import br.nfe.model.Empresa;
import br.nfe.model.NfeCce;
import br.nfe.model.NfeLote;
import br.nfe.model.WebService;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Configuracoes;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axis2.AxisFault;

public class RecepcaoEventoNfe {
    private final int tpAmbiente;
    private final String cnpjEmissor;
    private Empresa empresa = null;
    private final HashMap erros = new HashMap();
    private WebService webservice = null;
    /**
     * This is the caller's own object and serves as both input and result, so the caller sees its
     * fields change.
     */
    private final NfeCce cce;
    
    public RecepcaoEventoNfe(int tpAmbiente, String cnpjEmissor,NfeCce cce) {
        this.cnpjEmissor = cnpjEmissor;
        this.tpAmbiente = tpAmbiente;
        this.cce = cce;
    }

    /**
     * Returns null only when setup fails. Once processaRetorno200 runs, the result is the changed
     * cce even if sending failed, so erros must be checked too.
     */
    public NfeCce executar() {
        NfeCce retorno = null;

        EmpresaDb eDb = new EmpresaDb();
        empresa = eDb.getEmpresa(cnpjEmissor);

        WebServiceDb wDb = new WebServiceDb();
        webservice = empresa == null ? null : wDb.getWebServer(empresa.getcUf(), tpAmbiente);

        if (empresa == null) {
            erros.put("empresa", "Não foi possível carregar dados da empresa");
        } else if (webservice == null) {
            erros.put("webservice", "Não foi possível carregar dados do webservice");
        } else if (!CertDig.getInstance().setProprerties(empresa)) {
            erros.put("certificado digital", "Não foi possível setar propriedades do certificado digital.");
        } else {
            if (webservice.getVersaoPadrao().equals("2.00")
                    || webservice.getVersaoPadrao().equals("3.10")) {
                retorno = processaRetorno200();            
            } else {
                erros.put("WebServer", "Não foi possível identificar versão do webserver.");
            }
        }
        return retorno;
    }    

    private NfeCce processaRetorno200() {
        //controle pra saber qual é o tipo de evento.
        Boolean isManifestacao = false;
        // These four tpEvento codes mark a manifestation. That changes cOrgao and the URL below
        // and skips the distribution XML.
        if (cce.getTpEvento() == 210200 || cce.getTpEvento() == 210210
                || cce.getTpEvento() == 210220
                || cce.getTpEvento() == 210240) {
            isManifestacao = true;
        }

        // Any versions the caller set are overwritten. versao then feeds the envEvento versao
        // attribute and the header's versaoDados.
        cce.setVerEvento("1.00");
        cce.setVersao("1.00");

        // manifestação fora do RS (43) em produção vai para o ambiente nacional (91)
        if (isManifestacao && empresa.getcUf() != 43 && tpAmbiente == 1) {
            // For example, a company with cUf 35 and tpAmbiente 1 sending tpEvento 210200 gets
            // cOrgao 91, while with tpAmbiente 2 it keeps 35.
            cce.setcOrgao("91");
        } else {
            cce.setcOrgao("" + empresa.getcUf());
        }
        
        // The names depend only on the access key, so two events for the same note share temp file
        // names.
        String nomeArquivo = Configuracoes.getInstance().getTmpDir() + "cce-" + cce.getChNFe() + ".xml";
        String nomeArquivoAss = Configuracoes.getInstance().getTmpDir() + "cce-" + cce.getChNFe() + "-ass.xml";

        Arquivo arquivo = new Arquivo(nomeArquivo);
        if (arquivo.abrirEscrita()) {
            LoteDb ldb = new LoteDb();
            ldb.salvaLote(new NfeLote());
            // An empty lote is saved first, and the code read afterwards becomes idLote.
            int codigoLote = ldb.getCodigoLote();
            String inicioEnvEvento = "<envEvento versao=\"" + cce.getVersao() + "\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">" + "<idLote>" + codigoLote + "</idLote>";
            String fimEnvEvento = "</envEvento>";
            String xml = XmlEventoNfe.getInstance().getXml(cce, empresa);
            System.out.println(xml);
            
            arquivo.escreverLinha(xml);
            arquivo.fecharArquivo();

            if (!CertDig.getInstance().Ass(nomeArquivo, nomeArquivoAss, "4", empresa)) {
                erros.put("AssinarXmlEvento", CertDig.getInstance().getErro());
            } else {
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
                            // Same condition as for cOrgao, so an event addressed to 91 also goes
                            // to the fixed national URL instead of the one stored for the company.
                            if (isManifestacao && empresa.getcUf() != 43 && tpAmbiente == 1) {
                                url = "https://www.nfe.fazenda.gov.br/RecepcaoEvento/RecepcaoEvento.asmx?WSDL";
                            }
                            nfeUrl = new RecepcaoEventoStub(url);
                        } catch (AxisFault ex) {
                            ex.printStackTrace();
                            erros.put("ErroConexaoRecepcaoEventoNfe", "" + ex.getMessage());
                            // Returns cce as it stands, without reply fields, and the finally
                            // below still runs.
                            return cce;
                        }

                        RecepcaoEventoStub.NfeCabecMsgE nfeCabecMsg1 = new RecepcaoEventoStub.NfeCabecMsgE();
                        RecepcaoEventoStub.NfeCabecMsg param = new RecepcaoEventoStub.NfeCabecMsg();

                        param.setCUF("" + empresa.getcUf());
                        param.setVersaoDados(cce.getVersao());
                        nfeCabecMsg1.setNfeCabecMsg(param);

                        OMElement ome = null;
                        try {
                            // Parsing the concatenated message also checks that it is well-formed,
                            // so a bad signed file stops the send here.
                            ome = AXIOMUtil.stringToOM(nfeDadosMsg);
                        } catch (XMLStreamException ex) {
                            ex.printStackTrace();
                            erros.put("MontandoXmlEvento", "" + ex.getMessage());
                            return cce;
                        }

                        String result = null;

                        RecepcaoEventoStub.NfeDadosMsg nf2 = new RecepcaoEventoStub.NfeDadosMsg();
                        nf2.setExtraElement(ome);

                        RecepcaoEventoStub.NfeRecepcaoEventoResult resp = null;

                        try {
                            // A RemoteException is recorded and not rethrown. resp stays null, so
                            // cce is returned without reply fields.
                            resp = nfeUrl.nfeRecepcaoEvento(nf2, nfeCabecMsg1);
                        } catch (RemoteException ex) {
                            ex.printStackTrace();
                            erros.put("ErroConexaoRecepcaoEventoNfe", "" + ex.getMessage());
                        }

                        if (resp != null) {
                            result = resp.getExtraElement().toString();
                            System.out.println(result);
                        
                            // Only types in RetEnvEvento's package and its subpackages are allowed
                            // after default security is set up.
                            XStream x = new XStream(new DomDriver());
                            XStream.setupDefaultSecurity(x);
                            x.allowTypesByWildcard(new String[]{RetEnvEvento.class.getPackage().getName() + ".**"});
                            x.processAnnotations(RetEnvEvento.class);
                            RetEnvEvento ret = (RetEnvEvento) x.fromXML(result);
                        
                            // With batch cStat 128 the inner event reply is copied onto cce.
                            // Otherwise the batch cStat and xMotivo replace cce's.
                            if (ret.getcStat().equals("128")) {                            
                                cce.setDhRegEvento(ret.getRetEvento().getInfEvento().getDhRegEvento());
                                cce.setCNPJDest(ret.getRetEvento().getInfEvento().getCNPJDest());
                                cce.setVerAplic(ret.getRetEvento().getInfEvento().getVerAplic());
                                cce.setcStat(ret.getRetEvento().getInfEvento().getcStat()+"");
                                cce.setnProt(ret.getRetEvento().getInfEvento().getnProt());
                                cce.setxEvento(ret.getRetEvento().getInfEvento().getxEvento());
                                cce.setxMotivo(ret.getRetEvento().getInfEvento().getxMotivo());
                            
                                // The distribution XML is written only for event status 135 on a
                                // non-manifestation; a 210210 event with 135 gets its fields set
                                // but no distribution file.
                                if (cce != null
                                        && cce.getcStat() != null
                                        && cce.getcStat().equals("135")
                                        && !isManifestacao
                                   ) {
                                    XmlEventoNfe.getInstance().geraXmlDistEvento(cce, empresa);
                                }
                            } else {
                                cce.setcStat(ret.getcStat()+"");
                                cce.setxMotivo(ret.getxMotivo());
                            }
                        }
                    } finally {
                        // Closed on every path, also on an early return or an exception. Deletion
                        // follows the tpAmbiente the caller put on cce, not the constructor's
                        // tpAmbiente.
                        aAssinado.fecharArquivo();
                        if (cce.getTpAmbiente() == 1) {
                            aAssinado.excluir();
                            arquivo.excluir();
                        }
                    }
                } else {
                    erros.put("LendoXmlAssinadoInutilizacao", "Erro ao abrir arquivo para leitura, verifique se o arquivo existe e se o aplicativo tem permissão para leitura.");
                }

                // Closes the unsigned file again after either branch and deletes it for tpAmbiente
                // 1, also when the signed file could not be opened.
                arquivo.fecharArquivo();
                if (cce.getTpAmbiente() == 1) {
                    arquivo.excluir();
                }
            }
        } else {
            erros.put("CriandoXmlAssinadoInutilizacao", "Erro ao abrir arquivo para escrita, verifique se o diretorio nfe existe e se o aplicativo tem permissão para escrita.");
        }
        return cce;
    }

    /**
     * Returns the live map held by this object, not a copy.
     */
    public HashMap getErros() {
        return erros;
    }
}
