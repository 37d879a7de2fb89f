/*
 * Result bound to the XML element retNFe: chNFe, cStat and xMotivo as text, plus a nested
 * procNFeGrupoZip object and a procNFe string.
 */
package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("retNFe")
public class RetNFe {

	private String chNFe;
	private String cStat;
	private String xMotivo;

	@XStreamAlias("procNFeGrupoZip")
	private ProcNFeGrupoZip procNFeGrupoZip;
	/**
	 * procNFe is kept as a String, unlike procNFeGrupoZip, which maps to an object with its own
	 * NFeZip and protNFeZip fields.
	 */
	private String procNFe;

	public String getcStat() {
		return cStat;
	}

	public void setcStat(String cStat) {
		this.cStat = cStat;
	}

	public String getChNFe() {
		return chNFe;
	}

	public void setChNFe(String chNFe) {
		this.chNFe = chNFe;
	}

	public String getxMotivo() {
		return xMotivo;
	}

	public void setxMotivo(String xMotivo) {
		this.xMotivo = xMotivo;
	}

	public ProcNFeGrupoZip getProcNFeGrupoZip() {
		return procNFeGrupoZip;
	}

	public void setProcNFeGrupoZip(ProcNFeGrupoZip procNFeGrupoZip) {
		this.procNFeGrupoZip = procNFeGrupoZip;
	}

	public String getProcNFe() {
		return procNFe;
	}

	public void setProcNFe(String procNFe) {
		this.procNFe = procNFe;
	}
}
