package br.nfe.model;

/**
 * Result of a lot for its note: the protocol fields (nProt, digVal, cStat, xMotivo, verAplic,
 * dhRecbto) and the note they were copied onto. Without a protocol only cStat and xMotivo
 * of the lot are set.
 */
public class NfeRetornoEnvioLote {

	private String cStat;
	private String xMotivo;
	private String nProt;
	private String digVal;
	private String verAplic;
	/** Kept as the received text. */
	private String dhRecbto;
	private NfeNotaFiscal nfeNotaFiscal;
	/** Set instead of nfeNotaFiscal by the older br.core layer, which reads br.model notes. */
	private br.model.NfeNotaFiscal nfeNotaFiscalCore;

	/**
	 * Names like getcStat, getxMotivo and getnProt give the bean properties cStat, xMotivo and
	 * nProt, unlike NfeLote's getCStat style.
	 */
	public String getcStat() {
		return cStat;
	}
	public void setcStat(String cStat) {
		this.cStat = cStat;
	}
	public String getxMotivo() {
		return xMotivo;
	}
	public void setxMotivo(String xMotivo) {
		this.xMotivo = xMotivo;
	}
	public String getnProt() {
		return nProt;
	}
	public void setnProt(String nProt) {
		this.nProt = nProt;
	}
	public String getDigVal() {
		return digVal;
	}
	public void setDigVal(String digVal) {
		this.digVal = digVal;
	}
	public String getVerAplic() {
		return verAplic;
	}
	public void setVerAplic(String verAplic) {
		this.verAplic = verAplic;
	}
	public String getDhRecbto() {
		return dhRecbto;
	}
	public void setDhRecbto(String dhRecbto) {
		this.dhRecbto = dhRecbto;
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
	 * A bare setNfeNotaFiscal(null) needs a cast to compile.
	 */
	public void setNfeNotaFiscal(br.model.NfeNotaFiscal nfeNotaFiscal) {
		this.nfeNotaFiscalCore = nfeNotaFiscal;
	}

}
