package sefaz;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Checks the enveloped XML-DSig signature of a signed element (infNFe, infCanc, infInut,
 * infEvento): the ds:Signature next to it whose one Reference points at its Id, RSA-SHA1, with the
 * key of the X509Certificate in its KeyInfo (self-signed certificates are accepted).
 */
final class Assinatura {

	private static final XMLSignatureFactory FAB = XMLSignatureFactory.getInstance("DOM");

	private Assinatura() {
	}

	/**
	 * Null when the signature verifies; else the rejection: 298 (no signature of the element, or not
	 * the project's algorithms), 290 (no readable certificate), 297 (it does not verify).
	 */
	static String rejeicao(Element assinado) {
		Element sig = assinatura(assinado);
		if (sig == null) {
			return "298";
		}
		X509Certificate cert;
		try {
			byte[] der = Base64.getMimeDecoder().decode(
					sig.getElementsByTagNameNS(XMLSignature.XMLNS, "X509Certificate").item(0).getTextContent());
			cert = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(der));
		} catch (Exception e) {
			return "290";
		}
		// Only the signature is checked, not the certificate's chain, validity or revocation,
		// unlike SEFAZ, which requires an ICP-Brasil certificate.
		DOMValidateContext ctx = new DOMValidateContext(cert.getPublicKey(), sig);
		ctx.setIdAttributeNS(assinado, null, "Id");
		// the NF-e layouts prescribe RSA-SHA1, which the JDK's secure validation refuses
		ctx.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
		try {
			XMLSignature s = FAB.unmarshalXMLSignature(ctx);
			if (!SignatureMethod.RSA_SHA1.equals(s.getSignedInfo().getSignatureMethod().getAlgorithm())
					|| !DigestMethod.SHA1.equals(s.getSignedInfo().getReferences().get(0)
							.getDigestMethod().getAlgorithm())) {
				return "298";
			}
			return s.validate(ctx) ? null : "297";
		} catch (MarshalException e) {
			return "298";
		} catch (XMLSignatureException e) {
			return "297";
		}
	}

	/** DigestValue of the element's signature (the digVal of its protocol), or null. */
	static String digestValue(Element assinado) {
		Element sig = assinatura(assinado);
		return sig == null ? null
				: sig.getElementsByTagNameNS(XMLSignature.XMLNS, "DigestValue").item(0).getTextContent().trim();
	}

	/** The ds:Signature among the element's siblings with a single Reference to "#" + its Id. */
	private static Element assinatura(Element assinado) {
		String uri = "#" + assinado.getAttribute("Id");
		for (Element s : Xml.filhos((Element) assinado.getParentNode(), "Signature")) {
			NodeList refs = s.getElementsByTagNameNS(XMLSignature.XMLNS, "Reference");
			if (XMLSignature.XMLNS.equals(s.getNamespaceURI()) && refs.getLength() == 1
					&& uri.equals(((Element) refs.item(0)).getAttribute("URI"))) {
				return s;
			}
		}
		return null;
	}
}
