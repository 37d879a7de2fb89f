/*
 * Runs the br.core layer end to end at layout 2.00. Most tests first send the 2.00 sample note
 * through EnvioNfe and RetornoEnvioNfe. They then check the result through a consultation, a
 * cancellation, events, a download, the DANFE parameters or the XML reader. prepara switches the
 * shared Ambiente to "2.00" before every test, and restaura puts "3.10" back afterwards. Each
 * sending test uses its own nNF (1201 to 1208), so its note and access key stay apart from the
 * others.
 */
package br.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.core.ClassesNfe.v200.RetDownloadNFe;
import br.core.importacao.v200.LeitorXML;
import br.core.importacao.v200.TNfeProc;
import br.core.xml.XmlEventoNfe;
import br.model.NfeCce;
import br.model.NfeNotaFiscal;
import br.nfe.core.Notas;
import br.model.NfeCancelamento;
import br.nfe.model.NfeConsulta;
import br.nfe.model.NfeLote;
import br.nfe.model.NfeRetornoEnvioLote;
import br.nfe.teste.NotaTeste310;
import br.nfe.utils.Configuracoes;
import br.nfe.utils.Utils;
import br.utils.teste.NotaTeste110;
import br.utils.teste.NotaTeste200;
import exemplo.Ambiente;

import java.io.File;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The older layer br.core against the SEFAZ stand-in; its services speak 2.00 and 1.10.
 */
public class CoreTest {

	/**
	 * Ambiente is a shared singleton, so the version set here is seen by every other test that
	 * uses it.
	 */
	private Ambiente ambiente;

	@Before
	public void prepara() throws Exception {
		ambiente = Ambiente.getInstance();
		ambiente.usaVersao("2.00");
	}

	@After
	public void restaura() throws Exception {
		// JUnit runs @After even when the test fails, so a failing test never leaves other test
		// classes on 2.00.
		ambiente.usaVersao("3.10");
	}

	/**
	 * Sends the 2.00 sample note with another number and returns it authorised.
	 */
	private NfeNotaFiscal autorizada(int nNF) {
		NfeNotaFiscal nota = new NotaTeste200().getNota();
		// A new number gives a new access key, so each test works on a note of its own.
		nota.setNNF(nNF);
		EnvioNfe envio = new EnvioNfe(nota);
		NfeLote lote = envio.executar();
		assertTrue(envio.getErros().toString(), envio.getErros().isEmpty());
		// lote.getNRec() is used on the next line only after the batch answer is 103.
		assertEquals("103", lote.getCStat());

		RetornoEnvioNfe retorno = new RetornoEnvioNfe(lote.getNRec(), nota);
		NfeRetornoEnvioLote ret = retorno.executar();
		assertEquals(retorno.getErros().toString(), "100", ret.getcStat());
		// The return step must have copied the protocol onto the note; later steps (consultation,
		// cancellation, the procNFe file) read it from there.
		assertEquals(ret.getnProt(), nota.getProtocolo());
		return nota;
	}

	private String procNFe(NfeNotaFiscal nota) {
		// Example: CNPJ "91.278.119/0001-86" gives appDir +
		// "nfe/91278119000186/<key>-procNFe.xml". This is not the dist/<cnpj>/<mod>/<yyyyMM>
		// layout of Configuracoes.getDistDir.
		return Configuracoes.getInstance().getAppDir() + "nfe" + File.separator + nota.getCnpj().replaceAll("\\D", "")
				+ File.separator + nota.getChaveAcesso() + "-procNFe.xml";
	}

	@Test
	public void envioERetornoDaNota200() {
		NfeNotaFiscal nota = autorizada(1201);
		assertTrue(new File(procNFe(nota)).exists());

		// 2 is the environment code, the same value the events pass as tpAmbiente.
		NfeConsulta consulta = new ConsultaNfe(nota.getChaveAcesso(), 2, nota.getCnpj()).executar();
		assertEquals("100", consulta.getcStat());
		assertEquals(nota.getProtocolo(), consulta.getnProt());
	}

	@Test
	public void envioDaNota110() throws Exception {
		// The 1.10 sample is sent under the "2.00" setting of prepara with its own number
		// unchanged.
		NfeNotaFiscal nota = new NotaTeste110().getNota();
		EnvioNfe envio = new EnvioNfe(nota);
		NfeLote lote = envio.executar();
		assertEquals(envio.getErros().toString(), "103", lote.getCStat());

		NfeRetornoEnvioLote ret = new RetornoEnvioNfe(lote.getNRec(), nota).executar();
		assertEquals("100", ret.getcStat());
		assertEquals(ret.getnProt(), new ConsultaNfe(nota.getChaveAcesso(), 2, nota.getCnpj()).executar().getnProt());
	}

	@Test
	public void cancelaNotaAutorizada() {
		NfeNotaFiscal nota = autorizada(1202);
		nota.setJustificativaCancelamento("Cancelamento de teste da camada antiga");
		CancelaNfe cancela = new CancelaNfe(nota);
		NfeCancelamento canc = cancela.executar();

		assertEquals(cancela.getErros().toString(), "101", canc.getcStat());
		// A consultation after the cancellation must also report 101, so the check covers the
		// stored state and not only the answer.
		assertEquals("101", new ConsultaNfe(nota.getChaveAcesso(), 2, nota.getCnpj()).executar().getcStat());
	}

	@Test
	public void eventosCartaDeCorrecaoECancelamento() {
		NfeNotaFiscal nota = autorizada(1203);
		NfeCce cce = new NfeCce();
		cce.setChNFe(nota.getChaveAcesso());
		cce.setCNPJ(nota.getCnpj());
		cce.setTpAmbiente(2);
		cce.setDhEvento(new Date());
		cce.setTpEvento(110110);
		cce.setnSeqEvento(1);
		cce.setDescEvento("Carta de Correcao");
		// The "&" checks that the correction text is escaped when the event XML is built.
		cce.setxCorrecao("Corrige o numero do endereco: 10 & 12");
		cce.setxCondUso("Condicoes de uso da carta de correcao");
		RecepcaoEventoNfe evento = new RecepcaoEventoNfe(2, nota.getCnpj(), cce);
		assertEquals(evento.getErros().toString(), "135", evento.executar().getcStat());

		nota.setJustificativaCancelamento("Cancelamento de teste por evento");
		// Cancels by event the same note that has just received the correction letter.
		RecepcaoEventoCancelamentoNfe canc = new RecepcaoEventoCancelamentoNfe(2, nota.getCnpj(), nota);
		assertEquals(canc.getErros().toString(), "101", canc.executar().getcStat());
	}

	@Test
	public void cancelamentosComMarcacaoNaJustificativaESemDataDeSaida() {
		NfeNotaFiscal nota = autorizada(1207);
		// "&", "<" and ">" in the justification must be escaped in both cancellation routes.
		nota.setJustificativaCancelamento("Pedido A&B <duplicado>");
		assertEquals("101", new CancelaNfe(nota).executar().getcStat());

		nota = autorizada(1208);
		// A note with no exit date must still be cancellable by event.
		nota.setDSaiEnt(null);
		nota.setJustificativaCancelamento("Pedido A&B <duplicado>");
		assertEquals("101", new RecepcaoEventoCancelamentoNfe(2, nota.getCnpj(), nota).executar().getcStat());
	}

	@Test
	public void dhEventoDaCartaDeCorrecaoMarcaOInstanteCerto() {
		TimeZone fuso = TimeZone.getDefault();
		// Tokyo is many hours from Brazilian time, so a wrong zone or a dropped offset would move
		// the parsed instant by hours and fail the check.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
		try {
			NfeCce cce = new NfeCce();
			cce.setChNFe("43101191665554000163550000000012011003961888");
			cce.setTpEvento(110110);
			// 1700000000000 ms has no milliseconds, so a date text with whole seconds can match it
			// exactly.
			cce.setDhEvento(new Date(1700000000000L));
			String xml = XmlEventoNfe.getInstance().getXml(cce, null);
			// 10 is the length of "<dhEvento>", so the substring is the element's text alone.
			String dh = xml.substring(xml.indexOf("<dhEvento>") + 10, xml.indexOf("</dhEvento>"));
			// convertStringDateSefaztoData reads an offset exactly and reads text without one as
			// local Tokyo time, so equality means the text denotes the same instant.
			assertEquals(dh, cce.getDhEvento(), Utils.getInstance().convertStringDateSefaztoData(dh));
		} finally {
			TimeZone.setDefault(fuso);
		}
	}

	@Test
	public void downloadDaNotaPeloDestinatario() {
		NfeNotaFiscal nota = autorizada(1204);
		// The recipient's CNPJ digits are the requesting party.
		RetDownloadNFe ret = new DownloadNfe(2, nota.getCnpj(), nota.getDestinatario().getCnpj().replaceAll("\\D", ""),
				nota.getChaveAcesso()).executar();

		assertEquals("139", ret.getcStat());
		// The outer status answers the request and the inner one answers this note; both must
		// pass.
		assertEquals("140", ret.getRetNFe().getcStat());
		assertEquals(nota.getChaveAcesso(), ret.getRetNFe().getChNFe());
	}

	@Test
	public void danfeDaNotaAutorizada() {
		NfeNotaFiscal nota = autorizada(1205);
		Danfe danfe = new Danfe();
		assertEquals(nota.getChaveAcesso(), danfe.defineParametros(nota).get("chaveAcesso"));
		// getItens is read only after defineParametros, in this class and in DanfeTest.
		assertEquals(nota.getNfeNotaItemCollection().size(), danfe.getItens().size());
	}

	@Test
	public void leitorLeProcNfeGravadoPelaBiblioteca() throws Exception {
		NfeNotaFiscal nota = autorizada(1206);
		TNfeProc proc = LeitorXML.leXMLOLD(procNFe(nota));

		assertEquals(nota.getChaveAcesso(), proc.getProtNFe().getInfProt().getChNFe());
		// The reader gives nNF as text, so it is compared with "1206".
		assertEquals("1206", proc.getNFe().getInfNFe().getIde().getNNF());
		assertEquals(nota.getNfeNotaItemCollection().size(), proc.getNFe().getInfNFe().getDet().size());
		LeitorXML.testeXML(procNFe(nota));
	}

	@Test
	public void leitorLeNfeAssinada() throws Exception {
		// Fully qualified because br.model.NfeNotaFiscal is imported under the same simple name.
		br.nfe.model.NfeNotaFiscal nota = new NotaTeste310().getNota();
		// Notas.assinada returns the path of the signed file, which leXML reads.
		TNfeProc proc = LeitorXML.leXML(Notas.assinada(nota, "3.10"));

		assertEquals("706", proc.getNFe().getInfNFe().getIde().getNNF());
		assertEquals(3, proc.getNFe().getInfNFe().getDet().size());
	}
}
