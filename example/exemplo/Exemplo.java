/*
 * main takes the shared Ambiente, writes the chosen layout into the web service row of the default
 * state, and runs executa on one sample note. executa calls the services in a fixed order on one
 * NfeServicos and one NfeNotaFiscal: status, lot submission, receipt reply, query, correction
 * letter, registration query, download, recipient query, cancellation, a second query, number
 * voiding, certificate data and DANFE data. Later steps read the note that earlier ones updated,
 * such as the protocol copied from the query. mostra reads the errors held by the shared
 * NfeServicos after each printed step.
 */
package exemplo;

import br.nfe.core.BeanDanfeItens;
import br.nfe.core.ClassesNfe.v200.RetConsNFeDest;
import br.nfe.core.ClassesNfe.v200.RetDownloadNFe;
import br.nfe.core.xml.XmlEmissaoNfe;
import br.nfe.model.InformacoesCertificado;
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
import br.servicos.NfeServicos;

import java.util.Date;
import java.util.HashMap;

/**
 * The start: runs the jobs of NfeServicos on a sample note against the SEFAZ stand-in and prints
 * each result. The argument picks the layout of the web service: 3.10 (default), 2.00 or 1.10.
 */
public class Exemplo {

	public static void main(String[] args) throws Exception {
		// With no argument the layout is 3.10, and arguments past the first are ignored.
		String versao = args.length > 0 ? args[0] : "3.10";
		Ambiente ambiente = Ambiente.getInstance();
		try {
			// Only the row whose cuf is CUF changes, so the layout chosen here applies only to
			// that state's web service.
			ambiente.usaVersao(versao);
			executa(versao);
		} finally {
			// This sits in finally, so the server is stopped whether executa returns or throws,
			// and also when usaVersao fails.
			ambiente.getSefaz().parar();
		}
	}

	private static void executa(String versao) {
		NfeServicos servicos = new NfeServicos();
		// Any layout other than 2.00 gets the 3.10 note, so with "1.10" the 3.10 note is still the
		// one sent.
		NfeNotaFiscal nota = versao.equals("2.00") ? new NotaTeste200().getNota() : new NotaTeste310().getNota();
		String cnpj = nota.getEmitente().getCnpj();
		// Non-digits are stripped, so a masked value such as 12.345.678/0001-90 becomes
		// 12345678000190 for the calls below that take it.
		String cnpjDestinatario = nota.getDestinatario().getCnpj().replaceAll("\\D", "");
		int tpAmb = nota.getTpAmbiente();

		NfeStatusServico status = servicos.consultaStatusServico(tpAmb, cnpj);
		mostra("consultaStatusServico", servicos, status == null ? null : status.getcStat() + " " + status.getxMotivo());

		NfeLote lote = servicos.enviaNfe(nota);
		mostra("enviaNfe", servicos, lote == null ? null : "lote " + lote.getCodigoLote() + ": " + lote.getCStat()
				+ " " + lote.getXMotivo() + ", recibo " + lote.getNRec() + ", chave " + nota.getChaveAcesso());
		// The receipt reply is requested only when the submission returned a receipt number.
		if (lote != null && lote.getNRec() != null) {
			NfeRetornoEnvioLote ret = servicos.retornoEnvioNfe(lote.getNRec(), nota);
			mostra("retornoEnvioNfe", servicos, ret == null ? null : ret.getcStat() + " " + ret.getxMotivo()
					+ ", protocolo " + ret.getnProt());
		}
		NfeConsulta consulta = servicos.consultaNfe(nota.getChaveAcesso(), tpAmb, cnpj);
		mostra("consultaNfe", servicos, consulta == null ? null : consulta.getcStat() + " " + consulta.getxMotivo()
				+ ", protocolo " + consulta.getnProt());
		// procNFe is printed only when the note already holds a protocol at this point, before the
		// query's protocol is copied onto it just below.
		if (nota.getProtocolo() != null) {
			System.out.println("procNFe: " + XmlEmissaoNfe.getInstance().geraXmlNfeLiberada(nota));
		}
		// Copies the query's protocol onto the note, so the cancellation further down, which
		// receives only the note, works with it.
		if (consulta != null && consulta.getnProt() != null) {
			nota.setProtocolo(consulta.getnProt());
		}

		NfeCce cce = new NfeCce();
		cce.setChNFe(nota.getChaveAcesso());
		cce.setCNPJ(cnpj);
		cce.setTpAmbiente(tpAmb);
		cce.setDhEvento(new Date());
		cce.setTpEvento(110110);
		cce.setnSeqEvento(1);
		cce.setDescEvento("Carta de Correcao");
		cce.setxCorrecao("Corrige o endereco do destinatario: RUA MODELO, 210");
		cce.setxCondUso("A Carta de Correcao e disciplinada pelo paragrafo 1o-A do art. 7o do Convenio S/N,"
				+ " de 15 de dezembro de 1970 e pode ser utilizada para regularizacao de erro ocorrido na emissao"
				+ " de documento fiscal, desde que o erro nao esteja relacionado com: I - as variaveis que"
				+ " determinam o valor do imposto tais como: base de calculo, aliquota, diferenca de preco,"
				+ " quantidade, valor da operacao ou da prestacao; II - a correcao de dados cadastrais que"
				+ " implique mudanca do remetente ou do destinatario; III - a data de emissao ou de saida.");
		// The returned object replaces cce, so the next line reads the service's answer, and a
		// null return prints as null.
		cce = servicos.recepcaoEventoNfe(tpAmb, cnpj, cce);
		mostra("recepcaoEventoNfe (CC-e)", servicos, cce == null ? null : cce.getcStat() + " " + cce.getxMotivo()
				+ ", protocolo " + cce.getnProt());

		NfeConsultaCadastro cad = servicos.consultaCadastro(tpAmb, cnpj, cnpjDestinatario, nota.getDestinatario().getUf());
		mostra("consultaCadastro", servicos, cad == null ? null : cad.getxMotivo() + ": " + cad.getxNome() + ", IE " + cad.getIe());

		// The inner note status is appended only when the reply carries retNFe.
		RetDownloadNFe down = servicos.DowloadNfe(tpAmb, cnpj, cnpjDestinatario, nota.getChaveAcesso());
		mostra("DowloadNfe", servicos, down == null ? null : down.getcStat() + " " + down.getxMotivo()
				+ (down.getRetNFe() == null ? "" : ", nota " + down.getRetNFe().getcStat() + " " + down.getRetNFe().getxMotivo()));

		// A null document list is counted as zero instead of failing.
		RetConsNFeDest dest = servicos.ConsultaNfeDestinatario(tpAmb, cnpjDestinatario, 0, 0, "0");
		mostra("ConsultaNfeDestinatario", servicos, dest == null ? null : dest.getcStat() + " " + dest.getxMotivo()
				+ ", ultNSU " + dest.getUltNSU() + ", " + (dest.getListRet() == null ? 0 : dest.getListRet().size()) + " documento(s)");

		// The justification travels on the note because cancelaNfe takes nothing else.
		nota.setJustificativaCancelamento("Cancelamento da nota de exemplo por erro de digitacao");
		NfeCancelamento canc = servicos.cancelaNfe(nota);
		mostra("cancelaNfe", servicos, canc == null ? null : canc.getcStat() + " " + canc.getxMotivo() + ", protocolo " + canc.getnProt());
		consulta = servicos.consultaNfe(nota.getChaveAcesso(), tpAmb, cnpj);
		mostra("consultaNfe (depois do cancelamento)", servicos, consulta == null ? null : consulta.getcStat() + " " + consulta.getxMotivo());

		NfeInutilizacao inut = servicos.inutilizaNumeracaoNfe(tpAmb, cnpj, new java.text.SimpleDateFormat("yy").format(new Date()),
				"55", "0", "900", "910", "Numeracao pulada por falha no sistema emissor");
		mostra("inutilizaNumeracaoNfe", servicos, inut == null ? null : inut.getcStat() + " " + inut.getxMotivo() + ", protocolo " + inut.getnProt());

		InformacoesCertificado inf = servicos.getInformacoesCertificado(cnpj);
		System.out.println("getInformacoesCertificado: " + (inf == null ? null : inf.getTitular() + ", emitido por "
				+ inf.getEmissor() + ", serie " + inf.getNumeroSerie() + ", valido de " + inf.getValidoDe() + " ate " + inf.getValidoAte()));

		HashMap parametros = servicos.getParametrosNfeJasper(nota);
		System.out.println("getParametrosNfeJasper: " + parametros);
		for (BeanDanfeItens item : servicos.getDanfeItens()) {
			System.out.println("getDanfeItens: " + item.getQtdeReg() + " " + item.getCodigo() + " " + item.getDescricao()
					+ " " + item.getQuantidade() + " x " + item.getValorUnitario() + " = " + item.getValorTotal());
		}
	}

	/**
	 * A null result prints as the word null through string concatenation. The errors of servicos,
	 * as they stand when this is called, are appended only when the list is non-empty.
	 */
	private static void mostra(String servico, NfeServicos servicos, String resultado) {
		System.out.println(servico + ": " + resultado + (servicos.getErros().isEmpty() ? "" : " erros " + servicos.getErros()));
	}
}
