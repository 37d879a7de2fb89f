/*
 * Sends one NF-e note to the state reception web service and returns a lot record holding the
 * receipt data. executar first loads the company by the emitter's CNPJ, then the web service for
 * the company's state and tpAmbiente, then sets the certificate properties. After that it saves a
 * new lot, computes the access key, generates and signs the note XML, and wraps the result in an
 * enviNFe envelope. It writes that envelope to a lot file, validates the file, and passes the
 * envelope to the 2.00 or 1.10 sender. The empresa and webservice fields are set in executar, and
 * the private helpers read them, so executar must run first. Problems go into the erros map, which
 * callers read through getErros.
 */
package br.core;

import br.nfe.core.CertDig;
import br.core.ClassesNfe.v200.RetEnviNFe;
import br.nfe.core.base.EmpresaDb;
import br.nfe.core.base.LoteDb;
import br.nfe.core.base.WebServiceDb;
import br.nfe.core.validadores.XmlEnvioNfe;
import br.nfe.core.webservices.service.nferecepcao.NfeRecepcao2Stub;
import br.nfe.core.webservices.service110.nferecepcao110.NfeRecepcaoStub;
import br.core.xml.XmlEmissaoNfe;
import br.nfe.model.Empresa;
import br.nfe.model.NfeLote;
import br.model.NfeNotaFiscal;
import br.nfe.model.WebService;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Configuracoes;
import br.nfe.utils.Utils;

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

/**
 * Classe que faz o envio do xml para o servidor.
 * 
 */
public class EnvioNfe {

    /**
     * The note to send. executar writes the access key and the layout version into this object
     * before building the XML, so the caller's note is changed.
     */
    private NfeNotaFiscal nota;
    private int tpAmbiente;
    private String cnpjEmissor;
    private Empresa empresa = null;
    /**
     * Maps a short label to a message. executar and the two senders fill it, and executar replaces
     * it with the validator's map when validation fails.
     */
    private HashMap erros = new HashMap();
    /**
     * executar sets this from the company's state code and tpAmbiente. criaChaveAcesso and both
     * senders read it and need it to be non-null.
     */
    private WebService webservice = null;

    /** Cria uma instancia da classe.
     *
     * @param nota dados da nota
     */
    public EnvioNfe(NfeNotaFiscal nota) {
        // The CNPJ is read from the emitter here, so a note without an emitter fails at
        // construction rather than in executar.
        this.cnpjEmissor = nota.getEmitente().getCnpj();
        this.tpAmbiente = nota.getTpAmbiente();
        this.nota = nota;
    }

    /**
     * Returns null when the company, web service, certificate, validation or version check fails,
     * or when the 1.10 send fails. A failed 2.00 send still returns a lot with no receipt fields,
     * so callers should check getErros as well.
     */
    public NfeLote executar() {

        NfeLote retorno = null;

        EmpresaDb eDb = new EmpresaDb();
        empresa = eDb.getEmpresa(cnpjEmissor);

        // verifica se empresa existe.
        WebServiceDb wDb = new WebServiceDb();

        if (empresa != null) {
            webservice = wDb.getWebServer(empresa.getcUf(), tpAmbiente);
        }

        // se nao possuir empresa.
        if (empresa == null) {
            // If the company lookup found nothing and EmpresaDb recorded no error, a generic
            // message is added. Otherwise EmpresaDb's own messages are copied so the cause is
            // kept.
            if (eDb.getErros().isEmpty()) {
                erros.put("empresa", "Não foi possível carregar dados da empresa!");
            } else {
                erros.putAll(eDb.getErros());
            }
        } // se nao possuir web service
        else if (webservice == null) {
            erros.put("webservice", "Não foi possível carregar dados do webservice!");
        } else if (!CertDig.getInstance().setProprerties(empresa)) {
            erros.put("certificado digital", "Não foi possível setar propriedades do certificado digital.");
        } else {

            System.out.println("diretorio:" + Configuracoes.getInstance().getAppDir() + "nfe"
                    + System.getProperty("file.separator") + Utils.getInstance().getDigitos(nota.getCnpj())
                    + System.getProperty("file.separator"));

            // The lot is saved before any XML exists, so a lot record is stored even if signing,
            // validation or sending fails later. Its code names the lot file and goes on the
            // returned lot.
            retorno = new NfeLote();
            retorno.setData(new Date());
            LoteDb ldb = new LoteDb();
            ldb.salvaLote(retorno);
            int codigoLote = ldb.getCodigoLote();


            // cria a chave de acesso
            criaChaveAcesso();
            // The access key has just been computed from the web service version. The note's
            // version is set as well, and both are set before XmlEmissaoNfe reads the note.
            nota.setVersaoNfe(webservice.getVersaoPadrao());

            // The envelope is built as plain strings: the opening enviNFe tag with the version and
            // lot id comes first, then the signed note read back from disk, and the closing tag
            // last.
            String nfeDadosMsgXml = "<enviNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"" + webservice.getVersaoPadrao() + "\">"
                    + "<idLote>" + retorno.getCodigoLote() + "</idLote>";
            
            String xmlNota = XmlEmissaoNfe.getInstance().getXml(nota, webservice.getVersaoPadrao());
            
           
            // criando arquivo
            String nomeArquivoNota = Configuracoes.getInstance().getAppDir() + "nfe"
                    + System.getProperty("file.separator") + Utils.getInstance().getDigitos(nota.getCnpj())
                    + System.getProperty("file.separator") + "nota-" + nota.getNNF() + ".xml";
            
            // This is the same path as nomeArquivoNota, so the signature's input and output name
            // one file.
            String nomeArquivoNotaAss = Configuracoes.getInstance().getAppDir() + "nfe"
                    + System.getProperty("file.separator") + Utils.getInstance().getDigitos(nota.getCnpj())
                    + System.getProperty("file.separator") + "nota-" + nota.getNNF() + ".xml";            

            // criando arquivo
            Arquivo a = new Arquivo(nomeArquivoNota);
            a.abrirEscrita();
            a.escreverLinha(xmlNota);
            a.fecharArquivo();

            // assinando a nota
            CertDig.getInstance().Ass(nomeArquivoNota, nomeArquivoNotaAss, "1", empresa);
            
            // The note path is read after signing, so the text appended to the envelope is
            // whatever Ass left in that file.
            Arquivo aAssinado = new Arquivo(nomeArquivoNota);
            aAssinado.abrirLeitura();

            nfeDadosMsgXml += aAssinado.ler();


            aAssinado.fecharArquivo();

            nfeDadosMsgXml += "</enviNFe>";

            // The lot file is named by the saved lot code and sits in the same per-CNPJ folder as
            // the note file.
            String nomeArquivoLote = Configuracoes.getInstance().getAppDir() + "nfe"
                    + System.getProperty("file.separator") + Utils.getInstance().getDigitos(nota.getCnpj())
                    + System.getProperty("file.separator") + "lote-" + ldb.getCodigoLote() + ".xml";

            // criando arquivo
            Arquivo aLote = new Arquivo(nomeArquivoLote);
            aLote.abrirEscrita();
            aLote.escreverLinha(nfeDadosMsgXml);
            aLote.fecharArquivo();

            System.out.println(nfeDadosMsgXml);

            // validando xml do lote
            XmlEnvioNfe validador = new XmlEnvioNfe();

            // valida xml lote

            if (!validador.valida(nomeArquivoLote, 1, webservice.getVersaoPadrao())) {
                // On a validation failure the validator's map replaces erros, the lot file stays
                // on disk, and the unsigned note XML is printed to help diagnose the problem.
                System.out.println("retorno de erro na validacao do xml");
                System.out.println(xmlNota);
                System.out.println(" ------------------------ ");
                System.out.println(" ");
                erros = validador.getErros();
                retorno = null;
            } // senao
            else {

                // escolhe lay-out, 200 ou 110
                if (webservice.getVersaoPadrao().equals("2.00")) {
                    // Versions are matched as exact strings. Only "2.00" and "1.10" are sent; any
                    // other value ends with a null result and a WebServer error, and the lot file
                    // is deleted.
                    retorno = processaRetorno200(nfeDadosMsgXml);
                    retorno.setNfeNotaFiscal(nota);
                    retorno.setCodigoLote(codigoLote);
                } else if (webservice.getVersaoPadrao().equals("1.10")) {
                    // Unlike the 2.00 sender, the 1.10 sender returns null when the connection
                    // fails, which is why this check is needed.
                    retorno = processaRetorno110(nfeDadosMsgXml);
                    // retorno nulo indica falha na comunicacao
                    if (retorno != null) {
                        retorno.setNfeNotaFiscal(nota);
                        retorno.setCodigoLote(codigoLote);
                    }
                } else {
                    retorno = null;
                    erros.put("WebServer", "Não foi possível identificar versão do webserver.");
                }

                // deletando aquivo
                aLote.excluir();
            }
        }

        return retorno;
    }

    /**
     * Sends the envelope with a header that holds the company's state code and data version 2.00.
     * It then copies the reply's state, receipt number, receive time, status and reason onto a new
     * lot. If the stub cannot be created, that empty lot is returned at once.
     */
    private NfeLote processaRetorno200(String nfeDadosMsgXml) {

        NfeLote retorno = new NfeLote();

        // inicializando o webservice
        NfeRecepcao2Stub nfeUrl = null;
        try {
            String url = webservice.getUrlRecepcao();
            System.out.println("conectando em... " + url);
            nfeUrl = new NfeRecepcao2Stub(url);
        } catch (AxisFault ex) {
            erros.put("ErroConexaoEnvioLote1", "" + ex.getMessage());
            ex.printStackTrace();
            return retorno;
        }

        NfeRecepcao2Stub.NfeCabecMsgE nfeCabecMsg1 = new NfeRecepcao2Stub.NfeCabecMsgE();
        NfeRecepcao2Stub.NfeCabecMsg param = new NfeRecepcao2Stub.NfeCabecMsg();
        param.setCUF("" + empresa.getcUf());
        param.setVersaoDados("2.00");
        nfeCabecMsg1.setNfeCabecMsg(param);

        OMElement ome = null;
        try {
            // A parse failure is only printed. ome stays null and the send still goes ahead.
            ome = AXIOMUtil.stringToOM(nfeDadosMsgXml);
        } catch (XMLStreamException ex) {
            ex.printStackTrace();
        }

        // criando objeto de envio
        NfeRecepcao2Stub.NfeDadosMsg nf2 = new NfeRecepcao2Stub.NfeDadosMsg();
        nf2.setExtraElement(ome);
        NfeRecepcao2Stub.NfeRecepcaoLote2Result resp = null;
        try {
            resp = nfeUrl.nfeRecepcaoLote2(nf2, nfeCabecMsg1);
        } catch (RemoteException ex) {
            erros.put("ErroConexaoEnvioLote", "" + ex.getMessage());
            ex.printStackTrace();
        }

        // Any entry in erros, including one from the call above, skips parsing, so resp is read
        // only when the call did not throw.
        if (erros.size() <= 0) {
            String result = resp.getExtraElement().toString();
            System.out.println(result);

            // The type permissions are set before fromXML, and processAnnotations maps the reply's
            // element names onto RetEnviNFe.
            XStream x = new XStream(new DomDriver());
            permiteTiposRetorno(x);
            x.processAnnotations(RetEnviNFe.class);
            RetEnviNFe ret = (RetEnviNFe) x.fromXML(result);

            retorno.setCUF(ret.getcUF());
            retorno.setNRec(ret.getRecibo().getnRec());
            // In 2.00 the receive time is read from the top of the reply, while the 1.10 reply
            // carries it inside the receipt.
            retorno.setData(Utils.getInstance().convertStringDateSefaztoData(ret.getDhRecbto()));

            retorno.setCStat(ret.getcStat());
            retorno.setXMotivo(ret.getxMotivo());
        }

        return retorno;
    }

    /**
     * 1.10 variant: the header and the data are sent as two XML strings, each with an XML
     * declaration, instead of AXIOM elements. Returns null when the stub cannot be created or the
     * call fails, and the parsed lot otherwise.
     */
    private NfeLote processaRetorno110(String nfeDadosMsgXml) {

        NfeLote retorno = new NfeLote();

        // inicializando o webservice
        NfeRecepcaoStub nfeUrl = null;
        try {
            String url = webservice.getUrlRecepcao();
            System.out.println("conectando em... " + url);
            nfeUrl = new NfeRecepcaoStub(url);
        } catch (AxisFault ex) {
            erros.put("ErroConexaoEnvioLote1", "" + ex.getMessage());
            ex.printStackTrace();
            return null;
        }

        // The header version 1.02 and data version 1.10 are fixed here, while the 2.00 header
        // instead carries the company's state code.
        String nfeCabecMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<cabecMsg xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.02\">"
                + "<versaoDados>1.10</versaoDados>"
                + "</cabecMsg>";

        String nfeDadosMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + nfeDadosMsgXml;

        NfeRecepcaoStub.NfeRecepcaoLote nfeRecepcao = new NfeRecepcaoStub.NfeRecepcaoLote();
        nfeRecepcao.setNfeCabecMsg(nfeCabecMsg);
        nfeRecepcao.setNfeDadosMsg(nfeDadosMsg);
        
        String result = "";
        try {
            NfeRecepcaoStub.NfeRecepcaoLoteResponse resultRecepcao = nfeUrl.nfeRecepcaoLote(nfeRecepcao);
            result = resultRecepcao.getNfeRecepcaoLoteResult();
            
        } catch (RemoteException ex) {
            erros.put("ErroConexaoEnvioLote", "" + ex.getMessage());
            ex.printStackTrace();
        }

        // On a failure result is still the empty string. It is printed but not parsed, because
        // erros now has an entry.
        System.out.println(result);
        if (erros.size() <= 0) {

            XStream x = new XStream(new DomDriver());
            permiteTiposRetorno(x);
            x.processAnnotations(br.core.ClassesNfe.v110.RetEnviNFe.class);
            br.core.ClassesNfe.v110.RetEnviNFe ret = (br.core.ClassesNfe.v110.RetEnviNFe) x.fromXML(result);

            retorno.setCUF(ret.getcUF());
            retorno.setNRec(ret.getRecibo().getnRec());
            retorno.setData(Utils.getInstance().convertStringDateSefaztoData(ret.getRecibo().getDhRecbto()));

            retorno.setCStat(ret.getcStat());
            retorno.setXMotivo(ret.getxMotivo());
        } else {
            retorno = null;
        }


        return retorno;

    }

    /**
     * Returns the live map, not a copy. After a validation failure this is the validator's map.
     */
    public HashMap getErros() {
        return erros;
    }

    /**
     * Starts from deny-all, then allows null, primitives, Collection types, String, and any class
     * under br.core.ClassesNfe or its subpackages. The reply is decoded only into these types.
     */
    private static void permiteTiposRetorno(XStream x) {
        x.addPermission(NoTypePermission.NONE);
        x.addPermission(NullPermission.NULL);
        x.addPermission(PrimitiveTypePermission.PRIMITIVES);
        x.allowTypeHierarchy(Collection.class);
        x.allowTypes(new Class[]{String.class});
        x.allowTypesByWildcard(new String[]{"br.core.ClassesNfe.**"});
    }

    /**
     * Builds the key from state, issue year and month, CNPJ, model, series, number and code, then
     * appends the check digit from getChave and stores the result on the note. A version other
     * than 2.00 or 1.10 leaves the note without a new key.
     */
    private void criaChaveAcesso() {

        // atualizando a chave de acesso

        String cUF = Utils.getInstance().zeroFill("" + nota.getEmitente().getCUf(), 2);
        String AAMM = Utils.getInstance().getAnoFim(Utils.getInstance().convertDataToString(nota.getDEmi())) + "" +
                Utils.getInstance().getMes(Utils.getInstance().convertDataToString(nota.getDEmi()));
        String CNPJ = Utils.getInstance().replace(nota.getEmitente().getCnpj());
        String mod = nota.getModF();
        String serie = Utils.getInstance().zeroFill("" + nota.getSerie(), 3);
        String nNF = Utils.getInstance().zeroFill("" + nota.getNNF(), 9);

        if (webservice.getVersaoPadrao().equals("2.00")) {
            // 2.00 places tpEmis before cNF and asks zeroFill for 8 digits of cNF. 1.10 has no
            // tpEmis and asks for 9, so a one-digit tpEmis plus 8 fills the place of those 9.
            String cNF = Utils.getInstance().zeroFill("" + nota.getCNf(), 8);
            String tpEmis = "" + nota.getTpEmissao();
            String idSemDV = cUF + "" + AAMM + "" + CNPJ + ""
                    + mod + "" + serie + "" + nNF + "" + tpEmis
                    + "" + cNF;
            System.out.println(cUF + "-" + AAMM + "-" + CNPJ + "-" + mod + "-" + serie + "-" + nNF + "-" + tpEmis + "-" + cNF + " ");
            // The check digit is computed from the key without it and is appended last.
            String cDV = Utils.getInstance().getChave(idSemDV);
            nota.setChaveAcesso(idSemDV + "" + cDV);
        } // 110
        else if (webservice.getVersaoPadrao().equals("1.10")) {
            String cNF = Utils.getInstance().zeroFill("" + nota.getCNf(), 9);
            String idSemDV = cUF + "" + AAMM + "" + CNPJ + ""
                    + mod + "" + serie + "" + nNF + ""
                    + cNF;
            String cDV = Utils.getInstance().getChave(idSemDV);
            nota.setChaveAcesso(idSemDV + "" + cDV);
        }
    }
}
