package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * Reply of the recipient's query (retConsNFeDest 1.01): status, time of the reply, whether
 * more documents remain (indCont = 1), the last NSU returned and one ret per document.
 */
@XStreamAlias("retConsNFeDest")
public class RetConsNFeDest {

	/**
	 * The status fields are declared here rather than inherited, since this reply has no cUF.
	 */
	private String tpAmb;
	private String verAplic;
	private String cStat;
	private String xMotivo;
	private String dhResp;
	/**
	 * When indCont is 1, query again from ultNSU to fetch the documents that remain.
	 */
	private String indCont;
	/**
	 * Last NSU in this reply; keep it as the starting point of the next query.
	 */
	private String ultNSU;
	/**
	 * Implicit: the ret elements repeat with no wrapper; null when none came back.
	 */
	@XStreamImplicit(itemFieldName = "ret")
	private List<Ret> listRet;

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

	public String getDhResp() {
		return dhResp;
	}

	public void setDhResp(String dhResp) {
		this.dhResp = dhResp;
	}

	public String getIndCont() {
		return indCont;
	}

	public void setIndCont(String indCont) {
		this.indCont = indCont;
	}

	public String getUltNSU() {
		return ultNSU;
	}

	public void setUltNSU(String ultNSU) {
		this.ultNSU = ultNSU;
	}

	/**
	 * May return null when no ret came back; test it before iterating.
	 */
	public List<Ret> getListRet() {
		return listRet;
	}

	public void setListRet(List<Ret> listRet) {
		this.listRet = listRet;
	}
}
