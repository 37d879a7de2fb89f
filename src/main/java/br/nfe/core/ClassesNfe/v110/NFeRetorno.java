package br.nfe.core.ClassesNfe.v110;

/**
 * Status fields common to the SEFAZ replies (tpAmb, verAplic, cStat, xMotivo, cUF). The
 * reply classes extend it and add their own elements; every value is the text of the XML.
 */
public class NFeRetorno {

	private String tpAmb;
	private String verAplic;
	private String cStat;
	private String xMotivo;
	private String cUF;

	public String getTpAmb() {
		return tpAmb;
	}

	public void setTpAmb(String tpAmb) {
		this.tpAmb = tpAmb;
	}

	public String getVerAplic() {
		return verAplic;
	}

	public void setVerAplic(String verAplic) {
		this.verAplic = verAplic;
	}

	public String getcStat() {
		return cStat;
	}

	public void setcStat(String cStat) {
		this.cStat = cStat;
	}

	public String getxMotivo() {
		return xMotivo;
	}

	public void setxMotivo(String xMotivo) {
		this.xMotivo = xMotivo;
	}

	public String getcUF() {
		return cUF;
	}

	public void setcUF(String cUF) {
		this.cUF = cUF;
	}
}
