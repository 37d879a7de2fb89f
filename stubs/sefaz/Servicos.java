/*
 * Answers every SEFAZ message inside one synchronized call, from maps held in memory. Unlike the
 * real service, it loses every note, lot, event and voided range when the process ends, and it
 * decides each note as soon as the lot arrives.
 */
package sefaz;

import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.w3c.dom.Element;

/**
 * The services of the SEFAZ stand-in and their state, kept in memory. Each message (the root
 * element of nfeDadosMsg, with its versao) gets the reply of the NF-e manual's layout, restricted
 * to the elements that the library's ClassesNfe map, with the manual's status codes.
 */
final class Servicos {

	private static final String VER_APLIC = "ServidorSefaz_1.0";

	/** Versions answered for each message. */
	private static final Map<String, Set<String>> VERSOES = Map.of(
			"enviNFe", Set.of("1.10", "2.00", "3.10"),
			"consReciNFe", Set.of("1.10", "2.00", "3.10"),
			"consSitNFe", Set.of("1.07", "2.01", "3.10"),
			"consStatServ", Set.of("1.07", "2.00", "3.10"),
			"inutNFe", Set.of("1.07", "2.00", "3.10"),
			"cancNFe", Set.of("1.07", "2.00"),
			"envEvento", Set.of("1.00"),
			"ConsCad", Set.of("2.00"),
			"downloadNFe", Set.of("1.00"),
			"consNFeDest", Set.of("1.01"));

	private static final Map<String, String> MOTIVOS = Map.ofEntries(
			Map.entry("100", "Autorizado o uso da NF-e"),
			Map.entry("101", "Cancelamento de NF-e homologado"),
			Map.entry("102", "Inutilizacao de numero homologado"),
			Map.entry("103", "Lote recebido com sucesso"),
			Map.entry("104", "Lote processado"),
			Map.entry("106", "Lote nao localizado"),
			Map.entry("107", "Servico em Operacao"),
			Map.entry("111", "Consulta cadastro com uma ocorrencia"),
			Map.entry("112", "Consulta cadastro com mais de uma ocorrencia"),
			Map.entry("128", "Lote de Evento Processado"),
			Map.entry("135", "Evento registrado e vinculado a NF-e"),
			Map.entry("137", "Nenhum documento localizado para o Destinatario"),
			Map.entry("138", "Documento localizado para o Destinatario"),
			Map.entry("139", "Pedido de Download processado"),
			Map.entry("140", "Download disponibilizado"),
			Map.entry("204", "Rejeicao: Duplicidade de NF-e"),
			Map.entry("206", "Rejeicao: NF-e ja esta inutilizada na Base de dados da SEFAZ"),
			Map.entry("217", "Rejeicao: NF-e nao consta na base de dados da SEFAZ"),
			Map.entry("218", "Rejeicao: NF-e ja esta cancelada na base de dados da SEFAZ"),
			Map.entry("222", "Rejeicao: Protocolo de Autorizacao de Uso difere do cadastrado"),
			Map.entry("225", "Rejeicao: Falha no Schema XML"),
			Map.entry("236", "Rejeicao: Chave de Acesso com digito verificador invalido"),
			Map.entry("241", "Rejeicao: Um numero da faixa ja foi utilizado"),
			Map.entry("256", "Rejeicao: Uma NF-e da faixa ja esta inutilizada na Base de dados da SEFAZ"),
			Map.entry("259", "Rejeicao: CNPJ da consulta nao cadastrado como contribuinte na UF"),
			Map.entry("290", "Rejeicao: Certificado Assinatura invalido"),
			Map.entry("297", "Rejeicao: Assinatura difere do calculado"),
			Map.entry("298", "Rejeicao: Assinatura difere do padrao do Projeto"),
			Map.entry("452", "Rejeicao: Solicitada resposta sincrona para Lote com mais de uma NF-e (indSinc=1)"),
			Map.entry("491", "Rejeicao: O tpEvento informado invalido"),
			Map.entry("494", "Rejeicao: Chave de Acesso inexistente"),
			Map.entry("502", "Rejeicao: Erro na Chave de Acesso - Campo Id nao corresponde a concatenacao dos campos correspondentes"),
			Map.entry("572", "Rejeicao: Erro Atributo ID do evento nao corresponde a concatenacao dos campos (ID + tpEvento + chNFe + nSeqEvento)"),
			Map.entry("573", "Rejeicao: Duplicidade de Evento"),
			Map.entry("574", "Rejeicao: O autor do evento diverge do emissor da NF-e"),
			Map.entry("580", "Rejeicao: O evento exige uma NF-e autorizada"),
			Map.entry("634", "Rejeicao: Destinatario da NF-e nao tem o mesmo CNPJ raiz do solicitante do download"),
			Map.entry("653", "Rejeicao: NF-e cancelada, arquivo indisponivel para download"));

	/** xEvento of the registered events. */
	private static final Map<String, String> EVENTOS = Map.of(
			"110110", "Carta de Correcao registrada",
			"110111", "Cancelamento registrado");

	/** Layouts whose times have no UTC offset. */
	private static final Set<String> SEM_FUSO = Set.of("1.07", "1.10", "2.00", "2.01");

	private final Map<String, Nota> notas = new LinkedHashMap<>();
	private final Map<String, Lote> lotes = new HashMap<>();
	private final List<Inutilizacao> inutilizacoes = new ArrayList<>();
	private long protocolos;
	private long recibos;
	private long nsus;

	/** An authorised note, with its cancellation and events. */
	private static final class Nota {
		String chave;
		String versao;
		/** The NFe element as received (signed). */
		String xml;
		Element inf;
		String tpAmb;
		String nRec;
		String nProt;
		String digVal;
		OffsetDateTime dh;
		long nsu;
		/** Its cancellation: a 110111 event of eventos, or a cancNFe. */
		Evento canc;
		final List<Evento> eventos = new ArrayList<>();

		String emit(String campo) {
			return Xml.texto(Xml.filho(inf, "emit"), campo);
		}

		String dest(String campo) {
			return Xml.texto(Xml.filho(inf, "dest"), campo);
		}

		String ide(String campo) {
			return Xml.texto(Xml.filho(inf, "ide"), campo);
		}
	}

	/** A registered event (or a cancNFe, with only versao, nProt, dh, xJust and nsu). */
	private static final class Evento {
		String versao;
		String cOrgao;
		String cnpj;
		String dhEvento;
		String tpEvento;
		String nSeq;
		String descEvento;
		String xCorrecao;
		String xCondUso;
		String xJust;
		String nProt;
		OffsetDateTime dh;
		long nsu;
	}

	/** A lot by its receipt, with the protocols of its notes. */
	private record Lote(String cUF, OffsetDateTime dh, List<Prot> prots) {
	}

	private record Inutilizacao(String cnpj, String mod, long serie, long ini, long fin) {
	}

	/** The result of one note (protNFe); nProt and digVal only when authorised. */
	private record Prot(String versao, String chave, String tpAmb, OffsetDateTime dh, String nProt, String digVal,
			String cStat, String xMotivo) {

		String xml() {
			return new Xml().abre("protNFe", "versao", versao).abre("infProt", "Id", nProt == null ? null : "ID" + nProt)
					.el("tpAmb", tpAmb).el("verAplic", VER_APLIC).el("chNFe", chave).el("dhRecbto", data(dh, versao))
					.el("nProt", nProt).el("digVal", digVal).el("cStat", cStat).el("xMotivo", xMotivo).fim();
		}
	}

	/**
	 * The reply to a message; cUF is the header's (null in 1.10). A message it cannot read throws
	 * {@link ServidorSefaz.Falha}.
	 */
	synchronized String responde(Element msg, String cUF) throws Exception {
		String raiz = msg.getLocalName();
		String versao = msg.getAttribute("versao");
		if (!VERSOES.getOrDefault(raiz, Set.of()).contains(versao)) {
			throw new ServidorSefaz.Falha("Mensagem " + raiz + " versao " + versao + " nao atendida");
		}
		return switch (raiz) {
			case "enviNFe" -> enviNFe(msg, versao, cUF);
			case "consReciNFe" -> consReciNFe(msg, versao, cUF);
			case "consSitNFe" -> consSitNFe(msg, versao);
			case "consStatServ" -> consStatServ(msg, versao);
			case "inutNFe" -> inutNFe(msg, versao);
			case "cancNFe" -> cancNFe(msg, versao);
			case "envEvento" -> envEvento(msg, versao);
			case "ConsCad" -> consCad(msg, versao, cUF);
			case "downloadNFe" -> downloadNFe(msg, versao);
			default -> consNFeDest(msg, versao);
		};
	}

	/** Lot of notes: each is checked and authorised; a receipt (103), or the protocol at once (3.10, indSinc 1). */
	private String enviNFe(Element msg, String versao, String cUF) throws Exception {
		List<Element> nfes = Xml.filhos(msg, "NFe");
		Element ide = Xml.filho(Xml.filho(Xml.filho(msg, "NFe"), "infNFe"), "ide");
		String tpAmb = Xml.texto(ide, "tpAmb");
		String uf = cUF != null ? cUF : Xml.texto(ide, "cUF");
		boolean sincrono = "3.10".equals(versao) && "1".equals(Xml.texto(msg, "indSinc"));
		Xml r = new Xml("retEnviNFe", versao).el("tpAmb", tpAmb).el("verAplic", VER_APLIC);
		// Only the note count is checked here, plus a few fields further on. Unlike SEFAZ, which
		// rejects a lot that fails the XML schema with 225, the rest of the layout is never
		// validated.
		String rejeicao = nfes.isEmpty() || nfes.size() > 50 ? "225" : sincrono && nfes.size() > 1 ? "452" : null;
		if (rejeicao != null) {
			return r.el("cStat", rejeicao).el("xMotivo", MOTIVOS.get(rejeicao)).el("cUF", uf).fim();
		}
		OffsetDateTime agora = agora();
		String nRec = dois(uf) + "1" + String.format("%012d", ++recibos);
		List<Prot> prots = new ArrayList<>();
		for (Element nfe : nfes) {
			prots.add(autoriza(nfe, versao, nRec, agora));
		}
		lotes.put(nRec, new Lote(uf, agora, prots));
		if (sincrono) {
			return r.el("cStat", "104").el("xMotivo", MOTIVOS.get("104")).el("cUF", uf).el("dhRecbto", data(agora, versao))
					.bruto(prots.get(0).xml()).fim();
		}
		r.el("cStat", "103").el("xMotivo", MOTIVOS.get("103")).el("cUF", uf);
		if (versao.equals("1.10")) {
			return r.abre("infRec").el("nRec", nRec).el("dhRecbto", data(agora, versao)).el("tMed", 1).fim();
		}
		return r.el("dhRecbto", data(agora, versao)).abre("infRec").el("nRec", nRec).el("tMed", 1).fim();
	}

	/** Checks one note and authorises it (100), or gives its rejection. */
	private Prot autoriza(Element nfe, String versao, String nRec, OffsetDateTime agora) throws Exception {
		Element inf = Xml.filho(nfe, "infNFe");
		String id = inf == null ? "" : inf.getAttribute("Id");
		String chave = id.matches("NFe\\d{44}") ? id.substring(3) : null;
		String tpAmb = Xml.texto(Xml.filho(inf, "ide"), "tpAmb");
		String c = rejeicaoNFe(inf, chave);
		if ("204".equals(c)) {
			return new Prot(versao, chave, tpAmb, agora, null, null, c,
					MOTIVOS.get(c) + " [nRec:" + notas.get(chave).nRec + "]");
		} else if (c != null) {
			return new Prot(versao, chave, tpAmb, agora, null, null, c, MOTIVOS.get(c));
		}
		Nota n = new Nota();
		n.chave = chave;
		n.versao = inf.getAttribute("versao");
		n.xml = Xml.escreve(nfe);
		n.inf = inf;
		n.tpAmb = tpAmb;
		n.nRec = nRec;
		n.nProt = protocolo(chave);
		n.digVal = Assinatura.digestValue(inf);
		n.dh = agora;
		n.nsu = ++nsus;
		notas.put(chave, n);
		return prot(n);
	}

	/** Null for a note that can be authorised, else the rejection. */
	private String rejeicaoNFe(Element inf, String chave) {
		if (inf == null) {
			return "225";
		} else if (chave == null) {
			return "502";
		} else if (!chaveValida(chave)) {
			return "236";
		} else if (!chaveConfere(inf, chave)) {
			return "502";
		}
		String assinatura = Assinatura.rejeicao(inf);
		if (assinatura != null) {
			return assinatura;
		} else if (notas.containsKey(chave)) {
			return "204";
		}
		Element ide = Xml.filho(inf, "ide");
		long nNF = Long.parseLong(Xml.texto(ide, "nNF"));
		return inutilizado(Xml.texto(Xml.filho(inf, "emit"), "CNPJ"), Xml.texto(ide, "mod"),
				Long.parseLong(Xml.texto(ide, "serie")), nNF, nNF) ? "206" : null;
	}

	/** Result of a lot by its receipt (104 with its protocols; 106 for an unknown receipt). */
	private String consReciNFe(Element msg, String versao, String cUF) {
		String nRec = Xml.texto(msg, "nRec");
		Lote l = lotes.get(nRec);
		// Lots are decided when received, so a receipt query never gets 105 (lot in processing),
		// which the real service can answer.
		String c = l == null ? "106" : "104";
		Xml r = new Xml("retConsReciNFe", versao).el("tpAmb", Xml.texto(msg, "tpAmb")).el("verAplic", VER_APLIC)
				.el("nRec", nRec).el("cStat", c).el("xMotivo", MOTIVOS.get(c))
				.el("cUF", cUF != null ? cUF : l != null ? l.cUF() : null);
		if (l != null) {
			if (versao.equals("3.10")) {
				r.el("dhRecbto", data(l.dh(), versao));
			}
			l.prots().forEach(p -> r.bruto(p.xml()));
		}
		return r.fim();
	}

	/**
	 * Situation of a note by its key: 100 with its protocol, 101 when cancelled, 217 when never
	 * authorised. In 1.07 the result sits in infProt; in 2.01/3.10 the note's protNFe comes with the
	 * retCancNFe of a cancNFe and a procEventoNFe per event.
	 */
	private String consSitNFe(Element msg, String versao) {
		String chave = Xml.texto(msg, "chNFe");
		String tpAmb = Xml.texto(msg, "tpAmb");
		String cUF = chave != null && chave.length() > 1 ? chave.substring(0, 2) : null;
		Nota n = notas.get(chave);
		String c = n == null ? "217" : n.canc != null ? "101" : "100";
		if (versao.equals("1.07")) {
			Xml r = new Xml("retConsSitNFe", versao).abre("infProt").el("tpAmb", tpAmb).el("verAplic", VER_APLIC)
					.el("cStat", c).el("xMotivo", MOTIVOS.get(c)).el("cUF", cUF).el("chNFe", chave);
			if (n != null) {
				r.el("dhRecbto", data(n.canc != null ? n.canc.dh : n.dh, versao))
						.el("nProt", n.canc != null ? n.canc.nProt : n.nProt).el("digVal", n.digVal);
			}
			return r.fim();
		}
		Xml r = new Xml("retConsSitNFe", versao).el("tpAmb", tpAmb).el("verAplic", VER_APLIC).el("cStat", c)
				.el("xMotivo", MOTIVOS.get(c)).el("cUF", cUF);
		if (versao.equals("3.10")) {
			r.el("dhRecbto", data(agora(), versao));
		}
		r.el("chNFe", chave);
		if (n != null) {
			r.bruto(prot(n).xml());
			if (n.canc != null && !n.eventos.contains(n.canc)) {
				r.abre("retCancNFe", "versao", n.canc.versao);
				infCanc(r, n.canc.versao, n.tpAmb, chave, "101", n.canc);
				r.fecha();
			}
			for (Evento e : n.eventos) {
				r.abre("procEventoNFe", "versao", e.versao).abre("evento", "versao", e.versao)
						.abre("infEvento", "Id", idEvento(e.tpEvento, chave, e.nSeq)).el("cOrgao", e.cOrgao)
						.el("tpAmb", n.tpAmb).el("CNPJ", e.cnpj).el("chNFe", chave).el("dhEvento", e.dhEvento)
						.el("tpEvento", e.tpEvento).el("nSeqEvento", e.nSeq).el("verEvento", e.versao)
						.abre("detEvento", "versao", e.versao).el("descEvento", e.descEvento).el("xCorrecao", e.xCorrecao)
						.el("xCondUso", e.xCondUso).fecha()
						.el("xJust", e.xJust).el("verAplic", VER_APLIC).el("cStat", "135").el("nProt", e.nProt)
						.fecha().fecha().fecha();
			}
		}
		return r.fim();
	}

	/** Status of the service: always in operation (107). */
	private String consStatServ(Element msg, String versao) {
		// Always answers 107, whereas the real service can also report itself stopped (108 or
		// 109).
		return new Xml("retConsStatServ", versao).el("tpAmb", Xml.texto(msg, "tpAmb")).el("verAplic", VER_APLIC)
				.el("cStat", "107").el("xMotivo", MOTIVOS.get("107")).el("cUF", Xml.texto(msg, "cUF"))
				.el("dhRecbto", data(agora(), versao)).el("tMed", 1).fim();
	}

	/** Voids a range of numbers (102) that holds no authorised note and no voided number. */
	private String inutNFe(Element msg, String versao) {
		Element inf = Xml.filho(msg, "infInut");
		String cUF = Xml.texto(inf, "cUF");
		String ano = Xml.texto(inf, "ano");
		String cnpj = Xml.texto(inf, "CNPJ");
		String mod = Xml.texto(inf, "mod");
		String serie = Xml.texto(inf, "serie");
		String ini = Xml.texto(inf, "nNFIni");
		String fin = Xml.texto(inf, "nNFFin");
		long s = Long.parseLong(serie);
		long i = Long.parseLong(ini);
		long f = Long.parseLong(fin);
		String c = rejeicaoInut(inf, "ID" + cUF + ano + cnpj + mod + String.format("%03d%09d%09d", s, i, f),
				cnpj, mod, s, i, f);
		String nProt = null;
		if (c == null) {
			c = "102";
			nProt = protocolo(cUF);
			inutilizacoes.add(new Inutilizacao(cnpj, mod, s, i, f));
		}
		return new Xml("retInutNFe", versao).abre("infInut", "Id", nProt == null ? null : "ID" + nProt)
				.el("tpAmb", Xml.texto(inf, "tpAmb")).el("verAplic", VER_APLIC).el("cStat", c)
				.el("xMotivo", MOTIVOS.get(c)).el("cUF", cUF).el("ano", ano).el("CNPJ", cnpj).el("mod", mod)
				.el("serie", serie).el("nNFIni", ini).el("nNFFin", fin).el("dhRecbto", data(agora(), versao))
				.el("nProt", nProt).fim();
	}

	/** Null for a range that can be voided, else the rejection. */
	private String rejeicaoInut(Element inf, String id, String cnpj, String mod, long serie, long ini, long fin) {
		if (!id.equals(inf.getAttribute("Id")) || ini > fin) {
			return "225";
		}
		String assinatura = Assinatura.rejeicao(inf);
		if (assinatura != null) {
			return assinatura;
		} else if (notas.values().stream().anyMatch(n -> n.emit("CNPJ").equals(cnpj) && n.ide("mod").equals(mod)
				&& Long.parseLong(n.ide("serie")) == serie && Long.parseLong(n.ide("nNF")) >= ini
				&& Long.parseLong(n.ide("nNF")) <= fin)) {
			return "241";
		}
		return inutilizado(cnpj, mod, serie, ini, fin) ? "256" : null;
	}

	/** Whether any number of the range was voided for that CNPJ, model and series. */
	private boolean inutilizado(String cnpj, String mod, long serie, long ini, long fin) {
		return inutilizacoes.stream().anyMatch(u -> u.cnpj().equals(cnpj) && u.mod().equals(mod)
				&& u.serie() == serie && u.ini() <= fin && ini <= u.fin());
	}

	/** Cancellation of layouts 1.07/2.00 (cancNFe): 101 for an authorised note with its protocol. */
	private String cancNFe(Element msg, String versao) {
		Element inf = Xml.filho(msg, "infCanc");
		String chave = Xml.texto(inf, "chNFe");
		Nota n = notas.get(chave);
		String c = rejeicaoCanc(inf, chave, n);
		Evento e = null;
		if (c == null) {
			c = "101";
			e = new Evento();
			e.versao = versao;
			e.xJust = Xml.texto(inf, "xJust");
			e.nProt = protocolo(chave);
			e.dh = agora();
			e.nsu = ++nsus;
			n.canc = e;
		}
		Xml r = new Xml("retCancNFe", versao);
		infCanc(r, versao, Xml.texto(inf, "tpAmb"), chave, c, e);
		return r.fim();
	}

	/** Null for a cancellation that can be registered, else the rejection. */
	private static String rejeicaoCanc(Element inf, String chave, Nota n) {
		if (inf == null || !("ID" + chave).equals(inf.getAttribute("Id"))) {
			return "225";
		} else if (!chaveValida(chave)) {
			return "236";
		}
		String assinatura = Assinatura.rejeicao(inf);
		return assinatura != null ? assinatura : n == null ? "217" : n.canc != null ? "218"
				: !n.nProt.equals(Xml.texto(inf, "nProt")) ? "222" : null;
	}

	/** infCanc of a cancellation's result (e null for a rejection). */
	private static void infCanc(Xml r, String versao, String tpAmb, String chave, String c, Evento e) {
		r.abre("infCanc", "Id", e == null ? null : "ID" + e.nProt).el("tpAmb", tpAmb).el("verAplic", VER_APLIC)
				.el("cStat", c).el("xMotivo", MOTIVOS.get(c))
				.el("cUF", chave != null && chave.length() > 1 ? chave.substring(0, 2) : null).el("chNFe", chave)
				.el("dhRecbto", data(e == null ? agora() : e.dh, versao)).el("nProt", e == null ? null : e.nProt)
				.fecha();
	}

	/** Lot of events (128), with one retEvento per event: 135 when registered. */
	private String envEvento(Element msg, String versao) {
		List<Element> eventos = Xml.filhos(msg, "evento");
		Element inf = Xml.filho(Xml.filho(msg, "evento"), "infEvento");
		Xml r = new Xml("retEnvEvento", versao).el("idLote", Xml.texto(msg, "idLote"))
				.el("tpAmb", Xml.texto(inf, "tpAmb")).el("verAplic", VER_APLIC).el("cOrgao", Xml.texto(inf, "cOrgao"));
		String c = eventos.isEmpty() || eventos.size() > 20 ? "225" : "128";
		r.el("cStat", c).el("xMotivo", MOTIVOS.get(c));
		if (c.equals("128")) {
			eventos.forEach(e -> r.bruto(registra(Xml.filho(e, "infEvento"))));
		}
		return r.fim();
	}

	/** Registers a CC-e (110110) or a cancellation (110111) against an authorised note. */
	private String registra(Element inf) {
		Element det = Xml.filho(inf, "detEvento");
		Evento e = new Evento();
		e.versao = Xml.texto(inf, "verEvento");
		e.cOrgao = Xml.texto(inf, "cOrgao");
		e.cnpj = Xml.texto(inf, "CNPJ");
		e.dhEvento = Xml.texto(inf, "dhEvento");
		e.tpEvento = Xml.texto(inf, "tpEvento");
		e.nSeq = Xml.texto(inf, "nSeqEvento");
		e.descEvento = Xml.texto(det, "descEvento");
		e.xCorrecao = Xml.texto(det, "xCorrecao");
		e.xCondUso = Xml.texto(det, "xCondUso");
		e.xJust = Xml.texto(det, "xJust");
		String chave = Xml.texto(inf, "chNFe");
		Nota n = notas.get(chave);
		String c = rejeicaoEvento(inf, e, chave, n, Xml.texto(det, "nProt"));
		if (c == null) {
			c = "135";
			e.nProt = protocolo(chave);
			e.dh = agora();
			e.nsu = ++nsus;
			n.eventos.add(e);
			if (e.tpEvento.equals("110111")) {
				n.canc = e;
			}
		}
		boolean registrado = e.nProt != null;
		return new Xml().abre("retEvento", "versao", e.versao).abre("infEvento", "Id", registrado ? "ID" + e.nProt : null)
				.el("tpAmb", Xml.texto(inf, "tpAmb")).el("verAplic", VER_APLIC).el("cOrgao", e.cOrgao).el("cStat", c)
				.el("xMotivo", MOTIVOS.get(c)).el("chNFe", chave).el("tpEvento", e.tpEvento)
				.el("xEvento", registrado ? EVENTOS.get(e.tpEvento) : null).el("nSeqEvento", e.nSeq)
				.el("CNPJDest", registrado ? n.dest("CNPJ") : null).el("dhRegEvento", data(agora(), "1.00"))
				.el("nProt", e.nProt).fim();
	}

	/** Null for an event that can be registered, else the rejection. */
	private static String rejeicaoEvento(Element inf, Evento e, String chave, Nota n, String nProt) {
		if (!idEvento(e.tpEvento, chave, e.nSeq).equals(inf.getAttribute("Id"))) {
			return "572";
		}
		String assinatura = Assinatura.rejeicao(inf);
		if (assinatura != null) {
			return assinatura;
		} else if (!EVENTOS.containsKey(e.tpEvento)) {
			return "491";
		} else if (!chaveValida(chave)) {
			return "236";
		} else if (n == null) {
			return "494";
		} else if (!n.emit("CNPJ").equals(e.cnpj)) {
			return "574";
		} else if (n.eventos.stream().anyMatch(o -> o.tpEvento.equals(e.tpEvento)
				&& Integer.parseInt(o.nSeq) == Integer.parseInt(e.nSeq))) {
			return "573";
		} else if (n.canc != null) {
			return "580";
		}
		return e.tpEvento.equals("110111") && !n.nProt.equals(nProt) ? "222" : null;
	}

	/**
	 * Taxpayer query by CNPJ and UF, answered from the emitters and recipients of the authorised
	 * notes: one infCad per state registration (111, 112), 259 when unknown.
	 */
	private String consCad(Element msg, String versao, String cUF) {
		Element inf = Xml.filho(msg, "infCons");
		String uf = Xml.texto(inf, "UF");
		String cnpj = Xml.texto(inf, "CNPJ");
		// by IE; an emitter's data replace those seen as recipient
		Map<String, String> cadastros = new LinkedHashMap<>();
		for (String papel : new String[] { "dest", "emit" }) {
			for (Nota n : notas.values()) {
				Element p = Xml.filho(n.inf, papel);
				Element ender = Xml.filho(p, papel.equals("emit") ? "enderEmit" : "enderDest");
				if (cnpj != null && cnpj.equals(Xml.texto(p, "CNPJ")) && uf != null && uf.equals(Xml.texto(ender, "UF"))) {
					cadastros.put(Xml.texto(p, "IE"), new Xml().abre("infCad").el("IE", Xml.texto(p, "IE"))
							.el("CNPJ", cnpj).el("UF", uf).el("cSit", 1)
							.el("indCredNFe", papel.equals("emit") ? 1 : 4).el("indCredCTe", 4)
							.el("xNome", Xml.texto(p, "xNome")).el("xFant", Xml.texto(p, "xFant"))
							.abre("ender").el("xLgr", Xml.texto(ender, "xLgr")).el("nro", Xml.texto(ender, "nro"))
							.el("xCpl", Xml.texto(ender, "xCpl")).el("xBairro", Xml.texto(ender, "xBairro"))
							.el("cMun", Xml.texto(ender, "cMun")).el("xMun", Xml.texto(ender, "xMun"))
							.el("CEP", Xml.texto(ender, "CEP")).fim());
				}
			}
		}
		// Only CNPJs seen in authorised notes are known here, so any other taxpayer gets 259,
		// unlike the real register.
		String c = cadastros.isEmpty() ? "259" : cadastros.size() == 1 ? "111" : "112";
		Xml r = new Xml("retConsCad", versao).abre("infCons").el("verAplic", VER_APLIC).el("cStat", c)
				.el("xMotivo", MOTIVOS.get(c)).el("UF", uf).el("CNPJ", cnpj).el("dhCons", data(agora(), versao))
				.el("cUF", cUF);
		cadastros.values().forEach(r::bruto);
		return r.fim();
	}

	/**
	 * Download of notes by key (139), each with its retNFe: 140 with the nfeProc (the note as
	 * received and its protocol) when the CNPJ asking has the root of the recipient's or the
	 * emitter's; 217, 634 or 653 (cancelled) otherwise.
	 */
	private String downloadNFe(Element msg, String versao) {
		String cnpj = Xml.texto(msg, "CNPJ");
		Xml r = new Xml("retDownloadNFe", versao).el("tpAmb", Xml.texto(msg, "tpAmb")).el("verAplic", VER_APLIC)
				.el("cStat", "139").el("xMotivo", MOTIVOS.get("139")).el("dhResp", data(agora(), versao));
		for (Element ch : Xml.filhos(msg, "chNFe")) {
			String chave = ch.getTextContent().trim();
			Nota n = notas.get(chave);
			String c = n == null ? "217"
					: !mesmaRaiz(cnpj, n.dest("CNPJ")) && !mesmaRaiz(cnpj, n.emit("CNPJ")) ? "634"
					: n.canc != null ? "653" : "140";
			r.abre("retNFe").el("chNFe", chave).el("cStat", c).el("xMotivo", MOTIVOS.get(c));
			if (c.equals("140")) {
				// nfeProc in the reply's default namespace, with no declaration of its own
				r.abre("procNFe").abre("nfeProc", "versao", n.versao).bruto(n.xml).bruto(prot(n).xml()).fecha().fecha();
			}
			r.fecha();
		}
		return r.fim();
	}

	/**
	 * Documents for a recipient's CNPJ after ultNSU, 50 at most: resNFe per authorised note,
	 * resCanc per cancellation, resCCe per CC-e, each with its NSU (138; 137 when none).
	 */
	private String consNFeDest(Element msg, String versao) {
		String cnpj = Xml.texto(msg, "CNPJ");
		long ultNSU = Long.parseLong(Xml.texto(msg, "ultNSU"));
		boolean semProprias = "1".equals(Xml.texto(msg, "indEmi"));
		TreeMap<Long, String> docs = new TreeMap<>();
		for (Nota n : notas.values()) {
			if (cnpj == null || !cnpj.equals(n.dest("CNPJ")) || semProprias && mesmaRaiz(cnpj, n.emit("CNPJ"))) {
				continue;
			}
			docs.put(n.nsu, resumo("resNFe", n, n.nsu));
			if (n.canc != null) {
				docs.put(n.canc.nsu, resumo("resCanc", n, n.canc.nsu));
			}
			for (Evento e : n.eventos) {
				if (e.tpEvento.equals("110110")) {
					docs.put(e.nsu, new Xml().abre("resCCe", "NSU", nsu(e.nsu)).el("chNFe", n.chave)
							.el("dhEvento", e.dhEvento).el("tpEvento", e.tpEvento).el("nSeqEvento", e.nSeq)
							.el("descEvento", e.descEvento).el("xCorrecao", e.xCorrecao).el("tpNF", n.ide("tpNF"))
							.el("dhRecbto", data(e.dh, versao)).fim());
				}
			}
		}
		List<Map.Entry<Long, String>> lista = new ArrayList<>(docs.tailMap(ultNSU, false).entrySet());
		boolean mais = lista.size() > 50;
		lista = lista.subList(0, Math.min(50, lista.size()));
		String c = lista.isEmpty() ? "137" : "138";
		Xml r = new Xml("retConsNFeDest", versao).el("tpAmb", Xml.texto(msg, "tpAmb")).el("verAplic", VER_APLIC)
				.el("cStat", c).el("xMotivo", MOTIVOS.get(c)).el("dhResp", data(agora(), versao))
				.el("indCont", mais ? 1 : 0)
				.el("ultNSU", nsu(mais ? lista.get(lista.size() - 1).getKey() : Math.max(ultNSU, nsus)));
		lista.forEach(d -> r.abre("ret").bruto(d.getValue()).fecha());
		return r.fim();
	}

	/** resNFe or resCanc of a note. */
	private static String resumo(String tipo, Nota n, long nsu) {
		String dEmi = n.ide("dhEmi") != null ? n.ide("dhEmi").substring(0, 10) : n.ide("dEmi");
		return new Xml().abre(tipo, "NSU", nsu(nsu)).el("chNFe", n.chave).el("CNPJ", n.emit("CNPJ"))
				.el("xNome", n.emit("xNome")).el("IE", n.emit("IE")).el("dEmi", dEmi).el("tpNF", n.ide("tpNF"))
				.el("vNF", Xml.texto(Xml.filho(Xml.filho(n.inf, "total"), "ICMSTot"), "vNF"))
				.el("digVal", n.digVal).el("dhRecbto", data(n.dh, "1.01")).el("cSitNFe", n.canc != null ? 3 : 1)
				.el("cSitConf", 0).fim();
	}

	/** The authorisation protocol of a note, in the layout it was authorised in. */
	private static Prot prot(Nota n) {
		return new Prot(n.versao, n.chave, n.tpAmb, n.dh, n.nProt, n.digVal, "100", MOTIVOS.get("100"));
	}

	/** Whether the key's parts are the note's fields (2.00/3.10: ... tpEmis, cNF 8; 1.10: cNF 9). */
	private static boolean chaveConfere(Element inf, String chave) {
		Element ide = Xml.filho(inf, "ide");
		boolean v110 = "1.10".equals(inf.getAttribute("versao"));
		return igual(chave, 0, 2, Xml.texto(ide, "cUF")) && igual(chave, 6, 20, Xml.texto(Xml.filho(inf, "emit"), "CNPJ"))
				&& igual(chave, 20, 22, Xml.texto(ide, "mod")) && igual(chave, 22, 25, Xml.texto(ide, "serie"))
				&& igual(chave, 25, 34, Xml.texto(ide, "nNF"))
				&& (v110 ? igual(chave, 34, 43, Xml.texto(ide, "cNF"))
						: igual(chave, 34, 35, Xml.texto(ide, "tpEmis")) && igual(chave, 35, 43, Xml.texto(ide, "cNF")))
				&& igual(chave, 43, 44, Xml.texto(ide, "cDV"));
	}

	private static boolean igual(String chave, int de, int ate, String valor) {
		return valor != null && valor.matches("\\d{1,18}")
				&& Long.parseLong(valor) == Long.parseLong(chave.substring(de, ate));
	}

	/** 44 digits with a right mod-11 check digit (weights 2..9 from the right; 0 when the rest is 0 or 1). */
	static boolean chaveValida(String chave) {
		if (chave == null || !chave.matches("\\d{44}")) {
			return false;
		}
		int soma = 0;
		int peso = 2;
		for (int i = 42; i >= 0; i--) {
			soma += (chave.charAt(i) - '0') * peso;
			peso = peso == 9 ? 2 : peso + 1;
		}
		int resto = soma % 11;
		return chave.charAt(43) - '0' == (resto < 2 ? 0 : 11 - resto);
	}

	private static String idEvento(String tpEvento, String chave, String nSeq) {
		return "ID" + tpEvento + chave + String.format("%02d", Integer.parseInt(nSeq));
	}

	private static boolean mesmaRaiz(String a, String b) {
		return a != null && b != null && a.length() >= 8 && b.length() >= 8 && a.substring(0, 8).equals(b.substring(0, 8));
	}

	/** A new protocol number: 1, cUF, year (2 digits), sequence (10 digits). */
	private String protocolo(String cUFouChave) {
		return "1" + dois(cUFouChave.substring(0, Math.min(2, cUFouChave.length())))
				+ String.format("%02d%010d", agora().getYear() % 100, ++protocolos);
	}

	private static String dois(String s) {
		return s.length() >= 2 ? s : "0" + s;
	}

	private static String nsu(long nsu) {
		return String.format("%015d", nsu);
	}

	private static OffsetDateTime agora() {
		return OffsetDateTime.now().withNano(0);
	}

	/** A time in the layout's form: without UTC offset up to 2.01, with it from 3.10 and in events. */
	private static String data(OffsetDateTime d, String versao) {
		return d.format(DateTimeFormatter.ofPattern(SEM_FUSO.contains(versao) ? "yyyy-MM-dd'T'HH:mm:ss"
				: "yyyy-MM-dd'T'HH:mm:ssxxx"));
	}
}
