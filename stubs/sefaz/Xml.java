package sefaz;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * XML helpers of the stand-in: reading DOM elements by local name, and a small writer for the
 * replies (elements with a null value are left out).
 */
final class Xml {

	static final String NS_NFE = "http://www.portalfiscal.inf.br/nfe";

	private final StringBuilder sb = new StringBuilder();
	private final Deque<String> abertos = new ArrayDeque<>();

	/** A fragment. */
	Xml() {
	}

	/** A reply whose root is in the NF-e namespace and carries versao. */
	Xml(String raiz, String versao) {
		abre(raiz, "xmlns", NS_NFE, "versao", versao);
	}

	/** Opens an element; atributos are name/value pairs, null values left out. */
	Xml abre(String nome, String... atributos) {
		sb.append('<').append(nome);
		for (int i = 0; i + 1 < atributos.length; i += 2) {
			if (atributos[i + 1] != null) {
				sb.append(' ').append(atributos[i]).append("=\"").append(escapa(atributos[i + 1])).append('"');
			}
		}
		sb.append('>');
		abertos.push(nome);
		return this;
	}

	/** A text element; nothing when valor is null. */
	Xml el(String nome, Object valor) {
		if (valor != null) {
			sb.append('<').append(nome).append('>').append(escapa(valor.toString())).append("</").append(nome).append('>');
		}
		return this;
	}

	/** Inserts XML as it is. */
	Xml bruto(String xml) {
		sb.append(xml);
		return this;
	}

	Xml fecha() {
		sb.append("</").append(abertos.pop()).append('>');
		return this;
	}

	/** Closes what is still open and gives the text. */
	String fim() {
		while (!abertos.isEmpty()) {
			fecha();
		}
		return sb.toString();
	}

	static String escapa(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static Document le(InputStream in) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return f.newDocumentBuilder().parse(in);
	}

	static Document le(String xml) throws Exception {
		return le(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	/** The element as text, without XML declaration. */
	static String escreve(Node n) throws Exception {
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(n), new StreamResult(w));
		return w.toString();
	}

	/** Child elements of e with that local name (all child elements when nome is null). */
	static List<Element> filhos(Element e, String nome) {
		List<Element> l = new ArrayList<>();
		if (e != null) {
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && (nome == null || nome.equals(n.getLocalName()))) {
					l.add((Element) n);
				}
			}
		}
		return l;
	}

	/** First child element of e with that local name (first child element when nome is null), or null. */
	static Element filho(Element e, String nome) {
		List<Element> l = filhos(e, nome);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Trimmed text of the first child element with that local name, or null. */
	static String texto(Element e, String nome) {
		Element f = filho(e, nome);
		return f == null ? null : f.getTextContent().trim();
	}
}
