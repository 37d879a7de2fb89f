package br.core.importacao.v200;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * State (UF) of an emitter address; the constant names are the codes written in the XML.
 */
@XmlType(name = "TUfEmi")
@XmlEnum
public enum TUfEmi {

	/**
	 * A code outside this list unmarshals to null.
	 */
	AC, AL, AM, AP, BA, CE, DF, ES, GO, MA, MG, MS, MT, PA, PB, PE, PI, PR, RJ, RN, RO, RR, RS, SC, SE, SP, TO;

}
