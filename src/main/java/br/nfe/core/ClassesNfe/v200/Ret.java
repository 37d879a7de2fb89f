/*
 * Bound to the XML element ret with three optional children, resNFe, resCanc and resCCe, each
 * mapped to its own type; any child element that is absent leaves its field null.
 */
package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("ret")
public class Ret {

	@XStreamAlias("resNFe")
	private ResNFe resNFe;
	
	@XStreamAlias("resCanc")
	private ResCanc resCanc;
	
	@XStreamAlias("resCCe")
	private ResCCe resCCe;
	
	public ResNFe getResNFe() {
		return resNFe;
	}
	
	public void setResNFe(ResNFe resNFe) {
		this.resNFe = resNFe;
	}
	public ResCanc getResCanc() {
		return resCanc;
	}
	public void setResCanc(ResCanc resCanc) {
		this.resCanc = resCanc;
	}
	public ResCCe getResCCe() {
		return resCCe;
	}
	public void setResCCe(ResCCe resCCe) {
		this.resCCe = resCCe;
	}
	
}
