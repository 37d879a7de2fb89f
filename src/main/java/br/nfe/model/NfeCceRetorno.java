/*
 * A mutable holder whose thirteen fields have the same names and types as the first thirteen of
 * NfeCce. It has none of NfeCce's remaining fields and no link to an NfeNotaFiscal. Each field has
 * a plain getter and setter that store and return the value unchanged, with no validation.
 */
package br.nfe.model;

import java.util.Date;

public class NfeCceRetorno {

	private String cOrgao;
	private String chNFe;
	private Date dhEvento;
	private int tpEvento;
	private int nSeqEvento;
	private String verEvento;
	private String detEvento;
	private String versao;
	private String descEvento;
	private String xCorrecao;
	private String xCondUso;
	/**
	 * tpEvento, nSeqEvento and tpAmbiente are ints, so an unset value reads as 0, while the String
	 * and Date fields read as null.
	 */
	private int tpAmbiente;
	private String CNPJ;
	
	public NfeCceRetorno(){
		
		
	}
	
	public String getcOrgao() {
		return cOrgao;
	}
	public void setcOrgao(String cOrgao) {
		this.cOrgao = cOrgao;
	}
	public String getChNFe() {
		return chNFe;
	}
	public void setChNFe(String chNFe) {
		this.chNFe = chNFe;
	}
	public String getDescEvento() {
		return descEvento;
	}
	public void setDescEvento(String descEvento) {
		this.descEvento = descEvento;
	}
	public String getDetEvento() {
		return detEvento;
	}
	public void setDetEvento(String detEvento) {
		this.detEvento = detEvento;
	}
	public Date getDhEvento() {
		return dhEvento;
	}
	/**
	 * The Date passed in is stored as the same object, not a copy, so later changes to it show
	 * through getDhEvento.
	 */
	public void setDhEvento(Date dhEvento) {
		this.dhEvento = dhEvento;
	}
	public int getnSeqEvento() {
		return nSeqEvento;
	}
	public void setnSeqEvento(int nSeqEvento) {
		this.nSeqEvento = nSeqEvento;
	}
	public int getTpAmbiente() {
		return tpAmbiente;
	}
	public void setTpAmbiente(int tpAmbiente) {
		this.tpAmbiente = tpAmbiente;
	}
	public int getTpEvento() {
		return tpEvento;
	}
	public void setTpEvento(int tpEvento) {
		this.tpEvento = tpEvento;
	}
	public String getVerEvento() {
		return verEvento;
	}
	public void setVerEvento(String verEvento) {
		this.verEvento = verEvento;
	}
	public String getVersao() {
		return versao;
	}
	public void setVersao(String versao) {
		this.versao = versao;
	}
	public String getxCondUso() {
		return xCondUso;
	}
	public void setxCondUso(String xCondUso) {
		this.xCondUso = xCondUso;
	}
	public String getxCorrecao() {
		return xCorrecao;
	}
	public void setxCorrecao(String xCorrecao) {
		this.xCorrecao = xCorrecao;
	}
	
	public String getCNPJ() {
		return CNPJ;
	}
	public void setCNPJ(String CNPJ) {
		this.CNPJ = CNPJ;
	}
	
	
}
