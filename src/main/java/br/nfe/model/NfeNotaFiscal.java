package br.nfe.model;

import java.io.InputStream;
import java.util.Collection;
import java.util.Date;

public class NfeNotaFiscal  {

	
	/**
	 * Static constant with no accessor; it is not part of the per-instance state the getters and
	 * setters expose.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Integer rather than int, so it stays null until set here or passed to the one-argument
	 * constructor.
	 */
	private Integer idNotaFiscal;
	private String cnpj;
	private String natOp;
	/**
	 * Primitive int: an unset value reads back as 0 and cannot be told apart from an explicit 0.
	 */
	private int indPag;
	private String modF;
	private int serie;
	private int nNF;
	/**
	 * java.util.Date is mutable and stored by reference, so a caller that changes the Date after
	 * calling the setter changes what the getter returns.
	 */
	private Date dEmi;
	private Date dSaiEnt;
	/**
	 * Kept as a String next to the separate Date in dSaiEnt; no code here combines the two or
	 * keeps them consistent.
	 */
	private String hSaiEnt;
	private int tpNf;
	private int tpEmissao;
	/**
	 * Integer, unlike the int fields around it, so it can be null. Unboxing it into an int when
	 * null throws NullPointerException.
	 */
	private Integer tpImp;
	private int finNfe;
	/**
	 * These double fields default to 0.0, so summing them never fails on a record where they were
	 * not set.
	 */
	private double vBc;
	private double vIcms;
	private double vBcst;
	private double vSt;
	private double vProd;
	private double vFrete;
	private double vSeg;
	private double vDesc;
	private double vIi;
	private double vIpi;
	/**
	 * Double wrappers, unlike the double fields above, so each can be null. For example, double t
	 * = nota.getVNf(); throws NullPointerException when vNf was never set.
	 */
	private Double vPis;
	private Double vCofins;
	private Double vOutro;
	private Double vNf;
	private double vServ;
	private double vBcIssqn;
	private double vIss;
	private double vPisIss;
	private double vCofinsIss;
	private Integer cNf;
	private String infAdFisco;
	private String infCpl;
	private String uFEmbarq;
	private String xLocEmbarq;
	private String xLocExporta;
	
	private String xLocDespacho;
	private String ufSaidaPais;
	
	
	private String chaveAcesso;
	private char nfeStatus;
	private String protocolo;
	private String digestValue;
	private String justificativaCancelamento;
	private int tpAmbiente;
	

	
	/**
	 * Single linked records, null until set. The faturamento field is independent of
	 * nfeFaturamentoCollection below; setting one does not touch the other.
	 */
	private NfeDestinatario destinatario;
	private NfeEmitente emitente;
	private NfeFaturamento faturamento;
	private Empresa empresa;
	private NfeTransporte transporte;
	/**
	 * Collection references are kept as given, with no copy and no empty default, so they are null
	 * until set.
	 */
	private Collection<NfeLog> nfeLogCollection;
	private Collection<NfeNotaItem> nfeNotaItemCollection;
	private Collection<NfeFaturamento> nfeFaturamentoCollection;
	
	
	
	/**
	 * Primitive int, so a record that was never given a value reports 0.
	 */
	private int copias;
	private String impressora;
	private String verAPlic;
	private Date dhRecbto;
	/**
	 * The plain status fields (verAPlic, dhRecbto, cStat, xMotivo) and the cancel-prefixed fields
	 * are written by separate setters. Nothing here keeps the two groups consistent with each
	 * other or with nfeStatus.
	 */
	private Integer cStat;
	private String xMotivo;
	private String cancelVerAPlic;
	private Date cancelDhRecbto;
	private Integer cancelCStat;
	private String cancelXMotivo;
	private String cancelNProt;
	private Integer cancelCUf;
	private String versaoNfe;
	private String versaoCancelamentoNfe;
	
	private Collection<NfeReferenciada> nfeReferenciadaCollection;
	
	
	/**
	 * The explicit 0 matches the default for a double field, so the initializer does not change
	 * behaviour.
	 */
	private double vTotTrib = 0;
	private Date dhContingencia;
	private String xJustContingencia;
	
	private Integer indSinc;
	private Integer idDest;
	private Integer indFinal;
	private Integer indPres;
	/**
	 * Double wrapper, so null is possible, unlike the double fields vBc through vIpi.
	 */
	private Double vICMSDeson;
	
	private Collection<NfeAutXML> autXml;
	
	private String xNEmp;
	private String xPed;
	private String xCont;
	
	/**
	 * Holds an open stream reference. This class never opens, reads, resets or closes it.
	 */
	private InputStream qrCode;

	/**
	 * Leaves every field at its Java default; callers fill the record through the setters.
	 */
	public NfeNotaFiscal() {
	}

	/**
	 * Sets only the identifier; every other field keeps its default, exactly as with the
	 * no-argument constructor.
	 */
	public NfeNotaFiscal(Integer idNotaFiscal) {
		this.idNotaFiscal = idNotaFiscal;
	}
	
	public Integer getIdNotaFiscal() {
		return idNotaFiscal;
	}

	public void setIdNotaFiscal(Integer idNotaFiscal) {
		this.idNotaFiscal = idNotaFiscal;
	}
	
	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getNatOp() {
		return natOp;
	}

	public void setNatOp(String natOp) {
		this.natOp = natOp;
	}

	public int getIndPag() {
		return indPag;
	}

	public void setIndPag(int indPag) {
		this.indPag = indPag;
	}

	public String getModF() {
		return modF;
	}

	public void setModF(String modF) {
		this.modF = modF;
	}

	public int getSerie() {
		return serie;
	}

	public void setSerie(int serie) {
		this.serie = serie;
	}

	/**
	 * Under java.beans.Introspector rules, a name whose first two letters are capitals keeps its
	 * case, so this pair exposes property "NNF", not "nNF".
	 */
	public int getNNF() {
		return nNF;
	}

	public void setNNF(int nNF) {
		this.nNF = nNF;
	}

	public Date getDEmi() {
		return dEmi;
	}

	public void setDEmi(Date dEmi) {
		this.dEmi = dEmi;
	}

	public Date getDSaiEnt() {
		return dSaiEnt;
	}

	public void setDSaiEnt(Date dSaiEnt) {
		this.dSaiEnt = dSaiEnt;
	}

	/**
	 * The deprecation marker only warns callers at compile time; the value is still stored and
	 * returned unchanged.
	 */
	@Deprecated
	public String getHSaiEnt() {
		return hSaiEnt;
	}

	@Deprecated
	public void setHSaiEnt(String hSaiEnt) {
		this.hSaiEnt = hSaiEnt;
	}

	public int getTpNf() {
		return tpNf;
	}

	public void setTpNf(int tpNf) {
		this.tpNf = tpNf;
	}

	public int getTpEmissao() {
		return tpEmissao;
	}

	public void setTpEmissao(int tpEmissao) {
		this.tpEmissao = tpEmissao;
	}

	public int getFinNfe() {
		return finNfe;
	}

	public void setFinNfe(int finNfe) {
		this.finNfe = finNfe;
	}

	public double getVBc() {
		return vBc;
	}

	public void setVBc(double vBc) {
		this.vBc = vBc;
	}

	public double getVIcms() {
		return vIcms;
	}

	public void setVIcms(double vIcms) {
		this.vIcms = vIcms;
	}

	public double getVBcst() {
		return vBcst;
	}

	public void setVBcst(double vBcst) {
		this.vBcst = vBcst;
	}

	public double getVSt() {
		return vSt;
	}

	public void setVSt(double vSt) {
		this.vSt = vSt;
	}

	public double getVProd() {
		return vProd;
	}

	public void setVProd(double vProd) {
		this.vProd = vProd;
	}

	public double getVFrete() {
		return vFrete;
	}

	public void setVFrete(double vFrete) {
		this.vFrete = vFrete;
	}

	public double getVSeg() {
		return vSeg;
	}

	public void setVSeg(double vSeg) {
		this.vSeg = vSeg;
	}

	public double getVDesc() {
		return vDesc;
	}

	public void setVDesc(double vDesc) {
		this.vDesc = vDesc;
	}

	public double getVIi() {
		return vIi;
	}

	public void setVIi(double vIi) {
		this.vIi = vIi;
	}

	public double getVIpi() {
		return vIpi;
	}

	public void setVIpi(double vIpi) {
		this.vIpi = vIpi;
	}

	public Double getVPis() {
		return vPis;
	}

	public void setVPis(Double vPis) {
		this.vPis = vPis;
	}

	public Double getVCofins() {
		return vCofins;
	}

	public void setVCofins(Double vCofins) {
		this.vCofins = vCofins;
	}

	public Double getVOutro() {
		return vOutro;
	}

	public void setVOutro(Double vOutro) {
		this.vOutro = vOutro;
	}

	public Double getVNf() {
		return vNf;
	}

	public void setVNf(Double vNf) {
		this.vNf = vNf;
	}

	public double getVServ() {
		return vServ;
	}

	public void setVServ(double vServ) {
		this.vServ = vServ;
	}

	public double getVBcIssqn() {
		return vBcIssqn;
	}

	public void setVBcIssqn(double vBcIssqn) {
		this.vBcIssqn = vBcIssqn;
	}

	public double getVIss() {
		return vIss;
	}

	public void setVIss(double vIss) {
		this.vIss = vIss;
	}

	public double getVPisIss() {
		return vPisIss;
	}

	public void setVPisIss(double vPisIss) {
		this.vPisIss = vPisIss;
	}

	public double getVCofinsIss() {
		return vCofinsIss;
	}

	public void setVCofinsIss(double vCofinsIss) {
		this.vCofinsIss = vCofinsIss;
	}

	public Integer getCNf() {
		return cNf;
	}

	public void setCNf(Integer cNf) {
		this.cNf = cNf;
	}

	public String getInfAdFisco() {
		return infAdFisco;
	}

	public void setInfAdFisco(String infAdFisco) {
		this.infAdFisco = infAdFisco;
	}

	public String getInfCpl() {
		return infCpl;
	}

	public void setInfCpl(String infCpl) {
		this.infCpl = infCpl;
	}

	/**
	 * Deprecated like the hSaiEnt accessors; storing and returning still work as for any other
	 * field.
	 */
	@Deprecated
	public String getUFEmbarq() {
		return uFEmbarq;
	}

	@Deprecated
	public void setUFEmbarq(String uFEmbarq) {
		this.uFEmbarq = uFEmbarq;
	}

	@Deprecated
	public String getXLocEmbarq() {
		return xLocEmbarq;
	}

	@Deprecated
	public void setXLocEmbarq(String xLocEmbarq) {
		this.xLocEmbarq = xLocEmbarq;
	}

	public String getXLocExporta() {
		return xLocExporta;
	}

	public void setXLocExporta(String xLocExporta) {
		this.xLocExporta = xLocExporta;
	}

	public String getXLocDespacho() {
		return xLocDespacho;
	}

	public void setXLocDespacho(String xLocDespacho) {
		this.xLocDespacho = xLocDespacho;
	}
	
	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}
	
	public char getNfeStatus() {
		return nfeStatus;
	}

	public void setNfeStatus(char nfeStatus) {
		this.nfeStatus = nfeStatus;
	}

	public String getProtocolo() {
		return protocolo;
	}

	public void setProtocolo(String protocolo) {
		this.protocolo = protocolo;
	}

	public String getDigestValue() {
		return digestValue;
	}

	public void setDigestValue(String digestValue) {
		this.digestValue = digestValue;
	}

	public String getJustificativaCancelamento() {
		return justificativaCancelamento;
	}

	public void setJustificativaCancelamento(String justificativaCancelamento) {
		this.justificativaCancelamento = justificativaCancelamento;
	}

	public int getTpAmbiente() {
		return tpAmbiente;
	}

	public void setTpAmbiente(int tpAmbiente) {
		this.tpAmbiente = tpAmbiente;
	}
	/**
	 * Lower-case letter after "get": Introspector reports property "cStat", while getCancelCStat
	 * reports "cancelCStat". Code that binds by property name must use these spellings.
	 */
	public Integer getcStat() {
		return cStat;
	}

	public void setcStat(Integer cStat) {
		this.cStat = cStat;
	}

	public int getCopias() {
		return copias;
	}

	public void setCopias(int copias) {
		this.copias = copias;
	}

	public Date getDhRecbto() {
		return dhRecbto;
	}

	public void setDhRecbto(Date dhRecbto) {
		this.dhRecbto = dhRecbto;
	}

	public String getImpressora() {
		return impressora;
	}

	public void setImpressora(String impressora) {
		this.impressora = impressora;
	}

	public String getVerAPlic() {
		return verAPlic;
	}

	public void setVerAPlic(String verAPlic) {
		this.verAPlic = verAPlic;
	}
	
	/**
	 * Same lower-case pattern as getcStat, so the bean property is "xMotivo".
	 */
	public String getxMotivo() {
		return xMotivo;
	}

	public void setxMotivo(String xMotivo) {
		this.xMotivo = xMotivo;
	}

	public Integer getCancelCStat() {
		return cancelCStat;
	}

	public void setCancelCStat(Integer cancelCStat) {
		this.cancelCStat = cancelCStat;
	}

	public Integer getCancelCUf() {
		return cancelCUf;
	}

	public void setCancelCUf(Integer cancelCUf) {
		this.cancelCUf = cancelCUf;
	}

	public Date getCancelDhRecbto() {
		return cancelDhRecbto;
	}

	public void setCancelDhRecbto(Date cancelDhRecbto) {
		this.cancelDhRecbto = cancelDhRecbto;
	}

	public String getCancelNProt() {
		return cancelNProt;
	}

	public void setCancelNProt(String cancelNProt) {
		this.cancelNProt = cancelNProt;
	}

	public String getCancelVerAPlic() {
		return cancelVerAPlic;
	}

	public void setCancelVerAPlic(String cancelVerAPlic) {
		this.cancelVerAPlic = cancelVerAPlic;
	}

	public String getCancelXMotivo() {
		return cancelXMotivo;
	}

	public void setCancelXMotivo(String cancelXMotivo) {
		this.cancelXMotivo = cancelXMotivo;
	}

	public NfeDestinatario getDestinatario() {
		return destinatario;
	}

	public void setDestinatario(NfeDestinatario destinatario) {
		this.destinatario = destinatario;
	}
	
	public NfeEmitente getEmitente() {
		return emitente;
	}

	public void setEmitente(NfeEmitente emitente) {
		this.emitente = emitente;
	}

	/**
	 * Returns the single faturamento reference, not an element of nfeFaturamentoCollection; the
	 * two are set separately.
	 */
	public NfeFaturamento getFaturamento() {
		return faturamento;
	}

	public void setFaturamento(NfeFaturamento faturamento) {
		this.faturamento = faturamento;
	}

	public Empresa getEmpresa() {
		return empresa;
	}

	public void setEmpresa(Empresa empresa) {
		this.empresa = empresa;
	}

	public NfeTransporte getTransporte() {
		return transporte;
	}

	public void setTransporte(NfeTransporte transporte) {
		this.transporte = transporte;
	}
	
	/**
	 * Returns the stored reference itself, possibly null, so adding to or removing from the result
	 * changes this record's log collection.
	 */
	public Collection<NfeLog> getNfeLogCollection() {
		return nfeLogCollection;
	}

	public void setNfeLogCollection(Collection<NfeLog> nfeLogCollection) {
		this.nfeLogCollection = nfeLogCollection;
	}
	
	/**
	 * Returns the live item collection, or null if setNfeNotaItemCollection was never called;
	 * callers should check for null before iterating.
	 */
	public Collection<NfeNotaItem> getNfeNotaItemCollection() {
		return nfeNotaItemCollection;
	}

	public void setNfeNotaItemCollection(Collection<NfeNotaItem> nfeNotaItemCollection) {
		this.nfeNotaItemCollection = nfeNotaItemCollection;
	}

	public Collection<NfeFaturamento> getNfeFaturamentoCollection() {
		return nfeFaturamentoCollection;
	}

	public void setNfeFaturamentoCollection(Collection<NfeFaturamento> nfeFaturamentoCollection) {
		this.nfeFaturamentoCollection = nfeFaturamentoCollection;
	}
	
	public String getVersaoCancelamentoNfe() {
		return versaoCancelamentoNfe;
	}

	public void setVersaoCancelamentoNfe(String versaoCancelamentoNfe) {
		this.versaoCancelamentoNfe = versaoCancelamentoNfe;
	}

	public String getVersaoNfe() {
		return versaoNfe;
	}

	public void setVersaoNfe(String versaoNfe) {
		this.versaoNfe = versaoNfe;
	}

	public Collection<NfeReferenciada> getNfeReferenciadaCollection() {
		return nfeReferenciadaCollection;
	}

	public void setNfeReferenciadaCollection(Collection<NfeReferenciada> nfeReferenciadaCollection) {
		this.nfeReferenciadaCollection = nfeReferenciadaCollection;
	}

	/**
	 * Returns 0.0 when never set, because of the field initializer.
	 */
	public double getvTotTrib() {
		return vTotTrib;
	}

	public void setvTotTrib(double vTotTrib) {
		this.vTotTrib = vTotTrib;
	}

	public Date getDhContingencia() {
		return dhContingencia;
	}

	public void setDhContingencia(Date dhContingencia) {
		this.dhContingencia = dhContingencia;
	}

	/**
	 * Lower-case letter after "get", so Introspector reports the property as "xJustContingencia".
	 */
	public String getxJustContingencia() {
		return xJustContingencia;
	}

	public void setxJustContingencia(String xJustContingencia) {
		this.xJustContingencia = xJustContingencia;
	}

	public Integer getIndSinc() {
		return indSinc;
	}

	public void setIndSinc(Integer indSinc) {
		this.indSinc = indSinc;
	}

	public Integer getIdDest() {
		return idDest;
	}

	public void setIdDest(Integer idDest) {
		this.idDest = idDest;
	}

	public Integer getIndFinal() {
		return indFinal;
	}

	public void setIndFinal(Integer indFinal) {
		this.indFinal = indFinal;
	}

	public Integer getIndPres() {
		return indPres;
	}

	public void setIndPres(Integer indPres) {
		this.indPres = indPres;
	}

	public Double getVICMSDeson() {
		return vICMSDeson;
	}

	/**
	 * Accepts null, which a later unboxing read will turn into NullPointerException.
	 */
	public void setVICMSDeson(Double vICMSDeson) {
		this.vICMSDeson = vICMSDeson;
	}

	public Collection<NfeAutXML> getAutXml() {
		return autXml;
	}

	/**
	 * Stores the caller's collection as is; later changes the caller makes to it show through
	 * getAutXml.
	 */
	public void setAutXml(Collection<NfeAutXML> autXml) {
		this.autXml = autXml;
	}

	public String getXNEmp() {
		return xNEmp;
	}

	public void setXNEmp(String xNEmp) {
		this.xNEmp = xNEmp;
	}

	public String getXPed() {
		return xPed;
	}

	public void setXPed(String xPed) {
		this.xPed = xPed;
	}

	public String getXCont() {
		return xCont;
	}

	public void setXCont(String xCont) {
		this.xCont = xCont;
	}

	public String getUfSaidaPais() {
		return ufSaidaPais;
	}

	public void setUfSaidaPais(String ufSaidaPais) {
		this.ufSaidaPais = ufSaidaPais;
	}

	public Integer getTpImp() {
		return tpImp;
	}

	public void setTpImp(Integer tpImp) {
		this.tpImp = tpImp;
	}
	
	/**
	 * Returns the same stream object to every caller. Reading it advances its position for all
	 * holders, so a second reader continues where the first stopped.
	 */
	public InputStream getQrCode() {
		return qrCode;
	}

	/**
	 * Replaces the reference without closing the stream it held before; whoever supplied the
	 * earlier stream stays responsible for it.
	 */
	public void setQrCode(InputStream qrCode) {
		this.qrCode = qrCode;
	}

}
