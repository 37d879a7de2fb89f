/*
 * Asks the return-reception web service for the outcome of a submitted lot, using its receipt
 * number nRec, and copies each returned protocol into a result object and into the invoice.
 * executar checks the company, web service and certificate in that order. It then calls
 * processaRetorno200 or processaRetorno110 according to the service's layout version, and
 * generates the released-invoice XML when the final status is "100". Both query methods build a
 * consReciNFe request, parse the reply with the same restricted XStream setup, and record failures
 * in the shared erros map.
 */
package br.core;

import br.nfe.core.CertDig;
import br.core.ClassesNfe.v200.InfProt;
import br.core.ClassesNfe.v200.ProtNFe;
import br.core.ClassesNfe.v200.RetConsReciNFe;
import br.nfe.core.base.EmpresaDb;
import br.nfe.core.base.WebServiceDb;
import br.nfe.core.webservices.service.nferetrecepcao.NfeRetRecepcao2Stub;
import br.nfe.core.webservices.service110.nferetrecepcao110.NfeRetRecepcaoStub;
import br.core.xml.XmlEmissaoNfe;
import br.nfe.model.Empresa;
import br.model.NfeNotaFiscal;
import br.nfe.model.NfeRetornoEnvioLote;
import br.nfe.model.WebService;
import br.nfe.utils.Utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axis2.AxisFault;

public class RetornoEnvioNfe {

    /**
     * The receipt number is written unchanged into the nRec element of the consReciNFe request.
     */
    private String nRec;
    /**
     * The invoice receives protocol number, digest value, status, reason, application version and
     * receipt date from each returned protocol.
     */
    private NfeNotaFiscal nota;
    private int tpAmbiente;
    private String cnpjEmissor;

    private Empresa empresa = null;
    /**
     * Holds one entry per failed step. The query methods parse a reply only while this map is
     * empty, so an error left from an earlier call on this instance also blocks parsing.
     */
    private HashMap erros = new HashMap();
    private WebService webservice = null;

    /**
     * The CNPJ and environment come from the invoice, so the invoice and its emitter must be
     * non-null.
     */
    public RetornoEnvioNfe(String nRec, NfeNotaFiscal nota) {
        cnpjEmissor = nota.getEmitente().getCnpj();
        tpAmbiente = nota.getTpAmbiente();
        this.nRec = nRec;
        this.nota = nota;
    }

    /**
     * Returns null if a check fails or the version is neither "2.00" nor "1.10". Otherwise it
     * returns the lot result from the chosen query.
     */
    public NfeRetornoEnvioLote executar() {
        NfeRetornoEnvioLote retorno = null;
       
        // carregando dados da empresa
        EmpresaDb eDb = new EmpresaDb();
        empresa = eDb.getEmpresa(cnpjEmissor);
        // carregando dados do WebServer
        WebServiceDb wDb = new WebServiceDb();
        // The lookup uses the company's cUf, so it runs only when a company was found. The else-if
        // chain below records only the first failure.
        webservice = empresa != null ? wDb.getWebServer(empresa.getcUf(), tpAmbiente) : null;

        // validando se dados foram encontrados
        if (empresa == null) {
            erros.put("empresa", "Não foi possível carregar dados da empresa");
        } else if (webservice == null) {
            erros.put("webservice", "Não foi possível carregar dados do webservice");
        } else if (!CertDig.getInstance().setProprerties(empresa)) {
            erros.put("certificado digital", "Não foi possível setar propriedades do certificado digital.");
        } else {
            // verificando se o parametro está utilizando a versao 2.00 ou 1.10 do layout

            if (nota.getEmpresa() == null) {
                // A company already set on the invoice is kept, and only a missing one is filled
                // with the loaded company.
                nota.setEmpresa(empresa);
            }

            if (webservice.getVersaoPadrao().equals("2.00")) {
                retorno = processaRetorno200();
            } else if (webservice.getVersaoPadrao().equals("1.10")) {
                retorno = processaRetorno110();
            } else {
                erros.put("WebServer", "Não foi possível identificar versão do webserver.");
            }

            // The status checked here is the last protocol's status when the lot status was "104",
            // because the loop overwrites it. Example: lot "104" with one protocol "100" gives
            // "100", and the released XML is generated. The string-first equals also covers a null
            // status from a failed call.
            if(retorno != null && "100".equals(retorno.getcStat())) {
                // gerando xml de Nfe Liberada
                XmlEmissaoNfe.getInstance().geraXmlNfeLiberada(nota);
            }
        }

        return retorno;
    }

    /**
     * Uses the stub for the 2.00 service. The header's data version and the request's versao
     * attribute both take the configured version string.
     */
    private NfeRetornoEnvioLote processaRetorno200() {

        NfeRetornoEnvioLote retorno = new NfeRetornoEnvioLote();

        NfeRetRecepcao2Stub nfe = null;
        try {

            String url = webservice.getUrlRetRecepcao();
            
            System.out.println("conectando em... " + url);
            nfe = new NfeRetRecepcao2Stub(url);

        } catch (AxisFault ex) {
            ex.printStackTrace();
            erros.put("ErroConexaoRetRecepcao", ""+ex.getMessage());
            // On a failure to build the stub, an empty result is returned with no status set.
            return retorno;
        }

        NfeRetRecepcao2Stub.NfeCabecMsgE nfeCabecMsg1 = new NfeRetRecepcao2Stub.NfeCabecMsgE();
        NfeRetRecepcao2Stub.NfeCabecMsg param = new NfeRetRecepcao2Stub.NfeCabecMsg();
        param.setCUF("" + empresa.getcUf());
        param.setVersaoDados(webservice.getVersaoPadrao());
        nfeCabecMsg1.setNfeCabecMsg(param);

        OMElement ome = null;
        try {
            // The request carries the environment number and the receipt number. For example,
            // environment 2 and nRec "351" give <tpAmb>2</tpAmb><nRec>351</nRec>.
            ome = AXIOMUtil.stringToOM("<consReciNFe  xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\""+webservice.getVersaoPadrao()+"\">" +
                    "<tpAmb>" + this.tpAmbiente + "</tpAmb>" +
                    "<nRec>" + nRec + "</nRec>" +
                    "</consReciNFe>");
        } catch (XMLStreamException ex) {
            ex.printStackTrace();
        }

        NfeRetRecepcao2Stub.NfeDadosMsg nf2 = new NfeRetRecepcao2Stub.NfeDadosMsg();
        nf2.setExtraElement(ome);
        NfeRetRecepcao2Stub.NfeRetRecepcao2Result resp = null;
        try {
            resp = nfe.nfeRetRecepcao2(nf2, nfeCabecMsg1);
        } catch (RemoteException ex) {
            ex.printStackTrace();
            erros.put("ErroConexaoRetRecepcao", ""+ex.getMessage());
        }
            // The reply text is null when the call threw. The erros check below then skips
            // parsing, because the exception added an entry.
            String result = resp != null ? resp.getExtraElement().toString() : null;
            System.out.println(result);
        if(erros.size() <= 0) {

            XStream x = criaXStream();
            // All three classes are registered so that the reply root, each protNFe entry and its
            // infProt map onto them.
            x.processAnnotations(RetConsReciNFe.class);
            x.processAnnotations(ProtNFe.class);
            x.processAnnotations(InfProt.class);

            RetConsReciNFe ret = (RetConsReciNFe) x.fromXML(result);

            // The lot-level status and reason are stored first. The loop below replaces them with
            // protocol values only when the lot status is "104".
            retorno.setcStat(ret.getcStat());
            retorno.setxMotivo(ret.getxMotivo());

            if (retorno.getcStat().equals("104")) {
                // Each protocol overwrites the same result fields and the same invoice. With
                // several protocols, the last one's values are what remain.
                Iterator itNotas = ret.getListProtNFe().iterator();
                while (itNotas.hasNext()) {

                    ProtNFe prot = (ProtNFe) itNotas.next();
                    retorno.setnProt(prot.getInfProt().getnProt());
                    retorno.setDigVal(prot.getInfProt().getDigVal());
                    retorno.setcStat(prot.getInfProt().getcStat());
                    retorno.setxMotivo(prot.getInfProt().getxMotivo());
                    retorno.setVerAplic(prot.getInfProt().getVerAplic());
                    retorno.setDhRecbto(prot.getInfProt().getDhRecbto());

                    nota.setProtocolo(prot.getInfProt().getnProt());
                    nota.setDigestValue(prot.getInfProt().getDigVal());
                    // The invoice keeps the status as a number converted from the reply's string,
                    // while the result object keeps the string.
                    nota.setcStat(Utils.getInstance().convertToNumber(prot.getInfProt().getcStat()));
                    nota.setxMotivo(prot.getInfProt().getxMotivo());
                    nota.setVerAPlic(prot.getInfProt().getVerAplic());
                    // The receipt date string from the reply is converted to a date before being
                    // stored on the invoice.
                    nota.setDhRecbto(Utils.getInstance().convertStringDateSefaztoData(prot.getInfProt().getDhRecbto()));
                    retorno.setNfeNotaFiscal(nota);

                }
            }

        }

        return retorno;
    }

    /**
     * Uses the stub for the 1.10 service, where the header and the data are passed as XML strings
     * instead of element trees.
     */
    private NfeRetornoEnvioLote processaRetorno110() {

        NfeRetornoEnvioLote retorno = new NfeRetornoEnvioLote();

        NfeRetRecepcaoStub nfeUrl = null;
        try {

            String url = webservice.getUrlRetRecepcao();
            System.out.println("conectando em... " + url);
            nfeUrl = new NfeRetRecepcaoStub(url);

        } catch (AxisFault ex) {
            ex.printStackTrace();
            erros.put("ErroConexaoRetRecepcao1", ""+ex.getMessage());
            return retorno;
        }

        // dados da conexao
        String nfeCabecMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><cabecMsg xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.02\"><versaoDados>1.10</versaoDados></cabecMsg>";
        // dados da consulta do recibo
        String nfeDadosMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><consReciNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.10\">" +
                "<tpAmb>" + this.tpAmbiente + "</tpAmb>" +
                "<nRec>" + nRec + "</nRec>" +
                "</consReciNFe>";

        // preparando dados para consulta do recibo
        NfeRetRecepcaoStub.NfeRetRecepcao nfeRetRecepcao = new NfeRetRecepcaoStub.NfeRetRecepcao();

        nfeRetRecepcao.setNfeCabecMsg(nfeCabecMsg);
        nfeRetRecepcao.setNfeDadosMsg(nfeDadosMsg);

        // resultado de retorno do webservice
        String result = "";
        // result starts as the empty string. A RemoteException leaves it empty and adds an error,
        // so parsing is skipped.
        try {
            NfeRetRecepcaoStub.NfeRetRecepcaoResponse resultRecepcao = nfeUrl.nfeRetRecepcao(nfeRetRecepcao);
            result = resultRecepcao.getNfeRetRecepcaoResult();
        } catch (RemoteException ex) {
            ex.printStackTrace();
            erros.put("ErroConexaoRetRecepcao", ""+ex.getMessage());
        }
            System.out.println(result);

        if(erros.size() <= 0) {

            XStream x = criaXStream();
            x.processAnnotations(RetConsReciNFe.class);
            x.processAnnotations(ProtNFe.class);
            x.processAnnotations(InfProt.class);

            RetConsReciNFe ret = (RetConsReciNFe) x.fromXML(result);

            retorno.setcStat(ret.getcStat());
            retorno.setxMotivo(ret.getxMotivo());

            // Same handling as the 2.00 path: a lot status of "104" makes each protocol overwrite
            // the result and invoice fields.
            if (retorno.getcStat().equals("104")) {
                Iterator itNotas = ret.getListProtNFe().iterator();
                while (itNotas.hasNext()) {

                    ProtNFe prot = (ProtNFe) itNotas.next();
                    retorno.setnProt(prot.getInfProt().getnProt());
                    retorno.setDigVal(prot.getInfProt().getDigVal());
                    retorno.setcStat(prot.getInfProt().getcStat());
                    retorno.setxMotivo(prot.getInfProt().getxMotivo());
                    retorno.setVerAplic(prot.getInfProt().getVerAplic());
                    retorno.setDhRecbto(prot.getInfProt().getDhRecbto());

                    nota.setProtocolo(prot.getInfProt().getnProt());
                    nota.setDigestValue(prot.getInfProt().getDigVal());
                    nota.setcStat(Utils.getInstance().convertToNumber(prot.getInfProt().getcStat()));
                    nota.setxMotivo(prot.getInfProt().getxMotivo());
                    nota.setVerAPlic(prot.getInfProt().getVerAplic());
                    nota.setDhRecbto(Utils.getInstance().convertStringDateSefaztoData(prot.getInfProt().getDhRecbto()));
                    retorno.setNfeNotaFiscal(nota);

                }
            }
        }

        return retorno;
    }

    /**
     * Creates an XStream that permits only null, primitives, String, Collection types and classes
     * under br.core.ClassesNfe. Any other type in the reply makes fromXML throw.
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
     * Returns the live map, so the caller sees every entry added by this instance, including those
     * from later calls.
     */
    public HashMap getErros() {
        return erros;
    }

  
}
