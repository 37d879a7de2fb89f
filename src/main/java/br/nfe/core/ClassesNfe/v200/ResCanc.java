package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Summary of a cancelled NF-e issued to the recipient (resCanc of ret).
 */
@XStreamAlias("resCanc")
public class ResCanc {

	private String chNFe;
	private String CNPJ;
	private String CPF;
	private String xNome;
	private String IE;
	private String dEmi;
	private String tpNF;
	private String vNF;
	private String digVal;
	private String dhRecbto;
	private String cSitNFe;
	private String cSitConf;

	public String getChNFe() {
		return chNFe;
	}

	public void setChNFe(String chNFe) {
		this.chNFe = chNFe;
	}

	public String getCNPJ() {
		return CNPJ;
	}

	public void setCNPJ(String CNPJ) {
		this.CNPJ = CNPJ;
	}

	public String getCPF() {
		return CPF;
	}

	public void setCPF(String CPF) {
		this.CPF = CPF;
	}

	public String getxNome() {
		return xNome;
	}

	public void setxNome(String xNome) {
		this.xNome = xNome;
	}

	public String getIE() {
		return IE;
	}

	public void setIE(String IE) {
		this.IE = IE;
	}

	public String getdEmi() {
		return dEmi;
	}

	public void setdEmi(String dEmi) {
		this.dEmi = dEmi;
	}

	public String getTpNF() {
		return tpNF;
	}

	public void setTpNF(String tpNF) {
		this.tpNF = tpNF;
	}

	public String getvNF() {
		return vNF;
	}

	public void setvNF(String vNF) {
		this.vNF = vNF;
	}

	public String getDigVal() {
		return digVal;
	}

	public void setDigVal(String digVal) {
		this.digVal = digVal;
	}

	public String getDhRecbto() {
		return dhRecbto;
	}

	public void setDhRecbto(String dhRecbto) {
		this.dhRecbto = dhRecbto;
	}

	public String getcSitNFe() {
		return cSitNFe;
	}

	public void setcSitNFe(String cSitNFe) {
		this.cSitNFe = cSitNFe;
	}

	public String getcSitConf() {
		return cSitConf;
	}

	public void setcSitConf(String cSitConf) {
		this.cSitConf = cSitConf;
	}
}
