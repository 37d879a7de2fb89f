package br.nfe.model;

import java.util.Date;

/**
 * Information read from a company's A1 certificate: holder and issuer (distinguished names),
 * serial number (hexadecimal) and the validity period.
 */
public class InformacoesCertificado {

	private String titular;
	private String emissor;
	private String numeroSerie;
	/**
	 * Both dates are mutable and are stored and returned by reference, so a caller changing one
	 * changes this record.
	 */
	private Date validoDe;
	private Date validoAte;

	public String getTitular() {
		return titular;
	}
	public void setTitular(String titular) {
		this.titular = titular;
	}
	public String getEmissor() {
		return emissor;
	}
	public void setEmissor(String emissor) {
		this.emissor = emissor;
	}
	public String getNumeroSerie() {
		return numeroSerie;
	}
	public void setNumeroSerie(String numeroSerie) {
		this.numeroSerie = numeroSerie;
	}
	public Date getValidoDe() {
		return validoDe;
	}
	public void setValidoDe(Date validoDe) {
		this.validoDe = validoDe;
	}
	public Date getValidoAte() {
		return validoAte;
	}
	public void setValidoAte(Date validoAte) {
		this.validoAte = validoAte;
	}
}
