/*
 * Validates enviNFe lots with XmlEnvioNfe. The 3.10 and 2.00 sample notes are signed through Notas
 * and read back as text. Each is then wrapped, after its lot header, in a lot file that lote
 * writes to the temp dir. Both sample lots must validate, and a 3.10 lot without idLote must fail
 * and leave errors.
 */
package br.nfe.core.validadores;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.nfe.core.Notas;
import br.nfe.teste.NotaTeste200;
import br.nfe.teste.NotaTeste310;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Configuracoes;
import exemplo.Ambiente;

import org.junit.BeforeClass;
import org.junit.Test;

public class XmlEnvioNfeTest {

	@BeforeClass
	public static void prepara() throws Exception {
		Ambiente.getInstance();
	}

	@Test
	public void lotesDasNotasDeExemploSaoValidos() {
		String nota310 = Notas.le(Notas.assinada(new NotaTeste310().getNota(), "3.10"));
		String nota200 = Notas.le(Notas.assinada(new NotaTeste200().getNota(), "2.00"));

		XmlEnvioNfe v = new XmlEnvioNfe();
		// The 3.10 header carries indSinc after idLote while the 2.00 header has only idLote; the
		// errors serve as the assertion message, so a failure shows the reason.
		assertTrue(v.getErros().toString(), v.valida(lote("3.10", "<idLote>1</idLote><indSinc>0</indSinc>" + nota310), 1, "3.10"));
		assertTrue(v.getErros().toString(), v.valida(lote("2.00", "<idLote>2</idLote>" + nota200), 1, "2.00"));
	}

	@Test
	public void loteSemIdLoteFalhaComMotivo() {
		String nota = Notas.le(Notas.assinada(new NotaTeste310().getNota(), "3.10"));
		XmlEnvioNfe v = new XmlEnvioNfe();

		assertFalse(v.valida(lote("3.10", "<indSinc>0</indSinc>" + nota), 1, "3.10"));
		assertFalse(v.getErros().isEmpty());
	}

	private String lote(String versao, String conteudo) {
		// Every call writes the same file name, so each lot overwrites the previous one; valida
		// receives this path, not the XML text.
		String arquivo = Configuracoes.getInstance().getTmpDir() + "lote-teste.xml";
		Arquivo a = new Arquivo(arquivo);
		a.abrirEscrita();
		a.escreverLinha("<enviNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"" + versao + "\">"
				+ conteudo + "</enviNFe>");
		a.fecharArquivo();
		return arquivo;
	}
}
