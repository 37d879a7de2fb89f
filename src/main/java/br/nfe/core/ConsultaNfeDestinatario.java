/*
 * Asks the state web service, through consNFeDest, for NF-e addressed to a CNPJ, starting after a
 * given NSU, and returns the reply as a RetConsNFeDest. executar loads the company, finds the web
 * service by the company's own state code and environment, and sets the digital certificate before
 * sending. Only version "3.10" is handled. Failures go into the erros map, which callers read
 * through getErros.
 */
package br.nfe.core;

import br.nfe.core.ClassesNfe.v200.ResCCe;
import br.nfe.core.ClassesNfe.v200.ResCanc;
import br.nfe.core.ClassesNfe.v200.ResNFe;
import br.nfe.core.ClassesNfe.v200.Ret;
import br.nfe.core.ClassesNfe.v200.RetConsNFeDest;
import br.nfe.core.base.EmpresaDb;
import br.nfe.core.base.WebServiceDb;
import br.nfe.core.webservices.service.consultadest.NfeConsultaDestStub;
import br.nfe.model.Empresa;
import br.nfe.model.WebService;
import br.nfe.utils.Utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axis2.AxisFault;

public class ConsultaNfeDestinatario {

    /**
     * NSU cursor, placed verbatim into the ultNSU element.
     */
    private final String ultNSU;
    private final int tpAmbiente;
    private final String cnpjEmissor;
    private Empresa empresa = null;
    private final HashMap erros = new HashMap();
    private WebService webservice = null;
    /**
     * indNFe and indEmi are written as plain integers into their request elements without range
     * checks.
     */
    private final int indNFe;
    private final int indEmi;
  
    /**
     * Consulta as NF-e destinadas ao CNPJ informado.
     */
    public ConsultaNfeDestinatario(int tpAmbiente, String cnpj, int indNFe, int indEmi, String ultNSU) {
        this.cnpjEmissor = cnpj;
        this.tpAmbiente = tpAmbiente;
        this.ultNSU = ultNSU;
        this.indNFe = indNFe;
        this.indEmi = indEmi;
    }

    /**
     * Returns null when the company, web service, certificate or version step fails; otherwise it
     * returns the RetConsNFeDest from processaRetorno310, which may be empty if that call recorded
     * an error.
     */
    public RetConsNFeDest executar() {
        RetConsNFeDest retorno = null;
        EmpresaDb eDb = new EmpresaDb();
        this.empresa = eDb.getEmpresa(this.cnpjEmissor);
        WebServiceDb wDb = new WebServiceDb();
        // The state code comes from the company record, so the lookup is skipped, leaving null,
        // when the company was not found.
        this.webservice = this.empresa == null ? null : wDb.getWebServer(this.empresa.getcUf(), this.tpAmbiente);
        if (this.empresa == null) {
            this.erros.put("empresa", "Não foi possível carregar dados da empresa");
        } else if (this.webservice == null) {
            this.erros.put("webservice", "Não foi possível carregar dados do webservice");
        } else {
            if (!CertDig.getInstance().setProprerties(this.empresa)) {
                this.erros.put("certificado digital", "Não foi possível setar propriedades do certificado digital.");
            }else{
                
                if (this.webservice.getVersaoPadrao().equals("3.10")) {
                    retorno = this.processaRetorno310();
                } else {
                    this.erros.put("WebServer", "Não foi possível identificar versão do webserver.");
                }
                
                // This branch is empty; a reply with cStat "100" is returned as-is. After a failed
                // call getcStat() is null, which the constant-first equals allows.
                if(retorno != null && "100".equals(retorno.getcStat())){
                    
                }
            }
        }
        return retorno;
    }

  

    /**
     * Sends consNFeDest through NfeConsultaDestStub with version "1.01" in both header and body.
     * It returns a blank RetConsNFeDest on connection or call failure and the parsed reply
     * otherwise.
     */
    private RetConsNFeDest processaRetorno310() {
        RetConsNFeDest retorno = new RetConsNFeDest();
        NfeConsultaDestStub nfe = null;
        try {
            String url = this.webservice.getUrlConsultaDestinatario();
            System.out.println("conectando em... " + url);
            nfe = new NfeConsultaDestStub(url);

        } catch (AxisFault ex) {
            ex.printStackTrace();
            this.erros.put("ErroConexaoCONSULTAR NFE DEST", "" + ex.getMessage());
            return retorno;
        }
        NfeConsultaDestStub.NfeCabecMsgE nfeCabecMsg1 = new NfeConsultaDestStub.NfeCabecMsgE();
        NfeConsultaDestStub.NfeCabecMsg param = new NfeConsultaDestStub.NfeCabecMsg();
        // The header cUF is the company's state code, not one taken from any access key.
        param.setCUF(""+this.empresa.getcUf());
        param.setVersaoDados("1.01");
        nfeCabecMsg1.setNfeCabecMsg(param);
        OMElement ome = null;

        try {
            String xml = "<consNFeDest  xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.01\">" +
                         "<tpAmb>" + this.tpAmbiente + "</tpAmb>"+
                         "<xServ>CONSULTAR NFE DEST</xServ>"+
                         "<CNPJ>"+Utils.getInstance().getDigitos(cnpjEmissor)+"</CNPJ>"+
                         "<indNFe>"+this.indNFe+"</indNFe>"+
                         "<indEmi>"+this.indEmi+"</indEmi>"+
                         "<ultNSU>"+ultNSU+"</ultNSU>"+
                        "</consNFeDest>";
               
           ome = AXIOMUtil.stringToOM(xml);

        } catch (XMLStreamException ex) {
            // A parse failure here is only printed; nothing is added to erros.
            ex.printStackTrace();
        }
        NfeConsultaDestStub.NfeDadosMsg nf2 = new NfeConsultaDestStub.NfeDadosMsg();
        nf2.setExtraElement(ome);
        NfeConsultaDestStub.NfeConsultaNFDestResult resp = null;
        try {
            resp = nfe.nfeConsultaNFDest(nf2, nfeCabecMsg1);

        } catch (RemoteException ex) {
            ex.printStackTrace();
            this.erros.put("ErroConexaoCONSULTAR NFE DEST", "" + ex.getMessage());
        }
        // When resp is null the blank RetConsNFeDest is returned, and an error is recorded only if
        // a RemoteException occurred.
        if (resp != null) {
            String result = resp.getExtraElement().toString();
            System.out.println(result);
             /** comprova se há erros antes de tentar fazer a leitura do xml **/
            if (this.erros.size() <= 0) {

                XStream x = new XStream(new DomDriver());
                permitirTiposNfe(x);
                // The nested result types are registered so that the Ret entries and their resNFe,
                // resCanc and resCCe contents map onto their classes.
                x.processAnnotations(RetConsNFeDest.class);
                x.processAnnotations(Ret.class);
                x.processAnnotations(ResCCe.class);
                x.processAnnotations(ResCanc.class);
                x.processAnnotations(ResNFe.class);

                retorno = (RetConsNFeDest) x.fromXML(result);
            }
        }
        return retorno;
    }

    /**
     * Must run before fromXML so that only ClassesNfe types can be built from the reply.
     */
    private static void permitirTiposNfe(XStream x) {
        XStream.setupDefaultSecurity(x);
        x.allowTypesByWildcard(new String[]{"br.nfe.core.ClassesNfe.**"});
    }

    public HashMap getErros() {
        return erros;
    }
}
