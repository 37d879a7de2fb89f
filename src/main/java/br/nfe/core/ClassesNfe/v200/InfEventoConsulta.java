package br.nfe.core.ClassesNfe.v200;

/**
 * infEvento of an event inside procEventoNFe (retConsSitNFe). Besides the event's own data
 * (cOrgao to detEvento) it holds what the query reads of its registration: verAplic, cStat,
 * nProt and, for a cancellation (110111), the justification xJust. No class alias: the alias
 * on Evento's field names it.
 */
public class InfEventoConsulta {

	/**
	 * No class alias here, so renaming this class leaves the mapped element unchanged; the alias
	 * sits on Evento's field.
	 */
	private String cOrgao;
	private String tpAmb;
	/**
	 * CNPJ and CPF keep the uppercase spelling of their tags; renaming one stops it from binding.
	 */
	private String CNPJ;
	private String CPF;
	private String chNFe;
	private String dhEvento;
	private String tpEvento;
	private String nSeqEvento;
	private String verEvento;
	private DetEvento detEvento;
	/**
	 * Filled only for a cancellation (tpEvento 110111); null for other events.
	 */
	private String xJust;
	/**
	 * verAplic, cStat and nProt describe the event's registration, not the event as it was sent.
	 */
	private String verAplic;
	private String cStat;
	private String nProt;

	public String getcOrgao() {
		return cOrgao;
	}

	public void setcOrgao(String cOrgao) {
		this.cOrgao = cOrgao;
	}

	public String getTpAmb() {
		return tpAmb;
	}

	public void setTpAmb(String tpAmb) {
		this.tpAmb = tpAmb;
	}

	public String getCNPJ() {
		return CNPJ;
	}

	public void setCNPJ(String CNPJ) {
		this.CNPJ = CNPJ;
	}

	public String getCPF() {
		return CPF;
	}

	public void setCPF(String CPF) {
		this.CPF = CPF;
	}

	public String getChNFe() {
		return chNFe;
	}

	public void setChNFe(String chNFe) {
		this.chNFe = chNFe;
	}

	public String getDhEvento() {
		return dhEvento;
	}

	public void setDhEvento(String dhEvento) {
		this.dhEvento = dhEvento;
	}

	public String getTpEvento() {
		return tpEvento;
	}

	public void setTpEvento(String tpEvento) {
		this.tpEvento = tpEvento;
	}

	public String getnSeqEvento() {
		return nSeqEvento;
	}

	public void setnSeqEvento(String nSeqEvento) {
		this.nSeqEvento = nSeqEvento;
	}

	public String getVerEvento() {
		return verEvento;
	}

	public void setVerEvento(String verEvento) {
		this.verEvento = verEvento;
	}

	public DetEvento getDetEvento() {
		return detEvento;
	}

	public void setDetEvento(DetEvento detEvento) {
		this.detEvento = detEvento;
	}

	public String getxJust() {
		return xJust;
	}

	public void setxJust(String xJust) {
		this.xJust = xJust;
	}

	public String getVerAplic() {
		return verAplic;
	}

	public void setVerAplic(String verAplic) {
		this.verAplic = verAplic;
	}

	public String getcStat() {
		return cStat;
	}

	public void setcStat(String cStat) {
		this.cStat = cStat;
	}

	public String getnProt() {
		return nProt;
	}

	public void setnProt(String nProt) {
		this.nProt = nProt;
	}
}
