/*
 * Reply bound to retDownloadNFe carrying versao, tpAmb, cStat, xMotivo, dhResp and verAplic as
 * strings plus one nested retNFe result. It does not extend NFeRetorno, so it declares its own
 * status fields.
 */
package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("retDownloadNFe")
public class RetDownloadNFe {
	private String versao;
	private String tpAmb;
	private String cStat;
	private String xMotivo;
	private String dhResp;
	
	/**
	 * This is the only nested object here; its content, including procNFeGrupoZip and procNFe, is
	 * mapped by RetNFe.
	 */
	@XStreamAlias("retNFe")
	private RetNFe retNFe;
	private String verAplic;

	/**
	 * cStat is kept as text, so callers compare it as a string, not as a number.
	 */
	public String getcStat() {
		return cStat;
	}

	public void setcStat(String cStat) {
		this.cStat = cStat;
	}

	public String getDhResp() {
		return dhResp;
	}

	public void setDhResp(String dhResp) {
		this.dhResp = dhResp;
	}

	public RetNFe getRetNFe() {
		return retNFe;
	}

	public void setRetNFe(RetNFe retNFe) {
		this.retNFe = retNFe;
	}

	public String getTpAmb() {
		return tpAmb;
	}

	public void setTpAmb(String tpAmb) {
		this.tpAmb = tpAmb;
	}

	public String getVersao() {
		return versao;
	}

	public void setVersao(String versao) {
		this.versao = versao;
	}

	public String getxMotivo() {
		return xMotivo;
	}

	public void setxMotivo(String xMotivo) {
		this.xMotivo = xMotivo;
	}

	public String getVerAplic() {
		return verAplic;
	}

	public void setVerAplic(String verAplic) {
		this.verAplic = verAplic;
	}	
}
