package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * Reply of the NF-e query (retConsSitNFe 2.01/3.10): the note's protocol, its cancellation
 * and its events, each null when absent.
 */
@XStreamAlias("retConsSitNFe")
public class RetConsSitNFe extends NFeRetorno {

	/**
	 * Only in layout 3.10.
	 */
	private String dhRecbto;
	private String chNFe;
	/**
	 * Null when the note has no protocol; the inherited cStat then gives the result.
	 */
	private ProtNFe protNFe;
	/**
	 * Null unless the reply carries a retCancNFe. Event data comes in procEventoNFe instead.
	 */
	private RetCancNFe retCancNFe;
	/**
	 * Implicit: the procEventoNFe elements repeat with no wrapper; null when the note has no
	 * event.
	 */
	@XStreamImplicit(itemFieldName = "procEventoNFe")
	private List<ProcEventoNFe> procEventoNFe;

	public String getDhRecbto() {
		return dhRecbto;
	}

	public void setDhRecbto(String dhRecbto) {
		this.dhRecbto = dhRecbto;
	}

	public String getChNFe() {
		return chNFe;
	}

	public void setChNFe(String chNFe) {
		this.chNFe = chNFe;
	}

	public ProtNFe getProtNFe() {
		return protNFe;
	}

	public void setProtNFe(ProtNFe protNFe) {
		this.protNFe = protNFe;
	}

	public RetCancNFe getRetCancNFe() {
		return retCancNFe;
	}

	public void setRetCancNFe(RetCancNFe retCancNFe) {
		this.retCancNFe = retCancNFe;
	}

	/**
	 * May return null when the note has no event; test it before iterating.
	 */
	public List<ProcEventoNFe> getProcEventoNFe() {
		return procEventoNFe;
	}

	public void setProcEventoNFe(List<ProcEventoNFe> procEventoNFe) {
		this.procEventoNFe = procEventoNFe;
	}
}
