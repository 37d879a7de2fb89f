/*
 * Reply bound to retEnviNFe that adds to NFeRetorno a dhRecbto text, an infRec child stored as
 * recibo and a single protNFe child.
 */
package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("retEnviNFe")
public class RetEnviNFe extends NFeRetorno{
	
	private String dhRecbto;
	/**
	 * The field name recibo differs from the element name, so this alias is what binds infRec to
	 * the field.
	 */
	@XStreamAlias("infRec")
	private InfRec recibo;
	@XStreamAlias("protNFe")
	private ProtNFe protNFe;

	public InfRec getRecibo() {
		return recibo;
	}

	public void setRecibo(InfRec recibo) {
		this.recibo = recibo;
	}

	public String getDhRecbto() {
		return dhRecbto;
	}

	public void setDhRecbto(String dhRecbto) {
		this.dhRecbto = dhRecbto;
	}

	public ProtNFe getProtNFe() {
		return protNFe;
	}

	public void setProtNFe(ProtNFe protNFe) {
		this.protNFe = protNFe;
	}	
}
