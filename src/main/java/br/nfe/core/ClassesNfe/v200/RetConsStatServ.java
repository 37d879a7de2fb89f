package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Maps retConsStatServ, the service status reply (layouts 1.07, 2.00 and 3.10 alike). The fields
 * bind by their exact element names; the versao attribute is not read.
 */
@XStreamAlias("retConsStatServ")
public class RetConsStatServ extends NFeRetorno {

	/**
	 * All four fields hold the reply's text; tMed is in seconds, and any element the reply omits
	 * stays null.
	 */
	private String dhRecbto;
	private String tMed;
	private String dhRetorno;
	private String xObs;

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
