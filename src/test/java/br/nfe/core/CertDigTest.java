/*
 * Checks signing of 3.10 notes with the JDK's XML signature API. A signed note verifies, and it
 * stops verifying once vNF is changed. A wrong certificate password makes Ass and setProprerties
 * return false and leaves an error text. The procNFe written by XmlEmissaoNfe keeps the note and
 * protocol and still verifies. parse loads a file namespace-aware, and verifica takes that DOM and
 * checks it with the certificate embedded in the signature.
 */
package br.nfe.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.nfe.core.xml.XmlEmissaoNfe;
import br.nfe.model.Empresa;
import br.nfe.model.NfeNotaFiscal;
import br.nfe.teste.NotaTeste310;
import exemplo.Ambiente;

import java.io.File;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.xml.crypto.AlgorithmMethod;
import javax.xml.crypto.KeySelector;
import javax.xml.crypto.KeySelectorResult;
import javax.xml.crypto.XMLCryptoContext;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CertDigTest {

	@BeforeClass
	public static void prepara() throws Exception {
		// The result is discarded; getInstance is called for what it does on first use, once
		// before any test.
		Ambiente.getInstance();
	}

	@Test
	public void notaAssinadaVerificaEDeixaDeVerificarQuandoAlterada() throws Exception {
		NfeNotaFiscal nota = new NotaTeste310().getNota();
		nota.setNNF(801);
		Document doc = parse(Notas.assinada(nota, "3.10"));
		assertTrue(verifica(doc));

		Element vNF = (Element) doc.getElementsByTagNameNS("*", "vNF").item(0);
		// Changing a signed value alters the digest of infNFe, so verification must fail.
		vNF.setTextContent("1.00");
		assertFalse(verifica(doc));
	}

	@Test
	public void senhaErradaDoA1FalhaComMotivo() throws Exception {
		NfeNotaFiscal nota = new NotaTeste310().getNota();
		String arquivo = Notas.assinada(nota, "3.10");
		Empresa e = nota.getEmpresa();
		Empresa errada = new Empresa();
		// Same certificate as the note's company with a wrong password.
		errada.setCertificado(e.getCertificado());
		errada.setSenhaCertificado("errada");

		// Signs into arquivo + ".ass"; the call must return false and leave getErro non-empty.
		assertFalse(CertDig.getInstance().Ass(arquivo, arquivo + ".ass", "1", errada));
		assertFalse(CertDig.getInstance().getErro().isEmpty());
		assertFalse(CertDig.getInstance().setProprerties(errada));
	}

	@Test
	public void procNfeTemANotaEOProtocolo() throws Exception {
		NfeNotaFiscal nota = new NotaTeste310().getNota();
		nota.setNNF(802);
		// comChave gives the note its access key; the fields below fill in what an authorisation
		// would set.
		Notas.comChave(nota, "3.10");
		nota.setProtocolo("143140000000802");
		nota.setDigestValue("abc=");
		nota.setcStat(100);
		nota.setxMotivo("Autorizado o uso da NF-e");
		nota.setVerAPlic("teste");
		nota.setDhRecbto(new Date());

		String arquivo = XmlEmissaoNfe.getInstance().geraXmlNfeLiberada(nota);
		assertTrue(new File(arquivo).exists());
		Document doc = parse(arquivo);
		assertEquals("nfeProc", doc.getDocumentElement().getLocalName());
		assertEquals("NFe" + nota.getChaveAcesso(),
				((Element) doc.getElementsByTagNameNS("*", "infNFe").item(0)).getAttribute("Id"));
		assertEquals("143140000000802", doc.getElementsByTagNameNS("*", "nProt").item(0).getTextContent());
		// The signature must still verify after the note is wrapped in nfeProc.
		assertTrue(verifica(doc));
	}

	static Document parse(String arquivo) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		// Needed for getElementsByTagNameNS and getLocalName to see namespaces.
		f.setNamespaceAware(true);
		return f.newDocumentBuilder().parse(new File(arquivo));
	}

	/**
	 * Verifies the document's signature with the JDK, with the certificate of its KeyInfo.
	 */
	static boolean verifica(Document doc) throws Exception {
		Element assinatura = (Element) doc.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature").item(0);
		((Element) assinatura.getParentNode().getFirstChild()).setIdAttribute("Id", true);
		DOMValidateContext ctx = new DOMValidateContext(new KeySelector() {
			@Override
			public KeySelectorResult select(KeyInfo keyInfo, Purpose purpose, AlgorithmMethod metodo,
					XMLCryptoContext contexto) {
				// Takes the first X509Data of KeyInfo and its first certificate; KeySelectorResult
				// has one method, so a method reference returns the public key.
				X509Data dados = (X509Data) keyInfo.getContent().get(0);
				return ((X509Certificate) dados.getContent().get(0))::getPublicKey;
			}
		}, assinatura);
		// RSA-SHA1, as the NF-e layout asks, is refused by the JDK's secure validation.
		ctx.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
		// validate checks both the signature value and every reference digest.
		return XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx).validate(ctx);
	}
}
