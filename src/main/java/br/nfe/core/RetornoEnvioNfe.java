/*
 * Asks the tax authority's receipt-return web service for the outcome of a batch already submitted
 * under a receipt number, and copies the returned authorization protocol onto the invoice and a
 * result object. executar loads the issuing company by the emitter CNPJ and then its web service
 * settings by state and environment. It then sets the certificate properties and picks one of
 * three processing paths by the service's default version string. Each path builds a consReciNFe
 * request and calls the matching Axis2 stub. It then parses the reply with a restricted XStream
 * and, when the batch status is "104", applies the protocols to both objects. Problems are
 * collected in the shared erros map, which getErros exposes; any entry in it also stops a path
 * from parsing the reply.
 */
package br.nfe.core;

import br.nfe.core.ClassesNfe.v200.InfProt;
import br.nfe.core.ClassesNfe.v200.ProtNFe;
import br.nfe.core.ClassesNfe.v200.RetConsReciNFe;
import br.nfe.core.base.EmpresaDb;
import br.nfe.core.base.WebServiceDb;
import br.nfe.core.webservices.service.nferetautorizacao.NfeRetAutorizacaoStub;
import br.nfe.core.webservices.service.nferetrecepcao.NfeRetRecepcao2Stub;
import br.nfe.core.webservices.service110.nferetrecepcao110.NfeRetRecepcaoStub;
import br.nfe.core.xml.XmlEmissaoNfe;
import br.nfe.model.Empresa;
import br.nfe.model.NfeConsulta;
import br.nfe.model.NfeNotaFiscal;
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
     * Receipt number of the submitted batch; it is placed as-is inside the nRec element of every
     * request body.
     */
    private final String nRec;
    private final NfeNotaFiscal nota;
    /**
     * Environment code taken from the invoice; it is used both to look up the web service and as
     * the tpAmb value in the request.
     */
    private final int tpAmbiente;
    private final String cnpjEmissor;
    /**
     * Stays null until executar loads it; the processing methods read its cUf, so they only work
     * after executar has set it.
     */
    private Empresa empresa = null;
    /**
     * Raw map from a short label to a message, shared by executar and all three processing paths.
     * Entries are never removed, so they last for the life of the instance, and any entry makes a
     * later parse step skip.
     */
    private final HashMap erros = new HashMap();
    /**
     * Filled by executar; supplies the request URL and the version string that selects the
     * processing path and is echoed in the request header.
     */
    private WebService webservice = null;

    /**
     * Reads the emitter CNPJ and environment at once, so both nota and its emitente must be
     * non-null when the object is built.
     */
    public RetornoEnvioNfe(String nRec, NfeNotaFiscal nota) {
        this.cnpjEmissor = nota.getEmitente().getCnpj();
        this.tpAmbiente = nota.getTpAmbiente();
        this.nRec = nRec;
        this.nota = nota;
    }

    /**
     * Returns null when the company, web service, certificate or version step fails, with the
     * reason left in erros. Otherwise it returns whatever the chosen path built, which may be an
     * empty object if the connection failed. Example: no company for the CNPJ gives erros
     * {"empresa": ...} and a null result.
     */
    public NfeRetornoEnvioLote executar() {
        NfeRetornoEnvioLote retorno = null;
        EmpresaDb eDb = new EmpresaDb();
        this.empresa = eDb.getEmpresa(cnpjEmissor);
        WebServiceDb wDb = new WebServiceDb();
        // The web service lookup needs the company's cUf, so it only runs when a company was
        // found; otherwise webservice stays null.
        webservice = empresa == null ? null : wDb.getWebServer(empresa.getcUf(), tpAmbiente);

        if (empresa == null) {
            erros.put("empresa", "Não foi possível carregar dados da empresa");
        } else if (webservice == null) {
            erros.put("webservice", "Não foi possível carregar dados do webservice");
        } else {
            // This must succeed before any stub is created; on failure no request is sent and the
            // result stays null.
            if (!CertDig.getInstance().setProprerties(empresa)) {
                erros.put("certificado digital", "Não foi possível setar propriedades do certificado digital.");
            } else {

                // Attaches the loaded company only when the invoice has none, so an existing one
                // is kept.
                if (nota.getEmpresa() == null) {
                    nota.setEmpresa(empresa);
                }

                // Exact string match: a version such as "4.00" reaches the final else, records an
                // error and leaves retorno null.
                if (webservice.getVersaoPadrao().equals("3.10")) {
                    retorno = processaRetorno310();
                } else if (webservice.getVersaoPadrao().equals("2.00")) {
                    retorno = processaRetorno200();
                } else if (webservice.getVersaoPadrao().equals("1.10")) {
                    retorno = processaRetorno110();
                } else {
                    erros.put("WebServer", "Não foi possível identificar versão do webserver.");
                }
                // The paths overwrite the batch cStat with each protocol's cStat, so a batch "104"
                // alone never gets here. Example: batch "104" with a protocol whose cStat is "100"
                // leaves retorno with cStat "100", and the released XML is generated for nota.
                if (retorno != null && "100".equals(retorno.getcStat())) {
                    XmlEmissaoNfe.getInstance().geraXmlNfeLiberada(nota);
                }
            }
        }
        return retorno;
    }

    /**
     * Queries the authorization-return service through NfeRetAutorizacaoStub, using the URL stored
     * as getUrlRetRecepcao. It returns an empty result object, not null, when the stub cannot be
     * created or the call fails.
     */
    private NfeRetornoEnvioLote processaRetorno310() {
        NfeRetornoEnvioLote retorno = new NfeRetornoEnvioLote();
        NfeRetAutorizacaoStub nfe = null;
        try {
            String url = webservice.getUrlRetRecepcao();
            System.out.println("conectando em... " + url);
            nfe = new NfeRetAutorizacaoStub(url);
        } catch (AxisFault ex) {
            ex.printStackTrace();
            erros.put("ErroConexaoRetRecepcao", "" + ex.getMessage());
            // Returning an empty object gives executar a null cStat, so its "100" check is false
            // and no XML is generated.
            return retorno;
        }

        NfeRetAutorizacaoStub.NfeCabecMsgE nfeCabecMsg1 = new NfeRetAutorizacaoStub.NfeCabecMsgE();
        NfeRetAutorizacaoStub.NfeCabecMsg param = new NfeRetAutorizacaoStub.NfeCabecMsg();
        // The header carries the state code as text and the same version string that selected this
        // path.
        param.setCUF("" + empresa.getcUf());
        param.setVersaoDados(webservice.getVersaoPadrao());
        nfeCabecMsg1.setNfeCabecMsg(param);

        //construindo mensagem de retorno
        OMElement ome = null;
        // If the string cannot be parsed, ome stays null and only a stack trace is printed; no
        // entry goes into erros, so the call below still runs.
        try {
            ome = AXIOMUtil
                    .stringToOM("<consReciNFe  xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"" + webservice.getVersaoPadrao() + "\">"
                            + "<tpAmb>" + tpAmbiente + "</tpAmb>"
                            + "<nRec>" + nRec + "</nRec>"
                            + "</consReciNFe>");
        } catch (XMLStreamException ex) {
            ex.printStackTrace();
        }

        NfeRetAutorizacaoStub.NfeDadosMsg nf2 = new NfeRetAutorizacaoStub.NfeDadosMsg();
        nf2.setExtraElement(ome);

        NfeRetAutorizacaoStub.NfeRetAutorizacaoLoteResult resp = null;
        try {
            // On a remote failure resp stays null and the message is filed under the same key used
            // for a connection failure.
            resp = nfe.nfeRetAutorizacaoLote(nf2, nfeCabecMsg1);
        } catch (RemoteException ex) {
            ex.printStackTrace();
            erros.put("ErroConexaoRetRecepcao", "" + ex.getMessage());

        }

        if (resp != null) {
            String result;
            // Serializes the reply body element back to an XML string, which is then logged and
            // handed to XStream.
            result = resp.getExtraElement().toString();

            System.out.println(result);

            // Parsing happens only when the map is empty; an entry left by this call, or by any
            // earlier run on this instance, leaves retorno empty.
            if (erros.size() <= 0) {

                XStream x = criaXStream();
                // The cast needs the reply root to map to RetConsReciNFe through the annotations
                // set up in criaXStream.
                RetConsReciNFe ret = (RetConsReciNFe) x.fromXML(result);

                retorno.setcStat(ret.getcStat());
                retorno.setxMotivo(ret.getxMotivo());

                // For any other batch status, retorno holds only the batch cStat and xMotivo, and
                // nota is left unchanged.
                if (retorno.getcStat().equals("104")) {
                    // Every protocol writes to the same fields of retorno and nota, so when
                    // several are returned the last one processed wins.
                    for (ProtNFe prot : ret.getListProtNFe()) {
                        // The code treats protocol status "204" as duplicity: it queries again by
                        // the access key with the same environment and CNPJ, and takes the
                        // protocol from that reply instead.
                        if (prot.getInfProt().getcStat().equals("204")) {
                            System.out.println("Duplicidade de nfe, re-consultando...");
                            ConsultaNfe consulta = new ConsultaNfe(prot.getInfProt().getChNFe(), tpAmbiente, cnpjEmissor);
                            NfeConsulta retReconsulta = consulta.executar();

                            // Values are copied only when the query reports an empty error map.
                            // Otherwise retorno keeps the batch cStat "104" and nota is not
                            // updated for this protocol.
                            if (consulta.getErros() != null && consulta.getErros().isEmpty()) {

                                retorno.setnProt(retReconsulta.getProtNFe().getInfProt().getnProt());
                                retorno.setDigVal(retReconsulta.getProtNFe().getInfProt().getDigVal());
                                retorno.setcStat(retReconsulta.getProtNFe().getInfProt().getcStat());
                                retorno.setxMotivo(retReconsulta.getProtNFe().getInfProt().getxMotivo());
                                retorno.setVerAplic(retReconsulta.getProtNFe().getInfProt().getVerAplic());
                                retorno.setDhRecbto(retReconsulta.getProtNFe().getInfProt().getDhRecbto());

                                nota.setProtocolo(retReconsulta.getProtNFe().getInfProt().getnProt());
                                nota.setDigestValue(retReconsulta.getProtNFe().getInfProt().getDigVal());
                                // The invoice stores cStat as a number and the receipt time as a
                                // date, both converted from the protocol's strings through Utils.
                                nota.setcStat(Utils.getInstance().convertToNumber(retReconsulta.getProtNFe().getInfProt().getcStat()));
                                nota.setxMotivo(retReconsulta.getProtNFe().getInfProt().getxMotivo());
                                nota.setVerAPlic(retReconsulta.getProtNFe().getInfProt().getVerAplic());
                                nota.setDhRecbto(Utils.getInstance().convertStringDateSefaztoData(retReconsulta.getProtNFe().getInfProt().getDhRecbto()));

                                retorno.setNfeNotaFiscal(nota);
                            }

                        } else {
                            // Any status other than "204" is copied straight from the protocol,
                            // whether it is an approval or a rejection.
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
            }
        }
        return retorno;
    }

    /**
     * Same flow as the 3.10 path, but it uses NfeRetRecepcao2Stub and its nfeRetRecepcao2
     * operation. Connection and call failures again yield an empty result object with the reason
     * in erros.
     */
    private NfeRetornoEnvioLote processaRetorno200() {
        NfeRetornoEnvioLote retorno = new NfeRetornoEnvioLote();
        NfeRetRecepcao2Stub.NfeRetRecepcao2Result resp = null;
        NfeRetRecepcao2Stub nfe = null;
        try {
            String url = webservice.getUrlRetRecepcao();
            System.out.println("conectando em... " + url);
            nfe = new NfeRetRecepcao2Stub(url);
        } catch (AxisFault ex) {
            ex.printStackTrace();
            erros.put("ErroConexaoRetRecepcao", "" + ex.getMessage());
            return retorno;
        }

        NfeRetRecepcao2Stub.NfeCabecMsgE nfeCabecMsg1 = new NfeRetRecepcao2Stub.NfeCabecMsgE();
        NfeRetRecepcao2Stub.NfeCabecMsg param = new NfeRetRecepcao2Stub.NfeCabecMsg();
        param.setCUF("" + empresa.getcUf());
        param.setVersaoDados(webservice.getVersaoPadrao());
        nfeCabecMsg1.setNfeCabecMsg(param);

        //construindo mensagem de retorno
        OMElement ome = null;
        // As in the 3.10 path, a parse failure leaves ome null without adding an entry to erros.
        try {
            ome = AXIOMUtil
                    .stringToOM("<consReciNFe  xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"" + webservice.getVersaoPadrao() + "\">"
                            + "<tpAmb>" + tpAmbiente + "</tpAmb>"
                            + "<nRec>" + nRec + "</nRec>"
                            + "</consReciNFe>");
        } catch (XMLStreamException ex) {
            ex.printStackTrace();
        }

        NfeRetRecepcao2Stub.NfeDadosMsg nf2 = new NfeRetRecepcao2Stub.NfeDadosMsg();
        nf2.setExtraElement(ome);

        try {
            resp = nfe.nfeRetRecepcao2(nf2, nfeCabecMsg1);
        } catch (RemoteException ex) {
            ex.printStackTrace();
            erros.put("ErroConexaoRetRecepcao", "" + ex.getMessage());

        }

        if (resp != null) {
            String result;
            result = resp.getExtraElement().toString();

            System.out.println(result);

            // With no recorded errors the reply is parsed; a non-empty map leaves retorno empty
            // even though a reply arrived.
            if (erros.size() <= 0) {

                XStream x = criaXStream();
                RetConsReciNFe ret = (RetConsReciNFe) x.fromXML(result);

                retorno.setcStat(ret.getcStat());
                retorno.setxMotivo(ret.getxMotivo());

                // The "204" re-query and per-protocol copying below follow the same rules as the
                // 3.10 path, including last-protocol-wins.
                if (retorno.getcStat().equals("104")) {
                    for (ProtNFe prot : ret.getListProtNFe()) {
                        if (prot.getInfProt().getcStat().equals("204")) {
                            System.out.println("Duplicidade de nfe, re-consultando...");
                            ConsultaNfe consulta = new ConsultaNfe(prot.getInfProt().getChNFe(), tpAmbiente, cnpjEmissor);
                            NfeConsulta retReconsulta = consulta.executar();

                            if (consulta.getErros() != null && consulta.getErros().isEmpty()) {

                                retorno.setnProt(retReconsulta.getProtNFe().getInfProt().getnProt());
                                retorno.setDigVal(retReconsulta.getProtNFe().getInfProt().getDigVal());
                                retorno.setcStat(retReconsulta.getProtNFe().getInfProt().getcStat());
                                retorno.setxMotivo(retReconsulta.getProtNFe().getInfProt().getxMotivo());
                                retorno.setVerAplic(retReconsulta.getProtNFe().getInfProt().getVerAplic());
                                retorno.setDhRecbto(retReconsulta.getProtNFe().getInfProt().getDhRecbto());

                                nota.setProtocolo(retReconsulta.getProtNFe().getInfProt().getnProt());
                                nota.setDigestValue(retReconsulta.getProtNFe().getInfProt().getDigVal());
                                nota.setcStat(Utils.getInstance().convertToNumber(retReconsulta.getProtNFe().getInfProt().getcStat()));
                                nota.setxMotivo(retReconsulta.getProtNFe().getInfProt().getxMotivo());
                                nota.setVerAPlic(retReconsulta.getProtNFe().getInfProt().getVerAplic());
                                nota.setDhRecbto(Utils.getInstance().convertStringDateSefaztoData(retReconsulta.getProtNFe().getInfProt().getDhRecbto()));

                                retorno.setNfeNotaFiscal(nota);
                            }

                        } else {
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
            }
        }
        return retorno;
    }

    /**
     * Older path: header and body are sent as plain XML strings through NfeRetRecepcaoStub instead
     * of OMElement objects. It has no re-query for status "204", so every protocol is copied as
     * returned.
     */
    private NfeRetornoEnvioLote processaRetorno110() {
        NfeRetornoEnvioLote retorno = new NfeRetornoEnvioLote();

        //Instaciando stub
        NfeRetRecepcaoStub nfeUrl = null;
        try {
            String url = webservice.getUrlRetRecepcao();
            System.out.println("conectando em... " + url);
            nfeUrl = new NfeRetRecepcaoStub(url);
        } catch (AxisFault ex) {
            ex.printStackTrace();
            // This connection failure is filed under a key ending in "1", unlike the call failure
            // below; both block parsing.
            erros.put("ErroConexaoRetRecepcao1", "" + ex.getMessage());
            return retorno;
        }

        // The header version is fixed at 1.02 and the data version at 1.10 here, independent of
        // the configured version string.
        String nfeCabecMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><cabecMsg xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.02\"><versaoDados>1.10</versaoDados></cabecMsg>";
        String nfeDadosMsg
                = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<consReciNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.10\">"
                + "<tpAmb>" + tpAmbiente + "</tpAmb>"
                + "<nRec>" + nRec + "</nRec>"
                + "</consReciNFe>";

        NfeRetRecepcaoStub.NfeRetRecepcao nfeRetRecepcao = new NfeRetRecepcaoStub.NfeRetRecepcao();
        nfeRetRecepcao.setNfeCabecMsg(nfeCabecMsg);
        nfeRetRecepcao.setNfeDadosMsg(nfeDadosMsg);
        // Starts empty so the log line below still prints when the call fails; parsing is then
        // skipped because erros is no longer empty.
        String result = "";
        try {
            result = nfeUrl.nfeRetRecepcao(nfeRetRecepcao).getNfeRetRecepcaoResult();

        } catch (RemoteException ex) {
            ex.printStackTrace();
            erros.put("ErroConexaoRetRecepcao", "" + ex.getMessage());

        }

        System.out.println(result);

        if (erros.size() <= 0) {

            XStream x = criaXStream();
            RetConsReciNFe ret = (RetConsReciNFe) x.fromXML(result);

            retorno.setcStat(ret.getcStat());
            retorno.setxMotivo(ret.getxMotivo());

            // As in the newer paths, only batch status "104" leads to the protocols being applied,
            // and each one overwrites the fields set by the one before.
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
     * Builds a new XStream on each call that rejects every type by default. It then allows only
     * null, primitives, the Collection hierarchy, String and classes under br.nfe.core.ClassesNfe.
     * The three annotation passes map the reply's element names onto RetConsReciNFe, ProtNFe and
     * InfProt so fromXML can build them.
     */
    private XStream criaXStream() {
        XStream x = new XStream(new DomDriver());
        x.addPermission(NoTypePermission.NONE);
        x.addPermission(NullPermission.NULL);
        x.addPermission(PrimitiveTypePermission.PRIMITIVES);
        x.allowTypeHierarchy(Collection.class);
        x.allowTypes(new Class[]{String.class});
        x.allowTypesByWildcard(new String[]{"br.nfe.core.ClassesNfe.**"});
        x.processAnnotations(RetConsReciNFe.class);
        x.processAnnotations(ProtNFe.class);
        x.processAnnotations(InfProt.class);
        return x;
    }

    /**
     * Returns the live map itself, so callers see every entry added during executar and any entry
     * added to it later.
     */
    public HashMap getErros() {
        return erros;
    }
}
