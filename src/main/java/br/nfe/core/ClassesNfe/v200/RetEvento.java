package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Result of one event of the lot (retEvento); its data sit in infEvento.
 */
@XStreamAlias("retEvento")
public class RetEvento {

	/**
	 * Null when the reply has no infEvento; check it before reading its status.
	 */
	private InfEvento infEvento;

	public InfEvento getInfEvento() {
		return infEvento;
	}

	public void setInfEvento(InfEvento infEvento) {
		this.infEvento = infEvento;
	}
}
