/*
 * Queries a state tax registry for a client's CNPJ and UF and copies the first registry entry of
 * the reply into an NfeConsultaCadastro. executar loads the issuing company by its CNPJ. It then
 * loads the web service record for that company's state code and environment, and sets certificate
 * properties through CertDig. Only then, and only for service version "3.10", does it call
 * processaRetorno200, which sends the request through the Axis2 stub and parses the reply with
 * XStream. Setup and connection failures add a message to the shared erros map, which getErros
 * exposes, and make the call return null.
 */
package br.nfe.core;

import br.nfe.core.ClassesNfe.v200.InfCad;
import br.nfe.core.ClassesNfe.v200.InfCons;
import br.nfe.core.ClassesNfe.v200.RetConsCad;
import br.nfe.core.base.EmpresaDb;
import br.nfe.core.base.WebServiceDb;
import br.nfe.core.webservices.service.nfecadastro.CadConsultaCadastro2Stub;
import br.nfe.model.Empresa;
import br.nfe.model.NfeConsultaCadastro;
import br.nfe.model.WebService;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;

import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axis2.AxisFault;

public class ConsultaCadastroNfe {

    private int tpAmbiente;
    private String cnpjEmissor;
    private Empresa empresa = null;
    /**
     * Maps a short label to a message. Both executar and processaRetorno200 write to it, and
     * processaRetorno200 reads its size to decide whether to parse the reply.
     */
    private HashMap erros = new HashMap();
    /**
     * Stays null when the company lookup fails, so that case records both the "empresa" and the
     * "webservice" errors.
     */
    private WebService webservice = null;
    private String cnpjCliente;
    private String ufCliente;

    /**
     * Only stores the arguments; no lookup or connection happens until executar is called.
     */
    public ConsultaCadastroNfe(int tpAmbiente, String cnpjEmissor, String cnpjCliente, String ufCliente) {
        this.cnpjEmissor = cnpjEmissor;
        this.tpAmbiente = tpAmbiente;
        this.ufCliente = ufCliente;
        this.cnpjCliente = cnpjCliente;
    }

    public NfeConsultaCadastro executar() {

        //<editor-fold defaultstate="collapsed" desc="Obtem informaçoẽs da Empresa Emissora    ">
        EmpresaDb eDb = new EmpresaDb();
        empresa = eDb.getEmpresa(cnpjEmissor);
        //</editor-fold>
        if (empresa == null) {
            erros.put("empresa", "Não foi possível carregar dados da empresa");
        } else {
            //<editor-fold defaultstate="collapsed" desc="Obtem informaçoes do WebServer">
            WebServiceDb wDb = new WebServiceDb();
            // The endpoint is chosen by the issuing company's state code, not by ufCliente, which
            // only goes into the request body.
            webservice = wDb.getWebServer(empresa.getcUf(), tpAmbiente);

            //</editor-fold>

        }
        if (webservice == null) {
            erros.put("webservice", "Não foi possível carregar dados do webservice");
        } else {
            //<editor-fold defaultstate="collapsed" desc="Seta propriedades do certificado digital">
            if (CertDig.getInstance().setProprerties(empresa)) {
                //</editor-fold>
                //<editor-fold defaultstate="collapsed" desc="Identifica versão do WebServer e Processa Retorno">
                NfeConsultaCadastro retorno = null;
                // Any other version string records an error and returns null, since retorno is
                // never assigned.
                if (webservice.getVersaoPadrao().equals("3.10")) {
                    retorno = processaRetorno200();
                } else {
                    erros.put("WebServer", "Não foi possível identificar versão do webserver.");
                }
                //</editor-fold>
                return retorno;
            } else {
                erros.put("certificado digital", "Não foi possível setar propriedades do certificado digital.");
            }
        }
        return null;

    }

    private NfeConsultaCadastro processaRetorno200() {
        NfeConsultaCadastro retorno = new NfeConsultaCadastro();

        //<editor-fold defaultstate="collapsed" desc="Cria objeto de Conexao com o WebService - Consulta Cadastro">
        CadConsultaCadastro2Stub nfe = null;
        try {
            String url = webservice.getUrlConsultaCadastro();
            nfe = new CadConsultaCadastro2Stub(url);
            System.out.println("\nconectando url:" + url);
        } catch (AxisFault ex) {
            ex.printStackTrace();
            erros.put("ErroConexaoStatusServico", "" + ex.getMessage());
            return null;
        }

        CadConsultaCadastro2Stub.NfeCabecMsgE nfeCabecMsg1 = new CadConsultaCadastro2Stub.NfeCabecMsgE();
        CadConsultaCadastro2Stub.NfeCabecMsg param = new CadConsultaCadastro2Stub.NfeCabecMsg();

        // The numeric state code is turned into text by concatenation. The header's data version
        // "2.00" matches the versao attribute of the ConsCad body built below.
        param.setCUF(empresa.getcUf() + "");
        param.setVersaoDados("2.00");
        nfeCabecMsg1.setNfeCabecMsg(param);


        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Gera XML para Consulta de Cadastro">
        OMElement ome = null;
        try {
            // Client values are escaped before being spliced in, so a UF or CNPJ containing markup
            // characters cannot alter the element structure.
            String xml = "<ConsCad xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"2.00\">"
                    + "<infCons>"
                    + "<xServ>CONS-CAD</xServ><UF>" + escapaXml(ufCliente) + "</UF>"
                    + "<CNPJ>" + escapaXml(cnpjCliente) + "</CNPJ>"
                    + "</infCons>"
                    + "</ConsCad>";
            // On a parse failure the trace is printed and ome stays null, but no erros entry is
            // added and the request is still sent.
            ome = AXIOMUtil.stringToOM(xml);
        } catch (XMLStreamException ex) {
            ex.printStackTrace();
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Envia Requisição de Consulta de Cadastro">
        CadConsultaCadastro2Stub.NfeDadosMsg nf2 = new CadConsultaCadastro2Stub.NfeDadosMsg();
        nf2.setExtraElement(ome);
        CadConsultaCadastro2Stub.ConsultaCadastro2Result resp = null;

        try {
            // A RemoteException records an error, which makes the size check below skip parsing
            // and return null.
            resp = nfe.consultaCadastro2(nf2, nfeCabecMsg1);

        } catch (RemoteException ex) {
            System.out.println("\nErro ao consultar status do servico\n\n" + ex);
            erros.put("ErroConexaoStatusServico", "" + ex.getMessage());
        }
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Trata XML">
        if (erros.size() <= 0) {
            System.out.println("" + resp.getExtraElement().toString());
            XStream x = new XStream(new DomDriver());
            // Default security is applied first, then types in RetConsCad's package and all its
            // subpackages ("**") are allowed, so the annotated reply classes can be built.
            XStream.setupDefaultSecurity(x);
            x.allowTypesByWildcard(new String[]{RetConsCad.class.getPackage().getName() + ".**"});
            x.processAnnotations(RetConsCad.class);
            x.processAnnotations(InfCons.class);
            x.processAnnotations(InfCad.class);

            RetConsCad r = (RetConsCad) x.fromXML(resp.getExtraElement().toString());
            List<InfCad> listCad = r.getInfCons().getListInfCad();
            // Only the first registry entry is copied. An empty or missing list still returns a
            // NfeConsultaCadastro, with no fields set.
            if (listCad != null && !listCad.isEmpty()) {
                InfCad cad = listCad.get(0);

                retorno.setxNome(cad.getxNome());
                retorno.setCnpj(cad.getCNPJ());
                retorno.setIe(cad.getIE());
                retorno.setDhCons(r.getInfCons().getDhCons());
                retorno.setdUltSit(cad.getdUltSit());
                retorno.setdBaixa(cad.getdBaixa());
                retorno.setxFant(cad.getxFant());
                retorno.setxMotivo(r.getInfCons().getxMotivo());
                retorno.setCEP(cad.getEnder().getCEP());
                retorno.setEnder(cad.getEnder().getxLgr());
                retorno.setxMun(cad.getEnder().getxMun());
                retorno.setcMun(cad.getEnder().getcMun());
                retorno.setNro(cad.getEnder().getNro());
                retorno.setxCpl(cad.getEnder().getxCpl());
                retorno.setUf(cad.getUF());

            }
            return retorno;
        }
        //</editor-fold>
        return null;
    }

    // Escapa caracteres especiais antes de inserir o valor no XML da consulta
    private static String escapaXml(String valor) {
        // The ampersand must be replaced first, otherwise the ampersands of entities added by
        // later replacements would be escaped again. For example, "A&B<" becomes "A&amp;B&lt;". A
        // null value becomes the text "null" through String.valueOf.
        return String.valueOf(valor)
                .replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * Returns the map instance itself, so callers see entries added by later calls to executar.
     */
    public HashMap getErros() {
        return this.erros;
    }
}
