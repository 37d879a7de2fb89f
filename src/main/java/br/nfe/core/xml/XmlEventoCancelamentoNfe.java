package br.nfe.core.xml;

import br.nfe.core.CertDig;
import br.nfe.model.Empresa;
import br.nfe.model.NfeCce;
import br.nfe.utils.Configuracoes;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Formatador;
import br.nfe.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

@Deprecated
public class XmlEventoCancelamentoNfe {

	/**
	 * getXml stores the event and its generated Id in these fields of the shared instance, so
	 * calls must not overlap.
	 */
	private NfeCce cce;
	private String id;
	private static final XmlEventoCancelamentoNfe instancia = new XmlEventoCancelamentoNfe();

	@Deprecated
	public void geraXmlDistEvento(NfeCce cce, Empresa empresa) {
		this.cce = cce;

		// Temporary names depend only on the access key, so two runs for the same key use the same
		// temporary files.
		String nomeArquivoNota = Configuracoes
				.getInstance()
				.getTmpDir()
				+ "cancel-" + cce.getChNFe() + ".xml";

		String nomeArquivoNotaAss = Configuracoes
				.getInstance()
				.getTmpDir()
				+ "cancel-" + cce.getChNFe() + "-ass.xml";

		Arquivo arquivoNota = new Arquivo(nomeArquivoNota);
		arquivoNota.abrirEscrita();

		String xml = getXml(cce, empresa);

		arquivoNota.escreverLinha(xml);
		arquivoNota.fecharArquivo();

		// The unsigned file must be closed before signing, because signing reads it and writes the
		// signed copy to the second path.
		CertDig.getInstance()
				.Ass(nomeArquivoNota, nomeArquivoNotaAss, "4", empresa);

		String arquivoXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		arquivoXml += "<procEventoNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.00\">";

		Arquivo arquivoAssinado = new Arquivo(nomeArquivoNotaAss);
		arquivoAssinado.abrirLeitura();

		arquivoXml += arquivoAssinado.ler();
		arquivoAssinado.fecharArquivo();
		// Both temporary files are deleted once the signed content has been read into the wrapper.
		arquivoAssinado.excluir();

		arquivoNota.excluir();

		// This default is written back into cce, so callers see version 1.00 afterwards.
		if (cce.getVersao() == null) cce.setVersao("1.00");

		arquivoXml += "<retEvento versao=\"" + cce.getVersao() + "\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">"
				+ "<infEvento>"
                + "<tpAmb>"+cce.getTpAmbiente()+"</tpAmb>"
                + "<verAplic>"+cce.getVerAplic()+"</verAplic>"
				+ "<cOrgao>"
				+ cce.getcOrgao()
				+ "</cOrgao>"
                + "<cStat>"+cce.getcStat()+"</cStat>"
                + "<xMotivo>"+cce.getxMotivo()+"</xMotivo>"
				+ "<chNFe>"
				+ cce.getChNFe()
				+ "</chNFe>"
                + "<tpEvento>"+cce.getTpEvento()+"</tpEvento>";

		arquivoXml += "<nSeqEvento>"+cce.getnSeqEvento()+"</nSeqEvento>"
                + "<CNPJDest>"+cce.getCNPJDest()+"</CNPJDest>"
				+ "<dhRegEvento>" + cce.getDhRegEvento() + "</dhRegEvento>";

		arquivoXml += "<nProt>" + cce.getnProt() + "</nProt>"
				+ "</infEvento>"
				+ "</retEvento>"
				+ "</procEventoNFe>";

        // The distribution folder uses the linked note's emission date when present, and falls
        // back to the event date otherwise.
        Date d = cce.getDhEvento();
        if (cce.getNfe()!=null && cce.getNfe().getDEmi()!=null) d = cce.getNfe().getDEmi(); 
        
		// substring(20, 22) needs an access key of at least 22 characters; a shorter key throws
		// StringIndexOutOfBoundsException.
		String arquivo = Configuracoes.getInstance()
				.getDistDir(cce.getCNPJ(), cce.getChNFe().substring(20, 22), d)
                + cce.getChNFe()
                + "-procCancNFe.xml";

		Arquivo file = new Arquivo(arquivo);
		file.abrirEscrita();
		file.escreverLinha(arquivoXml);
		file.fecharArquivo();
	}


    @Deprecated
	public String getXml(NfeCce cce, Empresa empresa) {

		this.cce = cce;
		criaId();

		String xml = "<evento versao=\"1.00\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">"
                + "<infEvento Id=\""+id+"\">"
                + "<cOrgao>"+cce.getcOrgao()+"</cOrgao>"
                + "<tpAmb>"+cce.getTpAmbiente()+"</tpAmb>"
                + "<CNPJ>"+cce.getCNPJ()+"</CNPJ>"
                + "<chNFe>"+cce.getChNFe()+"</chNFe>";

		SimpleDateFormat fDate = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ssZ");
		fDate.setLenient(false);
		String dt = fDate.format(cce.getDhEvento());

		// turns the "-0300" offset into "-03:00"
		dt = dt.substring(0, dt.length() - 2) + ":00";

        xml += "<dhEvento>"+dt+"</dhEvento>";
		xml += "<tpEvento>"+cce.getTpEvento()+"</tpEvento>"
                + "<nSeqEvento>"+cce.getnSeqEvento()+"</nSeqEvento>"
				+ "<verEvento>1.00</verEvento>"
                + "<detEvento versao=\"1.00\">"
                + "<descEvento>"+cce.getDescEvento()+"</descEvento>";

        // A null xJus makes this a correction event with xCorrecao and xCondUso. Otherwise it is a
        // cancellation with nProt and a whitespace-collapsed xJust.
        if (cce.getxJus()==null) xml += "<xCorrecao>"+XmlEmissaoNfe.textoXml(cce.getxCorrecao())+"</xCorrecao>";

        else {
            xml += "<nProt>"+cce.getnProt()+"</nProt>";
            xml += "<xJust>"+XmlEmissaoNfe.textoXml(Formatador.getInstance().removeExessoEspaco(cce.getxJus()))+"</xJust>";
        } 
        if (cce.getxJus()==null) xml += "<xCondUso>"+cce.getxCondUso()+"</xCondUso>";
        xml += "</detEvento>"
                + "</infEvento>"
                + "</evento>";
        return xml;
	}


	/**
	 * Id is "ID", then tpEvento through zeroFill with width 6, then the access key, then
	 * nSeqEvento through zeroFill with width 2. For example, tpEvento 110111 already fills six
	 * characters.
	 */
	private void criaId() {
        String tpEvento = Utils.getInstance()
                .zeroFill("" + cce.getTpEvento(), 6);
        String seq = Utils.getInstance()
                .zeroFill("" + cce.getnSeqEvento(), 2);
        id = "ID" + tpEvento + cce.getChNFe() + seq;
	}

	private XmlEventoCancelamentoNfe() { }

	public static XmlEventoCancelamentoNfe getInstance() { return instancia; }

}
