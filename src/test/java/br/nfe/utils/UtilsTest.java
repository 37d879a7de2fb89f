/*
 * Checks the Utils helpers behind the access key and SEFAZ dates: the mod-11 check digit, left
 * zero fill that never truncates, and parsing of date strings with and without a UTC offset.
 */
package br.nfe.utils;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.junit.Test;

public class UtilsTest {

	private final Utils utils = Utils.getInstance();

	@Test
	public void digitoVerificadorDaChaveDeAcesso() {
		assertEquals("5", utils.getChave("5206043300991100250655012000000780026730161"));
		// resto 1 dá dígito 0
		assertEquals("0", utils.getChave("4314049127811900018655000000000706139610007"));
	}

	@Test
	public void zeroFillCompletaAEsquerdaSemCortar() {
		assertEquals("000706", utils.zeroFill("706", 6));
		assertEquals("1234", utils.zeroFill("1234", 2));
	}

	@Test
	public void datasDaSefaz() {
		// Formatting in UTC shows the offset was applied: 14:30 at -03:00 is 17:30 UTC; a string
		// without an offset is read as local time, so it is formatted back in the default zone.
		SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		utc.setTimeZone(TimeZone.getTimeZone("UTC"));
		assertEquals("2014-05-10 17:30:00",
				utc.format(utils.convertStringDateSefaztoData("2014-05-10T14:30:00-03:00")));

		SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		assertEquals("2014-05-10 14:30:00",
				local.format(utils.convertStringDateSefaztoData("2014-05-10T14:30:00")));
		String data = utils.convertDataToString(utils.convertStringDatetoData("2014-04-12 11:00"));
		// getAnoFim and getMes give the key's year and month part, here 14 and 04, just as
		// Notas.comChave uses them.
		assertEquals("14" + "04", utils.getAnoFim(data) + utils.getMes(data));
	}
}
