/*
 * Queries a remote SOAP service for the status of one note identified by its key. executar loads
 * the company and service record and sets up the certificate, much as in cancellation, then picks
 * processaRetorno200 or processaRetorno110 by the service's standard version. The 1.10 path sends
 * header and body as strings. The 2.00 path sends a header object carrying the state code and data
 * version "2.01", with the body as an element. Each path parses the reply into its version's
 * classes with a restricted XStream and copies status, reason, protocol and related fields into an
 * NfeConsulta. Both paths parse only while the shared erros map is empty.
 */
package br.core;

import br.nfe.core.CertDig;
import br.core.ClassesNfe.v110.InfProt;
import br.core.ClassesNfe.v110.RetConsSitNFe;
import br.nfe.core.base.EmpresaDb;
import br.nfe.core.base.WebServiceDb;
import br.nfe.core.webservices.service.nfeconsulta.NfeConsulta2Stub;
import br.nfe.core.webservices.service110.nfeconsulta110.NfeConsultaStub;
import br.nfe.model.Empresa;
import br.nfe.model.NfeConsulta;
import br.nfe.model.WebService;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axis2.AxisFault;

/*
 * chNFe = Identificador da nota fiscal a ser consultada. Compoe a tag chNFe.
 * tpAmbiente = tipo de ambiente. Compoe a tag tpAmb.
 */
public class ConsultaNfe {

    private String chNFe;
    private int tpAmbiente;
    private String cnpjEmissor;
    private Empresa empresa = null;
    /**
     * Never cleared, so an entry left by an earlier executar on this instance blocks parsing in
     * both processaRetorno methods.
     */
    private HashMap erros = new HashMap();
    private WebService webservice = null;

    public ConsultaNfe(String chNFe, int tpAmbiente, String cnpjEmissor) {
        this.cnpjEmissor = cnpjEmissor;
        this.tpAmbiente = tpAmbiente;
        this.chNFe = chNFe;

    }

    /**
     * Returns null when the company, service or certificate step fails, or when the version is
     * neither "2.00" nor "1.10"; the reason is then in getErros.
     */
    public NfeConsulta executar() {

        EmpresaDb eDb = new EmpresaDb();
        this.empresa = eDb.getEmpresa(this.cnpjEmissor);
        WebServiceDb wDb = new WebServiceDb();
        this.webservice = this.empresa == null ? null : wDb.getWebServer(this.empresa.getcUf(), this.tpAmbiente);

        if (empresa == null) {
            erros.put("empresa", "Não foi possível carregar dados da empresa");
        } else if (webservice == null) {
            erros.put("webservice", "Não foi possível carregar dados do webservice");
        } else {
            //efetuar a consulta da Nf-e
            if (CertDig.getInstance().setProprerties(empresa)) {
                NfeConsulta retorno = null;
                if (webservice.getVersaoPadrao().equals("2.00")) {
                    retorno = processaRetorno200();
                } else if (webservice.getVersaoPadrao().equals("1.10")) {
                    retorno = processaRetorno110();
                } else {
                    erros.put("WebServer", "Não foi possível identificar versão do webserver.");
                }
                return retorno;
            } else {
                erros.put("certificado digital", "Não foi possível setar propriedades do certificado digital.");
            }
        }
        return null;
    }

    private NfeConsulta processaRetorno110() {
        NfeConsulta retorno = new NfeConsulta();

        String nfeCabecMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<cabecMsg xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.02\">" +
                "<versaoDados>1.07</versaoDados>" +
                "</cabecMsg>";
        // The key and environment go into the body as given; for example, tpAmbiente 2 produces
        // "<tpAmb>2</tpAmb>".
        String nfeDadosMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<consSitNFe  xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.07\">" +
                "<tpAmb>" + this.tpAmbiente + "</tpAmb>" +
                "<xServ>CONSULTAR</xServ>" +
                "<chNFe>" + this.chNFe + "</chNFe>" +
                "</consSitNFe>";
        System.out.println(nfeDadosMsg);

        NfeConsultaStub nfeUrl = null;
        try {
            String url = webservice.getUrlConsultaNfe();
            System.out.println("conectando em... " + url);
            nfeUrl = new NfeConsultaStub(url);

        } catch (AxisFault ex) {
            ex.printStackTrace();
            // Uses the same key as a call failure; with no stub there is no call, so the empty
            // result goes back at once.
            erros.put("ErroConexaoConsultaNfe", "" + ex.getMessage());
            return retorno;
        }

        NfeConsultaStub.NfeConsultaNF nfeConsulta = new NfeConsultaStub.NfeConsultaNF();
        nfeConsulta.setNfeCabecMsg(nfeCabecMsg);
        nfeConsulta.setNfeDadosMsg(nfeDadosMsg);

        String result = null;

        try {
            NfeConsultaStub.NfeConsultaNFResponse resultConsulta = nfeUrl.nfeConsultaNF(nfeConsulta);

            //pegando o resultado da operação
            result = resultConsulta.getNfeConsultaNFResult();

        } catch (RemoteException ex) {
            ex.printStackTrace();
            erros.put("ErroConexaoConsultaNfe", "" + ex.getMessage());
        }

        // Any entry, including one from a previous call, skips parsing. For example, a
        // RemoteException above leaves one entry and an empty NfeConsulta is returned.
        if (erros.size() <= 0) {
            //pegar o resultado e processar
            com.thoughtworks.xstream.XStream x = criarXStream();
            x.processAnnotations(RetConsSitNFe.class);
            x.processAnnotations(InfProt.class);

            RetConsSitNFe ret = (RetConsSitNFe) x.fromXML(result);
            retorno.setxMotivo(ret.getInfProt().getxMotivo());
            // Status and reason are copied from infProt before the protocol check, so they are
            // present even when the check below records an error.
            retorno.setcStat(ret.getInfProt().getcStat());

            if (ret.getInfProt().getnProt() == null) {
                // The recorded reason is the top-level xMotivo, not the one inside infProt copied
                // above.
                erros.put("Erro Consulta Nfe", ret.getxMotivo());

            } else {
                retorno.setVerAplic(ret.getInfProt().getVerAplic());
                retorno.setDhRecbto(ret.getInfProt().getDhRecbto());
                retorno.setnProt(ret.getInfProt().getnProt());
                retorno.setDigVal(ret.getInfProt().getDigVal());
            }
        }
        return retorno;
    }

    /**
     * Unlike the 1.10 path, the body element has no XML declaration and the header carries the
     * company's state code.
     */
    private NfeConsulta processaRetorno200() {

        NfeConsulta retorno = new NfeConsulta();

        NfeConsulta2Stub nfeUrl = null;
        try {
            String url = webservice.getUrlConsultaNfe();
            nfeUrl = new NfeConsulta2Stub(url);
        } catch (AxisFault ex) {
            ex.printStackTrace();
            erros.put("ErroConexaoConsultaNfe", "" + ex.getMessage());
            return retorno;
        }

        NfeConsulta2Stub.NfeCabecMsg param = null;

        NfeConsulta2Stub.NfeCabecMsgE nfeCabecMsg1 = new NfeConsulta2Stub.NfeCabecMsgE();
        param = new NfeConsulta2Stub.NfeCabecMsg();
        param.setCUF(this.empresa.getcUf() + "");
        // Matches the versao attribute written into the body below.
        param.setVersaoDados("2.01");

        nfeCabecMsg1.setNfeCabecMsg(param);

        OMElement ome = null;

        try {
            ome = AXIOMUtil.stringToOM(
                    "<consSitNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"2.01\">" +
                    "<tpAmb>" + this.tpAmbiente + "</tpAmb>" +
                    "<xServ>CONSULTAR</xServ>" +
                    "<chNFe>" + this.chNFe + "</chNFe>" +
                    "</consSitNFe>");

        } catch (XMLStreamException ex) {
            ex.printStackTrace();
        }

        String result = null;

        NfeConsulta2Stub.NfeDadosMsg nf2 = new NfeConsulta2Stub.NfeDadosMsg();
        nf2.setExtraElement(ome);

        System.out.println(nf2.getExtraElement().toString());

        NfeConsulta2Stub.NfeConsultaNF2Result resp;

        try {
            resp = nfeUrl.nfeConsultaNF2(nf2, nfeCabecMsg1);
        } catch (RemoteException ex) {
            ex.printStackTrace();
            // resp has no initial value, so this assignment is needed for the null check below to
            // compile. It also makes that check skip reading the reply.
            resp = null;
            erros.put("ErroConexaoConsultaNfe", "" + ex.getMessage());
        }

        if (resp != null) {
            result = resp.getExtraElement().toString();
            System.out.println(result);
        }

        // A failed call leaves result null but also adds an error, so this gate keeps the null
        // text out of fromXML.
        if (erros.size() <= 0) {
            //pegar o resultado e processar
            com.thoughtworks.xstream.XStream x = criarXStream();
            x.processAnnotations(br.core.ClassesNfe.v200.RetConsSitNFe.class);
            x.processAnnotations(br.core.ClassesNfe.v200.InfProt.class);

            br.core.ClassesNfe.v200.RetConsSitNFe ret = (br.core.ClassesNfe.v200.RetConsSitNFe) x.fromXML(result);
            // Without a protNFe block, only the top-level status and reason are copied; protocol,
            // time and digest stay unset.
            if (ret.getProtNFe() == null) {
                System.out.println("motivo: " + ret.getxMotivo());
                retorno.setxMotivo(ret.getxMotivo());
                retorno.setcStat(ret.getcStat());

            } else {
                retorno.setxMotivo(ret.getProtNFe().getInfProt().getxMotivo());
                retorno.setcStat(ret.getProtNFe().getInfProt().getcStat());

                // protNFe without a protocol number records an error with the top-level reason,
                // while retorno keeps infProt's status and reason.
                if (ret.getProtNFe().getInfProt().getnProt() == null) {
                    erros.put("Erro Consulta Nfe", ret.getxMotivo());

                } else if (ret.getRetCancNFe() != null) {
                    retorno.setxMotivo(ret.getRetCancNFe().getInfCanc().getxMotivo());
                    retorno.setcStat(ret.getRetCancNFe().getInfCanc().getcStat());

                    retorno.setVerAplic(ret.getRetCancNFe().getInfCanc().getVerAplic());
                    retorno.setDhRecbto(ret.getRetCancNFe().getInfCanc().getDhRecbto());
                    retorno.setnProt(ret.getRetCancNFe().getInfCanc().getnProt());
                    retorno.setDigVal(null);

                } else {
                    // Otherwise all fields come from the authorization's infProt, including the
                    // digest value.
                    retorno.setVerAplic(ret.getProtNFe().getInfProt().getVerAplic());
                    retorno.setDhRecbto(ret.getProtNFe().getInfProt().getDhRecbto());
                    retorno.setnProt(ret.getProtNFe().getInfProt().getnProt());
                    retorno.setDigVal(ret.getProtNFe().getInfProt().getDigVal());
                }
            }
        }
        return retorno;
    }

    /**
     * Same allowlist as the builder in CancelaNfe: NONE first to clear the list, then null,
     * primitives, String, Collection subtypes and the br.core.ClassesNfe package tree.
     */
    private static com.thoughtworks.xstream.XStream criarXStream() {
        com.thoughtworks.xstream.XStream x =
                new com.thoughtworks.xstream.XStream(new com.thoughtworks.xstream.io.xml.DomDriver());
        x.addPermission(com.thoughtworks.xstream.security.NoTypePermission.NONE);
        x.addPermission(com.thoughtworks.xstream.security.NullPermission.NULL);
        x.addPermission(com.thoughtworks.xstream.security.PrimitiveTypePermission.PRIMITIVES);
        x.allowTypes(new Class[]{String.class});
        x.allowTypeHierarchy(java.util.Collection.class);
        x.allowTypesByWildcard(new String[]{"br.core.ClassesNfe.**"});
        return x;
    }

    public HashMap getErros() {
        return erros;
    }
}
