/*
 * Requests one NF-e by access key from the download web service and maps the reply into a
 * RetDownloadNFe. executar loads the issuer company by CNPJ, then the web service entry for its
 * state and environment, then sets up the digital certificate; a failed step records a message in
 * erros and stops there. Only service versions 2.00 and 3.10 go on to processaRetorno200, which
 * builds the SOAP header and body, calls the stub, writes the raw reply to a file, binds it with
 * XStream and attaches the nfeProc element as a namespaced XML string. Callers read getErros to
 * learn why the result is null or incomplete.
 */
package br.nfe.core;

import br.nfe.core.ClassesNfe.v200.ProcNFeGrupoZip;
import br.nfe.core.ClassesNfe.v200.RetDownloadNFe;
import br.nfe.core.ClassesNfe.v200.RetNFe;
import br.nfe.core.base.EmpresaDb;
import br.nfe.core.base.WebServiceDb;
import br.nfe.core.webservices.service.nfedownload.NfeDownloadNFStub;
import br.nfe.model.Empresa;
import br.nfe.model.WebService;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Configuracoes;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.mapper.CannotResolveClassException;
import com.thoughtworks.xstream.mapper.MapperWrapper;

import java.io.StringReader;
import java.io.StringWriter;
import java.rmi.RemoteException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axis2.AxisFault;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class DownloadNfe {

    private String chave;
    private int tpAmbiente;
    private String cnpjEmissor;
    private Empresa empresa = null;
    /**
     * Error label mapped to message; it is never cleared, so a second executar on the same
     * instance still sees earlier errors.
     */
    private HashMap erros = new HashMap();
    private WebService webservice = null;
    private String cnpjDestinatario;

    /**
     * cnpj selects the issuer company whose state and certificate are used; cnpjDestinatario is
     * the CNPJ sent in the request body.
     */
    public DownloadNfe(int tpAmbiente, String cnpj, String cnpjDestinatario, String chave) {
        this.cnpjEmissor = cnpj;
        this.tpAmbiente = tpAmbiente;
        this.chave = chave;
        this.cnpjDestinatario = cnpjDestinatario;
    }

    /**
     * Returns null when the company, web service, certificate or version check fails; once
     * processaRetorno200 runs, its object is returned, and it stays the empty one created there
     * when the connection or call failed.
     */
    public RetDownloadNFe executar() {
        RetDownloadNFe retorno = null;
        EmpresaDb eDb = new EmpresaDb();
        this.empresa = eDb.getEmpresa(cnpjEmissor);

        WebServiceDb wDb = new WebServiceDb();
        if (this.empresa != null) {
            // The web service is looked up only for a loaded company, because the company's state
            // code selects the entry.
            this.webservice = wDb.getWebServer(empresa.getcUf(), this.tpAmbiente);
        }
        if (this.empresa == null) {
            this.erros.put("empresa", "Não foi possível carregar dados da empresa");
        } else {
            if (this.webservice == null) {
                this.erros.put("webservice", "Não foi possível carregar dados do webservice");
            } else {
                // The certificate is configured from the company before any request is built.
                if (!CertDig.getInstance().setProprerties(empresa)) {
                    this.erros.put("certificado digital",
                            "Não foi possível setar propriedades do certificado digital.");
                } else {
                    if (this.webservice.getVersaoPadrao().equals("2.00") || this.webservice.getVersaoPadrao().equals("3.10")) {
                        retorno = processaRetorno200();
                    } else {
                        this.erros.put("WebServer",
                                "Não foi possível identificar versão do webserver.");
                    }

                    if (retorno != null && "100".equals(retorno.getcStat())) {
                    // ok, download foi feito
                    }
                }
            }
        }

        return retorno;
    }

    private RetDownloadNFe processaRetorno200() {
        RetDownloadNFe retorno = new RetDownloadNFe();
        NfeDownloadNFStub nfe = null;
        // cria o objeto do webService que consumirá o conexao.WebService
        try {
            String url = this.webservice.getUrlDownload();
            // A null, empty or literal "null" download URL falls back to a fixed default address.
            if (url == null || url.length() == 0 || url.equals("null")) {
                url = "https://nfe.sefazrs.rs.gov.br/ws/nfeDownloadNF/nfeDownloadNF.asmx?WSDL";
            }
            System.out.println("conectando em... " + url);
            // If stub creation fails, the error is recorded and the still-empty result object is
            // returned.
            nfe = new NfeDownloadNFStub(url);
        } catch (AxisFault ex) {
            ex.printStackTrace();
            this.erros.put("ErroConexaoRetDownload", ex.getMessage() + "");
            return retorno;
        }
        // fim criar webservice
        // cria o cabeçalho
        NfeDownloadNFStub.NfeCabecMsgE nfeCabecMsg1 = new NfeDownloadNFStub.NfeCabecMsgE();
        NfeDownloadNFStub.NfeCabecMsg param = new NfeDownloadNFStub.NfeCabecMsg();

        // The header state code is 91 when the company's state code is not 43 and the environment
        // is 1; otherwise it is the company's own state code.
        if (empresa.getcUf() != 43 && tpAmbiente == 1) {
            param.setCUF("91");
        } else {
            param.setCUF("" + empresa.getcUf());
        }

        param.setVersaoDados("1.00");

        nfeCabecMsg1.setNfeCabecMsg(param);

        // cria o xml do consumo web service (dados)

        OMElement ome = null;
        try {
            // The body carries the environment, the recipient CNPJ and the access key under
            // version 1.00.
            String xml = "<downloadNFe  xmlns=\"http://www.portalfiscal.inf.br/nfe\" " +
                    "versao=\"1.00\"><tpAmb>" + tpAmbiente + "</tpAmb>" +
                    "<xServ>DOWNLOAD NFE</xServ>" +
                    "<CNPJ>" + cnpjDestinatario + "</CNPJ>" +
                    "<chNFe>" + chave + "</chNFe>" +
                    "</downloadNFe>";
            System.out.println(xml);
            // If this parse fails, ome stays null and is still set on the request.
            ome = AXIOMUtil.stringToOM(xml);
        } catch (XMLStreamException ex) {
            ex.printStackTrace();
        }

        NfeDownloadNFStub.NfeDadosMsg nf2 = new NfeDownloadNFStub.NfeDadosMsg();
        nf2.setExtraElement(ome);

        NfeDownloadNFStub.NfeDownloadNFResult resp = null;
        try {
            // A remote failure leaves resp null and records its message under the same key as a
            // connection failure.
            resp = nfe.nfeDownloadNF(nf2, nfeCabecMsg1);
        } catch (RemoteException ex) {
            ex.printStackTrace();
            this.erros.put("ErroConexaoRetDownload", ex.getMessage() + "");
        }

        if (resp != null) {
            String result = resp.getExtraElement().toString();
            System.out.println(result);
            // Parsing runs only when erros is empty, which includes errors left by earlier calls
            // on this instance.
            if (this.erros.size() <= 0) {

                // The raw reply is written to tmp/teste.xml under the application directory.
                Arquivo arquivo = new Arquivo(Configuracoes.getInstance().getAppDir() + "/tmp/teste.xml");
                arquivo.abrirEscrita();
                arquivo.escreverLinha(result);
                arquivo.fecharArquivo();

                // ignora elementos do xml que nao existem nas classes mapeadas
                XStream x = new XStream(new DomDriver()) {

                    @Override
                    protected MapperWrapper wrapMapper(MapperWrapper next) {
                        return new MapperWrapper(next) {

                            @Override
                            public boolean shouldSerializeMember(Class definedIn, String fieldName) {
                                try {
                                    return definedIn != Object.class || realClass(fieldName) != null;
                                } catch (CannotResolveClassException cnrce) {
                                    return false;
                                }
                            }
                        };
                    }
                };


                // Security is reset to defaults, then only types in the RetDownloadNFe package and
                // its subpackages are allowed, before annotations and the two aliases are
                // registered.
                XStream.setupDefaultSecurity(x);
                x.allowTypesByWildcard(new String[]{RetDownloadNFe.class.getPackage().getName() + ".**"});
                x.processAnnotations(RetDownloadNFe.class);
                x.alias("retNFe", RetNFe.class);
                x.alias("procNFeGrupoZip", ProcNFeGrupoZip.class);

                // procNFe is then filled from a separate DOM parse of the same reply, as XML text.
                RetDownloadNFe ret = (RetDownloadNFe) x.fromXML(result);
                try {
                    // retorno
                    Document doc;
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // The parser rejects any DOCTYPE declaration.
                    dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    doc = db.parse(new InputSource(new StringReader(result)));
                    // ITERA NO RETORNO E CAPTURA NFE FEITO DOWNLOAD
                    XPathFactory factory = XPathFactory.newInstance();

                    XPath xPath = factory.newXPath();
                    // The factory is not namespace-aware by default, so this unprefixed path
                    // matches the element names as written in the reply.
                    Node resultNode = (Node) xPath.evaluate("retDownloadNFe/retNFe/procNFe/nfeProc", doc, XPathConstants.NODE);
                    String xmlEntrada = nodeToString(resultNode);
                    // The serialized subtree lacks the default namespace declared on an ancestor,
                    // so it is added back on the nfeProc tag.
                    xmlEntrada = xmlEntrada.replace("<nfeProc ", "<nfeProc xmlns=\"http://www.portalfiscal.inf.br/nfe\" ");
                    ret.getRetNFe().setProcNFe(xmlEntrada);
                } catch (Exception e) {
                    // A rejected request may come back without retNFe.
                    if (ret.getRetNFe() != null) {
                        ret.getRetNFe().setProcNFe(null);
                    }
                    e.printStackTrace();
                }
                // The parsed object replaces the empty result only when parsing ran.
                retorno = ret;
            }
        }
        return retorno;
    }

    /**
     * Serializes a DOM node to text without an XML declaration, using the default identity
     * transformer.
     */
    private static String nodeToString(Node node) throws TransformerException {
        StringWriter buf = new StringWriter();
        Transformer xform = TransformerFactory.newInstance().newTransformer();
        xform.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        xform.transform(new DOMSource(node), new StreamResult(buf));
        return (buf.toString());
    }

    /**
     * A failure while extracting procNFe is only printed and is not recorded here.
     */
    public HashMap getErros() {
        return erros;
    }
}
