/*
 * Queries the status service of the issuing company's state and turns the reply into an
 * NfeStatusServico. executar loads the company and its web service into fields and sets up the
 * certificate. It then picks processaRetorno200 or processaRetorno110 from the web service's
 * default version. Both build the consStatServ message with getXml, call the endpoint through a
 * service stub and pass the reply text to leRetorno. The private methods read empresa and
 * webservice, so they work only after executar has filled them. Failed lookups and calls add an
 * entry to erros, and executar then returns null.
 */
package br.nfe.core;

import br.nfe.core.ClassesNfe.v200.RetConsStatServ;
import br.nfe.core.base.EmpresaDb;
import br.nfe.core.base.WebServiceDb;
import br.nfe.core.webservices.service.nfestatusservico.NfeStatusServico2Stub;
import br.nfe.core.webservices.service110.nfestatusservico110.NfeStatusServicoStub;
import br.nfe.model.Empresa;
import br.nfe.model.NfeStatusServico;
import br.nfe.model.WebService;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.impl.llom.util.AXIOMUtil;

/**
 * Asks the issuer's state web service for its status (consStatServ) and maps the reply into an
 * NfeStatusServico. Failures go to erros instead of being thrown.
 */
public class ConsultaStatusServNfe {

    private final int tpAmbiente;
    private final String cnpjEmissor;
    private Empresa empresa = null;
    /**
     * Raw map, created once and never cleared, so calling executar twice on one instance keeps the
     * earlier messages.
     */
    private final HashMap erros = new HashMap();
    private WebService webservice = null;

    public ConsultaStatusServNfe(int tpAmbiente, String cnpjEmissor) {
        this.tpAmbiente = tpAmbiente;
        this.cnpjEmissor = cnpjEmissor;
    }

    /**
     * Loads the company, its web service for the environment and its certificate, then queries
     * the service in the web service's default version. Returns null when a step fails.
     */
    public NfeStatusServico executar() {
        NfeStatusServico retorno = null;

        EmpresaDb eDb = new EmpresaDb();
        empresa = eDb.getEmpresa(cnpjEmissor);

        WebServiceDb wDb = new WebServiceDb();
        // The lookup is skipped when no company was found, since it needs the company's cUf.
        webservice = empresa == null ? null : wDb.getWebServer(empresa.getcUf(), tpAmbiente);

        // The chain stops at the first failing step and records only that step's key. For example,
        // a company with no web service for this environment gives just the webservice entry and a
        // null result.
        if (empresa == null) {
            erros.put("empresa", "Não foi possível carregar dados da empresa");
        } else if (webservice == null) {
            erros.put("webservice", "Não foi possível carregar dados do webservice");
        } else if (!CertDig.getInstance().setProprerties(empresa)) {
            erros.put("certificado digital", "Não foi possível setar propriedades do certificado digital.");
        } else if (webservice.getVersaoPadrao().equals("3.10") || webservice.getVersaoPadrao().equals("2.00")) {
            retorno = processaRetorno200();
        } else if (webservice.getVersaoPadrao().equals("1.10")) {
            retorno = processaRetorno110();
        } else {
            erros.put("WebServer", "Não foi possível identificar versão do webserver.");
        }
        return retorno;
    }

    /**
     * Layouts 2.00 and 3.10: header and consStatServ carry the web service's default version.
     */
    private NfeStatusServico processaRetorno200() {
        String versao = webservice.getVersaoPadrao();

        NfeStatusServico2Stub.NfeCabecMsgE nfeCabecMsg1 = new NfeStatusServico2Stub.NfeCabecMsgE();
        NfeStatusServico2Stub.NfeCabecMsg param = new NfeStatusServico2Stub.NfeCabecMsg();
        param.setCUF("" + empresa.getcUf());
        param.setVersaoDados(versao);
        nfeCabecMsg1.setNfeCabecMsg(param);

        String result = null;
        try {
            NfeStatusServico2Stub.NfeDadosMsg nf2 = new NfeStatusServico2Stub.NfeDadosMsg();
            // stringToOM parses the message into an element for the request. A malformed message
            // throws XMLStreamException, which is reported under the same key as a connection
            // failure.
            nf2.setExtraElement(AXIOMUtil.stringToOM(getXml(versao)));

            NfeStatusServico2Stub nfeUrl = new NfeStatusServico2Stub(webservice.getUrlStatusServico());
            // toString serialises the reply element back to XML text for leRetorno.
            result = nfeUrl.nfeStatusServicoNF2(nf2, nfeCabecMsg1).getExtraElement().toString();
        } catch (XMLStreamException | RemoteException ex) {
            erros.put("ErroConexaoStatusServico", "" + ex.getMessage());
            return null;
        }
        return leRetorno(result);
    }

    /**
     * Layout 1.10: header and message go as strings, the message in version 1.07.
     */
    private NfeStatusServico processaRetorno110() {
        // Header version 1.02 and versaoDados 1.07 are fixed here, independent of the web service
        // record.
        String nfeCabecMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<cabecMsg xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.02\">"
                + "<versaoDados>1.07</versaoDados>"
                + "</cabecMsg>";

        NfeStatusServicoStub.NfeStatusServicoNF nfeStatus = new NfeStatusServicoStub.NfeStatusServicoNF();
        nfeStatus.setNfeCabecMsg(nfeCabecMsg);
        nfeStatus.setNfeDadosMsg("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + getXml("1.07"));

        String result = null;
        try {
            NfeStatusServicoStub nfeUrl = new NfeStatusServicoStub(webservice.getUrlStatusServico());
            result = nfeUrl.nfeStatusServicoNF(nfeStatus).getNfeStatusServicoNFResult();
        } catch (RemoteException ex) {
            erros.put("ErroConexaoStatusServico", "" + ex.getMessage());
            return null;
        }
        return leRetorno(result);
    }

    /** The consStatServ message in the given layout version. */
    private String getXml(String versao) {
        // E.g. tpAmbiente 2 and cUf 35 give <tpAmb>2</tpAmb><cUF>35</cUF>; the versao attribute is
        // the only part that changes between layouts.
        return "<consStatServ xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"" + versao + "\">"
                + "<tpAmb>" + tpAmbiente + "</tpAmb>"
                + "<cUF>" + empresa.getcUf() + "</cUF>"
                + "<xServ>STATUS</xServ>"
                + "</consStatServ>";
    }

    /** Reads retConsStatServ, the same in every layout, into an NfeStatusServico. */
    private NfeStatusServico leRetorno(String result) {
        XStream x = new XStream(new DomDriver());
        XStream.setupDefaultSecurity(x);
        // Default security forbids unlisted types, so the mapping package and its subpackages are
        // allowed by wildcard; without this, fromXML would refuse RetConsStatServ.
        x.allowTypesByWildcard(new String[]{RetConsStatServ.class.getPackage().getName() + ".**"});
        // Registers the retConsStatServ alias so the reply's root element maps to this class.
        x.processAnnotations(RetConsStatServ.class);
        // Parsing exceptions are not caught here, so they leave executar as exceptions instead of
        // going into erros.
        RetConsStatServ ret = (RetConsStatServ) x.fromXML(result);

        NfeStatusServico retorno = new NfeStatusServico();
        retorno.setTpAmb(ret.getTpAmb());
        retorno.setVerAplic(ret.getVerAplic());
        retorno.setcStat(ret.getcStat());
        retorno.setxMotivo(ret.getxMotivo());
        retorno.setcUf(ret.getcUF());
        retorno.setDhRecbto(ret.getDhRecbto());
        retorno.settMed(ret.gettMed());
        retorno.setDhRetorno(ret.getDhRetorno());
        retorno.setxObs(ret.getxObs());
        return retorno;
    }

    /**
     * Keys name the failed step; values are the messages.
     */
    public HashMap getErros() {
        // Returns the instance's own map, not a copy.
        return erros;
    }
}
