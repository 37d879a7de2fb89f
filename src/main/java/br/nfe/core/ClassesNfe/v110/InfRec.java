package br.nfe.core.ClassesNfe.v110;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Receipt of a lot in layout 1.10 (infRec of retEnviNFe): unlike 2.00, dhRecbto sits here.
 */
@XStreamAlias("infRec")
public class InfRec {

	private String nRec;
	/**
	 * Receipt time of the lot. The 2.00 InfRec has no such field, so only layout 1.10 replies fill
	 * it here.
	 */
	private String dhRecbto;
	private String tMed;

	public String getnRec() {
		return nRec;
	}

	public void setnRec(String nRec) {
		this.nRec = nRec;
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
}
