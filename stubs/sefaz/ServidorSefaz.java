/*
 * Stands in for the SEFAZ web services (the state tax authority's NF-e services) in the tests and
 * the example, since the real ones cannot be reached from here: a small HTTP server on 127.0.0.1
 * that answers the SOAP calls of the library's web-service stubs from what it has received.
 */
package sefaz;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * The SEFAZ stand-in. {@link #iniciar()} starts it on a free port of 127.0.0.1; the web-service
 * rows point at {@link #getUrl()} plus any service name, since the server dispatches on the body:
 * the root element of the message and its versao (see {@link Servicos}). State (notes, lots,
 * events, inutilizações) is kept in memory, per instance.
 * <p>
 * Wire format: a SOAP 1.2 envelope (1.1 is answered in 1.1). 2.00/3.10 calls carry the message in
 * {@code nfeDadosMsg} (header {@code nfeCabecMsg} with cUF) and get the reply in
 * {@code <{operation}Result>}; 1.10 calls carry header and message as text in {@code <{op}>} and
 * get the reply as text in {@code <{op}Response><{op}Result>}. A message that cannot be read gets a
 * SOAP Fault.
 */
public class ServidorSefaz {

	private static final String SOAP12 = "http://www.w3.org/2003/05/soap-envelope";
	private static final String SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";

	/** Operation of each 2.00/3.10 service (last part of its namespace), naming the result element. */
	private static final Map<String, String> OPERACOES = Map.ofEntries(
			Map.entry("NfeAutorizacao", "nfeAutorizacaoLote"),
			Map.entry("NfeRetAutorizacao", "nfeRetAutorizacaoLote"),
			Map.entry("NfeRecepcao2", "nfeRecepcaoLote2"),
			Map.entry("NfeRetRecepcao2", "nfeRetRecepcao2"),
			Map.entry("NfeConsulta2", "nfeConsultaNF2"),
			Map.entry("NfeStatusServico2", "nfeStatusServicoNF2"),
			Map.entry("NfeInutilizacao2", "nfeInutilizacaoNF2"),
			Map.entry("NfeCancelamento2", "nfeCancelamentoNF2"),
			Map.entry("RecepcaoEvento", "nfeRecepcaoEvento"),
			Map.entry("CadConsultaCadastro2", "consultaCadastro2"),
			Map.entry("NfeDownloadNF", "nfeDownloadNF"),
			Map.entry("NfeConsultaDest", "nfeConsultaNFDest"));

	private final HttpServer http;
	private final Servicos servicos = new Servicos();

	private ServidorSefaz(HttpServer http) {
		this.http = http;
		http.createContext("/", this::atende);
	}

	/** Starts a stand-in on a free port of 127.0.0.1. */
	public static ServidorSefaz iniciar() throws IOException {
		// Plain HTTP on the loopback address, with no client certificate asked for, unlike the
		// SEFAZ services, which require TLS with the caller's certificate.
		ServidorSefaz s = new ServidorSefaz(
				HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0));
		s.http.start();
		return s;
	}

	/** "http://127.0.0.1:PORT/ws/"; append any service name. */
	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/ws/";
	}

	public void parar() {
		http.stop(0);
	}

	private void atende(HttpExchange troca) throws IOException {
		try (troca) {
			if (!"POST".equals(troca.getRequestMethod())) {
				troca.sendResponseHeaders(405, -1);
				return;
			}
			String soap = SOAP12;
			String corpo;
			try (InputStream in = troca.getRequestBody()) {
				Element env = Xml.le(in).getDocumentElement();
				if (!"Envelope".equals(env.getLocalName())
						|| !(SOAP12.equals(env.getNamespaceURI()) || SOAP11.equals(env.getNamespaceURI()))) {
					throw new Falha("Envelope SOAP esperado");
				}
				soap = env.getNamespaceURI();
				corpo = responde(env);
			} catch (Falha e) {
				corpo = falha(soap, e.getMessage());
			} catch (Exception e) {
				corpo = falha(soap, "Mensagem ilegivel: " + e);
			}
			byte[] b = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"" + soap
					+ "\"><soap:Body>" + corpo + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			troca.getResponseHeaders().set("Content-Type",
					(soap.equals(SOAP12) ? "application/soap+xml" : "text/xml") + "; charset=UTF-8");
			troca.sendResponseHeaders(corpo.startsWith("<soap:Fault>") ? 500 : 200, b.length);
			try (OutputStream out = troca.getResponseBody()) {
				out.write(b);
			}
		}
	}

	/** The content of the reply's Body for the call in the envelope. */
	private String responde(Element env) throws Exception {
		Element op = Xml.filho(Xml.filho(env, "Body"), null);
		if (op == null) {
			throw new Falha("Body SOAP vazio");
		}
		String ns = op.getNamespaceURI();
		if ("nfeDadosMsg".equals(op.getLocalName())) {
			String operacao = OPERACOES.get(ns == null ? "" : ns.substring(ns.lastIndexOf('/') + 1));
			if (operacao == null) {
				throw new Falha("Servico desconhecido: " + ns);
			}
			String cUF = Xml.texto(Xml.filho(Xml.filho(env, "Header"), "nfeCabecMsg"), "cUF");
			return "<" + operacao + "Result xmlns=\"" + ns + "\">" + servicos.responde(mensagem(Xml.filho(op, null)), cUF)
					+ "</" + operacao + "Result>";
		}
		// 1.10: the message travels as text
		String dados = Xml.texto(op, "nfeDadosMsg");
		if (dados == null || dados.isEmpty()) {
			throw new Falha("nfeDadosMsg ausente em " + op.getLocalName());
		}
		String op110 = op.getLocalName();
		return "<" + op110 + "Response xmlns=\"" + ns + "\"><" + op110 + "Result>"
				+ Xml.escapa(servicos.responde(mensagem(Xml.le(dados).getDocumentElement()), null))
				+ "</" + op110 + "Result></" + op110 + "Response>";
	}

	/**
	 * The NF-e message, checked to be in the NF-e namespace, as a document of its own: the
	 * signatures (inclusive C14N) are computed without the envelope's namespace declarations.
	 */
	private static Element mensagem(Element e) throws Exception {
		if (e == null || !Xml.NS_NFE.equals(e.getNamespaceURI())) {
			throw new Falha("Mensagem no namespace " + Xml.NS_NFE + " esperada");
		}
		return Xml.le(Xml.escreve(e)).getDocumentElement();
	}

	private static String falha(String soap, String motivo) {
		String m = Xml.escapa(motivo);
		return soap.equals(SOAP12)
				? "<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code><soap:Reason>"
						+ "<soap:Text xml:lang=\"pt-BR\">" + m + "</soap:Text></soap:Reason></soap:Fault>"
				: "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + m + "</faultstring></soap:Fault>";
	}

	/** A message the stand-in cannot read; answered with a SOAP Fault. */
	static class Falha extends RuntimeException {
		Falha(String motivo) {
			super(motivo);
		}
	}
}
