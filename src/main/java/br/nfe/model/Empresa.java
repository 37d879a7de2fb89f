package br.nfe.model;

/**
 * Issuing company as stored in the database: its CNPJ, state code and the A1 certificate
 * (PKCS12 file and password) that signs its documents and opens the SOAP connections.
 */
public class Empresa {

	private String cnpj;
	/**
	 * Because this is a primitive, an unset state code reads as 0.
	 */
	private int cUf;
	private String certificado;
	private String senhaCertificado;

	public String getCnpj() {
		return cnpj;
	}
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}
	/**
	 * The accessor name getcUf gives the bean property cUf. Renaming it to getCUf would change
	 * that property to CUf.
	 */
	public int getcUf() {
		return cUf;
	}
	public void setcUf(int cUf) {
		this.cUf = cUf;
	}
	public String getCertificado() {
		return certificado;
	}
	public void setCertificado(String certificado) {
		this.certificado = certificado;
	}
	public String getSenhaCertificado() {
		return senhaCertificado;
	}
	public void setSenhaCertificado(String senhaCertificado) {
		this.senhaCertificado = senhaCertificado;
	}
}
