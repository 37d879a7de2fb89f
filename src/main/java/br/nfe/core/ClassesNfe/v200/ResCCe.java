/*
 * XStream fills this from resCCe, each field taking the text of the child element with the same
 * name. The getters and setters only read and write the fields, and missing elements leave them
 * null.
 */
package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Summary of a correction letter on an NF-e issued to the recipient (resCCe of ret).
 */
@XStreamAlias("resCCe")
public class ResCCe {

	private String chNFe;
	private String dhEvento;
	/**
	 * tpEvento is a code kept as text; compare it as a string.
	 */
	private String tpEvento;
	/**
	 * nSeqEvento stays text; parse it before ordering several letters for the same chNFe.
	 */
	private String nSeqEvento;
	private String descEvento;
	/**
	 * xCorrecao carries the correction text as received, with no trimming or length check.
	 */
	private String xCorrecao;
	private String tpNF;
	private String dhRecbto;

	public String getChNFe() {
		return chNFe;
	}

	public void setChNFe(String chNFe) {
		this.chNFe = chNFe;
	}

	public String getDhEvento() {
		return dhEvento;
	}

	public void setDhEvento(String dhEvento) {
		this.dhEvento = dhEvento;
	}

	public String getTpEvento() {
		return tpEvento;
	}

	public void setTpEvento(String tpEvento) {
		this.tpEvento = tpEvento;
	}

	public String getnSeqEvento() {
		return nSeqEvento;
	}

	public void setnSeqEvento(String nSeqEvento) {
		this.nSeqEvento = nSeqEvento;
	}

	public String getDescEvento() {
		return descEvento;
	}

	public void setDescEvento(String descEvento) {
		this.descEvento = descEvento;
	}

	public String getxCorrecao() {
		return xCorrecao;
	}

	public void setxCorrecao(String xCorrecao) {
		this.xCorrecao = xCorrecao;
	}

	public String getTpNF() {
		return tpNF;
	}

	public void setTpNF(String tpNF) {
		this.tpNF = tpNF;
	}

	public String getDhRecbto() {
		return dhRecbto;
	}

	public void setDhRecbto(String dhRecbto) {
		this.dhRecbto = dhRecbto;
	}
}
