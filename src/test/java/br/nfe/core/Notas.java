package br.nfe.core;

import br.nfe.core.xml.XmlEmissaoNfe;
import br.nfe.model.NfeNotaFiscal;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Configuracoes;
import br.nfe.utils.Utils;

/**
 * Test helper: the access key a sample note gets when it is sent, and its signed XML file.
 */
public class Notas {

	/**
	 * The 43 digits are cUF (2), year (2), month (2), CNPJ digits (14), model, series (3), nNF
	 * (9), tpEmissao (1) and cNF (8). getChave appends the check digit. The note itself is changed
	 * and returned.
	 */
	public static NfeNotaFiscal comChave(NfeNotaFiscal nota, String versao) {
		Utils u = Utils.getInstance();
		String data = u.convertDataToString(nota.getDEmi());
		String chave = u.zeroFill("" + nota.getEmitente().getCUf(), 2) + u.getAnoFim(data) + u.getMes(data)
				+ u.getDigitos(nota.getEmitente().getCnpj()) + nota.getModF() + u.zeroFill("" + nota.getSerie(), 3)
				+ u.zeroFill("" + nota.getNNF(), 9) + nota.getTpEmissao() + u.zeroFill("" + nota.getCNf(), 8);
		nota.setChaveAcesso(chave + u.getChave(chave));
		nota.setVersaoNfe(versao);
		return nota;
	}

	/**
	 * Writes the note's XML of the version and signs it; returns the signed file's path.
	 */
	public static String assinada(NfeNotaFiscal nota, String versao) {
		String arquivo = Configuracoes.getInstance().getTmpDir() + "teste-" + nota.getNNF() + ".xml";
		Arquivo a = new Arquivo(arquivo);
		a.abrirEscrita();
		// comChave runs first so that the written XML carries the key and version set on the note.
		a.escreverLinha(XmlEmissaoNfe.getInstance().getXml(comChave(nota, versao), versao));
		a.fecharArquivo();
		// Signs in place: the same path is both input and output, so the unsigned XML is
		// overwritten.
		if (!CertDig.getInstance().Ass(arquivo, arquivo, "1", nota.getEmpresa())) {
			throw new IllegalStateException(CertDig.getInstance().getErro());
		}
		return arquivo;
	}

	public static String le(String arquivo) {
		Arquivo a = new Arquivo(arquivo);
		a.abrirLeitura();
		String texto = a.ler();
		a.fecharArquivo();
		return texto;
	}
}
