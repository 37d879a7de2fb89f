package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Receipt of a lot accepted for asynchronous processing (infRec of retEnviNFe 2.00/3.10):
 * the receipt number nRec and the mean processing time tMed in seconds.
 */
@XStreamAlias("infRec")
public class InfRec {

	/**
	 * Receipt number needed to ask later for the lot's result.
	 */
	private String nRec;
	/**
	 * In seconds, as text. Unlike layout 1.10, this infRec has no dhRecbto.
	 */
	private String tMed;

	public String getnRec() {
		return nRec;
	}

	public void setnRec(String nRec) {
		this.nRec = nRec;
	}

	public String gettMed() {
		return tMed;
	}

	public void settMed(String tMed) {
		this.tMed = tMed;
	}
}
