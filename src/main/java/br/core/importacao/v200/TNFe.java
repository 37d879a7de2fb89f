package br.core.importacao.v200;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The note (NFe). Only infNFe is mapped; the Signature element is left unbound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TNFe", propOrder = { "infNFe" })
public class TNFe {

	// JAXB does not check required when reading, so this field is null when infNFe is missing.
	@XmlElement(required = true)
	protected TNFe.InfNFe infNFe;

	// Null when the document has no infNFe.
	public TNFe.InfNFe getInfNFe() {
		return infNFe;
	}

	/**
	 * Note data (infNFe): identification and items. Emitter, recipient, totals and the other groups
	 * are not mapped.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "ide", "det" })
	public static class InfNFe {

		// Elements that propOrder does not list are skipped when reading, because JAXB ignores
		// unknown elements by default.
		@XmlElement(required = true)
		protected TNFe.InfNFe.Ide ide;
		@XmlElement(required = true)
		protected List<TNFe.InfNFe.Det> det;

		public TNFe.InfNFe.Ide getIde() {
			return ide;
		}

		/**
		 * The det items in document order; never null.
		 */
		public List<TNFe.InfNFe.Det> getDet() {
			// Created lazily, so a note with no det yields an empty list rather than null.
			if (det == null) {
				det = new ArrayList<TNFe.InfNFe.Det>();
			}
			return this.det;
		}

		/**
		 * Identification group (ide).
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "natOp", "nNF", "tpAmb" })
		public static class Ide {

			@XmlElement(required = true)
			protected String natOp;
			// With FIELD access, the field name nNF sets the element name. The NNF casing of the
			// getter plays no part in the mapping.
			@XmlElement(required = true)
			protected String nNF;
			@XmlElement(required = true)
			protected String tpAmb;

			public String getNatOp() {
				return natOp;
			}

			public String getNNF() {
				return nNF;
			}

			public String getTpAmb() {
				return tpAmb;
			}

		}

		/**
		 * One item of the note (det); only its product group is mapped.
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "prod" })
		public static class Det {

			// Only prod is read. The other groups inside det are skipped.
			@XmlElement(required = true)
			protected TNFe.InfNFe.Det.Prod prod;

			public TNFe.InfNFe.Det.Prod getProd() {
				return prod;
			}

			/**
			 * Product group (prod). Quantities and values stay the decimal strings of the XML.
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "cProd", "xProd", "uCom", "qCom", "vUnCom", "vProd" })
			public static class Prod {

				@XmlElement(required = true)
				protected String cProd;
				@XmlElement(required = true)
				protected String xProd;
				@XmlElement(required = true)
				protected String uCom;
				// Holds the decimal text of the XML. For example, qCom "2.0000" times vUnCom
				// "10.50" matches a vProd of "21.00".
				@XmlElement(required = true)
				protected String qCom;
				@XmlElement(required = true)
				protected String vUnCom;
				@XmlElement(required = true)
				protected String vProd;

				public String getCProd() {
					return cProd;
				}

				public String getXProd() {
					return xProd;
				}

				public String getUCom() {
					return uCom;
				}

				public String getQCom() {
					return qCom;
				}

				public String getVUnCom() {
					return vUnCom;
				}

				public String getVProd() {
					return vProd;
				}

			}

		}

	}

}
