package br.nfe.core.xml;

import br.nfe.core.CertDig;
import br.nfe.model.Empresa;
import br.nfe.model.NfeCce;
import br.nfe.utils.Configuracoes;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Formatador;
import br.nfe.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds event XML for types 110110, 110111 and 210240. The event and Id are held in fields of the
 * shared instance, so calls must not overlap.
 */
public class XmlEventoNfe {

	private NfeCce cce;
	private String id;
	private static final XmlEventoNfe instancia = new XmlEventoNfe();

	/**
	 * Returns the distribution path. If that file already exists, nothing is rebuilt or signed
	 * again and the existing path is returned.
	 */
	public String geraXmlDistEvento(NfeCce cce, Empresa empresa) {

        Date d = cce.getDhEvento();
        if (cce.getNfe()!=null && cce.getNfe().getDEmi()!=null) d = cce.getNfe().getDEmi();
		// The file name includes tpEvento and nSeqEvento, so each sequence of an event gets its
		// own file. substring(20, 22) needs a key of at least 22 characters.
		String arquivoDistribuicao = Configuracoes.getInstance().getDistDir(cce.getCNPJ(),
				cce.getChNFe().substring(20, 22), d)
				+ cce.getChNFe() + "-"+cce.getTpEvento()+"-"+cce.getnSeqEvento()+"-procEventoNFe.xml";

		File fdist = new File(arquivoDistribuicao);
		if (!fdist.exists()) {

			String nomeArquivoNota = Configuracoes.getInstance().getTmpDir()
					+ "cce-" + cce.getChNFe() + ".xml";

			String nomeArquivoNotaAss = Configuracoes.getInstance()
					.getTmpDir() + "cce-" + cce.getChNFe() + "-ass.xml";

			Arquivo arquivoNota = new Arquivo(nomeArquivoNota);
			arquivoNota.abrirEscrita();

			// The default is set only when the version is null, and it is written back into cce
			// before the event is built, so the event and its wrapper carry the same version.
			if (cce.getVersao() == null) cce.setVersao("1.00");

			String xml = getXml(cce, empresa);

			arquivoNota.escreverLinha(xml);
			arquivoNota.fecharArquivo();

			CertDig.getInstance().Ass(nomeArquivoNota, nomeArquivoNotaAss,
					"4", empresa);

			String arquivoXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
			arquivoXml += "<procEventoNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\""
					+ cce.getVersao() + "\">";

			Arquivo arquivoAssinado = new Arquivo(nomeArquivoNotaAss);
			arquivoAssinado.abrirLeitura();

			arquivoXml += arquivoAssinado.ler();
			arquivoAssinado.fecharArquivo();
			arquivoAssinado.excluir();

			arquivoNota.excluir();

			arquivoXml += "<retEvento versao=\"" + cce.getVersao()
					+ "\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">"
					+ "<infEvento>" + "<tpAmb>" + cce.getTpAmbiente()
					+ "</tpAmb>" + "<verAplic>" + cce.getVerAplic()
					+ "</verAplic>" + "<cOrgao>" + cce.getcOrgao()
					+ "</cOrgao>" + "<cStat>" + cce.getcStat() + "</cStat>"
					+ "<xMotivo>" + cce.getxMotivo() + "</xMotivo>"
					+ "<chNFe>" + cce.getChNFe() + "</chNFe>" + "<tpEvento>"
					+ cce.getTpEvento() + "</tpEvento>";

			arquivoXml += "<nSeqEvento>" + cce.getnSeqEvento()
					+ "</nSeqEvento>" + "<CNPJDest>" + cce.getCNPJDest()
					+ "</CNPJDest>" + "<dhRegEvento>" + cce.getDhRegEvento()
					+ "</dhRegEvento>";

			arquivoXml += "<nProt>" + cce.getnProt() + "</nProt>"
					+ "</infEvento>" + "</retEvento>" + "</procEventoNFe>";

			Arquivo file = new Arquivo(arquivoDistribuicao);
			file.abrirEscrita();
			file.escreverLinha(arquivoXml);
			file.fecharArquivo();
		}
		return arquivoDistribuicao;
	}

	public String getXml(NfeCce cce, Empresa empresa) {
		this.cce = cce;
		criaId();

		String xml = "<evento versao=\"" + cce.getVersao() + "\" xmlns=\"http://www.portalfiscal.inf.br/nfe\">"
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
				+ "<verEvento>"+cce.getVersao()+"</verEvento>"
                + "<detEvento versao=\""+cce.getVersao()+"\">"
                + "<descEvento>"+cce.getDescEvento()+"</descEvento>";

		// Any type other than the three handled here gets a detEvento holding only descEvento.
		if (cce.getTpEvento() == 110110) {
			xml += "<xCorrecao>"
					+ XmlEmissaoNfe.textoXml(Formatador.getInstance().removeExessoEspaco(cce.getxCorrecao())) + "</xCorrecao>" 
                    + "<xCondUso>"+cce.getxCondUso()+"</xCondUso>";
		}

		if (cce.getTpEvento() == 110111) {
			String prot = cce.getnProt();
			// A protocol on the linked note takes precedence over the one stored in cce.
			if (cce.getNfe()!=null && cce.getNfe().getProtocolo()!=null) prot = cce.getNfe().getProtocolo();
			xml += "<nProt>"+prot+"</nProt>"
                    + "<xJust>"+XmlEmissaoNfe.textoXml(Formatador.getInstance().removeExessoEspaco(cce.getxJus()))+"</xJust>";
		}

		// For 210240, xJust is written only when present; a null xJus leaves it out.
		if (cce.getTpEvento() == 210240 && cce.getxJus()!=null) {
			xml += "<xJust>"+XmlEmissaoNfe.textoXml(Formatador.getInstance().removeExessoEspaco(cce.getxJus()))+"</xJust>";
		}

        xml += "</detEvento>"
                + "</infEvento>"
                + "</evento>";

		return xml;
	}

	/**
	 * The Id follows the same layout as the cancellation builder: "ID", tpEvento (width 6), access
	 * key, then nSeqEvento (width 2).
	 */
	private void criaId() {
        String tpEvento = Utils.getInstance().zeroFill("" + cce.getTpEvento(), 6);
        String seq = Utils.getInstance().zeroFill("" + cce.getnSeqEvento(), 2);
        id = "ID" + tpEvento + cce.getChNFe() + seq;
	}

	private XmlEventoNfe() { }

	public static XmlEventoNfe getInstance() { return instancia; }

}
