/*
 * Reply bound to retConsCad whose single infCons child is read into an InfCons and returned by
 * getInfCons.
 */
package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("retConsCad")
public class RetConsCad {
     
	@XStreamAlias("infCons")
	private InfCons infCons;

	public InfCons getInfCons() {
		return infCons;
	}

	public void setInfCons(InfCons infCons) {
		this.infCons = infCons;
	}
}
