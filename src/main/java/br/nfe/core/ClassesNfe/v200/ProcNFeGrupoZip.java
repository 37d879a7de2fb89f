/*
 * Bound to the XML element procNFeGrupoZip, holding NFeZip and protNFeZip as raw strings; no
 * decoding of either value happens here.
 */
package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("procNFeGrupoZip")
public class ProcNFeGrupoZip {

	private String NFeZip;
	private String protNFeZip;

	public String getNFeZip() {
		return NFeZip;
	}

	public void setNFeZip(String nFeZip) {
		NFeZip = nFeZip;
	}

	public String getProtNFeZip() {
		return protNFeZip;
	}

	public void setProtNFeZip(String protNFeZip) {
		this.protNFeZip = protNFeZip;
	}
}
