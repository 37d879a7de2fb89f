package br.nfe.model;

/**
 * Issuer (emit) of a note: name, registrations, address and tax regime, as the note XML
 * builders and the DANFE read them. The CNPJ is also the key that finds the issuing company.
 */
public class NfeEmitente {

	/**
	 * Accessors such as getXNome, getCMun and getCPais give the bean properties XNome, CMun and
	 * CPais. Renaming any of them changes what reflection-based readers see.
	 */
	private String xNome;
	private String xFant;
	private String ie;
	private String iest;
	private String im;
	private String cnae;
	/** Digits or punctuated; the XML builders strip it to digits. */
	private String cnpj;
	private String xLgr;
	private String nro;
	private String xCpl;
	private String xBairro;
	/** IBGE codes, zero-filled to 7 (cMun) and 2 (cUf) digits in the XML. */
	private int cMun;
	private String xMun;
	private int cUf;
	private String uf;
	/**
	 * Like cMun, the cep and cPais fields are primitives: unset values read as 0, and cep keeps no
	 * leading zeros.
	 */
	private int cep;
	private int cPais;
	private String xPais;
	private String fone;
	private String email;
	private String site;
	/** Tax regime code (CRT), written in layouts 2.00 and 3.10. */
	private int crt;

	public String getXNome() {
		return xNome;
	}
	public void setXNome(String xNome) {
		this.xNome = xNome;
	}
	public String getXFant() {
		return xFant;
	}
	public void setXFant(String xFant) {
		this.xFant = xFant;
	}
	public String getIe() {
		return ie;
	}
	public void setIe(String ie) {
		this.ie = ie;
	}
	public String getIest() {
		return iest;
	}
	public void setIest(String iest) {
		this.iest = iest;
	}
	public String getIm() {
		return im;
	}
	public void setIm(String im) {
		this.im = im;
	}
	public String getCnae() {
		return cnae;
	}
	public void setCnae(String cnae) {
		this.cnae = cnae;
	}
	/**
	 * Returns the stored text unchanged, punctuation included. Only the XML builders reduce it to
	 * digits.
	 */
	public String getCnpj() {
		return cnpj;
	}
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}
	public String getXLgr() {
		return xLgr;
	}
	public void setXLgr(String xLgr) {
		this.xLgr = xLgr;
	}
	public String getNro() {
		return nro;
	}
	public void setNro(String nro) {
		this.nro = nro;
	}
	public String getXCpl() {
		return xCpl;
	}
	public void setXCpl(String xCpl) {
		this.xCpl = xCpl;
	}
	public String getXBairro() {
		return xBairro;
	}
	public void setXBairro(String xBairro) {
		this.xBairro = xBairro;
	}
	public int getCMun() {
		return cMun;
	}
	public void setCMun(int cMun) {
		this.cMun = cMun;
	}
	public String getXMun() {
		return xMun;
	}
	public void setXMun(String xMun) {
		this.xMun = xMun;
	}
	public int getCUf() {
		return cUf;
	}
	public void setCUf(int cUf) {
		this.cUf = cUf;
	}
	public String getUf() {
		return uf;
	}
	public void setUf(String uf) {
		this.uf = uf;
	}
	public int getCep() {
		return cep;
	}
	public void setCep(int cep) {
		this.cep = cep;
	}
	public int getCPais() {
		return cPais;
	}
	public void setCPais(int cPais) {
		this.cPais = cPais;
	}
	public String getXPais() {
		return xPais;
	}
	public void setXPais(String xPais) {
		this.xPais = xPais;
	}
	public String getFone() {
		return fone;
	}
	public void setFone(String fone) {
		this.fone = fone;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getSite() {
		return site;
	}
	public void setSite(String site) {
		this.site = site;
	}
	public int getCrt() {
		return crt;
	}
	public void setCrt(int crt) {
		this.crt = crt;
	}

}
