/*
 * A mutable holder for one record's values: mostly Strings, plus one Date, three ints and a link
 * to an NfeNotaFiscal. Each field has a plain getter and setter with no checks. A caller fills it
 * through setters and reads it back through getters, and the class never derives one field from
 * another. The thirteen fields from cOrgao to CNPJ match NfeCceRetorno by name and type, but no
 * code here copies values between the two.
 */
package br.nfe.model;

import java.util.Date;

public class NfeCce{

	private String cOrgao;
	private String chNFe;
	private Date dhEvento;
	/**
	 * tpEvento, nSeqEvento and tpAmbiente are ints and read as 0 when never set, so a reader
	 * cannot tell an unset value from an explicit zero.
	 */
	private int tpEvento;
	private int nSeqEvento;
	private String verEvento;
	private String detEvento;
	private String versao;
	private String descEvento;
	private String xCorrecao;
	private String xCondUso;
	private int tpAmbiente;
	private String CNPJ;
	private String xJus;
	
	private String verAplic;
	private String cStat;
	private String xMotivo;
	
	private String CNPJDest;

	/**
	 * dhRegEvento is a String, unlike dhEvento which is a Date, so its text is stored and returned
	 * unparsed in whatever format the caller supplied.
	 */
	private String dhRegEvento;
	private String nProt;
	private String xEvento;
	
	private NfeNotaFiscal nfe;
	
	/**
	 * The empty constructor leaves every reference field, including nfe, null until a setter runs,
	 * so callers must not assume nfe is present.
	 */
	public NfeCce(){
		
		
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
	 * The setter keeps the caller's Date object itself, so changing that object afterwards also
	 * changes what getDhEvento returns.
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
	public String getxJus() {
		return xJus;
	}
	public void setxJus(String xJus) {
		this.xJus = xJus;
	}
	public String getCNPJDest() {
		return CNPJDest;
	}
	public void setCNPJDest(String CNPJDest) {
		this.CNPJDest = CNPJDest;
	}
	public String getcStat() {
		return cStat;
	}
	public void setcStat(String cStat) {
		this.cStat = cStat;
	}
	public String getDhRegEvento() {
		return dhRegEvento;
	}
	public void setDhRegEvento(String dhRegEvento) {
		this.dhRegEvento = dhRegEvento;
	}
	public String getnProt() {
		return nProt;
	}
	public void setnProt(String nProt) {
		this.nProt = nProt;
	}
	public String getVerAplic() {
		return verAplic;
	}
	public void setVerAplic(String verAplic) {
		this.verAplic = verAplic;
	}
	public String getxMotivo() {
		return xMotivo;
	}
	public void setxMotivo(String xMotivo) {
		this.xMotivo = xMotivo;
	}
	public String getxEvento() {
		return xEvento;
	}
	public void setxEvento(String xEvento) {
		this.xEvento = xEvento;
	}
	public NfeNotaFiscal getNfe() {
		return nfe;
	}
	public void setNfe(NfeNotaFiscal notaFiscal) {
		this.nfe = notaFiscal;
	}
	
	
}
