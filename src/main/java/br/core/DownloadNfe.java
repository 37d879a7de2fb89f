/*
 * Requests one note by its access key from a SOAP service. executar loads the company for the
 * issuer CNPJ and the web service entry for its state and environment, then sets up the digital
 * certificate. Only for a service whose default version is 2.00 does it call processaRetorno200,
 * which sends a header and a downloadNFe XML body through the Axis2 stub and maps the reply to
 * RetDownloadNFe with XStream limited to listed types. Failures are recorded in the erros map, so
 * callers should read getErros after executar, since a null or unpopulated result can come with
 * messages there.
 */
package br.core;

import br.nfe.core.CertDig;
import br.core.ClassesNfe.v200.RetDownloadNFe;
import br.core.ClassesNfe.v200.RetNFe;
import br.nfe.core.base.EmpresaDb;
import br.nfe.core.base.WebServiceDb;
import br.nfe.core.webservices.service.nfedownload.NfeDownloadNFStub;
import br.nfe.model.Empresa;
import br.nfe.model.WebService;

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

public class DownloadNfe {

    private int tpAmbiente;
    private String cnpjEmissor;
    private String cnpjDestinatario;
    private String chave;
    private Empresa empresa = null;
    /**
     * Collects messages keyed by error kind for the lifetime of the instance; nothing clears it
     * between executar calls.
     */
    private HashMap erros = new HashMap();
    private WebService webservice = null;

    /**
     * Inicializa objeto
     * @param tpAmbiente 1-producao 2-homologacao
     * @param cnpj cnpj do emissor
     * @param cnpjDestinatario cnpj do destinatario
     * @param chave chave nfe
     */
    public DownloadNfe(int tpAmbiente,
            String cnpj,
            String cnpjDestinatario,
            String chave) {
        // The constructor only stores values; the company, web service and certificate are loaded
        // in executar.
        this.cnpjEmissor = cnpj;
        this.tpAmbiente = tpAmbiente;
        this.chave = chave;
        this.cnpjDestinatario = cnpjDestinatario;
    }

    /**
     * Faz o download da nota
     * @return objeto contendo o retorno do download
     */
    public RetDownloadNFe executar() {
        RetDownloadNFe retorno = null;
        EmpresaDb eDb = new EmpresaDb();
        // The company is looked up by the issuer CNPJ, while the request body later carries
        // cnpjDestinatario.
        empresa = eDb.getEmpresa(cnpjEmissor);

        WebServiceDb wDb = new WebServiceDb();
        if (empresa != null) {
            // The endpoint is chosen by the company's state code and the environment given at
            // construction.
            webservice = wDb.getWebServer(empresa.getcUf(), tpAmbiente);
        }
        // The checks run in order and stop at the first failure, which records one message and
        // returns null.
        if (empresa == null) {
            erros.put("empresa", "Não foi possível carregar dados da empresa");
        } else if (webservice == null) {
            erros.put("webservice", "Não foi possível carregar dados do webservice");
        } else if (!CertDig.getInstance().setProprerties(empresa)) {
            erros.put("certificado digital", "Não foi possível setar propriedades do certificado digital.");
        } else {
            // Only default version 2.00 is handled; any other version records an error and returns
            // null.
            if (webservice.getVersaoPadrao().equals("2.00")) {
                retorno = processaRetorno200();
            } else {
                erros.put("WebServer", "Não foi possível identificar versão do webserver.");
            }

            if (retorno != null && "100".equals(retorno.getcStat())) {
            }
        }
        return retorno;
    }

    /**
     * Processa retorno versao 2
     * @return retorno do download
     */
    private RetDownloadNFe processaRetorno200() {
        RetDownloadNFe retorno = new RetDownloadNFe();
        NfeDownloadNFStub nfe = null;
        try {
            String url = webservice.getUrlDownload();
            System.out.println("conectando em... " + url);
            nfe = new NfeDownloadNFStub(url);
        } catch (AxisFault ex) {
            ex.printStackTrace();
            erros.put("ErroConexaoRetRecepcao", "" + ex.getMessage());
            return retorno;
        }

        // The SOAP header carries the company's state code and data version 1.00.
        NfeDownloadNFStub.NfeCabecMsgE nfeCabecMsg1 = new NfeDownloadNFStub.NfeCabecMsgE();
        NfeDownloadNFStub.NfeCabecMsg param = new NfeDownloadNFStub.NfeCabecMsg();
        param.setCUF("" + empresa.getcUf());
        param.setVersaoDados("1.00");
        nfeCabecMsg1.setNfeCabecMsg(param);

        OMElement ome = null;
        try {
            // Environment, destination CNPJ and key are concatenated verbatim into the element
            // text.
            String xml = "<downloadNFe "
                    + " xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.00\">" +
                    "<tpAmb>"+ tpAmbiente+"</tpAmb>"+
                    "<xServ>DOWNLOAD NFE</xServ>"+
                    "<CNPJ>"+cnpjDestinatario+"</CNPJ>"+
                    "<chNFe>"+chave+"</chNFe>"+
                    "</downloadNFe>";
            System.out.println(xml);
            ome = AXIOMUtil.stringToOM(xml);
        } catch (XMLStreamException ex) {
            ex.printStackTrace();
        }

        NfeDownloadNFStub.NfeDadosMsg nf2 = new NfeDownloadNFStub.NfeDadosMsg();
        nf2.setExtraElement(ome);

        NfeDownloadNFStub.NfeDownloadNFResult resp = null;
        try {
            // If the OMElement creation failed above, ome is null here.
            resp = nfe.nfeDownloadNF(nf2, nfeCabecMsg1);
        } catch (RemoteException ex) {
            ex.printStackTrace();
            erros.put("ErroConexaoRetRecepcao", "" + ex.getMessage());
        }
        // A missing response returns the empty RetDownloadNFe created above.
        if (resp != null) {
            String result = resp.getExtraElement().toString();
            System.out.println(result);
            // Parsing happens only while erros is empty, so any message recorded earlier on this
            // instance, including one from a previous executar call, leaves the empty object as
            // the result.
            if (erros.size() <= 0) {
                XStream x = new XStream(new DomDriver());
                // XStream starts by denying every type, then allows null, primitives, String,
                // Date, Collection subtypes and classes under the v200 package. The annotations on
                // RetDownloadNFe and RetNFe map the element names.
                x.addPermission(NoTypePermission.NONE);
                x.addPermission(NullPermission.NULL);
                x.addPermission(PrimitiveTypePermission.PRIMITIVES);
                x.allowTypes(new Class[]{String.class, Date.class});
                x.allowTypeHierarchy(Collection.class);
                x.allowTypesByWildcard(new String[]{"br.core.ClassesNfe.v200.**"});
                x.processAnnotations(br.core.ClassesNfe.v200.RetDownloadNFe.class);
                x.processAnnotations(RetNFe.class);
                retorno = (RetDownloadNFe) x.fromXML(result);
            }
        }
        return retorno;
    }

    /**
     * Erros do processamento
     * @return hashmap contendo erros
     */
    public HashMap getErros() {
        // Returns the instance's own map, so callers see the accumulated messages and can change
        // them.
        return erros;
    }
}
