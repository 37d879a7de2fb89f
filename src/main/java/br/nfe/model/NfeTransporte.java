/*
 * Mutable bean for a note's transport data: each of its 21 private fields has a getter and a
 * setter that store and return the value as given, with no checks or defaults. The accessors
 * capitalise the letter after get (getXNome, getRPlaca, getQVol), so bean introspection sees
 * properties named XNome, RPlaca and QVol.
 */
package br.nfe.model;

/**
 * Transport (transp) of a note: freight mode, carrier, vehicle and volumes. modFrete 9
 * (no freight) leaves out everything but the mode.
 */
public class NfeTransporte {

	/**
	 * An unset modFrete reads 0, not 9, so a value that was never set is not taken as 9.
	 */
	private int modFrete;
	private String xNome;
	private String ie;
	private String xEnder;
	private String uf;
	private String xMun;
	/** "J" makes cnpj a CNPJ, otherwise a CPF. */
	private String tipoPessoa;
	private String cnpj;
	private String placa;
	private String ufVeiculo;
	private String rntc;
	/**
	 * rPlaca, rUf and rRntc are fields of their own, separate from placa, ufVeiculo and rntc.
	 * Setting one group leaves the other untouched.
	 */
	private String rPlaca;
	private String rUf;
	private String rRntc;
	/**
	 * Boxed for the DANFE's null check; the setter takes a double so that whole
	 * numbers such as 3 are accepted too.
	 */
	private Double qVol;
	private String esp;
	private String marca;
	private String nVol;
	/**
	 * These primitive weights read 0.0 when unset, so an unset weight cannot be told apart from a
	 * real zero.
	 */
	private double pesoL;
	private double pesoB;
	private String nLacre;

	public int getModFrete() {
		return modFrete;
	}
	public void setModFrete(int modFrete) {
		this.modFrete = modFrete;
	}
	public String getXNome() {
		return xNome;
	}
	public void setXNome(String xNome) {
		this.xNome = xNome;
	}
	public String getIe() {
		return ie;
	}
	public void setIe(String ie) {
		this.ie = ie;
	}
	public String getXEnder() {
		return xEnder;
	}
	public void setXEnder(String xEnder) {
		this.xEnder = xEnder;
	}
	public String getUf() {
		return uf;
	}
	public void setUf(String uf) {
		this.uf = uf;
	}
	public String getXMun() {
		return xMun;
	}
	public void setXMun(String xMun) {
		this.xMun = xMun;
	}
	public String getTipoPessoa() {
		return tipoPessoa;
	}
	public void setTipoPessoa(String tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}
	public String getCnpj() {
		return cnpj;
	}
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}
	public String getPlaca() {
		return placa;
	}
	public void setPlaca(String placa) {
		this.placa = placa;
	}
	public String getUfVeiculo() {
		return ufVeiculo;
	}
	public void setUfVeiculo(String ufVeiculo) {
		this.ufVeiculo = ufVeiculo;
	}
	public String getRntc() {
		return rntc;
	}
	public void setRntc(String rntc) {
		this.rntc = rntc;
	}
	public String getRPlaca() {
		return rPlaca;
	}
	public void setRPlaca(String rPlaca) {
		this.rPlaca = rPlaca;
	}
	public String getRUf() {
		return rUf;
	}
	public void setRUf(String rUf) {
		this.rUf = rUf;
	}
	public String getRRntc() {
		return rRntc;
	}
	public void setRRntc(String rRntc) {
		this.rRntc = rRntc;
	}
	/**
	 * Null until setQVol is first called, and never null after that, since the setter can only box
	 * a primitive. Unboxing the null into a double throws NullPointerException.
	 */
	public Double getQVol() {
		return qVol;
	}
	public void setQVol(double qVol) {
		this.qVol = qVol;
	}
	public String getEsp() {
		return esp;
	}
	public void setEsp(String esp) {
		this.esp = esp;
	}
	public String getMarca() {
		return marca;
	}
	public void setMarca(String marca) {
		this.marca = marca;
	}
	public String getNVol() {
		return nVol;
	}
	public void setNVol(String nVol) {
		this.nVol = nVol;
	}
	public double getPesoL() {
		return pesoL;
	}
	public void setPesoL(double pesoL) {
		this.pesoL = pesoL;
	}
	public double getPesoB() {
		return pesoB;
	}
	public void setPesoB(double pesoB) {
		this.pesoB = pesoB;
	}
	public String getNLacre() {
		return nLacre;
	}
	public void setNLacre(String nLacre) {
		this.nLacre = nLacre;
	}

}
