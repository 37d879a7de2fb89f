/*
 * Registration data bound to the XML element infCad: one nested ender address plus thirteen string
 * fields, each with a plain getter and setter. No value is parsed, so dates such as dIniAtiv and
 * codes such as cSit stay as the text read from XML, and an absent element leaves its field null.
 */
package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("infCad")
public class InfCad {
	
	/**
	 * The alias equals the field name, so it only restates the default element name ender for this
	 * nested object.
	 */
	@XStreamAlias("ender")
	private Ender ender;
	/**
	 * IE, CNPJ, UF and CNAE are upper-case field names; their setters take lower-first parameters
	 * such as iE and assign without this.
	 */
	private String IE;
	private String CNPJ;
	private String UF;
	
	private String cSit;
	private String indCredNFe;
	private String indCredCTe;
	private String xNome;
	private String xFant;
	private String xRegApur;
	private String CNAE;
	private String dIniAtiv;
	private String dUltSit;
	private String dBaixa;
	
	public Ender getEnder() {
		return ender;
	}
	public void setEnder(Ender ender) {
		this.ender = ender;
	}
	public String getCNAE() {
		return CNAE;
	}
	public void setCNAE(String cNAE) {
		CNAE = cNAE;
	}
	public String getCNPJ() {
		return CNPJ;
	}
	public void setCNPJ(String cNPJ) {
		CNPJ = cNPJ;
	}
	public String getIE() {
		return IE;
	}
	public void setIE(String iE) {
		IE = iE;
	}
	public String getUF() {
		return UF;
	}
	public void setUF(String uF) {
		UF = uF;
	}
	public String getcSit() {
		return cSit;
	}
	public void setcSit(String cSit) {
		this.cSit = cSit;
	}
	public String getdIniAtiv() {
		return dIniAtiv;
	}
	public void setdIniAtiv(String dIniAtiv) {
		this.dIniAtiv = dIniAtiv;
	}
	public String getdUltSit() {
		return dUltSit;
	}
	public void setdUltSit(String dUltSit) {
		this.dUltSit = dUltSit;
	}
	public String getIndCredCTe() {
		return indCredCTe;
	}
	public void setIndCredCTe(String indCredCTe) {
		this.indCredCTe = indCredCTe;
	}
	public String getIndCredNFe() {
		return indCredNFe;
	}
	public void setIndCredNFe(String indCredNFe) {
		this.indCredNFe = indCredNFe;
	}
	public String getxFant() {
		return xFant;
	}
	public void setxFant(String xFant) {
		this.xFant = xFant;
	}
	public String getxNome() {
		return xNome;
	}
	public void setxNome(String xNome) {
		this.xNome = xNome;
	}
	public String getxRegApur() {
		return xRegApur;
	}
	public void setxRegApur(String xRegApur) {
		this.xRegApur = xRegApur;
	}
	public String getdBaixa() {
		return dBaixa;
	}
	public void setdBaixa(String dBaixa) {
		this.dBaixa = dBaixa;
	}	
	
}
