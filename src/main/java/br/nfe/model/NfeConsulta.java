package br.nfe.model;

import br.nfe.core.ClassesNfe.v200.ProcEventoNFe;
import br.nfe.core.ClassesNfe.v200.ProtNFe;
import br.nfe.core.ClassesNfe.v200.RetCancNFe;
import java.util.List;

/**
 * Reply of the consultation of a note by its access key: the status fields of the
 * authorisation or, when the note was cancelled, of the cancellation, plus the reply's
 * protocol, cancellation and other events as read from the XML.
 */
public class NfeConsulta {

	private String cStat;
	private String xMotivo;
	private String verAplic;
	/** Kept as the received text. */
	private String dhRecbto;
	private String nProt;
	private String digVal;
	/**
	 * The protNFe, retCancNFe and event-list fields stay null unless set, for example when the
	 * reply lacks that part.
	 */
	private ProtNFe protNFe;
	private RetCancNFe retCancNFe;
	/** Events other than the cancellation (110111). */
	private List<ProcEventoNFe> procEventoNFe;

	/**
	 * Names like getcStat, getxMotivo and getnProt give the bean properties cStat, xMotivo and
	 * nProt. A rename to getCStat would give CStat.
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
	public ProtNFe getProtNFe() {
		return protNFe;
	}
	public void setProtNFe(ProtNFe protNFe) {
		this.protNFe = protNFe;
	}
	public RetCancNFe getRetCancNFe() {
		return retCancNFe;
	}
	public void setRetCancNFe(RetCancNFe retCancNFe) {
		this.retCancNFe = retCancNFe;
	}
	public List<ProcEventoNFe> getProcEventoNFe() {
		return procEventoNFe;
	}
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show here.
	 */
	public void setProcEventoNFe(List<ProcEventoNFe> procEventoNFe) {
		this.procEventoNFe = procEventoNFe;
	}

}
