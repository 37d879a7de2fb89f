/*
 * Builds a signed NF-e event and its stored record. Events with a justification get nProt and
 * xJust, and events without one get xCorrecao and xCondUso. getXml fills the evento element and,
 * through criaId, sets the shared id field. geraXmlDistEvento writes that XML to a temporary file,
 * has CertDig sign it, reads the signed text back and deletes both temporary files. It then
 * appends a retEvento block and saves everything as procEventoNFe. The cce and id fields are
 * overwritten on each call on the single shared instance, so concurrent calls would mix their
 * data.
 */
package br.core.xml;

import br.nfe.core.CertDig;
import br.nfe.model.Empresa;
import br.model.NfeCce;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Configuracoes;
import br.nfe.utils.Formatador;
import br.nfe.utils.Utils;

import java.text.SimpleDateFormat;

public class XmlEventoCancelamentoNfe
{
    /**
     * The event currently being built. geraXmlDistEvento and getXml set it, and criaId reads it.
     */
    private NfeCce cce;
    private String id;
    private static XmlEventoCancelamentoNfe instancia = new XmlEventoCancelamentoNfe();
    /**
     * The Z pattern gives the offset as sign plus four digits, for example -0300. That form is
     * reshaped before output.
     */
    private SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    private SimpleDateFormat formatadorHora = new SimpleDateFormat("HH:mm:ss");

    public void geraXmlDistEvento(NfeCce cce, Empresa empresa)
    {
        this.cce = cce;
        formatador.setLenient(false);
        // For dhEvento, the last two characters of dt are dropped and ":00" is appended. So an
        // offset formatted as -0300 becomes -03 and then -03:00.
        String dt = formatador.format(cce.getDhEvento());
        // The temporary files sit directly under appDir/nfe and are named by the access key. The
        // final file is also saved there.
        String nomeArquivoNota = Configuracoes.getInstance().getAppDir() + "nfe" + System.getProperty("file.separator") + "cancel-" + cce.getChNFe() + ".xml";
        String nomeArquivoNotaAss = Configuracoes.getInstance().getAppDir() + "nfe" + System.getProperty("file.separator") + "cancel-" + cce.getChNFe() + "-ass.xml";
        Arquivo arquivoNota = new Arquivo(nomeArquivoNota);
        arquivoNota.abrirEscrita();
        // This call must come before the retEvento text below, because getXml runs criaId, which
        // sets the id that the retEvento infEvento reuses.
        String xml = getXml(cce, empresa);
        arquivoNota.escreverLinha(xml);
        arquivoNota.fecharArquivo();
        CertDig.getInstance().Ass(nomeArquivoNota, nomeArquivoNotaAss, "4", empresa); // assina o arquivo

        String arquivoXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        arquivoXml += "<procEventoNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.00\">";
        Arquivo aAssinado = new Arquivo(nomeArquivoNotaAss);
        aAssinado.abrirLeitura();
        arquivoXml += aAssinado.ler();
        aAssinado.fecharArquivo();
        aAssinado.excluir();
        arquivoNota.excluir();
        arquivoXml += "<retEvento versao=\"1.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\"><infEvento Id=\"" + id + "\">" + "<cOrgao>" + cce.getcOrgao() + "</cOrgao>" + "<tpAmb>" + cce.getTpAmbiente() + "</tpAmb>" + "<CNPJ>" + cce.getCNPJ() + "</CNPJ>" + "<chNFe>" + cce.getChNFe() + "</chNFe>"
             + "<dhEvento>" + dt.substring(0, dt.length() - 2) + ":00" + "</dhEvento>" + "<tpEvento>" + cce.getTpEvento() + "</tpEvento>" + "<nSeqEvento>" + cce.getnSeqEvento() + "</nSeqEvento>" + "<verEvento>1.00</verEvento>" + "<detEvento versao=" + "\"1.00\">" + "<descEvento>" + cce.getDescEvento() + "</descEvento>";

        // A non-null xJus marks an event with a justification, which adds nProt and the escaped,
        // space-collapsed xJust. Otherwise the escaped correction text goes in xCorrecao. xCondUso
        // follows only in that second case.
        if (cce.getxJus() != null)
        {
            arquivoXml += "<nProt>" + cce.getnProt() + "</nProt>";
            arquivoXml += "<xJust>" + XmlEmissaoNfe.getInstance().escapeXml(Formatador.getInstance().removeExessoEspaco(cce.getxJus())) + "</xJust>";
        } else
        {
            arquivoXml += "<xCorrecao>" + XmlEmissaoNfe.getInstance().escapeXml(cce.getxCorrecao()) + "</xCorrecao>";
        }
        if (cce.getxJus() != null)
        {
        } else
        {
            arquivoXml += "<xCondUso>" + cce.getxCondUso() + "</xCondUso>";
        }
        arquivoXml += "</detEvento></infEvento></retEvento></procEventoNFe>";
        // Both kinds of event are saved under the same "-procCancNFe.xml" suffix. A later event
        // for the same access key overwrites the earlier file.
        String arquivo = Configuracoes.getInstance().getAppDir() + "nfe" + System.getProperty("file.separator") + cce.getChNFe() + "-procCancNFe.xml";
        Arquivo file = new Arquivo(arquivo);
        file.abrirEscrita();
        file.escreverLinha(arquivoXml);
        file.fecharArquivo();
    }

    /**
     * Returns only the unsigned evento element, with no XML declaration. It has side effects: it
     * sets cce and id, which geraXmlDistEvento then relies on.
     */
    public String getXml(NfeCce cce, Empresa empresa)
    {
        this.cce = cce;
        formatador.setLenient(false);
        String dt = formatador.format(cce.getDhEvento());
        criaId();
        String xml = "<evento versao=\"1.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\"><infEvento Id=\"" + id + "\">" + "<cOrgao>" + cce.getcOrgao() + "</cOrgao>" + "<tpAmb>" + cce.getTpAmbiente() + "</tpAmb>" + "<CNPJ>" + cce.getCNPJ() + "</CNPJ>" + "<chNFe>" + cce.getChNFe() + "</chNFe>"
             + "<dhEvento>" + dt.substring(0, dt.length() - 2) + ":00" + "</dhEvento>" + "<tpEvento>" + cce.getTpEvento() + "</tpEvento>" + "<nSeqEvento>" + cce.getnSeqEvento() + "</nSeqEvento>" + "<verEvento>1.00</verEvento>" + "<detEvento versao=" + "\"1.00\">" + "<descEvento>" + cce.getDescEvento() + "</descEvento>";

        if (cce.getxJus() != null)
        {
            xml += "<nProt>" + cce.getnProt() + "</nProt>";
            xml += "<xJust>" + XmlEmissaoNfe.getInstance().escapeXml(Formatador.getInstance().removeExessoEspaco(cce.getxJus())) + "</xJust>";
        } else
        {
            xml += "<xCorrecao>" + XmlEmissaoNfe.getInstance().escapeXml(cce.getxCorrecao()) + "</xCorrecao>";
        }
        if (cce.getxJus() != null)
        {
        } else
        {
            xml += "<xCondUso>" + cce.getxCondUso() + "</xCondUso>";
        }

        xml += "</detEvento></infEvento></evento>";

        return xml;
    }

    /**
     * The Id joins three parts: "ID", tpEvento passed through zeroFill with width 6, and the
     * access key, followed by nSeqEvento passed through zeroFill with width 2. For example,
     * tpEvento 110111 with sequence 10 gives "ID110111" + key + "10".
     */
    private void criaId()
    {
        //ID + tpEvento + chave de acesso + nSeqEvento
        String tpEvento = Utils.getInstance().zeroFill("" + cce.getTpEvento(), 6);
        String seq = Utils.getInstance().zeroFill("" + cce.getnSeqEvento(), 2);
        id = "ID" + tpEvento + cce.getChNFe() + seq;
    }

    private XmlEventoCancelamentoNfe()
    {

    }

    public static XmlEventoCancelamentoNfe getInstance()
    {
        return instancia;
    }
}
