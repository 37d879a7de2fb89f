package br.core.importacao.v200;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The distributed note: the signed NFe followed by its authorisation protocol protNFe.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TNfeProc", propOrder = { "nFe", "protNFe" })
public class TNfeProc {

	// XML name is NFe, which is not a valid lower-case field name.
	@XmlElement(name = "NFe", required = true)
	protected TNFe nFe;
	// Null when nfeProc lacks protNFe, since required is not checked on reading.
	@XmlElement(required = true)
	protected TProtNFe protNFe;

	// With FIELD access, only the field and its annotation decide the mapping, whatever the getter
	// is called.
	public TNFe getNFe() {
		return nFe;
	}

	public void setNFe(TNFe value) {
		this.nFe = value;
	}

	public TProtNFe getProtNFe() {
		return protNFe;
	}

}
