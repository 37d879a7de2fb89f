package br.nfe.model;

/**
 * One party authorised to obtain the note's XML (autXML, layout 3.10). A non-empty cnpj
 * is written; otherwise cpf.
 */
public class NfeAutXML {

	/**
	 * Neither setter clears the other field. Any non-empty cnpj hides cpf in the written XML.
	 */
	private String cnpj;
	private String cpf;

	public String getCnpj() {
		return cnpj;
	}
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}
	public String getCpf() {
		return cpf;
	}
	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

}
