/*
 * A mutable holder for values tied to an NfeNotaFiscal. It has plain getters and setters plus one
 * computed label: getTPagString turns the numeric tPag into a fixed upper-case text. Accessor
 * names capitalize the letter after get or set (getDVenc, getNDup, getTPag), unlike the lower-case
 * style of sibling classes.
 */
package br.nfe.model;

import java.util.Date;

public class NfeFaturamento {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Number fields use wrapper types (Integer, Double), so each reads as null when unset rather
	 * than 0.
	 */
	private Integer idFaturamento;
	private String nDup;
	private Date dVenc;
	private Double vDup;
	private NfeNotaFiscal nota;
	private Integer tPag;
	private String CNPJCartao;
	private Integer tBand;
	private String cAut;
	
	private String tPagString;
    
    public NfeFaturamento() {
    }
	
    

    public Date getDVenc() {
		return dVenc;
	}



	public void setDVenc(Date dVenc) {
		this.dVenc = dVenc;
	}



	public Integer getIdFaturamento() {
		return idFaturamento;
	}



	public void setIdFaturamento(Integer idFaturamento) {
		this.idFaturamento = idFaturamento;
	}



	public String getNDup() {
		return nDup;
	}



	public void setNDup(String nDup) {
		this.nDup = nDup;
	}



	public NfeNotaFiscal getNota() {
		return nota;
	}



	public void setNota(NfeNotaFiscal nota) {
		this.nota = nota;
	}



	public Double getVDup() {
		return vDup;
	}



	public void setVDup(Double vDup) {
		this.vDup = vDup;
	}



	public Integer getTPag() {
		return tPag;
	}



	public void setTPag(Integer tPag) {
		this.tPag = tPag;
	}



	public String getCNPJCartao() {
		return CNPJCartao;
	}



	public void setCNPJCartao(String CNPJCartao) {
		this.CNPJCartao = CNPJCartao;
	}



	public Integer getTBand() {
		return tBand;
	}



	public void setTBand(Integer tBand) {
		this.tBand = tBand;
	}



	public String getCAut() {
		return cAut;
	}



	public void setCAut(String cAut) {
		this.cAut = cAut;
	}



	public String getTPagString() {
		
		// The label is computed from tPag on every call, so the value passed to setTPagString
		// never shows up here. A null tPag gives "OUTROS".
		if(tPag==null){
			return "OUTROS";
		}else
		if(tPag==1){
			return "DINHEIRO";
		}else
		if(tPag==2){
			return "CHEQUE";
		}else
		if(tPag==3){
			return "CARTÃO DE CRÉDITO";
		}else
		if(tPag==4){
			return "CARTÃO DE DÉBITO";
		}else
		if(tPag==5){
			return "CRÉDITO LOJA";
		}else
		if(tPag==10){
			return "VALE ALIMENTAÇÃO";
		}else
		if(tPag==11){
			return "VALE REFEIÇÃO";
		}else
		if(tPag==12){
			return "VALE PRESENTE";
		}else
		if(tPag==13){
			return "VALE COMBUSTIVEL";
		}else{
			// Codes not listed above, such as 0, 6 to 9, negatives or anything above 13, land
			// here: tPag 7 returns "OUTROS", while tPag 3 returned "CARTÃO DE CRÉDITO" earlier.
			return "OUTROS";
		}
	}



	public void setTPagString(String tPagString) {
		this.tPagString = tPagString;
	}



	
    

}
