/*
 * Defines a plain mutable data holder. A no-argument constructor or an id-only constructor creates
 * an instance, and each instance field is then filled and read through its own getter and setter
 * pair. No method validates, converts, copies or derives anything, so every value holds its
 * default or exactly what the last setter call stored. Scalar fields mix primitives, which start
 * at zero, with boxed types, which start as null. Related objects and collections are kept by
 * reference, so changes made through a shared reference are seen by every holder of it.
 */
package br.model;

import br.nfe.model.NfeTransporte;
import br.nfe.model.NfeLog;
import br.nfe.model.NfeEmitente;
import br.nfe.model.NfeDestinatario;
import br.nfe.model.Empresa;
import java.util.Collection;
import java.util.Date;

/**
 * Has no equals, hashCode or toString of its own, so two instances with the same idNotaFiscal
 * compare equal only when they are the same object.
 */
public class NfeNotaFiscal
{
    /**
     * Static and final, so it belongs to the class rather than to each instance, and unlike the
     * instance fields it has no accessor pair.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Boxed, so it stays null until the second constructor or setIdNotaFiscal supplies a value.
     */
    private Integer idNotaFiscal;
    private String cnpj;
    private String natOp;
    /**
     * indPag, serie, nNF and the other int fields are primitives, so an unset value reads as 0 and
     * cannot be told apart from an explicit 0.
     */
    private int indPag;
    private String modF;
    private int serie;
    private int nNF;
    /**
     * Date fields keep the caller's Date object itself, so mutating that object after calling the
     * setter also changes what the getter returns.
     */
    private Date dEmi;
    private Date dSaiEnt;
    /**
     * Kept as a String, apart from dSaiEnt; nothing here keeps the two consistent with each other.
     */
    private String hSaiEnt;
    private int tpNf;
    private int tpEmissao;
    private int finNfe;
    /**
     * The double amounts from vBc through vIpi default to 0.0 and are stored exactly as passed,
     * with no rounding. Binary floating point effects, such as 0.1 + 0.2 giving
     * 0.30000000000000004, therefore carry into any sum a caller builds from them.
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
     * vPis, vCofins, vOutro and vNf are boxed Double, so they start as null. A caller that unboxes
     * one, as in double t = nota.getVNf(), throws NullPointerException until a setter has stored a
     * value.
     */
    private Double vPis;
    private Double vCofins;
    private Double vOutro;
    /**
     * Not computed from the other amounts. After setVProd(100.0) and setVFrete(10.0), getVNf()
     * still returns whatever setVNf last stored, or null.
     */
    private Double vNf;
    private double vServ;
    private double vBcIssqn;
    private double vIss;
    private double vPisIss;
    private double vCofinsIss;
    /**
     * Boxed, so it can be null, unlike the primitive int fields around it.
     */
    private Integer cNf;
    private String infAdFisco;
    private String infCpl;
    private String uFEmbarq;
    private String xLocEmbarq;
    private String chaveAcesso;
    private char nfeStatus;
    private String protocolo;
    private String digestValue;
    private String justificativaCancelamento;
    private int tpAmbiente;
    /**
     * Integer, so unlike tpAmbiente and copias it can be null. Its accessors use the lower-case
     * getcStat and setcStat spelling.
     */
    private Integer cStat;
    private int copias;
    private Date dhRecbto;
    private String impressora;
    private String verAPlic;
    private String xMotivo;
    /**
     * The cancel-prefixed fields are separate from cStat, dhRecbto, verAPlic and xMotivo, even
     * though they share the same suffixes; setting one group leaves the other untouched.
     */
    private Integer cancelCStat;
    private Integer cancelCUf;
    private Date cancelDhRecbto;
    private String cancelNProt;
    private String cancelVerAPlic;
    private String cancelXMotivo;
    /**
     * Associated objects are held by reference and no back-link is set here. Assigning
     * destinatario does not change anything inside the NfeDestinatario object.
     */
    private NfeDestinatario destinatario;
    private NfeEmitente emitente;
    private NfeFaturamento faturamento;
    private Empresa empresa;
    private NfeTransporte transporte;
    /**
     * Collections start as null, not empty, so iterating one on a fresh instance without a null
     * check throws NullPointerException.
     */
    private Collection<NfeLog> nfeLogCollection;
    private Collection<NfeNotaItem> nfeNotaItemCollection;
    private String versaoNfe;
    private String versaoCancelamentoNfe;
    private Collection<NfeReferenciada> nfeReferenciadaCollection;
    /**
     * A primitive double defaulting to 0.0, declared after the collections, with its accessor pair
     * placed ahead of the constructors.
     */
    private double vTotTrib;

    /**
     * Spelled getvTotTrib with a lower-case v, unlike getVNf and the other amount getters, so code
     * that looks up accessors by name must use this exact spelling.
     */
    public double getvTotTrib() {
        return vTotTrib;
    }

    public void setvTotTrib(double vTotTrib) {
        this.vTotTrib = vTotTrib;
    }

    public NfeNotaFiscal() {
    }

    /**
     * Sets only idNotaFiscal; every other field keeps the same default it has after the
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
     * Uses upper-case NNF, while the field is nNF; the getter and setter names must be matched
     * exactly.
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

    /**
     * Declared with the fully qualified java.util.Date, which is the same type as the imported
     * Date used by getDEmi.
     */
    public java.util.Date getDSaiEnt() {
        return dSaiEnt;
    }

    public void setDSaiEnt(java.util.Date dSaiEnt) {
        this.dSaiEnt = dSaiEnt;
    }

    public String getHSaiEnt() {
        return hSaiEnt;
    }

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

    /**
     * Returns the stored Double unchanged, including null when setVNf was never called or was
     * given null.
     */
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

    public String getUFEmbarq() {
        return uFEmbarq;
    }

    public void setUFEmbarq(String uFEmbarq) {
        this.uFEmbarq = uFEmbarq;
    }

    public String getXLocEmbarq() {
        return xLocEmbarq;
    }

    public void setXLocEmbarq(String xLocEmbarq) {
        this.xLocEmbarq = xLocEmbarq;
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
     * Uses a lower-case x after get, matching getcStat rather than getCancelXMotivo.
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
     * Returns the stored collection itself, so adding or removing elements through the result
     * changes what this object holds.
     */
    public Collection<NfeLog> getNfeLogCollection() {
        return nfeLogCollection;
    }

    public void setNfeLogCollection(Collection<NfeLog> nfeLogCollection) {
        this.nfeLogCollection = nfeLogCollection;
    }

    public Collection<NfeNotaItem> getNfeNotaItemCollection() {
        return nfeNotaItemCollection;
    }

    /**
     * Stores the caller's collection, not a copy; passing null puts the field back to its initial
     * null.
     */
    public void setNfeNotaItemCollection(Collection<NfeNotaItem> nfeNotaItemCollection) {
        this.nfeNotaItemCollection = nfeNotaItemCollection;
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

    /**
     * Like the other collection getters, returns null unless a collection has been set.
     */
    public Collection<NfeReferenciada> getNfeReferenciadaCollection() {
        return nfeReferenciadaCollection;
    }

    /**
     * Replaces any earlier collection outright; elements of the old collection are not carried
     * over.
     */
    public void setNfeReferenciadaCollection(Collection<NfeReferenciada> nfeReferenciadaCollection) {
        this.nfeReferenciadaCollection = nfeReferenciadaCollection;
    }

}
