/*
 * Mutable bean with nine String fields, each behind a plain getter and setter. The accessor names
 * keep a lower-case letter after get, as in gettMed and getxObs, so bean introspection sees
 * properties named tMed and xObs.
 */
package br.nfe.model;

/**
 * Plain holder for the fields of a service status reply (retConsStatServ). Every field is the
 * reply's text, unparsed, and stays null when the reply lacks it.
 */
public class NfeStatusServico {

	private String tpAmb;
	private String verAplic;
	private String cStat;
	private String xMotivo;
	private String cUf;
	private String dhRecbto;
	/**
	 * This is text, not a number. Integer.parseInt on it throws NumberFormatException when it is
	 * null or not all digits, so callers that need the value must check it first.
	 */
	private String tMed;
	private String dhRetorno;
	private String xObs;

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
	public String getcUf() {
		return cUf;
	}
	public void setcUf(String cUf) {
		this.cUf = cUf;
	}
	public String getDhRecbto() {
		return dhRecbto;
	}
	public void setDhRecbto(String dhRecbto) {
		this.dhRecbto = dhRecbto;
	}
	public String gettMed() {
		return tMed;
	}
	public void settMed(String tMed) {
		this.tMed = tMed;
	}
	public String getDhRetorno() {
		return dhRetorno;
	}
	public void setDhRetorno(String dhRetorno) {
		this.dhRetorno = dhRetorno;
	}
	public String getxObs() {
		return xObs;
	}
	public void setxObs(String xObs) {
		this.xObs = xObs;
	}

}
