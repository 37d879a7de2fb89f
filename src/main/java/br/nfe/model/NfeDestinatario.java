/*
 * Mutable bean for a note's recipient: each of its 19 private fields has one public getter and one
 * setter that store or return the value as given, with no checks, trimming or defaults. The
 * accessors capitalise the letter after get, so bean introspection sees properties such as XNome
 * and CMun rather than xNome and cMun.
 */
package br.nfe.model;

/**
 * Recipient (dest) of a note. tipoPessoa "J" makes cnpj a CNPJ, otherwise a CPF; uf "EX"
 * marks a foreign recipient, whose cnpj is then the foreign id.
 */
public class NfeDestinatario {

	private String xNome;
	/**
	 * Holds the CPF, the CNPJ or the foreign id in a single field, and tipoPessoa and uf decide
	 * which one it is. Changing one of those without this value changes how the value is read.
	 */
	private String cnpj;
	private String ie;
	private String iSuf;
	private String tipoPessoa;
	private String xLgr;
	private String nro;
	private String xCpl;
	private String xBairro;
	/**
	 * cMun, cUf, cep and cPais are int fields. An unset one reads 0, and no leading zero survives,
	 * so CEP 01001000 is held as 1001000.
	 */
	private int cMun;
	private String xMun;
	private int cUf;
	private String uf;
	private int cep;
	private int cPais;
	private String xPais;
	private String fone;
	private String email;
	/** 3.10 only; null leaves indIEDest out of the XML and always writes IE. */
	private Integer indIEDest;

	public String getXNome() {
		return xNome;
	}
	public void setXNome(String xNome) {
		this.xNome = xNome;
	}
	public String getCnpj() {
		return cnpj;
	}
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}
	public String getIe() {
		return ie;
	}
	public void setIe(String ie) {
		this.ie = ie;
	}
	public String getISuf() {
		return iSuf;
	}
	public void setISuf(String iSuf) {
		this.iSuf = iSuf;
	}
	public String getTipoPessoa() {
		return tipoPessoa;
	}
	public void setTipoPessoa(String tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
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
	/**
	 * Returns the boxed value. Assigning a null result to an int throws NullPointerException, so
	 * check for null first.
	 */
	public Integer getIndIEDest() {
		return indIEDest;
	}
	public void setIndIEDest(Integer indIEDest) {
		this.indIEDest = indIEDest;
	}

}
