/*
 * Holds one web-service row as plain data: two layout version strings and ten service URLs, each a
 * private field with a getter and a setter. Nothing is checked or defaulted, so any field never
 * set reads back as null, and a setter accepts null or any text.
 */
package br.nfe.model;

/**
 * Web-service row of one state (cUF) and environment: the layout versions it speaks and the
 * URL of each SEFAZ service.
 */
public class WebService {

	/**
	 * Kept apart from versaoCancelamento so that one row can give cancellation a different layout
	 * version from the other services; both are free text and are not parsed here.
	 */
	private String versaoPadrao;
	private String versaoCancelamento;
	/**
	 * Every URL field stores its text as given; nothing here checks that it is a well-formed
	 * address.
	 */
	private String urlRecepcao;
	private String urlRetRecepcao;
	private String urlConsultaNfe;
	private String urlStatusServico;
	private String urlInutilizacao;
	private String urlCancelamento;
	/**
	 * The row has both a cancellation URL and an event-reception URL, so each cancellation route
	 * can be pointed at its own endpoint.
	 */
	private String urlRecepcaoEvento;
	private String urlConsultaCadastro;
	private String urlDownload;
	private String urlConsultaDestinatario;

	/**
	 * Getters return the stored value with no fallback, so a caller must handle a null URL or
	 * version itself.
	 */
	public String getVersaoPadrao() {
		return versaoPadrao;
	}
	public void setVersaoPadrao(String versaoPadrao) {
		this.versaoPadrao = versaoPadrao;
	}
	public String getVersaoCancelamento() {
		return versaoCancelamento;
	}
	public void setVersaoCancelamento(String versaoCancelamento) {
		this.versaoCancelamento = versaoCancelamento;
	}
	public String getUrlRecepcao() {
		return urlRecepcao;
	}
	public void setUrlRecepcao(String urlRecepcao) {
		this.urlRecepcao = urlRecepcao;
	}
	public String getUrlRetRecepcao() {
		return urlRetRecepcao;
	}
	public void setUrlRetRecepcao(String urlRetRecepcao) {
		this.urlRetRecepcao = urlRetRecepcao;
	}
	public String getUrlConsultaNfe() {
		return urlConsultaNfe;
	}
	public void setUrlConsultaNfe(String urlConsultaNfe) {
		this.urlConsultaNfe = urlConsultaNfe;
	}
	public String getUrlStatusServico() {
		return urlStatusServico;
	}
	public void setUrlStatusServico(String urlStatusServico) {
		this.urlStatusServico = urlStatusServico;
	}
	public String getUrlInutilizacao() {
		return urlInutilizacao;
	}
	public void setUrlInutilizacao(String urlInutilizacao) {
		this.urlInutilizacao = urlInutilizacao;
	}
	public String getUrlCancelamento() {
		return urlCancelamento;
	}
	public void setUrlCancelamento(String urlCancelamento) {
		this.urlCancelamento = urlCancelamento;
	}
	public String getUrlRecepcaoEvento() {
		return urlRecepcaoEvento;
	}
	public void setUrlRecepcaoEvento(String urlRecepcaoEvento) {
		this.urlRecepcaoEvento = urlRecepcaoEvento;
	}
	public String getUrlConsultaCadastro() {
		return urlConsultaCadastro;
	}
	public void setUrlConsultaCadastro(String urlConsultaCadastro) {
		this.urlConsultaCadastro = urlConsultaCadastro;
	}
	public String getUrlDownload() {
		return urlDownload;
	}
	public void setUrlDownload(String urlDownload) {
		this.urlDownload = urlDownload;
	}
	public String getUrlConsultaDestinatario() {
		return urlConsultaDestinatario;
	}
	public void setUrlConsultaDestinatario(String urlConsultaDestinatario) {
		this.urlConsultaDestinatario = urlConsultaDestinatario;
	}
}
