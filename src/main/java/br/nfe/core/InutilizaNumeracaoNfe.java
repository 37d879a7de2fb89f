/*
 * Voids a range of NF-e numbers: the request is written to a temp file, signed there with the
 * company's certificate, read back and sent through one of two SOAP stubs, chosen by the web
 * service's default layout version. executar loads the company and web service into fields that
 * every private method reads, so it must run before them. Both stubs lead to leRetorno, which
 * parses the reply text with XStream. Each failing step adds an entry to erros and makes executar
 * return null.
 */
package br.nfe.core;

import br.nfe.core.ClassesNfe.v200.InfInut;
import br.nfe.core.ClassesNfe.v200.RetInutNFe;
import br.nfe.core.base.EmpresaDb;
import br.nfe.core.base.WebServiceDb;
import br.nfe.core.webservices.service.nfeinutilizacao.NfeInutilizacao2Stub;
import br.nfe.core.webservices.service110.nfeinutilizacao110.NfeInutilizacaoStub;
import br.nfe.model.Empresa;
import br.nfe.model.NfeInutilizacao;
import br.nfe.model.WebService;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Configuracoes;
import br.nfe.utils.Formatador;
import br.nfe.utils.Utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.rmi.RemoteException;
import java.util.HashMap;

import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.impl.llom.util.AXIOMUtil;

/**
 * Voids (inutiliza) a range of NF-e numbers of one series: builds inutNFe, signs its infInut with
 * the company's certificate, sends it and maps the reply into an NfeInutilizacao. Failures go to
 * erros instead of being thrown.
 */
public class InutilizaNumeracaoNfe {

    /**
     * Used three ways: it picks the web service row, it is written into tpAmb, and the value 1
     * makes getXmlAssinado delete its temp files.
     */
    private final int tpAmbiente;
    private final String cnpjEmissor;
    /**
     * Stays null until executar loads it; the private methods dereference empresa and webservice
     * without checks, so they only work when called from executar's version branches.
     */
    private Empresa empresa = null;
    /**
     * Never cleared, so a second executar on the same instance keeps the entries of earlier runs.
     */
    private final HashMap erros = new HashMap();
    private WebService webservice = null;
    private final String ano;
    private final String mod;
    private final String serie;
    private final String nNFIni;
    private final String nNFFin;
    private final String xJust;

    /**
     * ano has two digits; serie, nNFIni and nNFFin are the plain numbers, without leading zeros.
     */
    public InutilizaNumeracaoNfe(int tpAmbiente, String cnpjEmissor, String ano, String mod, String serie,
            String nNFIni, String nNFFin, String xJust) {
        this.tpAmbiente = tpAmbiente;
        this.cnpjEmissor = cnpjEmissor;
        this.ano = ano;
        this.mod = mod;
        this.serie = serie;
        this.nNFIni = nNFIni;
        this.nNFFin = nNFFin;
        this.xJust = xJust;
    }

    /**
     * Loads the company, its web service for the environment and its certificate, then sends the
     * request in the web service's default version. Returns null when a step fails.
     */
    public NfeInutilizacao executar() {
        // Stays null on every error branch below, so null plus the entries in erros is how callers
        // see a failure.
        NfeInutilizacao retorno = null;

        EmpresaDb eDb = new EmpresaDb();
        empresa = eDb.getEmpresa(cnpjEmissor);

        WebServiceDb wDb = new WebServiceDb();
        // The lookup needs the company's cUF, so it is skipped when the company is missing.
        webservice = empresa == null ? null : wDb.getWebServer(empresa.getcUf(), tpAmbiente);

        // Each check runs only if the earlier ones passed, so erros gets one entry, from the first
        // failing step. The certificate properties must be set before getXmlAssinado signs.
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
     * Layouts 2.00 and 3.10: header and inutNFe carry the web service's default version.
     */
    private NfeInutilizacao processaRetorno200() {
        String versao = webservice.getVersaoPadrao();
        String xml = getXmlAssinado(versao);
        if (xml == null) {
            return null;
        }

        NfeInutilizacao2Stub.NfeCabecMsgE nfeCabecMsg1 = new NfeInutilizacao2Stub.NfeCabecMsgE();
        NfeInutilizacao2Stub.NfeCabecMsg param = new NfeInutilizacao2Stub.NfeCabecMsg();
        // cUF becomes text by concatenation, e.g. 35 gives "35".
        param.setCUF("" + empresa.getcUf());
        param.setVersaoDados(versao);
        nfeCabecMsg1.setNfeCabecMsg(param);

        String result = null;
        try {
            NfeInutilizacao2Stub.NfeDadosMsg nf2 = new NfeInutilizacao2Stub.NfeDadosMsg();
            // Parses the signed text into an element; text that is not well-formed throws
            // XMLStreamException, caught below like a connection error.
            nf2.setExtraElement(AXIOMUtil.stringToOM(xml));

            NfeInutilizacao2Stub nfeUrl = new NfeInutilizacao2Stub(webservice.getUrlInutilizacao());
            // The reply element is turned back into text so that leRetorno can read both layouts
            // in the same way.
            result = nfeUrl.nfeInutilizacaoNF2(nf2, nfeCabecMsg1).getExtraElement().toString();
        } catch (XMLStreamException | RemoteException ex) {
            // Concatenating with "" stores a null message as the text "null" rather than null.
            erros.put("ErroConexaoInutilizacao", "" + ex.getMessage());
            return null;
        }
        return leRetorno(result);
    }

    /**
     * Layout 1.10: header and signed message go as strings, the message in version 1.07.
     */
    private NfeInutilizacao processaRetorno110() {
        // The message is signed as version 1.07, while the header below declares cabecMsg 1.02
        // with versaoDados 1.07.
        String xml = getXmlAssinado("1.07");
        if (xml == null) {
            return null;
        }
        String nfeCabecMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<cabecMsg xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.02\">"
                + "<versaoDados>1.07</versaoDados>"
                + "</cabecMsg>";

        NfeInutilizacaoStub.NfeInutilizacaoNF nfeInut = new NfeInutilizacaoStub.NfeInutilizacaoNF();
        nfeInut.setNfeCabecMsg(nfeCabecMsg);
        nfeInut.setNfeDadosMsg(xml);

        String result = null;
        try {
            NfeInutilizacaoStub nfeUrl = new NfeInutilizacaoStub(webservice.getUrlInutilizacao());
            // In 1.10 the reply arrives as text already, so it goes to leRetorno as it is.
            result = nfeUrl.nfeInutilizacaoNF(nfeInut).getNfeInutilizacaoNFResult();
        } catch (RemoteException ex) {
            erros.put("ErroConexaoInutilizacao", "" + ex.getMessage());
            return null;
        }
        return leRetorno(result);
    }

    /**
     * Writes inutNFe in the given layout version to the tmp dir, signs its infInut and returns
     * the signed XML read back; null, with the reason in erros, when a step fails. In production
     * (tpAmbiente 1) both files are deleted afterwards.
     */
    private String getXmlAssinado(String versao) {
        // The CNPJ is reduced to digits and padded to 14, so a punctuated or short CNPJ gives the
        // same 14-character value in both the Id and the CNPJ element.
        String cnpj = Utils.getInstance().zeroFill(Utils.getInstance().getDigitos(empresa.getCnpj()), 14);
        // The Id joins fixed-width parts: "ID", cUF, ano, the 14-digit CNPJ, mod, then serie
        // padded to 3 and both numbers padded to 9; e.g. serie "1", nNFIni "10" give "001" and
        // "000000010".
        String id = "ID" + empresa.getcUf() + ano + cnpj + mod
                + Utils.getInstance().zeroFill(serie, 3)
                + Utils.getInstance().zeroFill(nNFIni, 9)
                + Utils.getInstance().zeroFill(nNFFin, 9);

        // Both file names come from the Id, so repeated requests for the same range reuse the same
        // files.
        String nomeArquivo = Configuracoes.getInstance().getTmpDir() + "inut-" + id + ".xml";
        String nomeArquivoAss = Configuracoes.getInstance().getTmpDir() + "inut-" + id + "-ass.xml";

        Arquivo arquivo = new Arquivo(nomeArquivo);
        if (!arquivo.abrirEscrita()) {
            erros.put("CriandoXmlAssinadoInutilizacao", "Erro ao abrir arquivo para escrita, verifique se o diretorio nfe existe e se o aplicativo tem permissão para escrita.");
            return null;
        }
        // The elements carry serie and the numbers as given, without the padding used in the Id.
        arquivo.escreverLinha("<inutNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"" + versao + "\">"
                + "<infInut Id=\"" + id + "\">"
                + "<tpAmb>" + tpAmbiente + "</tpAmb>"
                + "<xServ>INUTILIZAR</xServ>"
                + "<cUF>" + empresa.getcUf() + "</cUF>"
                + "<ano>" + ano + "</ano>"
                + "<CNPJ>" + cnpj + "</CNPJ>"
                + "<mod>" + mod + "</mod>"
                + "<serie>" + serie + "</serie>"
                + "<nNFIni>" + nNFIni + "</nNFIni>"
                + "<nNFFin>" + nNFFin + "</nNFFin>"
                + "<xJust>" + Formatador.getInstance().removeExessoEspaco(xJust) + "</xJust>"
                + "</infInut>"
                + "</inutNFe>");
        // Closed before signing so that CertDig reads the complete file.
        arquivo.fecharArquivo();

        String xml = null;
        // Signing reads nomeArquivo and writes nomeArquivoAss; on failure the reason is taken from
        // CertDig.getErro() and xml stays null.
        if (!CertDig.getInstance().Ass(nomeArquivo, nomeArquivoAss, "3", empresa)) {
            erros.put("AssinarXmlInutilizacao", CertDig.getInstance().getErro());
        } else {
            Arquivo aAssinado = new Arquivo(nomeArquivoAss);
            if (aAssinado.abrirLeitura()) {
                xml = aAssinado.ler();
                aAssinado.fecharArquivo();
                // The signed file is deleted only after it has been read and closed, and only in
                // production.
                if (tpAmbiente == 1) {
                    aAssinado.excluir();
                }
            } else {
                erros.put("LendoXmlAssinadoInutilizacao", "Erro ao abrir arquivo para leitura, verifique se o arquivo existe e se o aplicativo tem permissão para leitura.");
            }
        }
        // The unsigned file is deleted in production whether signing succeeded or not.
        if (tpAmbiente == 1) {
            arquivo.excluir();
        }
        return xml;
    }

    /** Reads retInutNFe, the same in every layout, into an NfeInutilizacao. */
    private NfeInutilizacao leRetorno(String result) {
        // A new XStream is built on each call; the default security setup is restricted to the
        // classes of RetInutNFe's package and its subpackages, so the parser creates no other
        // types.
        XStream x = new XStream(new DomDriver());
        XStream.setupDefaultSecurity(x);
        x.allowTypesByWildcard(new String[]{RetInutNFe.class.getPackage().getName() + ".**"});
        // Annotations on RetInutNFe map the reply's element names to its fields; without this the
        // element names would not match.
        x.processAnnotations(RetInutNFe.class);
        // Only the infInut part is used; each field below is copied one by one into the model
        // returned to the caller.
        InfInut inf = ((RetInutNFe) x.fromXML(result)).getInfInut();

        NfeInutilizacao retorno = new NfeInutilizacao();
        retorno.setTpAmb(inf.getTpAmb());
        retorno.setVerAplic(inf.getVerAplic());
        retorno.setcStat(inf.getcStat());
        retorno.setxMotivo(inf.getxMotivo());
        retorno.setcUf(inf.getcUF());
        retorno.setAno(inf.getAno());
        retorno.setCnpj(inf.getCNPJ());
        retorno.setMod(inf.getMod());
        retorno.setSerie(inf.getSerie());
        retorno.setnNFIni(inf.getnNFIni());
        retorno.setnNFFin(inf.getnNFFin());
        retorno.setDhRecbto(inf.getDhRecbto());
        retorno.setnProt(inf.getnProt());
        return retorno;
    }

    /**
     * Keys name the failed step; values are the messages.
     */
    public HashMap getErros() {
        return erros;
    }
}
