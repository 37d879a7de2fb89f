/*
 * Builds, signs and stores the distributable cancellation document for one invoice.
 * geraXmlDistCancelamento first writes the unsigned cancNFe request from getXml to a temporary
 * file under the company's folder. It has CertDig sign that file into a second temporary file and
 * reads the signed text back. It then deletes both temporary files and wraps the signed text in
 * procCancNFe, followed by a retCancNFe block built from the cancellation fields already stored on
 * the invoice. The result is written as "<access key>-procCancNFe.xml" in the same folder.
 */
package br.core.xml;

import br.nfe.core.CertDig;
import br.model.NfeNotaFiscal;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Configuracoes;
import br.nfe.utils.Formatador;
import br.nfe.utils.Utils;

import java.text.SimpleDateFormat;

public class XmlCancelamentoNfe
{
    /**
     * Eagerly created single instance returned by getInstance. Its formatador is an instance
     * field, so every caller shares the same SimpleDateFormat.
     */
    private static XmlCancelamentoNfe instancia = new XmlCancelamentoNfe();
    private SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd");
    private XmlCancelamentoNfe()
    {

    }

    public static XmlCancelamentoNfe getInstance()
    {
        return instancia;
    }

    public void geraXmlDistCancelamento(NfeNotaFiscal nota)
    {
        String versao = nota.getVersaoCancelamentoNfe();
        System.out.println("Versao de cancelamento: " + versao);
        System.out.println("diretorio:" + Configuracoes.getInstance().getAppDir() + "nfe" + System.getProperty("file.separator") + Utils.getInstance().getDigitos(nota.getCnpj()) + System.getProperty("file.separator"));
        // Both temporary names use the invoice number, not the access key. The folder is appDir +
        // "nfe" + the CNPJ reduced to its digits. The signed copy adds "-ass" before the
        // extension.
        String nomeArquivoNota = Configuracoes.getInstance().getAppDir() + "nfe" + System.getProperty("file.separator") + Utils.getInstance().getDigitos(nota.getCnpj()) + System.getProperty("file.separator") + "cancel-" + nota.getNNF() + ".xml";
        String nomeArquivoNotaAss = Configuracoes.getInstance().getAppDir() + "nfe" + System.getProperty("file.separator") + Utils.getInstance().getDigitos(nota.getCnpj()) + System.getProperty("file.separator") + "cancel-" + nota.getNNF() + "-ass.xml";

        Arquivo arquivoNota = new Arquivo(nomeArquivoNota);

        arquivoNota.abrirEscrita();

        // The unsigned file has to be written and closed before Ass runs, because Ass reads it by
        // path and writes the signed output to nomeArquivoNotaAss.
        String xml = getXml(nota, versao);

        arquivoNota.escreverLinha(xml);

        arquivoNota.fecharArquivo();

        CertDig.getInstance().Ass(nomeArquivoNota, nomeArquivoNotaAss, "2", nota.getEmpresa()); // assina o arquivo

        String arquivoXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

        arquivoXml += "<procCancNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"" + versao + "\">";

        Arquivo aAssinado = new Arquivo(nomeArquivoNotaAss);

        aAssinado.abrirLeitura();

        // The signed content is read in full before either temporary file is deleted. After this
        // call, only the final procCancNFe file remains on disk.
        arquivoXml += aAssinado.ler();

        aAssinado.fecharArquivo();

        aAssinado.excluir();

        arquivoNota.excluir();

        // The Id of this infCanc is "ID" plus the cancellation protocol number, while the
        // request's Id uses the access key. dhRecbto joins the yyyy-MM-dd date, a literal T, and
        // the time text from convertHoraSegundosToString.
        arquivoXml += "<retCancNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"" + versao + "\">" + "<infCanc Id=\"ID" + nota.getCancelNProt() + "\">" + "<tpAmb>" + nota.getTpAmbiente() + "</tpAmb> " + "<verAplic>" + nota.getCancelVerAPlic() + "</verAplic> " + "<cStat>" + nota.getCancelCStat() + "</cStat> " + "<xMotivo>" + Formatador.getInstance().removeExessoEspaco(nota.getCancelXMotivo()) + "</xMotivo> " + "<cUF>" + nota.getEmitente().getCUf() + "</cUF> " + "<chNFe>" + nota.getChaveAcesso() + "</chNFe> " + "<dhRecbto>" + formatador.format(nota.getCancelDhRecbto()) + "T" + Utils.getInstance().convertHoraSegundosToString(nota.getCancelDhRecbto()) + "</dhRecbto>" + "<nProt>" + nota.getCancelNProt() + "</nProt> " + "</infCanc>" + "</retCancNFe>";

        arquivoXml += "</procCancNFe>";

        // The final file name uses the access key, so a later call for the same invoice writes
        // over this file.
        String arquivo = Configuracoes.getInstance().getAppDir() + "nfe" + System.getProperty("file.separator") + Utils.getInstance().getDigitos(nota.getCnpj()) + System.getProperty("file.separator") + nota.getChaveAcesso() + "-procCancNFe.xml";

        Arquivo file = new Arquivo(arquivo);

        file.abrirEscrita();

        file.escreverLinha(arquivoXml);

        file.fecharArquivo();
    }

    /**
     * The justification has its accents removed, repeated spaces collapsed and its XML special
     * characters escaped before it is inserted. The Id is "ID" followed by the access key.
     */
    public String getXml(NfeNotaFiscal nota, String versao)
    {
        return "<cancNFe  xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"" + versao + "\">" + "<infCanc Id=\"ID" + nota.getChaveAcesso() + "\">" + "<tpAmb>" + nota.getTpAmbiente() + "</tpAmb>" + "<xServ>CANCELAR</xServ>" + "<chNFe>" + nota.getChaveAcesso() + "</chNFe>" + "<nProt>" + nota.getProtocolo() + "</nProt>" + "<xJust>" + XmlEmissaoNfe.getInstance().escapeXml(Formatador.getInstance().removeExessoEspaco(Utils.getInstance().removeAcentuacao(nota.getJustificativaCancelamento()))) + "</xJust>" + "</infCanc>" + "</cancNFe>";
    }
}
