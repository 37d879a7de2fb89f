package br.nfe.utils;

/**
 * Text and document formatting for the XML and the DANFE.
 */
public class Formatador {

	private static Formatador instancia;

	private Formatador() { }

	public static synchronized Formatador getInstance() {
		if (instancia == null) {
			instancia = new Formatador();
		}
		return instancia;
	}

	/**
	 * Collapses every run of white space (line breaks included) into one space and trims the
	 * ends. Null gives "".
	 */
	public String removeExessoEspaco(String texto) {
		if (texto == null) {
			return "";
		}
		// \s also matches tab, CR and LF, so a multi-line text becomes a single line.
		return texto.replaceAll("\\s+", " ").trim();
	}

	/**
	 * CNPJ as 99.999.999/9999-99, from its digits or an already punctuated value. A value
	 * without 14 digits is returned as it is.
	 */
	public String formataCnpjNumberToString(String cnpj) {
		String d = Utils.getInstance().getDigitos(cnpj);
		// A punctuated value is reformatted from its digits, so "91665554000163" and
		// "91.665.554/0001-63" give the same result.
		if (d.length() != 14) {
			return cnpj;
		}
		return d.substring(0, 2) + "." + d.substring(2, 5) + "." + d.substring(5, 8) + "/"
				+ d.substring(8, 12) + "-" + d.substring(12);
	}

	/**
	 * CPF as 999.999.999-99. A value without 11 digits is returned as it is.
	 */
	public String formataCpfNumberToString(String cpf) {
		String d = Utils.getInstance().getDigitos(cpf);
		if (d.length() != 11) {
			return cpf;
		}
		return d.substring(0, 3) + "." + d.substring(3, 6) + "." + d.substring(6, 9) + "-" + d.substring(9);
	}

	/**
	 * CEP as 99999-999. Callers pass numeric CEPs, so up to 8 digits are zero-filled first
	 * ("1310100" gives "01310-100"); anything else is returned as it is.
	 */
	public String formataCepNumberString(String cep) {
		String d = Utils.getInstance().getDigitos(cep);
		// Empty or longer than 8 digits would not fit 99999-999, so the value is returned
		// untouched.
		if (d.length() == 0 || d.length() > 8) {
			return cep;
		}
		d = Utils.getInstance().zeroFill(d, 8);
		return d.substring(0, 5) + "-" + d.substring(5);
	}

	/**
	 * Phone as (99) 9999-9999 or (99) 99999-9999 with the area code, 9999-9999 or 99999-9999
	 * without it. Any other value is returned as it is.
	 */
	public String formataFoneNumberString(String fone) {
		String d = Utils.getInstance().getDigitos(fone);
		switch (d.length()) {
		case 8:
		case 9:
			// For example, "999991234" gives "99999-1234"; the last four digits always follow the
			// dash.
			return d.substring(0, d.length() - 4) + "-" + d.substring(d.length() - 4);
		case 10:
		case 11:
			// For example, "5133334444" gives "(51) 3333-4444". A leading trunk zero makes 11 or
			// 12 digits and is not recognised as such.
			return "(" + d.substring(0, 2) + ") " + d.substring(2, d.length() - 4) + "-" + d.substring(d.length() - 4);
		default:
			return fone;
		}
	}
}
