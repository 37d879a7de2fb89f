/*
 * Reply type bound to the XML element retEnviNFe, adding one infRec child, stored as recibo, to
 * what NFeRetorno supplies.
 */
package br.nfe.core.ClassesNfe.v110;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("retEnviNFe")
public class RetEnviNFe extends NFeRetorno{
	
	@XStreamAlias("infRec")
	private InfRec recibo;

	public InfRec getRecibo() {
		return recibo;
	}

	public void setRecibo(InfRec recibo) {
		this.recibo = recibo;
	}
	
}
