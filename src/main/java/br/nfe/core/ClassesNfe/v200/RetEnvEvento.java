package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Reply of the event service (retEnvEvento 1.00). cStat is the lot's status (128 = lot
 * processed); the result of the event is in retEvento. One retEvento is mapped, since the
 * callers send one event per lot.
 */
@XStreamAlias("retEnvEvento")
public class RetEnvEvento {

	private String idLote;
	private String tpAmb;
	private String verAplic;
	private String cOrgao;
	/**
	 * 128 only means the lot was processed. The event's own outcome is the cStat inside retEvento.
	 */
	private String cStat;
	private String xMotivo;
	/**
	 * Null when the reply has no retEvento; read the lot's cStat first.
	 */
	private RetEvento retEvento;

	public String getIdLote() {
		return idLote;
	}

	public void setIdLote(String idLote) {
		this.idLote = idLote;
	}

	public String getTpAmb() {
		return tpAmb;
	}

	public void setTpAmb(String tpAmb) {
		this.tpAmb = tpAmb;
	}

	public String getVerAplic() {
		return verAplic;
	}

	public void setVerAplic(String verAplic) {
		this.verAplic = verAplic;
	}

	public String getcOrgao() {
		return cOrgao;
	}

	public void setcOrgao(String cOrgao) {
		this.cOrgao = cOrgao;
	}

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

	public RetEvento getRetEvento() {
		return retEvento;
	}

	public void setRetEvento(RetEvento retEvento) {
		this.retEvento = retEvento;
	}
}
