/*
 * Address data bound to the XML element ender, kept as seven strings with one getter and setter
 * each and no checks or conversion.
 */
package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ender")
public class Ender {
	
	private String xLgr;
	private String nro;
	private String xBairro;
	private String cMun;
	private String xMun;
	/**
	 * Without an alias XStream uses the field name, so this maps to an element spelled CEP in
	 * capitals; the setter parameter is cEP and assigns without this.
	 */
	private String CEP;
	private String xCpl;
	
	public String getCEP() {
		return CEP;
	}
	public void setCEP(String cEP) {
		CEP = cEP;
	}
	public String getcMun() {
		return cMun;
	}
	public void setcMun(String cMun) {
		this.cMun = cMun;
	}
	public String getNro() {
		return nro;
	}
	public void setNro(String nro) {
		this.nro = nro;
	}
	public String getxBairro() {
		return xBairro;
	}
	public void setxBairro(String xBairro) {
		this.xBairro = xBairro;
	}
	public String getxLgr() {
		return xLgr;
	}
	public void setxLgr(String xLgr) {
		this.xLgr = xLgr;
	}
	public String getxMun() {
		return xMun;
	}
	public void setxMun(String xMun) {
		this.xMun = xMun;
	}
	public String getxCpl() {
		return xCpl;
	}
	public void setxCpl(String xCpl) {
		this.xCpl = xCpl;
	}
	
}
