package br.nfe.core.ClassesNfe.v110;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Result of the query in layout 1.07 (infProt of retConsSitNFe): the status fields plus the
 * access key, receipt time, protocol and digest; nProt is absent when the note is unknown.
 */
@XStreamAlias("infProt")
public class InfProt extends NFeRetorno {

	/**
	 * Field names must match the child elements of infProt, since XStream binds by name; tpAmb,
	 * verAplic, cStat and xMotivo come from NFeRetorno.
	 */
	private String chNFe;
	private String dhRecbto;
	/**
	 * Null when the reply has no nProt, as for an unknown note.
	 */
	private String nProt;
	private String digVal;

	public String getChNFe() {
		return chNFe;
	}

	public void setChNFe(String chNFe) {
		this.chNFe = chNFe;
	}

	public String getDhRecbto() {
		return dhRecbto;
	}

	public void setDhRecbto(String dhRecbto) {
		this.dhRecbto = dhRecbto;
	}

	public String getnProt() {
		return nProt;
	}

	public void setnProt(String nProt) {
		this.nProt = nProt;
	}

	public String getDigVal() {
		return digVal;
	}

	public void setDigVal(String digVal) {
		this.digVal = digVal;
	}
}
