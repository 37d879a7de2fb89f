/*
 * JAXB binding for the issuer address type TEnderEmi. Its fields are read and written directly,
 * and its child elements follow the propOrder sequence.
 */
package br.core.importacao.v200;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind the fields rather than the getters. propOrder lists field names,
 * not XML names, so renaming uf or cep means updating propOrder as well, or creating the context
 * fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TEnderEmi", propOrder = { "xLgr", "nro", "xCpl", "xBairro", "cMun", "xMun", "uf", "cep", "cPais",
		"xPais", "fone" })
public class TEnderEmi {

	// required marks the elements that the schema demands. xCpl, CEP, cPais, xPais and fone may be
	// absent, and their fields then stay null.
	@XmlElement(required = true)
	protected String xLgr;
	@XmlElement(required = true)
	protected String nro;
	protected String xCpl;
	@XmlElement(required = true)
	protected String xBairro;
	@XmlElement(required = true)
	protected String cMun;
	@XmlElement(required = true)
	protected String xMun;
	// The UF element binds to the TUfEmi type, and the CEP element binds to the field cep.
	@XmlElement(name = "UF", required = true)
	protected TUfEmi uf;
	@XmlElement(name = "CEP")
	protected String cep;
	protected String cPais;
	protected String xPais;
	protected String fone;

	public String getXLgr() {
		return xLgr;
	}

	public void setXLgr(String value) {
		this.xLgr = value;
	}

	public String getNro() {
		return nro;
	}

	public void setNro(String value) {
		this.nro = value;
	}

	public String getXCpl() {
		return xCpl;
	}

	public void setXCpl(String value) {
		this.xCpl = value;
	}

	public String getXBairro() {
		return xBairro;
	}

	public void setXBairro(String value) {
		this.xBairro = value;
	}

	public String getCMun() {
		return cMun;
	}

	public void setCMun(String value) {
		this.cMun = value;
	}

	public String getXMun() {
		return xMun;
	}

	public void setXMun(String value) {
		this.xMun = value;
	}

	public TUfEmi getUF() {
		return uf;
	}

	public void setUF(TUfEmi value) {
		this.uf = value;
	}

	public String getCEP() {
		return cep;
	}

	public void setCEP(String value) {
		this.cep = value;
	}

	public String getCPais() {
		return cPais;
	}

	public void setCPais(String value) {
		this.cPais = value;
	}

	public String getXPais() {
		return xPais;
	}

	public void setXPais(String value) {
		this.xPais = value;
	}

	public String getFone() {
		return fone;
	}

	public void setFone(String value) {
		this.fone = value;
	}

}
