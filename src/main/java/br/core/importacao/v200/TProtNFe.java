package br.core.importacao.v200;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Authorisation protocol of a note (protNFe); only the access key of infProt is mapped.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TProtNFe", propOrder = { "infProt" })
public class TProtNFe {

	// Only infProt is mapped. Its other children are skipped when reading.
	@XmlElement(required = true)
	protected TProtNFe.InfProt infProt;

	public TProtNFe.InfProt getInfProt() {
		return infProt;
	}

	/**
	 * Protocol data (infProt).
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "chNFe" })
	public static class InfProt {

		// Access key of the note, 44 digits.
		protected String chNFe;

		// The key is kept as text, so leading zeros survive, which a numeric type would lose.
		public String getChNFe() {
			return chNFe;
		}

	}

}
