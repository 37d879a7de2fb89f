/*
 * Reply bound to retConsReciNFe that extends NFeRetorno with dhRecbto, nRec and a list of ProtNFe
 * entries.
 */
package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("retConsReciNFe")
public class RetConsReciNFe extends NFeRetorno{
	
	private String dhRecbto; 
	
	private String nRec;

	/**
	 * Implicit collection: ProtNFe items appear directly under the root element, with no wrapper
	 * element named listProtNFe, and when none occur the list stays null.
	 */
	@XStreamImplicit
	private List<ProtNFe> listProtNFe;

	public String getnRec() {
		return nRec;
	}

	public void setnRec(String nRec) {
		this.nRec = nRec;
	}

	public List<ProtNFe> getListProtNFe() {
		return listProtNFe;
	}

	public void setListProtNFe(List<ProtNFe> listProtNFe) {
		this.listProtNFe = listProtNFe;
	}

	public String getDhRecbto() {
		return dhRecbto;
	}

	public void setDhRecbto(String dhRecbto) {
		this.dhRecbto = dhRecbto;
	}
}
