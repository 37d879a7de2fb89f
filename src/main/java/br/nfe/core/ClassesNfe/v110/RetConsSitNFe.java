package br.nfe.core.ClassesNfe.v110;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Reply of the NF-e query in layout 1.07: the result is in infProt. The status fields
 * inherited from NFeRetorno are optional; the standard layout carries them in infProt only.
 */
@XStreamAlias("retConsSitNFe")
public class RetConsSitNFe extends NFeRetorno {

	/**
	 * Null when the reply has no infProt element; check it before reading the note's status.
	 */
	private InfProt infProt;

	public InfProt getInfProt() {
		return infProt;
	}

	public void setInfProt(InfProt infProt) {
		this.infProt = infProt;
	}
}
