/*
 * Sends one NfeNotaFiscal to the SEFAZ web service chosen for the issuer's state and environment,
 * and turns the answer into an NfeLote. executar loads the Empresa and WebService and sets the
 * certificate. It then saves a lote, builds the access key, writes and signs the nota XML, wraps
 * it in an enviNFe envelope and validates the file. After that it hands the envelope to one of
 * three processaRetorno methods, picked by the service's default version. Failures go into the
 * shared erros map instead of being thrown, and the nota object is updated in place with key,
 * version and, for 3.10, protocol data.
 */
package br.nfe.core;

import br.nfe.core.ClassesNfe.v200.InfProt;
import br.nfe.core.ClassesNfe.v200.ProtNFe;
import br.nfe.core.ClassesNfe.v200.RetEnviNFe;
import br.nfe.core.base.EmpresaDb;
import br.nfe.core.base.LoteDb;
import br.nfe.core.base.WebServiceDb;
import br.nfe.core.validadores.XmlEnvioNfe;
import br.nfe.core.webservices.service.nfeautorizacao.NfeAutorizacaoStub;
import br.nfe.core.webservices.service.nferecepcao.NfeRecepcao2Stub;
import br.nfe.core.webservices.service110.nferecepcao110.NfeRecepcaoStub;
import br.nfe.core.xml.XmlEmissaoNfe;
import br.nfe.model.Empresa;
import br.nfe.model.NfeConsulta;
import br.nfe.model.NfeLote;
import br.nfe.model.NfeNotaFiscal;
import br.nfe.model.NfeRetornoEnvioLote;
import br.nfe.model.WebService;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Configuracoes;
import br.nfe.utils.Utils;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.HashMap;

import javax.xml.stream.XMLStreamException;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.impl.llom.util.AXIOMUtil;
import org.apache.axis2.AxisFault;

/**
 * Nfe: Envio de Notas Fiscais Eletronicas.
 * 
 * Esta classe aguarda um objeto NfeNotaFiscal para enviar e retornar em forma de NfeLote.
 * 
 * Caso não tenha retornado nenhum erro no hash mapa de "erros" teremos o objeto NfeLote setado e retornado para uso posterior 
 * @see br.nfe.model.NfeLote
 */
public class EnvioNfe {
	/**
	 * The nota is both read and written: criaChaveAcesso, executar and processaRetorno310 set key,
	 * version and protocol fields on this same object, so the caller sees those changes.
	 */
	private final NfeNotaFiscal nota;
	private final int tpAmbiente;
	private final String cnpjEmissor;
	private Empresa empresa = null;
	/**
	 * Filled by executar and the processaRetorno methods with keys such as "empresa",
	 * "webservice", "certificado digital", "WebServer", "ErroConexaoEnvioLote" and
	 * "ErroConexaoEnvioLote1", plus whatever EmpresaDb reports; it is never cleared between calls
	 * to executar.
	 */
	private HashMap erros = new HashMap();
	private WebService webservice = null;//pegar informacoes para definir versao do webservice a enviar a nota

	/**
	 * The nota and its emitente must be non-null, since the CNPJ is read here; the Empresa and
	 * WebService are only looked up later in executar.
	 */
	public EnvioNfe(NfeNotaFiscal nota) {
		this.cnpjEmissor = nota.getEmitente().getCnpj();
		this.tpAmbiente = nota.getTpAmbiente();
		this.nota = nota;
	}

	/**
	 * Inicia envio da nota fiscal para a SEFAZ.
	 * 
	 * @return NfelLote, caso não tenha ocorrido nenhum problema
	 * @return Null, caso tenha ocorrido algum problema
	 * 
	 * Acessar o metodo getErros() para validar as informações
	 * @see getErros
	 */
	public NfeLote executar() {
		// retorno stays null when the empresa, webservice or certificate step fails, when
		// validation fails, or when the version is unknown, so null together with a non-empty
		// erros is the failure signal for those cases.
		NfeLote retorno = null;
		EmpresaDb eDb = new EmpresaDb();
		this.empresa = eDb.getEmpresa(this.cnpjEmissor);
		WebServiceDb wDb = new WebServiceDb();
		// verifica erros
		if (this.empresa != null) {
			// The web service is chosen by the empresa's cUf and the tpAmbiente taken from the
			// nota; the lookup is skipped when no empresa was found.
			this.webservice = wDb.getWebServer(this.empresa.getcUf(),
					this.tpAmbiente);
		}
		if (this.empresa == null) {
			// When EmpresaDb found nothing but reported no errors itself, a generic message is
			// added; otherwise its own messages are copied so the cause is kept.
			if (eDb.getErros().isEmpty()) {
				this.erros.put("empresa", "Não foi possível carregar dados da empresa!");
			} else {
				this.erros.putAll(eDb.getErros());
			}
		} else if (this.webservice == null) {
			this.erros.put("webservice", "Não foi possível carregar dados do webservice!");
		} else if (!CertDig.getInstance().setProprerties(this.empresa)) {
			this.erros.put("certificado digital", "Não foi possível setar propriedades do certificado digital.");
		} else {
			// salva informacoes nota
			retorno = new NfeLote();
			retorno.setData(new Date());
			LoteDb ldb = new LoteDb();
			// The lote is persisted before anything is sent; its code, read back on the next line,
			// names the lote file and is copied onto the returned NfeLote.
			ldb.salvaLote(retorno);
			int codigoLote = ldb.getCodigoLote();
			// The key is set on the nota before getXml builds the nota XML, and it reads
			// webservice, so it cannot run before the lookup above.
			this.criaChaveAcesso();

			// monta nota
			this.nota.setVersaoNfe(this.webservice.getVersaoPadrao());
			// Envelope order is enviNFe, idLote, indSinc (only for 3.10), the signed NFe, then the
			// closing tag; for 3.10 with a null indSinc and a lote code of 7 the start reads
			// "<idLote>7</idLote><indSinc>0</indSinc>".
			String nfeDadosMsgXml = "<enviNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"" + this.webservice.getVersaoPadrao() + "\">";
			nfeDadosMsgXml += "<idLote>" + retorno.getCodigoLote()+ "</idLote>";
			if (this.webservice.getVersaoPadrao().equals("3.10")) {
				if ( this.nota.getIndSinc() == null ) {
					nfeDadosMsgXml += "<indSinc>" + 0 + "</indSinc>";
				} else {
					nfeDadosMsgXml += "<indSinc>" + this.nota.getIndSinc() + "</indSinc>";
				}
			}
			String xmlNota = XmlEmissaoNfe.getInstance().getXml(this.nota, this.webservice.getVersaoPadrao());// pegar xml da nota
			// Both temp names depend only on the temp directory and nNF, so nota 15 uses tmpDir
			// plus "nota-15.xml" and "nota-15-ass.xml"; the plain file is written and closed
			// before Ass reads it.
			String nomeArquivoNota = Configuracoes.getInstance().getTmpDir()+ "nota-" + this.nota.getNNF() + ".xml";
			String nomeArquivoNotaAss = Configuracoes.getInstance().getTmpDir()+ "nota-" + this.nota.getNNF() + "-ass.xml";
			Arquivo arquivoNota = new Arquivo(nomeArquivoNota);

			arquivoNota.abrirEscrita();
			arquivoNota.escreverLinha(xmlNota);
			arquivoNota.fecharArquivo();
			// Ass reads the unsigned file and writes the signed copy, whose whole text is then
			// read back and appended inside the envelope.
			CertDig.getInstance().Ass(nomeArquivoNota,nomeArquivoNotaAss, "1", this.empresa);
			Arquivo aAssinado = new Arquivo(nomeArquivoNotaAss);
			aAssinado.abrirLeitura();
			nfeDadosMsgXml += aAssinado.ler();
			aAssinado.fecharArquivo();
			nfeDadosMsgXml += "</enviNFe>";
			// The full envelope is written to disk because the validator is given a file path, not
			// the string.
			String nomeArquivoLote = Configuracoes.getInstance().getTmpDir()+ "lote-" + ldb.getCodigoLote() + ".xml";
			Arquivo aLote = new Arquivo(nomeArquivoLote);
			aLote.abrirEscrita();
			aLote.escreverLinha(nfeDadosMsgXml);
			aLote.fecharArquivo();

			// valida nota
			XmlEnvioNfe validador = new XmlEnvioNfe();
			if (!validador.valida(nomeArquivoLote, 1, this.webservice.getVersaoPadrao())) {
				System.out.println("retorno de erro na validacao do xml");
				// On failed validation erros is replaced by the validator's map rather than
				// merged, and the three temp files are left on disk.
				this.erros = validador.getErros();
				retorno = null;
			}else{
				  //se implantar novas versoes deve ser implementado aqui
						 if (this.webservice.getVersaoPadrao().equals("3.10")){
							// processaRetorno310 and processaRetorno200 never return null (on a
							// stub error they return an empty NfeLote with erros filled), so the
							// nota and lote code are set unconditionally; only processaRetorno110
							// needs the null check.
							retorno =  this.processaRetorno310(nfeDadosMsgXml);
							retorno.setNfeNotaFiscal(nota);
							retorno.setCodigoLote(codigoLote);
						 }else if (this.webservice.getVersaoPadrao().equals("2.00")){
							retorno = this.processaRetorno200(nfeDadosMsgXml);
							retorno.setNfeNotaFiscal(nota);
							retorno.setCodigoLote(codigoLote);
						 }else if (this.webservice.getVersaoPadrao().equals("1.10")){
							retorno =  this.processaRetorno110(nfeDadosMsgXml);
							// processaRetorno110 retorna null quando houve erro
							if (retorno != null) {
								retorno.setNfeNotaFiscal(nota);
								retorno.setCodigoLote(codigoLote);
							}
						 }else{
							retorno = null;
							this.erros.put("WebServer", "Não foi possível identificar versão do webserver.");
						 }
						
						 // Temp files are removed only when validation passed and the nota's
						 // tpAmbiente is 1; for any other value they stay in the temp directory.
						 if (this.nota.getTpAmbiente()==1){
								aAssinado.excluir();
								aLote.excluir();
								arquivoNota.excluir();
						 }
			}
		}
		return retorno;
	}
	/*
	 * processa retorno e tratamento para nota e lote nesta versão 3.10
	 */
	private  NfeLote processaRetorno310(String nfeDadosMsgXml){
		// Unlike processaRetorno110 this always returns an NfeLote; if the stub cannot be built,
		// the returned lote is empty and the reason is in erros.
		NfeLote retorno = new NfeLote();
		NfeAutorizacaoStub nfeUrl = null;
		try {

			String url = this.webservice.getUrlRecepcao();
			System.out.println("conectando em... " + url);
			nfeUrl = new NfeAutorizacaoStub(url);
		} catch (AxisFault ex) {
			this.erros.put("ErroConexaoEnvioLote1", "" + ex.getMessage());
			ex.printStackTrace();
			return retorno;
		}
		NfeAutorizacaoStub.NfeCabecMsgE nfeCabecMsg1 = new NfeAutorizacaoStub.NfeCabecMsgE();
		NfeAutorizacaoStub.NfeCabecMsg param = new NfeAutorizacaoStub.NfeCabecMsg();
		// The SOAP header carries the empresa's cUf as text, e.g. 35 becomes "35".
		param.setCUF("" + this.empresa.getcUf());
		param.setVersaoDados("3.10");// versao xml enviado a receita deve ser
		// mesmo do AXIS2
		nfeCabecMsg1.setNfeCabecMsg(param);
		OMElement ome = null;
		try {
			// The envelope string is parsed into an Axiom element so it can be attached as the
			// body's extra element; a parse error is only printed.
			ome = AXIOMUtil.stringToOM(nfeDadosMsgXml);
		} catch (XMLStreamException ex) {
			ex.printStackTrace();
		}

		NfeAutorizacaoStub.NfeDadosMsg nf2 = new NfeAutorizacaoStub.NfeDadosMsg();
		nf2.setExtraElement(ome);
		NfeAutorizacaoStub.NfeAutorizacaoLoteResult resp = null;
		try {
			resp = nfeUrl.nfeAutorizacaoLote(nf2, nfeCabecMsg1);
		} catch (RemoteException ex) {
			this.erros.put("ErroConexaoEnvioLote","" + ex.getMessage());
			ex.printStackTrace();
		}

		// Any entry in erros, including one added by the remote call just above, skips parsing; a
		// successful call leaves resp set.
		if (this.erros.size() <= 0) {
			String result = resp.getExtraElement().toString();
			
			System.out.println(result);
			XStream x = this.criaXStream();
			// Each annotated class is registered so XStream can map the response's element names
			// onto RetEnviNFe and its nested protocol objects.
			x.processAnnotations(RetEnviNFe.class);
			x.processAnnotations(ProtNFe.class);
			x.processAnnotations(InfProt.class);

			RetEnviNFe ret = (RetEnviNFe) x.fromXML(result);
			retorno.setCUF(ret.getcUF());
			if (ret.getRecibo() != null) {
				retorno.setNRec(ret.getRecibo().getnRec());
			}
			// dhRecbto from the response replaces the date set when the lote was created in
			// executar.
			retorno.setData(Utils.getInstance().convertStringDateSefaztoData(ret.getDhRecbto()));
			retorno.setCStat(ret.getcStat());
			retorno.setXMotivo(ret.getxMotivo());
			
			// Protocol handling runs only when a protNFe is present and the lote cStat is "104";
			// otherwise the lote keeps only the receipt fields set above.
			if (ret.getProtNFe() != null && ret.getcStat() !=null && ret.getcStat().equals("104")) {
				NfeRetornoEnvioLote retornoNotaLiberada = new NfeRetornoEnvioLote();
				ProtNFe prot = ret.getProtNFe();
				// For "204" the nota is queried again by the access key in the protocol, and the
				// query's protocol, not this one, is copied into the lote and the nota.
				if (prot.getInfProt().getcStat().equals("204")){
					System.out.println("Duplicidade de nfe, re-consultando...");
					ConsultaNfe consulta = new ConsultaNfe(prot.getInfProt().getChNFe(),this.tpAmbiente,this.cnpjEmissor);
					// The reconsulta counts as success only with an empty error map and a protNFe
					// in its result; otherwise the lote keeps the "204" cStat and an xMotivo
					// joining both texts as protocol reason, newline, "ERro reconsulta: " and the
					// query's reason.
					NfeConsulta retReconsulta = consulta.executar();
					//retornou nota liberado OK pela sefaz
					//incluir informacoes para gerarcao do xml
					if (consulta.getErros() !=null && consulta.getErros().isEmpty() && retReconsulta.getProtNFe() !=null){
						retornoNotaLiberada.setnProt(retReconsulta.getProtNFe().getInfProt().getnProt());
						retornoNotaLiberada.setDigVal(retReconsulta.getProtNFe().getInfProt().getDigVal());
						retornoNotaLiberada.setcStat(retReconsulta.getProtNFe().getInfProt().getcStat());
						retornoNotaLiberada.setxMotivo(retReconsulta.getProtNFe().getInfProt().getxMotivo());
						retornoNotaLiberada.setVerAplic(retReconsulta.getProtNFe().getInfProt().getVerAplic());
						retornoNotaLiberada.setDhRecbto(retReconsulta.getProtNFe().getInfProt().getDhRecbto());
						
						//informo protocolo e digestValue na nota para geração de xml protNfe
						this.nota.setVersaoNfe(this.webservice.getVersaoPadrao());
						this.nota.setProtocolo(retReconsulta.getProtNFe().getInfProt().getnProt());
						this.nota.setDigestValue(retReconsulta.getProtNFe().getInfProt().getDigVal());
						// The protocol's cStat text is converted to a number for the nota, while
						// NfeRetornoEnvioLote keeps it as text.
						this.nota.setcStat(Utils.getInstance().convertToNumber(retReconsulta.getProtNFe().getInfProt().getcStat()));
						this.nota.setxMotivo(retReconsulta.getProtNFe().getInfProt().getxMotivo());
						this.nota.setVerAPlic(retReconsulta.getProtNFe().getInfProt().getVerAplic());

						this.nota.setDhRecbto(Utils.getInstance().convertStringDateSefaztoData(retReconsulta.getProtNFe().getInfProt().getDhRecbto()));
						
						retornoNotaLiberada.setNfeNotaFiscal(this.nota);

						retorno.setNfeRetornoEnvioLote(retornoNotaLiberada);
						
						//gerar xml da nota liberada, arquivo disponivel para levar a danfe...
						XmlEmissaoNfe.getInstance().geraXmlNfeLiberada(this.nota);
					}else{
						retorno.setXMotivo(prot.getInfProt().getxMotivo()+"\n"+"ERro reconsulta: "+ retReconsulta.getxMotivo());
						retorno.setCStat(prot.getInfProt().getcStat());
					}
				
				}else if (prot.getInfProt().getcStat().equals("110") || prot.getInfProt().getcStat().equals("301") || prot.getInfProt().getcStat().equals("302")){
					//nfe cancelada ou denegada
					
					retornoNotaLiberada.setnProt(prot.getInfProt().getnProt());
					retornoNotaLiberada.setDigVal(prot.getInfProt().getDigVal());
					retornoNotaLiberada.setcStat(prot.getInfProt().getcStat());
					retornoNotaLiberada.setxMotivo(prot.getInfProt().getxMotivo());
					retornoNotaLiberada.setVerAplic(prot.getInfProt().getVerAplic());
					retornoNotaLiberada.setDhRecbto(prot.getInfProt().getDhRecbto());
					
					//informo protocolo e digestValue na nota para geração de xml protNfe
					this.nota.setVersaoNfe(this.webservice.getVersaoPadrao());
					this.nota.setProtocolo(prot.getInfProt().getnProt());
					this.nota.setDigestValue(prot.getInfProt().getDigVal());
					this.nota.setcStat(Utils.getInstance().convertToNumber(prot.getInfProt().getcStat()));
					this.nota.setxMotivo(prot.getInfProt().getxMotivo());
					this.nota.setVerAPlic(prot.getInfProt().getVerAplic());
					
					this.nota.setDhRecbto(Utils.getInstance().convertStringDateSefaztoData(prot.getInfProt().getDhRecbto()));
					
					retornoNotaLiberada.setNfeNotaFiscal(this.nota);
					
					retorno.setNfeRetornoEnvioLote(retornoNotaLiberada);
					
					//informar nota fiscal atualizada no retorno
					retorno.setNfeNotaFiscal(this.nota);
					
					//gerar xml da nota liberada, arquivo disponivel para levar a danfe...
					XmlEmissaoNfe.getInstance().geraXmlNfeLiberada(this.nota);
					
				}else if (prot.getInfProt().getcStat().equals("100")){//nota ok validada.
					// Like the "110", "301" and "302" branch, this copies the protocol into the
					// lote and nota and sets the updated nota on the lote; the "204" path leaves
					// that last step to executar.
					retornoNotaLiberada.setnProt(prot.getInfProt().getnProt());
					retornoNotaLiberada.setDigVal(prot.getInfProt().getDigVal());
					retornoNotaLiberada.setcStat(prot.getInfProt().getcStat());
					retornoNotaLiberada.setxMotivo(prot.getInfProt().getxMotivo());
					retornoNotaLiberada.setVerAplic(prot.getInfProt().getVerAplic());
					retornoNotaLiberada.setDhRecbto(prot.getInfProt().getDhRecbto());
					
					//informo protocolo e digestValue na nota para geração de xml protNfe
					this.nota.setVersaoNfe(this.webservice.getVersaoPadrao());
					this.nota.setProtocolo(prot.getInfProt().getnProt());
					this.nota.setDigestValue(prot.getInfProt().getDigVal());
					this.nota.setcStat(Utils.getInstance().convertToNumber(prot.getInfProt().getcStat()));
					this.nota.setxMotivo(prot.getInfProt().getxMotivo());
					this.nota.setVerAPlic(prot.getInfProt().getVerAplic());
					this.nota.setDhRecbto(Utils.getInstance().convertStringDateSefaztoData(prot.getInfProt().getDhRecbto()));
					
					retornoNotaLiberada.setNfeNotaFiscal(this.nota);
	
					retorno.setNfeRetornoEnvioLote(retornoNotaLiberada);
					//nfe aprovada...
					retorno.setNfeNotaFiscal(this.nota);
					
					//gerar xml da nota liberada, arquivo disponivel para levar a danfe...
					XmlEmissaoNfe.getInstance().geraXmlNfeLiberada(this.nota);
				}else{
					// For any other protocol cStat only the protocol's status and reason overwrite
					// the lote's, and no XML is generated.
					retorno.setCStat(prot.getInfProt().getcStat());//erro connectando sefaz ou nota com problema de validacao
					retorno.setXMotivo(prot.getInfProt().getxMotivo());
				}
			}
		}
		return retorno;
	}
	/*
	 * processa retorno e tratamento para nota e lote nesta versão 2.00
	 */
	private  NfeLote processaRetorno200(String nfeDadosMsgXml){
		// Same connection and header steps as processaRetorno310 with the NfeRecepcao2 stub and
		// data version "2.00"; it maps only receipt fields (cUF, nRec, date, cStat, xMotivo) and
		// never reads a protocol.
		NfeLote retorno = new NfeLote();
		NfeRecepcao2Stub nfeUrl = null;
		try {

			String url = this.webservice.getUrlRecepcao();
			System.out.println("conectando em... " + url);
			nfeUrl = new NfeRecepcao2Stub(url);
		} catch (AxisFault ex) {
			this.erros.put("ErroConexaoEnvioLote1", "" + ex.getMessage());
			ex.printStackTrace();
			return retorno;
		}
		NfeRecepcao2Stub.NfeCabecMsgE nfeCabecMsg1 = new NfeRecepcao2Stub.NfeCabecMsgE();
		NfeRecepcao2Stub.NfeCabecMsg param = new NfeRecepcao2Stub.NfeCabecMsg();
		param.setCUF("" + this.empresa.getcUf());
		param.setVersaoDados("2.00");//versao xml enviado a receita deve ser mesmo do AXIS2
		nfeCabecMsg1.setNfeCabecMsg(param);
		OMElement ome = null;
		try {
			ome = AXIOMUtil.stringToOM(nfeDadosMsgXml);
		} catch (XMLStreamException ex) {
			ex.printStackTrace();
		}

		NfeRecepcao2Stub.NfeDadosMsg nf2 = new NfeRecepcao2Stub.NfeDadosMsg();
		nf2.setExtraElement(ome);
		NfeRecepcao2Stub.NfeRecepcaoLote2Result resp = null;
		try {
			resp = nfeUrl.nfeRecepcaoLote2(nf2, nfeCabecMsg1);
		} catch (RemoteException ex) {
			this.erros.put("ErroConexaoEnvioLote","" + ex.getMessage());
			ex.printStackTrace();
		}

		if (this.erros.size() <= 0) {
			String result = resp.getExtraElement().toString();
			System.out.println(result);

			XStream x = this.criaXStream();
			x.processAnnotations(RetEnviNFe.class);
			RetEnviNFe ret = (RetEnviNFe) x.fromXML(result);
			retorno.setCUF(ret.getcUF());
			if ( ret.getRecibo() !=null){
				retorno.setNRec(ret.getRecibo().getnRec());
			}
			retorno.setData(Utils.getInstance().convertStringDateSefaztoData(ret.getDhRecbto()));
			retorno.setCStat(ret.getcStat());
			retorno.setXMotivo(ret.getxMotivo());
		}
		return retorno;
	}
	/*
	 * processa retorno e tratamento para nota e lote nesta versão 1.10
	 */
	private  NfeLote processaRetorno110(String nfeDadosMsgXml){
		// This method returns null, not an empty lote, both when the stub cannot be built and when
		// the remote call fails, which is why executar checks for null only after it.
		NfeLote retorno = new NfeLote();
		NfeRecepcaoStub nfeUrl = null;
		try {

			String url = this.webservice.getUrlRecepcao();
			System.out.println("conectando em... " + url);
			nfeUrl = new NfeRecepcaoStub(url);
		} catch (AxisFault ex) {
			this.erros.put("ErroConexaoEnvioLote1", "" + ex.getMessage());
			ex.printStackTrace();
			return null;
		}
		//monta header e dados...
		String nfeCabecMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><cabecMsg xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"1.02\"><versaoDados>1.10</versaoDados></cabecMsg>";
		// Version 1.10 sends header and data as plain strings instead of Axiom elements, so each
		// gets its own XML declaration; the header's versao is fixed at "1.02" with versaoDados
		// "1.10".
		String nfeDadosMsg = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+nfeDadosMsgXml;
		
		
		NfeRecepcaoStub.NfeRecepcaoLote nfeRecepcao = new NfeRecepcaoStub.NfeRecepcaoLote();
		nfeRecepcao.setNfeCabecMsg(nfeCabecMsg);
		nfeRecepcao.setNfeDadosMsg(nfeDadosMsg);
		
		String result = "";
		
		try {
			// result stays "" if the call fails; that case is caught by the erros check below
			// before parsing.
			result = nfeUrl.nfeRecepcaoLote(nfeRecepcao).getNfeRecepcaoLoteResult();
		} catch (RemoteException ex) {
			this.erros.put("ErroConexaoEnvioLote","" + ex.getMessage());
			ex.printStackTrace();
		}
		System.out.println(result);
		
		if (this.erros.size() <= 0) {
			XStream x = this.criaXStream();
			// The 1.10 response uses its own RetEnviNFe class from the v110 package, and its
			// receipt date sits inside the recibo, so the lote date is only replaced when a recibo
			// is present.
			x.processAnnotations(br.nfe.core.ClassesNfe.v110.RetEnviNFe.class);
			
			br.nfe.core.ClassesNfe.v110.RetEnviNFe ret = (br.nfe.core.ClassesNfe.v110.RetEnviNFe) x.fromXML(result);
			
			retorno.setCUF(ret.getcUF());
			if ( ret.getRecibo() !=null){
				retorno.setNRec(ret.getRecibo().getnRec());
				retorno.setData(Utils.getInstance().convertStringDateSefaztoData(ret.getRecibo().getDhRecbto()));
			}
			retorno.setCStat(ret.getcStat());
			retorno.setXMotivo(ret.getxMotivo());
		}else{
			retorno = null;
		}
		return retorno;
	}

	/**
	 * Mapa HashMap de erros ocorridos durante o processo de envio para a sefaz
	 * @return HashMap de erros, querys: "empresa", "webservice", "certificado digital" 
	 */
	public HashMap getErros() {
		// The live map is returned, not a copy, so later calls to executar add to what the caller
		// already holds, and keys beyond the three listed above can appear.
		return this.erros;
	}

	/**
	 * Cria o XStream para leitura dos retornos da Sefaz, limitado as classes do pacote ClassesNfe.
	 */
	private XStream criaXStream() {
		// A fresh XStream is built for each response; after setupDefaultSecurity only types
		// matched by the wildcard, which covers ClassesNfe and its subpackages, may be created
		// from the XML.
		XStream x = new XStream(new DomDriver());
		XStream.setupDefaultSecurity(x);
		x.allowTypesByWildcard(new String[] { "br.nfe.core.ClassesNfe.**" });
		return x;
	}

	/**
	 * Cria chave de acesso para utilizacao.
	 * 
	 * Esta chave e informada igualmente na tag ID do XML do envio a Sefaz
	 */
	private void criaChaveAcesso() {
		// zeroFill fixes the width of cUF at 2, serie at 3, nNF at 9 and cNF at 8 or 9 depending
		// on the version; AAMM, CNPJ and mod go in as their helpers and getters return them.
		String cUF = Utils.getInstance().zeroFill("" + this.nota.getEmitente().getCUf(), 2);

		String AAMM = Utils.getInstance().getAnoFim(Utils.getInstance().convertDataToString(this.nota.getDEmi())) + ""+ Utils.getInstance().getMes(Utils.getInstance().convertDataToString(this.nota.getDEmi()));

		String CNPJ = Utils.getInstance().replace(this.nota.getEmitente().getCnpj());
		String mod = this.nota.getModF();
		String serie = Utils.getInstance().zeroFill("" + this.nota.getSerie(), 3);
		String nNF = Utils.getInstance().zeroFill("" + this.nota.getNNF(), 9);
		
		if ( this.webservice.getVersaoPadrao().equals("2.00") ||  this.webservice.getVersaoPadrao().equals("3.10") ) {
			
			// The 2.00 and 3.10 layout puts tpEmis before an 8-wide cNF where 1.10 uses a 9-wide
			// cNF, so with a one-digit tpEmis both give 9 characters in that position.
			String cNF = Utils.getInstance().zeroFill("" + this.nota.getCNf(),8);
			String tpEmis = "" + this.nota.getTpEmissao();

			String idSemDV = cUF + "" + AAMM + "" + CNPJ + "" + mod + "" + serie + "" + nNF + "" + tpEmis + "" + cNF;
			System.out.println(cUF + "-" + AAMM + "-" + CNPJ + "-" + mod + "-"+ serie + "-" + nNF + "-" + tpEmis + "-" + cNF + " ");
			// getChave derives the check digit from idSemDV, and the stored key is idSemDV
			// followed by that digit.
			String cDV = Utils.getInstance().getChave(idSemDV);

			this.nota.setChaveAcesso(idSemDV + "" + cDV);
		}else if (  this.webservice.getVersaoPadrao().equals("1.10")  ) {
			
			// The 1.10 layout has no tpEmis; any version other than these three sets no key at
			// all, and executar later reports the unknown version under "WebServer" if validation
			// passes.
			String cNF = Utils.getInstance().zeroFill("" + this.nota.getCNf(),9);
			
			String idSemDV = cUF + "" + AAMM + "" + CNPJ + "" + mod + "" + serie + "" + nNF + "" + cNF;
			String cDV = Utils.getInstance().getChave(idSemDV);
			this.nota.setChaveAcesso(idSemDV + "" + cDV);
		}
		
		
	}
}
