package br.servicos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.nfe.core.ClassesNfe.v200.Ret;
import br.nfe.core.Notas;
import br.nfe.core.ClassesNfe.v200.RetConsNFeDest;
import br.nfe.core.ClassesNfe.v200.RetDownloadNFe;
import br.nfe.model.NfeCancelamento;
import br.nfe.model.NfeCce;
import br.nfe.model.NfeConsulta;
import br.nfe.model.NfeConsultaCadastro;
import br.nfe.model.NfeInutilizacao;
import br.nfe.model.NfeLote;
import br.nfe.model.NfeNotaFiscal;
import br.nfe.model.NfeRetornoEnvioLote;
import br.nfe.model.NfeStatusServico;
import br.nfe.teste.NotaTeste200;
import br.nfe.teste.NotaTeste310;
import br.nfe.utils.Configuracoes;
import exemplo.Ambiente;

import java.io.File;
import java.util.Date;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of NfeServicos against the SEFAZ stand-in, on the 3.10 sample note. Each test sends
 * its own note number, since the stand-in keeps what it authorised.
 */
public class NfeServicosTest {

	/**
	 * CNPJ is the sample's emitter, since events signed with it are accepted; CNPJ_200 acts as the
	 * recipient in downloads, the register query and the recipient listing.
	 */
	private static final String CNPJ = Ambiente.CNPJ;
	private static final String DESTINATARIO = Ambiente.CNPJ_200;

	private final NfeServicos servicos = new NfeServicos();

	@BeforeClass
	public static void prepara() throws Exception {
		Ambiente.getInstance();
	}

	/**
	 * Numbers 2100 to 2110 are voided by inutilizaNumeracao, so a note numbered in that range
	 * would be rejected once that test has run.
	 */
	private NfeNotaFiscal nota(int nNF, int indSinc) {
		NfeNotaFiscal nota = new NotaTeste310().getNota();
		nota.setNNF(nNF);
		nota.setIndSinc(indSinc);
		return nota;
	}

	/**
	 * Sends a note synchronously and returns it authorised, with its protocol.
	 */
	private NfeNotaFiscal autorizada(int nNF) {
		// indSinc 1 asks for the protocol in the sending reply itself, so the 100 is read from the
		// lot's return and no receipt query is needed.
		NfeNotaFiscal nota = nota(nNF, 1);
		NfeLote lote = servicos.enviaNfe(nota);
		assertTrue(servicos.getErros().toString(), servicos.getErros().isEmpty());
		assertEquals("100", lote.getNfeRetornoEnvioLote().getcStat());
		return nota;
	}

	@Test
	public void enviaNfeERetornoAutorizamEGravamProcNfe() {
		// indSinc 0 takes the asynchronous path: 103 with a receipt, then retornoEnvioNfe fetches
		// the protocol and writes the procNFe into the distribution folder for the CNPJ, model and
		// issue date.
		NfeNotaFiscal nota = nota(2001, 0);
		NfeLote lote = servicos.enviaNfe(nota);
		assertEquals(servicos.getErros().toString(), "103", lote.getCStat());
		assertNotNull(lote.getNRec());

		NfeRetornoEnvioLote ret = servicos.retornoEnvioNfe(lote.getNRec(), nota);
		assertEquals(servicos.getErros().toString(), "100", ret.getcStat());
		assertEquals(ret.getnProt(), nota.getProtocolo());
		String proc = Configuracoes.getInstance().getDistDir(nota.getCnpj(), nota.getModF(), nota.getDEmi())
				+ nota.getChaveAcesso() + "-procNFe.xml";
		assertTrue(new File(proc).exists());
	}

	@Test
	public void reenvioDaMesmaNotaRecuperaOProtocoloPelaConsulta() {
		String protocolo = autorizada(2002).getProtocolo();

		NfeNotaFiscal deNovo = nota(2002, 1);
		NfeLote lote = servicos.enviaNfe(deNovo);
		assertEquals(servicos.getErros().toString(), "100", lote.getNfeRetornoEnvioLote().getcStat());
		assertEquals(protocolo, lote.getNfeRetornoEnvioLote().getnProt());
	}

	@Test
	public void consultaNfe() {
		NfeNotaFiscal nota = autorizada(2003);
		NfeConsulta consulta = servicos.consultaNfe(nota.getChaveAcesso(), 2, CNPJ);
		assertEquals("100", consulta.getcStat());
		assertEquals(nota.getProtocolo(), consulta.getnProt());

		// chaveNaoEnviada builds a valid key for number 2999, which no test sends, so the query
		// finds nothing (217).
		assertEquals("217", servicos.consultaNfe(chaveNaoEnviada(), 2, CNPJ).getcStat());
	}

	@Test
	public void webServiceSemServidorDeixaOErroDeConexao() throws Exception {
		Ambiente ambiente = Ambiente.getInstance();
		ambiente.executa("UPDATE webservice SET url_recepcao = ? WHERE cuf = ?", "http://127.0.0.1:1/ws/NfeAutorizacao",
				Ambiente.CUF);
		try {
			NfeLote lote = servicos.enviaNfe(nota(2004, 0));
			// A connection failure leaves its own error key and a lot without cStat instead of
			// throwing.
			assertTrue(servicos.getErros().containsKey("ErroConexaoEnvioLote"));
			assertNull(lote.getCStat());
		} finally {
			ambiente.executa("UPDATE webservice SET url_recepcao = ? WHERE cuf = ?",
					ambiente.getSefaz().getUrl() + "NfeAutorizacao", Ambiente.CUF);
		}
		ambiente.executa("UPDATE webservice SET url_consulta_destinatario = ? WHERE cuf = ?",
				"http://127.0.0.1:1/ws/NfeConsultaDest", Ambiente.CUF);
		try {
			// The recipient listing is checked the same way, with its own error key.
			assertNull(servicos.ConsultaNfeDestinatario(2, DESTINATARIO, 0, 0, "0").getcStat());
			assertTrue(servicos.getErros().containsKey("ErroConexaoCONSULTAR NFE DEST"));
		} finally {
			ambiente.executa("UPDATE webservice SET url_consulta_destinatario = ? WHERE cuf = ?",
					ambiente.getSefaz().getUrl() + "NfeConsultaDest", Ambiente.CUF);
		}
	}

	@Test
	public void consultaStatusServico() {
		NfeStatusServico status = servicos.consultaStatusServico(2, CNPJ);
		assertEquals("107", status.getcStat());
	}

	@Test
	public void empresaDesconhecidaOuSemWebService() throws Exception {
		// An unknown CNPJ stops before any request: null and an "empresa" error.
		assertNull(servicos.consultaStatusServico(2, "11222333000181"));
		assertTrue(servicos.getErros().containsKey("empresa"));

		// Environment 1 instead of 2 is required to give null and a "webservice" error for this
		// company.
		assertNull(servicos.consultaStatusServico(1, CNPJ));
		assertTrue(servicos.getErros().containsKey("webservice"));
	}

	@Test
	public void cartaDeCorrecao() {
		NfeNotaFiscal nota = autorizada(2005);
		NfeCce cce = servicos.recepcaoEventoNfe(2, CNPJ, cce(nota.getChaveAcesso()));
		assertEquals(servicos.getErros().toString(), "135", cce.getcStat());
		assertNotNull(cce.getnProt());

		assertEquals("494", servicos.recepcaoEventoNfe(2, CNPJ, cce(chaveNaoEnviada())).getcStat());
	}

	@Test
	public void textoComAmpersandEMenorQueNosEventos() {
		NfeNotaFiscal nota = autorizada(2009);
		NfeCce cce = cce(nota.getChaveAcesso());
		// The ampersand and angle brackets must be escaped in the event and cancellation XML,
		// because raw ones make the message malformed and no 135 or 101 would come back.
		cce.setxCorrecao("Razao social do destinatario: SILVA & FILHOS <MATRIZ>");
		cce = servicos.recepcaoEventoNfe(2, CNPJ, cce);
		assertEquals(servicos.getErros().toString(), "135", cce.getcStat());

		nota.setJustificativaCancelamento("Cancelamento: pedido de SILVA & FILHOS <MATRIZ>");
		NfeCancelamento canc = servicos.cancelaNfe(nota);
		assertEquals(servicos.getErros().toString(), "101", canc.getcStat());
		// After cancellation the query's xMotivo carries the justification, so an exact match
		// shows the text made the round trip unchanged.
		assertEquals(nota.getJustificativaCancelamento(), servicos.consultaNfe(nota.getChaveAcesso(), 2, CNPJ).getxMotivo());
	}

	private String chaveNaoEnviada() {
		return Notas.comChave(nota(2999, 0), "3.10").getChaveAcesso();
	}

	private NfeCce cce(String chave) {
		NfeCce cce = new NfeCce();
		cce.setChNFe(chave);
		cce.setCNPJ(CNPJ);
		cce.setTpAmbiente(2);
		cce.setDhEvento(new Date());
		cce.setTpEvento(110110);
		cce.setnSeqEvento(1);
		cce.setDescEvento("Carta de Correcao");
		cce.setxCorrecao("Corrige o numero do endereco do destinatario");
		cce.setxCondUso("Condicoes de uso da carta de correcao");
		return cce;
	}

	@Test
	public void cancelaNfe() {
		NfeNotaFiscal nota = autorizada(2006);
		nota.setJustificativaCancelamento("Cancelamento de teste por erro de digitacao");
		NfeCancelamento canc = servicos.cancelaNfe(nota);
		assertEquals(servicos.getErros().toString(), "101", canc.getcStat());

		NfeConsulta consulta = servicos.consultaNfe(nota.getChaveAcesso(), 2, CNPJ);
		// The cancellation comes back with the query, and xMotivo holds the justification rather
		// than a status text.
		assertNotNull(consulta.getRetCancNFe());
		assertEquals("Cancelamento de teste por erro de digitacao", consulta.getxMotivo());
	}

	@Test
	public void inutilizaNumeracao() {
		// The range 2100 to 2110 holds no authorised note, so it is voided (102).
		NfeInutilizacao inut = servicos.inutilizaNumeracaoNfe(2, CNPJ, "26", "55", "0", "2100", "2110",
				"Numeracao pulada por falha no sistema");
		assertEquals(servicos.getErros().toString(), "102", inut.getcStat());

		autorizada(2120);
		inut = servicos.inutilizaNumeracaoNfe(2, CNPJ, "26", "55", "0", "2115", "2125",
				"Numeracao pulada por falha no sistema");
		// 2120 was authorised just before, so the overlapping range 2115 to 2125 is refused with
		// 241.
		assertEquals("241", inut.getcStat());
	}

	@Test
	public void consultaCadastroDoDestinatario() {
		autorizada(2007);
		NfeConsultaCadastro cad = servicos.consultaCadastro(2, CNPJ, DESTINATARIO, "RS");
		assertTrue(servicos.getErros().toString(), servicos.getErros().isEmpty());
		assertEquals("4000000763", cad.getIe());
	}

	@Test
	public void downloadEDestinadas() {
		NfeNotaFiscal nota = autorizada(2008);
		// 140 means the download was granted, and the returned procNFe must contain the key.
		RetDownloadNFe down = servicos.DowloadNfe(2, CNPJ, DESTINATARIO, nota.getChaveAcesso());
		assertEquals("140", down.getRetNFe().getcStat());
		assertTrue(down.getRetNFe().getProcNFe().contains(nota.getChaveAcesso()));

		// The listing starts after NSU 0, and the loop ORs over every returned document because
		// other tests' notes to the same recipient may come first.
		RetConsNFeDest dest = servicos.ConsultaNfeDestinatario(2, DESTINATARIO, 0, 0, "0");
		assertEquals("138", dest.getcStat());
		boolean achou = false;
		for (Ret r : dest.getListRet()) {
			achou |= r.getResNFe() != null && nota.getChaveAcesso().equals(r.getResNFe().getChNFe());
		}
		assertTrue(achou);
	}

	@Test
	public void nota200LevaODestinatario() throws Exception {
		// The layout switch is global to the environment, so finally restores 3.10 for the other
		// tests.
		Ambiente.getInstance().usaVersao("2.00");
		try {
			NfeNotaFiscal nota = new NotaTeste200().getNota();
			nota.setNNF(2201);
			nota.setDSaiEnt(null); // dEmi is written from the issue date
			NfeLote lote = servicos.enviaNfe(nota);
			assertEquals(servicos.getErros().toString(), "103", lote.getCStat());
			assertEquals("100", servicos.retornoEnvioNfe(lote.getNRec(), nota).getcStat());
			assertEquals("100", servicos.consultaNfe(nota.getChaveAcesso(), 2, nota.getCnpj()).getcStat());
			// Querying a 2.00 note leaves its reply in the temp dir as consulta-<key>.xml.
			assertTrue(new File(Configuracoes.getInstance().getTmpDir() + "consulta-" + nota.getChaveAcesso() + ".xml").exists());

			// Non-digits are stripped so that a punctuated recipient CNPJ can be used in the
			// download request.
			String destinatario = nota.getDestinatario().getCnpj().replaceAll("\\D", "");
			RetDownloadNFe down = servicos.DowloadNfe(2, nota.getCnpj(), destinatario, nota.getChaveAcesso());
			assertEquals("140", down.getRetNFe().getcStat());
		} finally {
			Ambiente.getInstance().usaVersao("3.10");
		}
	}

	@Test
	public void informacoesDoCertificadoEDanfe() {
		// The certificate holder must contain the company CNPJ. numeroNota is the sample's
		// unchanged nNF 706, and the DANFE has three items.
		assertTrue(servicos.getInformacoesCertificado(CNPJ).getTitular().contains(CNPJ));

		NfeNotaFiscal nota = new NotaTeste310().getNota();
		assertEquals("706", servicos.getParametrosNfeJasper(nota).get("numeroNota"));
		assertEquals(3, servicos.getDanfeItens().size());
	}
}
