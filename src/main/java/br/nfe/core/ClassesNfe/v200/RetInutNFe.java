package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Maps retInutNFe, the number-range voiding reply (layouts 1.07, 2.00 and 3.10 alike).
 */
@XStreamAlias("retInutNFe")
public class RetInutNFe {

	/**
	 * Names the child element infInut, the same alias InfInut declares on its class.
	 */
	@XStreamAlias("infInut")
	private InfInut infInut;

	public InfInut getInfInut() {
		return infInut;
	}
	public void setInfInut(InfInut infInut) {
		this.infInut = infInut;
	}

}
