/*
 * A mutable holder of seventeen String values, each with a plain getter and setter and no checks,
 * conversion or derived state. All fields start null under the implicit no-argument constructor,
 * and a caller may set any subset in any order.
 */
package br.nfe.model;

public class NfeConsultaCadastro {

	private String cnpj;
	private String ie;
	private String uf;
	/**
	 * Date-like fields such as dhCons, dIniAtiv, dUltSit and dBaixa are Strings, so whatever text
	 * the caller stores comes back exactly as given, with no parsing or format check.
	 */
	private String dhCons;
	private String xMotivo;
	private String xNome;
	private String xFant;
	private String dIniAtiv;
	private String dUltSit;
	private String ender;
	private String nro;
	private String xCpl;
	private String xBairro;
	/**
	 * cMun, CEP and nro are also text, so no numeric conversion happens and leading zeros in a
	 * stored value are kept.
	 */
	private String cMun;
	private String xMun;
	private String CEP;
	private String dBaixa;
	
	
	public String getcMun() {
		return cMun;
	}
	public void setcMun(String cMun) {
		this.cMun = cMun;
	}
	/**
	 * The cnpj field and its accessors are lower-case here (getCnpj), while other classes in this
	 * package use CNPJ (getCNPJ), so name-based lookups must use each class's own spelling.
	 */
	public String getCnpj() {
		return cnpj;
	}
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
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
	public String getDhCons() {
		return dhCons;
	}
	public void setDhCons(String dhCons) {
		this.dhCons = dhCons;
	}
	public String getEnder() {
		return ender;
	}
	public void setEnder(String ender) {
		this.ender = ender;
	}
	public String getIe() {
		return ie;
	}
	public void setIe(String ie) {
		this.ie = ie;
	}
	public String getNro() {
		return nro;
	}
	public void setNro(String nro) {
		this.nro = nro;
	}
	public String getUf() {
		return uf;
	}
	public void setUf(String uf) {
		this.uf = uf;
	}
	public String getxBairro() {
		return xBairro;
	}
	public void setxBairro(String xBairro) {
		this.xBairro = xBairro;
	}
	public String getxCpl() {
		return xCpl;
	}
	public void setxCpl(String xCpl) {
		this.xCpl = xCpl;
	}
	public String getxFant() {
		return xFant;
	}
	public void setxFant(String xFant) {
		this.xFant = xFant;
	}
	public String getxMotivo() {
		return xMotivo;
	}
	public void setxMotivo(String xMotivo) {
		this.xMotivo = xMotivo;
	}
	public String getxMun() {
		return xMun;
	}
	public void setxMun(String xMun) {
		this.xMun = xMun;
	}
	public String getxNome() {
		return xNome;
	}
	public void setxNome(String xNome) {
		this.xNome = xNome;
	}
	public String getCEP() {
		return CEP;
	}
	public void setCEP(String CEP) {
		this.CEP = CEP;
	}
	public String getdBaixa() {
		return dBaixa;
	}
	public void setdBaixa(String dBaixa) {
		this.dBaixa = dBaixa;
	}
	
	
	
}
