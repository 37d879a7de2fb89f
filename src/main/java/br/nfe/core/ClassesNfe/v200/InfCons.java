package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * Result of the taxpayer query (infCons of retConsCad 2.00): status, the key queried (UF and
 * IE, CNPJ or CPF) and one infCad per registration found.
 */
@XStreamAlias("infCons")
public class InfCons {

	/**
	 * Does not extend NFeRetorno, so infCons declares its own status fields here.
	 */
	private String verAplic;
	private String cStat;
	private String xMotivo;
	/**
	 * UF, IE, CNPJ and CPF keep the uppercase spelling of their tags; renaming one stops it from
	 * binding.
	 */
	private String UF;
	private String IE;
	private String CNPJ;
	private String CPF;
	/**
	 * Kept as the raw XML text; parse it where a time value is needed.
	 */
	private String dhCons;
	private String cUF;
	/**
	 * Implicit: the infCad elements repeat with no wrapper; null when none came back.
	 */
	@XStreamImplicit(itemFieldName = "infCad")
	private List<InfCad> listInfCad;

	public String getVerAplic() {
		return verAplic;
	}

	public void setVerAplic(String verAplic) {
		this.verAplic = verAplic;
	}

	public String getcStat() {
		return cStat;
	}

	public void setcStat(String cStat) {
		this.cStat = cStat;
	}

	public String getxMotivo() {
		return xMotivo;
	}

	public void setxMotivo(String xMotivo) {
		this.xMotivo = xMotivo;
	}

	public String getUF() {
		return UF;
	}

	public void setUF(String UF) {
		this.UF = UF;
	}

	public String getIE() {
		return IE;
	}

	public void setIE(String IE) {
		this.IE = IE;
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

	public String getDhCons() {
		return dhCons;
	}

	public void setDhCons(String dhCons) {
		this.dhCons = dhCons;
	}

	public String getcUF() {
		return cUF;
	}

	public void setcUF(String cUF) {
		this.cUF = cUF;
	}

	/**
	 * May return null when no infCad came back; test it before iterating.
	 */
	public List<InfCad> getListInfCad() {
		return listInfCad;
	}

	public void setListInfCad(List<InfCad> listInfCad) {
		this.listInfCad = listInfCad;
	}
}
