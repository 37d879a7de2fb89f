/*
 * Plain holder that XStream fills from one infEvento element. Each private field takes the text of
 * the child element whose name matches it exactly, and every getter and setter only reads or
 * writes that field, with no check or conversion. Elements absent from the reply leave their
 * fields null.
 */
package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Result of one event (infEvento of retEvento): cStat 135 or 136 when it was registered,
 * with its protocol nProt and registration time dhRegEvento.
 */
@XStreamAlias("infEvento")
public class InfEvento {

	private String tpAmb;
	private String verAplic;
	private String cOrgao;
	/**
	 * Kept as text, so compare codes as strings, e.g. "135".equals(getcStat()), not as numbers.
	 */
	private String cStat;
	private String xMotivo;
	private String chNFe;
	private String tpEvento;
	private String xEvento;
	/**
	 * Text as sent, e.g. "1" for the first event of a note; nothing here parses it.
	 */
	private String nSeqEvento;
	/**
	 * CNPJDest and CPFDest are uppercase to match their element names; renaming them would stop
	 * them from binding.
	 */
	private String CNPJDest;
	private String CPFDest;
	private String emailDest;
	/**
	 * dhRegEvento keeps the time text untouched, with no parsing into a date type.
	 */
	private String dhRegEvento;
	private String nProt;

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

	public String getcOrgao() {
		return cOrgao;
	}

	public void setcOrgao(String cOrgao) {
		this.cOrgao = cOrgao;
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

	public String getChNFe() {
		return chNFe;
	}

	public void setChNFe(String chNFe) {
		this.chNFe = chNFe;
	}

	public String getTpEvento() {
		return tpEvento;
	}

	public void setTpEvento(String tpEvento) {
		this.tpEvento = tpEvento;
	}

	public String getxEvento() {
		return xEvento;
	}

	public void setxEvento(String xEvento) {
		this.xEvento = xEvento;
	}

	public String getnSeqEvento() {
		return nSeqEvento;
	}

	public void setnSeqEvento(String nSeqEvento) {
		this.nSeqEvento = nSeqEvento;
	}

	public String getCNPJDest() {
		return CNPJDest;
	}

	public void setCNPJDest(String CNPJDest) {
		this.CNPJDest = CNPJDest;
	}

	public String getCPFDest() {
		return CPFDest;
	}

	public void setCPFDest(String CPFDest) {
		this.CPFDest = CPFDest;
	}

	public String getEmailDest() {
		return emailDest;
	}

	public void setEmailDest(String emailDest) {
		this.emailDest = emailDest;
	}

	public String getDhRegEvento() {
		return dhRegEvento;
	}

	public void setDhRegEvento(String dhRegEvento) {
		this.dhRegEvento = dhRegEvento;
	}

	public String getnProt() {
		return nProt;
	}

	public void setnProt(String nProt) {
		this.nProt = nProt;
	}
}
