package br.nfe.core;

import br.nfe.model.Empresa;
import br.nfe.model.InformacoesCertificado;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Digital certificate (A1, PKCS12 file) of the issuing company: key-store settings for the SOAP
 * calls, enveloped XML-DSig signature of the documents and certificate information. The reason of
 * the last failure is kept in getErro().
 */
public class CertDig {

	/**
	 * Only one instance exists, and erro belongs to it. Read getErro right after the failing call,
	 * before the next call resets it.
	 */
	private static final CertDig instancia = new CertDig();

	/**
	 * Lets the signature elements be found by namespace, whatever prefix they carry.
	 */
	private static final String NS_DSIG = "http://www.w3.org/2000/09/xmldsig#";

	private String erro = "";

	private CertDig() {
	}

	public static CertDig getInstance() {
		return instancia;
	}

	/**
	 * Reason of the last failure of setProprerties or Ass.
	 */
	public String getErro() {
		return erro;
	}

	/**
	 * Loads the company's A1 and points the JVM's key-store properties at it, so the SOAP calls
	 * present it. False when the file cannot be loaded with the company's password.
	 */
	public boolean setProprerties(Empresa empresa) {
		// Reset first, so a successful call leaves getErro empty.
		erro = "";
		try {
			carregaChave(empresa);
		} catch (Exception ex) {
			erro = "Não foi possível carregar o certificado digital: " + ex.getMessage();
			return false;
		}
		// These properties are set only after the file has loaded, so a failed load leaves the
		// previous company's values in place for the whole JVM.
		System.setProperty("javax.net.ssl.keyStore", empresa.getCertificado());
		System.setProperty("javax.net.ssl.keyStoreType", "PKCS12");
		System.setProperty("javax.net.ssl.keyStorePassword", empresa.getSenhaCertificado());
		return true;
	}

	/**
	 * Signs the XML file "in" and writes it to "out" (which may be the same path). Every element
	 * named by tipo ("1" infNFe, "2" infCanc, "3" infInut, "4" infEvento) gets an enveloped
	 * RSA-SHA1 signature referring to its Id, appended as the last child of its parent. The output
	 * has no XML declaration and no added whitespace, since callers embed it in other XML.
	 */
	public boolean Ass(String in, String out, String tipo, Empresa empresa) {
		erro = "";
		try {
			String nome;
			// equals is called on the literal, so a null tipo falls through to the unknown-type
			// branch.
			if ("1".equals(tipo)) {
				nome = "infNFe";
			} else if ("2".equals(tipo)) {
				nome = "infCanc";
			} else if ("3".equals(tipo)) {
				nome = "infInut";
			} else if ("4".equals(tipo)) {
				nome = "infEvento";
			} else {
				erro = "Tipo de documento desconhecido para assinatura: " + tipo;
				return false;
			}
			// The key is loaded before parsing, so a wrong password fails before the input file is
			// read.
			KeyStore.PrivateKeyEntry chave = carregaChave(empresa);

			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Required by getElementsByTagNameNS and by the signature's canonical form.
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().parse(new File(in));
			// Matches in any namespace, and every match is signed. For example, a file with three
			// infNFe gets three signatures.
			NodeList elementos = doc.getElementsByTagNameNS("*", nome);
			if (elementos.getLength() == 0) {
				erro = "Elemento " + nome + " não encontrado em " + in;
				return false;
			}

			XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");
			// Order matters: the enveloped transform removes the Signature before
			// canonicalisation. The same pair serves every reference.
			List<Transform> transformacoes = List.of(
					fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
					fac.newTransform(CanonicalizationMethod.INCLUSIVE, (TransformParameterSpec) null));
			KeyInfoFactory kif = fac.getKeyInfoFactory();
			// KeyInfo carries only the signer's own certificate, not its chain.
			KeyInfo ki = kif.newKeyInfo(Collections.singletonList(
					kif.newX509Data(Collections.singletonList(chave.getCertificate()))));

			// Copied first: signing adds nodes, and the node list is live.
			Element[] lista = new Element[elementos.getLength()];
			for (int i = 0; i < lista.length; i++) {
				lista[i] = (Element) elementos.item(i);
			}
			// An element without an Id attribute makes setIdAttribute throw. The whole call then
			// returns false and out is not written. Id="X" gives the URI "#X".
			for (Element el : lista) {
				// Registers Id as an ID attribute so "#Id" resolves to this element.
				el.setIdAttribute("Id", true);
				Reference ref = fac.newReference("#" + el.getAttribute("Id"),
						fac.newDigestMethod(DigestMethod.SHA1, null), transformacoes, null, null);
				SignedInfo si = fac.newSignedInfo(
						fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
						fac.newSignatureMethod(SignatureMethod.RSA_SHA1, null),
						Collections.singletonList(ref));
				XMLSignature assinatura = fac.newXMLSignature(si, ki);
				// The Signature goes under the parent, not inside the signed element. For example,
				// NFe then holds infNFe followed by Signature.
				assinatura.sign(new DOMSignContext(chave.getPrivateKey(), el.getParentNode()));
			}

			// The base64 values may come with line breaks; they lie outside what is signed, so
			// they are removed to keep the file on one line.
			String[] base64 = { "SignatureValue", "X509Certificate" };
			for (String b : base64) {
				NodeList nl = doc.getElementsByTagNameNS(NS_DSIG, b);
				for (int i = 0; i < nl.getLength(); i++) {
					nl.item(i).setTextContent(nl.item(i).getTextContent().replaceAll("\\s", ""));
				}
			}

			// out may be the same path as in, because the input was fully parsed into memory
			// before this file is opened for writing.
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.setOutputProperty(OutputKeys.INDENT, "no");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			try (OutputStream os = new FileOutputStream(out)) {
				t.transform(new DOMSource(doc), new StreamResult(os));
			}
			return true;
		} catch (Exception ex) {
			erro = "Erro ao assinar " + in + ": " + ex;
			return false;
		}
	}

	/**
	 * Holder, issuer, serial number and validity of the company's certificate.
	 */
	public InformacoesCertificado getInformacoes(Empresa empresa) throws Exception {
		// Unlike Ass and setProprerties, this throws rather than setting erro.
		X509Certificate cert = (X509Certificate) carregaChave(empresa).getCertificate();
		InformacoesCertificado inf = new InformacoesCertificado();
		inf.setTitular(cert.getSubjectX500Principal().getName());
		inf.setEmissor(cert.getIssuerX500Principal().getName());
		// The serial is written in upper-case hex. For example, 255 gives FF.
		inf.setNumeroSerie(cert.getSerialNumber().toString(16).toUpperCase());
		inf.setValidoDe(cert.getNotBefore());
		inf.setValidoAte(cert.getNotAfter());
		return inf;
	}

	/**
	 * Opens the PKCS12 file of the company and returns its first private key entry.
	 */
	private KeyStore.PrivateKeyEntry carregaChave(Empresa empresa) throws Exception {
		// The same password opens both the file and the key entry.
		char[] senha = empresa.getSenhaCertificado().toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream is = new FileInputStream(empresa.getCertificado())) {
			ks.load(is, senha);
		}
		Enumeration<String> aliases = ks.aliases();
		while (aliases.hasMoreElements()) {
			String alias = aliases.nextElement();
			// Certificate-only entries are skipped. With several keys, the first alias in the
			// KeyStore's enumeration order wins.
			if (ks.isKeyEntry(alias)) {
				return (KeyStore.PrivateKeyEntry) ks.getEntry(alias, new KeyStore.PasswordProtection(senha));
			}
		}
		// Reached for a file that holds certificates but no private key.
		throw new Exception("nenhuma chave privada no arquivo " + empresa.getCertificado());
	}
}
