/*
 * Sends a signed cancellation request for one note to a remote SOAP service and records the reply.
 * executar finds the issuer's company by CNPJ and, from the company's state code and the note's
 * environment, the service record, then loads the certificate. It writes the request XML to a
 * file, signs it into a second file and reads that back behind an XML declaration. It then hands
 * the text to processaRetorno200 or processaRetorno110 by the service's standard version. Those
 * methods call the stub, parse the reply with a restricted XStream and copy its fields into an
 * NfeCancelamento and onto the note. Each failed step adds one entry to the erros map, which
 * callers read through getErros after executar.
 */
package br.core;

import br.nfe.core.CertDig;
import br.core.ClassesNfe.v200.RetCancNFe;
import br.nfe.core.base.EmpresaDb;
import br.nfe.core.base.WebServiceDb;
import br.nfe.core.webservices.service.nfecancelamento.NfeCancelamento2Stub;
import br.nfe.core.webservices.service110.nfecancelamento110.NfeCancelamentoStub;
import br.core.xml.XmlCancelamentoNfe;
import br.nfe.model.Empresa;
import br.model.NfeCancelamento;
import br.model.NfeNotaFiscal;
import br.nfe.model.WebService;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Configuracoes;
import br.nfe.utils.Utils;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axis2.AxisFault;

public class CancelaNfe {

    private NfeNotaFiscal nota;
    private int tpAmbiente;
    private String cnpjEmissor;
    private Empresa empresa = null;
    /**
     * Keys name the step that failed and values hold the message text. Nothing clears the map, so
     * a second executar on the same instance keeps the entries from the first.
     */
    private HashMap erros = new HashMap();
    /**
     * Set only by executar and read by both processaRetorno methods, so those must not run before
     * executar has loaded it.
     */
    private WebService webservice = null;

    /**
     * CNPJ and environment are read from the note here, so the note and its emitente must be
     * non-null when the object is built.
     */
    public CancelaNfe(NfeNotaFiscal nota) {
        this.cnpjEmissor = nota.getEmitente().getCnpj();
        this.tpAmbiente = nota.getTpAmbiente();
        this.nota = nota;
    }

    public NfeCancelamento executar() {
        NfeCancelamento retorno = null;
        EmpresaDb eDb = new EmpresaDb();
        this.empresa = eDb.getEmpresa(this.cnpjEmissor);
        WebServiceDb wDb = new WebServiceDb();
        // The service lookup runs only when a company was found, keyed by that company's state
        // code and the note's environment.
        this.webservice = this.empresa == null ? null : wDb.getWebServer(this.empresa.getcUf(), this.tpAmbiente);

        if (empresa == null) {
            erros.put("empresa", "Não foi possível carregar dados da empresa");
        } else if (webservice == null) {
            erros.put("webservice", "Não foi possível carregar dados do webservice");
        } else {
            // Signing and the remote call below both rely on the shared CertDig instance, so it is
            // set up for this company first; a false return stops the whole run with retorno still
            // null.
            if (!CertDig.getInstance().setProprerties(empresa)) {
                erros.put("certificado digital", "Não foi possível setar propriedades do certificado digital.");
            } else {

                //Passo 1 criar o XML de solicitação de cancelemento da NF-e
                System.out.println("diretorio:" + Configuracoes.getInstance().getAppDir() + "nfe" +
                        System.getProperty("file.separator") + Utils.getInstance().getDigitos(nota.getCnpj()) +
                        System.getProperty("file.separator"));

                nota.setVersaoCancelamentoNfe(webservice.getVersaoCancelamento());

                //nome arquivo da nota...
                String nomeArquivoNota = Configuracoes.getInstance().getAppDir() + "nfe" +
                        System.getProperty("file.separator") + Utils.getInstance().getDigitos(nota.getCnpj()) +
                        System.getProperty("file.separator") + "cancel-" + nota.getNNF() + ".xml";

                // Both paths sit in the folder appDir + "nfe" + separator + getDigitos of the
                // note's CNPJ; for note number 123 the names end in "cancel-123.xml" (unsigned)
                // and "cancel-123-ass.xml" (signed).
                String nomeArquivoNotaAss = Configuracoes.getInstance().getAppDir() + "nfe" +
                        System.getProperty("file.separator") + Utils.getInstance().getDigitos(nota.getCnpj()) +
                        System.getProperty("file.separator") + "cancel-" + nota.getNNF() + "-ass.xml";
                Arquivo arquivoNota = new Arquivo(nomeArquivoNota);

                // When the unsigned file can't be opened for writing, nothing is signed or sent
                // and the only trace is the "CriandoXmlCancelamento" entry.
                if (arquivoNota.abrirEscrita()) {
                    String xmlCanc = XmlCancelamentoNfe.getInstance().getXml(nota, webservice.getVersaoCancelamento());

                    arquivoNota.escreverLinha(xmlCanc);
                    arquivoNota.fecharArquivo();
                    
                    //Passo 2 - assinar o XML 
                    if (!CertDig.getInstance().Ass(nomeArquivoNota, nomeArquivoNotaAss, "2", empresa)) {
                        // The message comes from CertDig itself; after this, control goes straight
                        // to closing and deleting the unsigned file, so no request is sent.
                        erros.put("AssinarXmlCancelamento", CertDig.getInstance().getErro());
                    } else {

                        //Passo 3- fazer conexão e enviar o XM do cancelamento 
                        String nfeDadosMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
                        Arquivo aAssinado = new Arquivo(nomeArquivoNotaAss);
                        
                        if (aAssinado.abrirLeitura()) {
                            try {
                                // The declaration is built first and the signed content appended
                                // to it, so the text sent always begins with an XML declaration.
                                nfeDadosMsg += aAssinado.ler();

                                // Only the exact strings "2.00" and "1.10" pick a service path;
                                // any other value adds a "WebServer" error and leaves retorno
                                // null.
                                if (webservice.getVersaoPadrao().equals("2.00")) {
                                    retorno = this.processaRetorno200(nfeDadosMsg);
                                } else if (webservice.getVersaoPadrao().equals("1.10")) {
                                    retorno = this.processaRetorno110(nfeDadosMsg);
                                } else {
                                    erros.put("WebServer", "Não foi possível identificar versão do webserver.");
                                }
                            } finally {
                                //apagar arquivo assinado
                                aAssinado.fecharArquivo();
                                // The signed file is removed whatever the answer was, including a
                                // failed call or an exception, and the unsigned one with it.
                                aAssinado.excluir();
                                arquivoNota.excluir();
                            }
                            
                            //arquivos que devem ser salvos: XmlCancelamento
                            if (retorno != null && retorno.getcStat() != null && retorno.getcStat().equals("101")) {
                                // Only a reply whose cStat is exactly "101" gets the standard
                                // version stamped and the distribution XML built; any other status
                                // returns the reply fields as received.
                                retorno.setNfeVersaoCancelamento(webservice.getVersaoPadrao());
                                XmlCancelamentoNfe.getInstance().geraXmlDistCancelamento(nota);
                            }
                            
                        } else {
                            // No request is sent in this case, so executar returns null.
                            erros.put("LendoXmlAssinadoCancelamento",
                                    "Erro ao abrir arquivo para leitura, verifique se o arquivo existe e se o aplicativo tem permissão para leitura.");
                        }
                    }
                    
                    // Reached after signing both succeeds and fails, so the unsigned file is
                    // closed and deleted on either outcome.
                    arquivoNota.fecharArquivo();
                    //apagar arquivo da nota
                    arquivoNota.excluir();

                } else {
                    erros.put("CriandoXmlCancelamento", "Erro ao abrir arquivo para escrita, verifique se o diretorio nfe existe e se o aplicativo tem permissão para escrita.");
                }
            }
        }

        // Null when any step before the service call failed or the version was unknown. Otherwise
        // it holds the object built by processaRetorno, which may still be empty.
        return retorno;
    }

    /**
     * Builds the result object up front, so every early exit returns a non-null but empty
     * NfeCancelamento. Callers tell success from failure through erros and the fields that were
     * filled.
     */
    private NfeCancelamento processaRetorno200(String nfeDadosMsg) {
        NfeCancelamento retorno = new NfeCancelamento();
        NfeCancelamento2Stub nfeUrl = null;
        try {
            String url = webservice.getUrlCancelamento();
            System.out.println("conectando em... " + url);
            nfeUrl = new NfeCancelamento2Stub(url);

        } catch (AxisFault ex) {
            ex.printStackTrace();
            erros.put("ErroConexaoCancelarNfe", "" + ex.getMessage());
            return retorno;
        }

        NfeCancelamento2Stub.NfeCabecMsgE nfeCabecMsg1 = new NfeCancelamento2Stub.NfeCabecMsgE();
        NfeCancelamento2Stub.NfeCabecMsg param = new NfeCancelamento2Stub.NfeCabecMsg();
        // Appending "" turns the company's state code into the text form the header field takes.
        param.setCUF(this.empresa.getcUf() + "");
        param.setVersaoDados("2.00");
        nfeCabecMsg1.setNfeCabecMsg(param);

        OMElement ome = null;

        try {
            // The signed text must be well-formed XML, declaration included, to become the body
            // element; a parse failure returns the empty result before any call is made.
            ome = AXIOMUtil.stringToOM(nfeDadosMsg);
        } catch (XMLStreamException ex) {
            ex.printStackTrace();
            erros.put("LendoXmlAssinadoCancelamento", "" + ex.getMessage());
            return retorno;
        }
        String result = null;
        NfeCancelamento2Stub.NfeDadosMsg nf2 = new NfeCancelamento2Stub.NfeDadosMsg();
        nf2.setExtraElement(ome);
        NfeCancelamento2Stub.NfeCancelamentoNF2Result resp = null;

        try {
            // On RemoteException resp stays null, so the parsing block below is skipped and the
            // empty result comes back with a connection error recorded.
            resp = nfeUrl.nfeCancelamentoNF2(nf2, nfeCabecMsg1);
        } catch (RemoteException ex) {
            erros.put("ErroConexaoCancelarNfe", "Erro ao conectar ao webserver do SEFAZ(cancelamentoNfe) Verifique a sua conexão com a internet." + ex.getMessage());
            ex.printStackTrace();
        }

        if (resp != null) {
            // The reply's extra element is serialised back to XML text so XStream can read it.
            result = resp.getExtraElement().toString();
            System.out.println(result);

            //pegar o resultado e processar
            com.thoughtworks.xstream.XStream x = criarXStream();
            x.processAnnotations(RetCancNFe.class);

            // The reply's root must map to RetCancNFe through its annotations. Otherwise fromXML
            // or the cast throws, and that exception leaves this method and executar.
            RetCancNFe ret = (RetCancNFe) x.fromXML(result);
            retorno.setnProt(ret.getInfCanc().getnProt());
            retorno.setcStat(ret.getInfCanc().getcStat());
            retorno.setxMotivo(ret.getInfCanc().getxMotivo());
            retorno.setDhRecbto(ret.getInfCanc().getDhRecbto());
            retorno.setcUf(ret.getInfCanc().getcUF());
            retorno.setVerAplic(ret.getInfCanc().getVerAplic());

            // The note is changed in place with the reply's protocol, status, reason, app version
            // and receipt time, whatever the status code. cStat is converted to a number and
            // dhRecbto to a date.
            nota.setCancelNProt(ret.getInfCanc().getnProt());
            nota.setCancelCStat(Utils.getInstance().convertToNumber(ret.getInfCanc().getcStat()));
            nota.setCancelXMotivo(ret.getInfCanc().getxMotivo());
            nota.setCancelVerAPlic(ret.getInfCanc().getVerAplic());
            nota.setCancelDhRecbto(Utils.getInstance().convertStringDateSefaztoData(ret.getInfCanc().getDhRecbto()));
        }

        return retorno;
    }
        
    /**
     * Follows the same steps as processaRetorno200, but the 1.10 stub takes header and body as
     * plain strings and returns the reply as a string.
     */
    private NfeCancelamento processaRetorno110(String nfeDadosMsg) {
        NfeCancelamento retorno = new NfeCancelamento();
        NfeCancelamentoStub nfeUrl = null;
        try {
            String url = webservice.getUrlCancelamento();
            System.out.println("conectando em... " + url);
            nfeUrl = new NfeCancelamentoStub(url);

        } catch (AxisFault ex) {
            ex.printStackTrace();
            erros.put("ErroConexaoCancelarNfe", "" + ex.getMessage());
            return retorno;
        }
        // Fixed header text with its own version values. Unlike the 2.00 path, no state code is
        // sent.
        String nfeCabecMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<cabecMsg xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.02\">" +
                "<versaoDados>1.07</versaoDados>" +
                "</cabecMsg>";
        String result = null;

        NfeCancelamentoStub.NfeCancelamentoNF nfeCancel = new NfeCancelamentoStub.NfeCancelamentoNF();
        //setando ...
        nfeCancel.setNfeCabecMsg(nfeCabecMsg);
        nfeCancel.setNfeDadosMsg(nfeDadosMsg);
        try {
            //efetuando o cancelamento pelo webservice
            NfeCancelamentoStub.NfeCancelamentoNFResponse resultCancel = nfeUrl.nfeCancelamentoNF(nfeCancel);
            System.out.println(resultCancel.getNfeCancelamentoNFResult());
            result = resultCancel.getNfeCancelamentoNFResult();

        } catch (RemoteException ex) {
            erros.put("ErroConexaoCancelarNfe", "Erro ao conectar ao webserver do SEFAZ(cancelamentoNfe) Verifique a sua conexão com a internet." + ex.getMessage());
            ex.printStackTrace();
        }

        // Parses only when the call returned text; after a RemoteException the empty result is
        // returned with the error already recorded.
        if (result != null) {
            //pegar o resultado e processar
            com.thoughtworks.xstream.XStream x = criarXStream();
            x.processAnnotations(RetCancNFe.class);

            RetCancNFe ret = (RetCancNFe) x.fromXML(result);
            System.out.println("retorno cancelamento: " +
                    ret.getInfCanc().getChNFe() + " " +
                    ret.getInfCanc().getDhRecbto() + " " +
                    ret.getInfCanc().getnProt());

            retorno.setnProt(ret.getInfCanc().getnProt());
            retorno.setcStat(ret.getInfCanc().getcStat());
            retorno.setxMotivo(ret.getInfCanc().getxMotivo());
            retorno.setDhRecbto(ret.getInfCanc().getDhRecbto());
            retorno.setcUf(ret.getInfCanc().getcUF());
            retorno.setVerAplic(ret.getInfCanc().getVerAplic());

            nota.setCancelNProt(ret.getInfCanc().getnProt());
            nota.setCancelCStat(Utils.getInstance().convertToNumber(ret.getInfCanc().getcStat()));
            nota.setCancelXMotivo(ret.getInfCanc().getxMotivo());
            nota.setCancelVerAPlic(ret.getInfCanc().getVerAplic());
            nota.setCancelDhRecbto(Utils.getInstance().convertStringDateSefaztoData(ret.getInfCanc().getDhRecbto()));
        }

        return retorno;
    }        

    /**
     * Builds a new XStream for each parse, using a DOM reader. Adding NoTypePermission.NONE clears
     * every earlier permission, so it must come first. The grants after it allow null, primitives,
     * String, any Collection subtype and every class under br.core.ClassesNfe and its subpackages.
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

    /**
     * Returns the same map the object keeps adding to, so later calls on this instance show up in
     * it.
     */
    public HashMap getErros() {
        return erros;
    }
}
