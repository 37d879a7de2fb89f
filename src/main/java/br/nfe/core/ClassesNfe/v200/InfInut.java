/*
 * XStream fills this from infInut. The status fields come from NFeRetorno, and the fields declared
 * here take the text of the same-named child elements; the accessors only read and write them.
 */
package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Maps infInut of retInutNFe. The uppercase CNPJ and cUF bind to their tags, so keep the
 * spelling; the Id attribute is not read.
 */
@XStreamAlias("infInut")
public class InfInut extends NFeRetorno {

	private String ano;
	private String CNPJ;
	private String mod;
	private String serie;
	/**
	 * nNFIni and nNFFin bound the voided range as text, e.g. "10" to "20"; parse them before
	 * comparing them as numbers.
	 */
	private String nNFIni;
	private String nNFFin;
	private String dhRecbto;
	/**
	 * Stays null when no nProt element is present.
	 */
	private String nProt;

	public String getAno() {
		return ano;
	}
	public void setAno(String ano) {
		this.ano = ano;
	}
	public String getCNPJ() {
		return CNPJ;
	}
	public void setCNPJ(String CNPJ) {
		this.CNPJ = CNPJ;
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
	public String getnProt() {
		return nProt;
	}
	public void setnProt(String nProt) {
		this.nProt = nProt;
	}

}
