package br.nfe.core.validadores;

import java.io.File;
import java.util.HashMap;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Validates the lot file sent to SEFAZ against the project's schema (resource
 * /schemas/enviNFe.xsd). The reasons of a failure are in getErros().
 */
public class XmlEnvioNfe {

	private static final String NS_NFE = "http://www.portalfiscal.inf.br/nfe";

	private HashMap<String, String> erros = new HashMap<String, String>();

	/**
	 * Validates the file. tipo 1: lot of NF-e (enviNFe) of the layout versao; indSinc is required
	 * in 3.10 and not allowed in the other versions.
	 * 
	 * @return true when valid; false with the reasons in getErros()
	 */
	public boolean valida(String arquivo, int tipo, String versao) {
		// Each call starts from an empty map, so errors of an earlier file do not carry over.
		erros = new HashMap<String, String>();
		if (tipo != 1) {
			adicionaErro("Tipo de validação desconhecido: " + tipo);
			return false;
		}
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Namespace awareness is needed for the schema to match the NF-e namespace and for
			// getElementsByTagNameNS below.
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().parse(new File(arquivo));

			Schema schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
					.newSchema(XmlEnvioNfe.class.getResource("/schemas/enviNFe.xsd"));
			Validator validador = schema.newValidator();
			validador.setErrorHandler(new ErrorHandler() {
				// Warnings are ignored and do not make the file invalid.
				public void warning(SAXParseException ex) {
				}
				// Errors are recorded without throwing, so validation goes on and every schema
				// error is collected.
				public void error(SAXParseException ex) {
					adicionaErro(ex.getMessage());
				}
				public void fatalError(SAXParseException ex) {
					adicionaErro(ex.getMessage());
				}
			});
			validador.validate(new DOMSource(doc));

			// Runs even after schema errors and counts indSinc anywhere in the document.
			boolean temIndSinc = doc.getElementsByTagNameNS(NS_NFE, "indSinc").getLength() > 0;
			if ("3.10".equals(versao) && !temIndSinc) {
				adicionaErro("indSinc é obrigatório na versão 3.10.");
			} else if (!"3.10".equals(versao) && temIndSinc) {
				adicionaErro("indSinc só é permitido na versão 3.10.");
			}
		} catch (Exception ex) {
			// A missing file, an unparsable file or a missing schema resource ends up as one entry
			// here.
			adicionaErro("Não foi possível validar " + arquivo + ": " + ex.getMessage());
		}
		return erros.isEmpty();
	}

	/**
	 * Errors of the last validation, keys "ValidacaoXml1", "ValidacaoXml2", ...
	 */
	public HashMap<String, String> getErros() {
		return erros;
	}

	private void adicionaErro(String mensagem) {
		// Numbering by size gives "ValidacaoXml1", "ValidacaoXml2", ... It stays unique because
		// entries are never removed.
		erros.put("ValidacaoXml" + (erros.size() + 1), mensagem);
	}
}
