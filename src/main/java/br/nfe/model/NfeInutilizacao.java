/*
 * Mutable bean with 13 String fields, each behind a getter and a setter that store and return the
 * text unchanged. The accessors keep the lower-case letter after get, as in getcStat and
 * getnNFIni, so bean introspection sees properties named cStat and nNFIni.
 */
package br.nfe.model;

/**
 * Plain holder for the fields of a number-range voiding reply (retInutNFe/infInut). Every field is
 * the reply's text, unparsed; nProt is set only when the range was voided (cStat 102).
 */
public class NfeInutilizacao {

	private String tpAmb;
	private String verAplic;
	/**
	 * Compare by text, for example "102".equals(getcStat()), which gives false instead of throwing
	 * when the field is null.
	 */
	private String cStat;
	private String xMotivo;
	private String cUf;
	private String ano;
	private String cnpj;
	private String mod;
	private String serie;
	/**
	 * The range bounds are text, so they order by characters: "9" sorts after "10", and any
	 * numeric check must parse them first.
	 */
	private String nNFIni;
	private String nNFFin;
	private String dhRecbto;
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
	public String getAno() {
		return ano;
	}
	public void setAno(String ano) {
		this.ano = ano;
	}
	public String getCnpj() {
		return cnpj;
	}
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}
	public String getMod() {
		return mod;
	}
	public void setMod(String mod) {
		this.mod = mod;
	}
	public String getSerie() {
		return serie;
	}
	public void setSerie(String serie) {
		this.serie = serie;
	}
	public String getnNFIni() {
		return nNFIni;
	}
	public void setnNFIni(String nNFIni) {
		this.nNFIni = nNFIni;
	}
	public String getnNFFin() {
		return nNFFin;
	}
	public void setnNFFin(String nNFFin) {
		this.nNFFin = nNFFin;
	}
	public String getDhRecbto() {
		return dhRecbto;
	}
	public void setDhRecbto(String dhRecbto) {
		this.dhRecbto = dhRecbto;
	}
	/**
	 * Null until setnProt is called.
	 */
	public String getnProt() {
		return nProt;
	}
	public void setnProt(String nProt) {
		this.nProt = nProt;
	}

}
