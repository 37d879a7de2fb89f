/*
 * Builds the XML for an NF-e event from an NfeCce, has it signed, and writes a procEventoNFe file
 * that joins the signed event with a retEvento block built from response values on the same
 * object. getXml yields the unsigned evento element, and criaId derives its Id from tpEvento, the
 * access key and nSeqEvento. geraXmlDistEvento writes that XML to a temporary file under the nfe
 * folder and passes it to CertDig for signing. It then reads the signed copy back, deletes both
 * temporary files and writes the result. The single instance keeps the current event and Id in
 * fields that every caller shares.
 */
package br.core.xml;

import br.nfe.core.CertDig;
import br.nfe.model.Empresa;
import br.model.NfeCce;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Configuracoes;
import br.nfe.utils.Utils;

import java.text.SimpleDateFormat;

public class XmlEventoNfe {
    /**
     * Event last given to getXml; criaId reads it from here, so it must be set before criaId runs.
     */
    private NfeCce cce;
    /**
     * Set by criaId and read once in getXml; it is replaced on every call.
     */
    private String id;
    private static XmlEventoNfe instancia = new XmlEventoNfe();
    /**
     * The date and time are formatted separately and joined with "T" in getXml. Both formatters
     * use the JVM default time zone, and the time carries that zone's offset.
     */
    private SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat formatadorHora = new SimpleDateFormat("HH:mm:ssZ");

    //Gera o XML do Evento
    public void geraXmlDistEvento(NfeCce cce, Empresa empresa){
        this.cce = cce;
        // getAppDir is joined to nfe with no separator between them, so its value must already end
        // with one.
        String nomeArquivoNota = Configuracoes.getInstance().getAppDir() + "nfe" + System.getProperty("file.separator") + "cce-"+ cce.getChNFe() + ".xml";
        String nomeArquivoNotaAss = Configuracoes.getInstance().getAppDir() + "nfe" + System.getProperty("file.separator") + "cce-" + cce.getChNFe() + "-ass.xml";

        Arquivo arquivoCce = new Arquivo(nomeArquivoNota);
        arquivoCce.abrirEscrita();

        //Gera o xml do evento e assina
        String xml = getXml(cce, empresa);
        arquivoCce.escreverLinha(xml);
        arquivoCce.fecharArquivo();
        // The unsigned file is closed before Ass gets both paths; the signed copy is expected at
        // nomeArquivoNotaAss, which is read next.
        CertDig.getInstance().Ass(nomeArquivoNota, nomeArquivoNotaAss, "4", empresa);

        //Gera o procEventoNfe
        String arquivoXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        arquivoXml+="<procEventoNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.00\">";
        Arquivo aAssinado = new Arquivo(nomeArquivoNotaAss);
        aAssinado.abrirLeitura();
        arquivoXml+=aAssinado.ler();
        aAssinado.fecharArquivo();
        // Both temporary files are removed once the signed text is in memory, leaving only the
        // file written at the end.
        aAssinado.excluir();
        arquivoCce.excluir();

        // Response values must be set on cce before this call; an unset String field is written as
        // the text null.
        arquivoXml +="<retEvento versao=\"1.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">"+
                     "<infEvento>" +
                     "<tpAmb>"+cce.getTpAmbiente()+"</tpAmb>"+
                     "<verAplic>"+cce.getVerAplic()+"</verAplic>"+
                     "<cOrgao>"+cce.getcOrgao()+"</cOrgao>"+
                     "<cStat>"+cce.getcStat()+"</cStat>"+
                     "<xMotivo>"+cce.getxMotivo()+"</xMotivo>"+
                     "<chNFe>"+cce.getChNFe()+"</chNFe>"+
                     "<tpEvento>"+cce.getTpEvento()+"</tpEvento>";

        // xEvento is the one optional tag here, left out when null.
        if(cce.getxEvento() != null){
            arquivoXml += "<xEvento>"+cce.getxEvento()+"</xEvento>";
        }
        arquivoXml +="<nSeqEvento>"+cce.getnSeqEvento()+"</nSeqEvento>"+
                "<CNPJDest>"+cce.getCNPJDest()+"</CNPJDest>"+
                "<dhRegEvento>"+cce.getDhRegEvento()+"</dhRegEvento>"+
                "<nProt>"+cce.getnProt()+"</nProt>"+
                "</infEvento>"+
                "</retEvento>"+
                "</procEventoNFe>";

        String arquivo = Configuracoes.getInstance().getAppDir() + "nfe" + System.getProperty("file.separator") + cce.getChNFe() + "-procEventoNFe.xml";
        Arquivo file = new Arquivo(arquivo);
        file.abrirEscrita();
        file.escreverLinha(arquivoXml);
        file.fecharArquivo();
    }

    //Retorna o XML completo do evento
    public String getXml(NfeCce cce, Empresa empresa){
        this.cce = cce;
        criaId();

        String xml = "<evento versao=\"1.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">";
        xml += "<infEvento Id=\""+id+"\">";
        xml += "<cOrgao>"+cce.getcOrgao()+"</cOrgao>";
        xml += "<tpAmb>"+cce.getTpAmbiente()+"</tpAmb>";
        xml += "<CNPJ>"+cce.getCNPJ()+"</CNPJ>";
        xml += "<chNFe>"+cce.getChNFe()+"</chNFe>";
        // The offset "-0300" of the time is written as "-03:00", so the result looks like
        // yyyy-MM-ddTHH:mm:ss-03:00 in the zone of the formatters.
        String hora = formatadorHora.format(cce.getDhEvento());
        // For example, hora 14:05:09-0300 has 13 characters, so substring(0, 11) is 14:05:09-03
        // and substring(11) is 00.
        xml += "<dhEvento>"+formatador.format(cce.getDhEvento())+"T"+hora.substring(0, hora.length()-2)+":"+hora.substring(hora.length()-2)+"</dhEvento>";
        xml += "<tpEvento>"+cce.getTpEvento()+"</tpEvento>";
        xml += "<nSeqEvento>"+cce.getnSeqEvento()+"</nSeqEvento>";
        xml += "<verEvento>1.00</verEvento>";
            xml += "<detEvento versao=\"1.00\">";
            xml += "<descEvento>"+cce.getDescEvento()+"</descEvento>";
            xml += "<xCorrecao>"+XmlEmissaoNfe.getInstance().escapeXml(cce.getxCorrecao())+"</xCorrecao>";
            xml += "<xCondUso>"+cce.getxCondUso()+"</xCondUso>";
            xml += "</detEvento>";
        xml += "</infEvento>";
        xml += "</evento>";

        return xml;
    }

    /**
     * The Id is ID, then tpEvento filled to 6 characters, then the access key, then nSeqEvento
     * filled to 2, so a sequence of 1 becomes 01.
     */
    private void criaId(){
        String tpEvento = Utils.getInstance().zeroFill(""+cce.getTpEvento(),6);
        String seq = Utils.getInstance().zeroFill(""+cce.getnSeqEvento(),2);
        this.id = "ID"+tpEvento+cce.getChNFe()+seq;
    }

    private XmlEventoNfe(){}
    public static XmlEventoNfe getInstance(){
        return instancia;
    }
}
