/*
 * A plain mutable holder of eight String values, each with a getter and setter that store and
 * return it unchanged, with no logic, validation or required call order. Every field starts as
 * null under the implicit no-argument constructor.
 */
package br.nfe.model;

public class NfeCancelamento {

	private String cStat;
	private String chNFe;
	private String dhRecbto;
	private String nProt;
	private String xMotivo;
	private String cUf;
	private String verAplic;
	private String nfeVersaoCancelamento;
	
	/**
	 * Accessor names keep the field's lower-case first letter (getcStat, not getCStat), so code
	 * that finds members by name must use this spelling.
	 */
	public String getcStat() {
		return cStat;
	}
	public void setcStat(String cStat) {
		this.cStat = cStat;
	}
	public String getChNFe() {
		return chNFe;
	}
	public void setChNFe(String chNFe) {
		this.chNFe = chNFe;
	}
	public String getDhRecbto() {
		return dhRecbto;
	}
	public void setDhRecbto(String dhRecbto) {
		this.dhRecbto = dhRecbto;
	}
	public String getnProt() {
		return nProt;
	}
	public void setnProt(String nProt) {
		this.nProt = nProt;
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
	public String getVerAplic() {
		return verAplic;
	}
	public void setVerAplic(String verAplic) {
		this.verAplic = verAplic;
	}
	public String getNfeVersaoCancelamento() {
		return nfeVersaoCancelamento;
	}
	public void setNfeVersaoCancelamento(String nfeVersaoCancelamento) {
		this.nfeVersaoCancelamento = nfeVersaoCancelamento;
	}
	
}
