package br.nfe.model;

import java.util.Date;

/**
 * One lot sent to SEFAZ: its code (generated when LoteDb saves it, and sent as idLote), its
 * date, and the receipt reply: cUF, nRec, cStat and xMotivo. When the reply already holds
 * the note's protocol (3.10), nfeRetornoEnvioLote carries it.
 */
public class NfeLote {

	/** Null until LoteDb.salvaLote stores the lot. */
	private Integer codigoLote;
	/**
	 * The date is stored and returned by reference, so callers share the same mutable object.
	 */
	private Date data;
	private String cUF;
	private String nRec;
	private String cStat;
	private String xMotivo;
	private NfeRetornoEnvioLote nfeRetornoEnvioLote;
	private NfeNotaFiscal nfeNotaFiscal;
	/** Set instead of nfeNotaFiscal by the older br.core layer, which sends br.model notes. */
	private br.model.NfeNotaFiscal nfeNotaFiscalCore;

	public Integer getCodigoLote() {
		return codigoLote;
	}
	public void setCodigoLote(Integer codigoLote) {
		this.codigoLote = codigoLote;
	}
	public Date getData() {
		return data;
	}
	public void setData(Date data) {
		this.data = data;
	}
	/**
	 * Accessors getCUF, getNRec, getCStat and getXMotivo give the bean properties CUF, NRec, CStat
	 * and XMotivo. NfeRetornoEnvioLote uses the getcStat style instead.
	 */
	public String getCUF() {
		return cUF;
	}
	public void setCUF(String cUF) {
		this.cUF = cUF;
	}
	public String getNRec() {
		return nRec;
	}
	public void setNRec(String nRec) {
		this.nRec = nRec;
	}
	public String getCStat() {
		return cStat;
	}
	public void setCStat(String cStat) {
		this.cStat = cStat;
	}
	public String getXMotivo() {
		return xMotivo;
	}
	public void setXMotivo(String xMotivo) {
		this.xMotivo = xMotivo;
	}
	public NfeRetornoEnvioLote getNfeRetornoEnvioLote() {
		return nfeRetornoEnvioLote;
	}
	public void setNfeRetornoEnvioLote(NfeRetornoEnvioLote nfeRetornoEnvioLote) {
		this.nfeRetornoEnvioLote = nfeRetornoEnvioLote;
	}
	/**
	 * Returns only the br.nfe.model note. A note set as br.model.NfeNotaFiscal is never returned
	 * here.
	 */
	public NfeNotaFiscal getNfeNotaFiscal() {
		return nfeNotaFiscal;
	}
	public void setNfeNotaFiscal(NfeNotaFiscal nfeNotaFiscal) {
		this.nfeNotaFiscal = nfeNotaFiscal;
	}
	/**
	 * The overload is chosen by the argument's static type, and this one fills nfeNotaFiscalCore.
	 * A bare setNfeNotaFiscal(null) does not compile without a cast.
	 */
	public void setNfeNotaFiscal(br.model.NfeNotaFiscal nfeNotaFiscal) {
		this.nfeNotaFiscalCore = nfeNotaFiscal;
	}

}
