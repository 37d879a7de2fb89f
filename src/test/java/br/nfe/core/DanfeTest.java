/*
 * Checks the parameter map and item list that Danfe builds from sample notes. For the 3.10 sample
 * it covers the punctuated CNPJ and CEP, equal issue and exit dates, the total, the freight text,
 * the message and the items. A foreign recipient must have no CNPJ or IE keys at all. A natural
 * person gets a CPF-formatted document, "ISENTO" and no phone.
 */
package br.nfe.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import br.nfe.model.NfeNotaFiscal;
import br.nfe.teste.NotaTeste310;
import br.nfe.teste.NotaTeste310Exportacao;
import exemplo.Ambiente;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class DanfeTest {

	@BeforeClass
	public static void prepara() throws Exception {
		Ambiente.getInstance();
	}

	@Test
	public void parametrosEItensDaNotaDeExemplo() {
		Danfe danfe = new Danfe();
		// Raw HashMap: values come back as Object, hence the Double cast below.
		HashMap p = danfe.defineParametros(new NotaTeste310().getNota());

		assertEquals("91.278.119/0001-86", p.get("emitenteCnpj"));
		assertEquals("95915-000", p.get("emitenteCep"));
		assertEquals("91.665.554/0001-63", p.get("cnpj"));
		// The state registration is expected as plain digits, without punctuation.
		assertEquals("4000000763", p.get("inscricaoEstadual"));
		assertEquals("706", p.get("numeroNota"));
		assertEquals(p.get("dataEmissao"), p.get("dataSaida"));
		assertEquals(2134.80d, (Double) p.get("valorTotalNota"), 0.001);
		assertEquals("0 - EMITENTE", p.get("descTipoFrete"));
		assertEquals(3, p.get("transportadorQtde"));
		assertEquals("INFORMACOES COMPLEMENTARES\nSEM VALOR FISCAL", p.get("mensagem1"));

		// Copied into a list so items can be indexed in the order the collection gives them.
		List<BeanDanfeItens> itens = new ArrayList<>(danfe.getItens());
		assertEquals(3, itens.size());
		assertEquals("002", itens.get(2).getCodigo());
		assertEquals(3, itens.get(2).getQtdeReg());
		assertEquals("000", itens.get(2).getSituacaoTributaria());
		assertEquals(768.6d, itens.get(2).getValorTotal(), 0.001);
	}

	@Test
	public void destinatarioEstrangeiroNaoTemCnpjNemInscricao() {
		HashMap p = new Danfe().defineParametros(new NotaTeste310Exportacao().getNota());

		assertEquals("EX", p.get("uf"));
		assertEquals(p.get("dataEmissao"), p.get("dataSaida"));
		// The keys must be absent, not merely mapped to null.
		assertFalse(p.containsKey("cnpj"));
		assertFalse(p.containsKey("inscricaoEstadual"));
	}

	@Test
	public void destinatarioPessoaFisicaTemCpfEIsento() {
		NfeNotaFiscal nota = new NotaTeste310().getNota();
		nota.getDestinatario().setTipoPessoa("F");
		// Eleven digits are laid out as a CPF: "12345678909" gives "123.456.789-09".
		nota.getDestinatario().setCnpj("12345678909");
		nota.getDestinatario().setIe(null);
		nota.getDestinatario().setFone(null);

		HashMap p = new Danfe().defineParametros(nota);

		assertEquals("123.456.789-09", p.get("cnpj"));
		assertEquals("ISENTO", p.get("inscricaoEstadual"));
		// get gives null whether the key is absent or mapped to null, so either is accepted.
		assertNull(p.get("telefone"));
	}
}
