package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Maps retConsStatServ, the service status reply (layouts 1.07, 2.00 and 3.10 alike). The fields
 * bind by their exact element names; the versao attribute is not read.
 */
@XStreamAlias("retConsStatServ")
public class RetConsStatServ {

	private String tpAmb;
	private String verAplic;
	private String cStat;
	private String xMotivo;
	private String cUF;
	private String dhRecbto;
	private String tMed;
	private String dhRetorno;
	private String xObs;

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
	public String getcUF() {
		return cUF;
	}
	public void setcUF(String cUF) {
		this.cUF = cUF;
	}
	public String getDhRecbto() {
		return dhRecbto;
	}
	public void setDhRecbto(String dhRecbto) {
		this.dhRecbto = dhRecbto;
	}
	public String gettMed() {
		return tMed;
	}
	public void settMed(String tMed) {
		this.tMed = tMed;
	}
	public String getDhRetorno() {
		return dhRetorno;
	}
	public void setDhRetorno(String dhRetorno) {
		this.dhRetorno = dhRetorno;
	}
	public String getxObs() {
		return xObs;
	}
	public void setxObs(String xObs) {
		this.xObs = xObs;
	}

}
