package br.nfe.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.temporal.TemporalAccessor;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions and text helpers shared by the XML builders, the DANFE and the access key.
 */
public class Utils {

	private static Utils instancia;

	/** SEFAZ date-time: yyyy-MM-ddTHH:mm:ss with an optional offset such as -03:00. */
	private static final DateTimeFormatter DATA_SEFAZ = new DateTimeFormatterBuilder()
			.append(DateTimeFormatter.ISO_LOCAL_DATE_TIME).optionalStart().appendOffsetId().toFormatter();

	private Utils() { }

	public static synchronized Utils getInstance() {
		if (instancia == null) {
			instancia = new Utils();
		}
		return instancia;
	}

	/**
	 * Formatter for XML numbers: dot as decimal separator, no grouping, exactly {@code decimais}
	 * decimals (rounded half up). {@code inteiros} is the field's integer size in the layout; it
	 * is not enforced, a larger value is written whole.
	 */
	public DecimalFormat getDecimalFormatter(int inteiros, int decimais) {
		// With decimais 0 the pattern is "0", giving an integer with no decimal point.
		StringBuilder padrao = new StringBuilder("0");
		if (decimais > 0) {
			padrao.append('.');
			for (int i = 0; i < decimais; i++) {
				padrao.append('0');
			}
		}
		// US symbols keep the dot as decimal separator whatever the default locale. For example,
		// (13, 2) formats 2134.8 as "2134.80".
		DecimalFormat df = new DecimalFormat(padrao.toString(), DecimalFormatSymbols.getInstance(Locale.US));
		df.setGroupingUsed(false);
		// DecimalFormat defaults to HALF_EVEN. With HALF_UP, 2.125 at 2 decimals gives "2.13", not
		// "2.12".
		df.setRoundingMode(RoundingMode.HALF_UP);
		return df;
	}

	/**
	 * Pads the value on the left with zeros up to {@code tamanho} characters; a longer value is
	 * returned as it is.
	 */
	public String zeroFill(String valor, int tamanho) {
		StringBuilder sb = new StringBuilder();
		// Nothing is ever cut: "12345" with tamanho 3 stays "12345".
		for (int i = valor.length(); i < tamanho; i++) {
			sb.append('0');
		}
		return sb.append(valor).toString();
	}

	/**
	 * Text without accents (á becomes a, ç becomes c). Null gives "".
	 */
	public String removeAcentuacao(String texto) {
		if (texto == null) {
			return "";
		}
		// NFD splits each accented letter into base letter plus combining mark, and \p{M} then
		// drops the marks.
		return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
	}

	/**
	 * A whole XML document without accents; the markup is left as it is.
	 */
	public String removeAcentuacaoXML(String xml) {
		return removeAcentuacao(xml);
	}

	/**
	 * Only the digits of the value, e.g. "91.665.554/0001-63" gives "91665554000163".
	 */
	public String getDigitos(String valor) {
		if (valor == null) {
			return "";
		}
		return valor.replaceAll("\\D", "");
	}

	/**
	 * Removes the formatting of a document, phone or plate, keeping letters and digits: a CNPJ
	 * gives its digits, "ABC-1234" gives "ABC1234", "ISENTO" stays. Null gives "".
	 */
	public String replace(String valor) {
		if (valor == null) {
			return "";
		}
		return valor.replaceAll("[^A-Za-z0-9]", "");
	}

	/**
	 * Date as dd/MM/yyyy, as printed on the DANFE; getAnoFim and getMes read this form.
	 */
	public String convertDataToString(Date data) {
		return new SimpleDateFormat("dd/MM/yyyy").format(data);
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm"; null if the text does not match.
	 */
	public Date convertStringDatetoData(String data) {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// Non-lenient, so "2014-13-01 10:00" is rejected instead of rolling over into the next
			// year.
			f.setLenient(false);
			return f.parse(data);
		} catch (ParseException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Parses a SEFAZ date-time, "2014-05-10T14:30:00" (local time) or
	 * "2014-05-10T14:30:00-03:00". Null (or unreadable text) gives null.
	 */
	public Date convertStringDateSefaztoData(String data) {
		if (data == null) {
			return null;
		}
		try {
			// The offset form is tried first. Without an offset, the value is read as a local
			// date-time.
			TemporalAccessor t = DATA_SEFAZ.parseBest(data.trim(), OffsetDateTime::from, LocalDateTime::from);
			if (t instanceof OffsetDateTime) {
				return Date.from(((OffsetDateTime) t).toInstant());
			}
			// A value without an offset is taken in the JVM default zone.
			return Date.from(((LocalDateTime) t).atZone(ZoneId.systemDefault()).toInstant());
		} catch (RuntimeException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Date and time as dd/MM/yyyy HH:mm:ss (receipt time on the DANFE). Null gives "".
	 */
	public String convertStringToDateCompleto(Date data) {
		if (data == null) {
			return "";
		}
		return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(data);
	}

	/**
	 * Year and month as yyMM (AAMM of a referenced note).
	 */
	public String convertStringToDateMesAnoAbreviado(Date data) {
		return new SimpleDateFormat("yyMM").format(data);
	}

	/**
	 * Time of the date as HH:mm:ss.
	 */
	public String convertHoraSegundosToString(Date data) {
		return new SimpleDateFormat("HH:mm:ss").format(data);
	}

	/**
	 * Integer value of the text, e.g. a cStat "100" or a cUF "43".
	 */
	public int convertToNumber(String valor) {
		// Surrounding spaces are allowed. Non-numeric text throws NumberFormatException.
		return Integer.parseInt(valor.trim());
	}

	/**
	 * Check digit (mod 11) of the 43 digits of an access key: weights 2 to 9 repeating from the
	 * rightmost digit; a remainder of 0 or 1 gives 0, else 11 minus the remainder.
	 */
	public String getChave(String chave) {
		int soma = 0;
		int peso = 2;
		// Worked example on "12": 2*2 + 1*3 = 7, 7 % 11 = 7, check digit 11 - 7 = 4.
		for (int i = chave.length() - 1; i >= 0; i--) {
			soma += Character.digit(chave.charAt(i), 10) * peso;
			// The weights cycle 2,3,...,9,2,3,... from the right.
			peso = peso == 9 ? 2 : peso + 1;
		}
		int resto = soma % 11;
		// A remainder of 0 or 1 would give 11 or 10, which are not single digits, so it becomes 0.
		return "" + (resto < 2 ? 0 : 11 - resto);
	}

	/**
	 * Month (MM) of a date given by convertDataToString (dd/MM/yyyy).
	 */
	public String getMes(String data) {
		// The date must be exactly dd/MM/yyyy: "10/05/2014" gives "05".
		return data.substring(3, 5);
	}

	/**
	 * Last two digits of the year (yy) of a date given by convertDataToString (dd/MM/yyyy).
	 */
	public String getAnoFim(String data) {
		// "10/05/2014" gives "14".
		return data.substring(8, 10);
	}
}
