/*
 * Holds the data of one line item as a mutable bean: plain fields grouped by the section comments,
 * a no-arg constructor, an id-only constructor, a long positional constructor and one getter and
 * setter per field. No method computes, validates or rounds anything. Every setter stores its
 * argument as given, and every getter returns the field. Primitive fields start at zero, while
 * Integer, Double, String and Date fields start at null, so callers can tell an unset wrapper
 * value from zero but cannot do so for a primitive one. The nota field links the item to an
 * NfeNotaFiscal.
 */
package br.nfe.model;

import java.util.Date;

public class NfeNotaItem {
	private static final long serialVersionUID = 1L;
	/**
	 * Identifier of the item; it stays null unless the id-taking constructors or setIdNotaItem
	 * supply it.
	 */
	private Integer idNotaItem;
	private String cProd;
	private String cEan;
	private String xProd;
	private String ncm;
	private String extipi;
	private Integer genero;
	/**
	 * Primitive int, so an item whose cfop was never set reads as 0, not null.
	 */
	private int cfop;
	private String uCom;
	/**
	 * qCom, vUnCom and xvProd are independent fields. Nothing here derives xvProd from qCom times
	 * vUnCom, so a caller that changes one must keep the others consistent itself. For example,
	 * setQCom(3) after constructing with qCom 2, vUnCom 10 and xvProd 20 still leaves xvProd at
	 * 20.
	 */
	private double qCom;
	private double vUnCom;
	private double xvProd;
	private String cEanTrib;
	private String uTrib;
	private double qTrib;
	private double vUnTrib;
	/**
	 * This Double and the three after it stay null unless their setters are called. Unboxing one
	 * of them into a double without a null check throws NullPointerException.
	 */
	private Double vFrete;
	private Double vSeg;
	private Double vDesc;
	private Double vOutro;
	/**
	 * Primitive int, so it reads 0 until set either by the positional constructor or by setIndTot.
	 */
	private int indTot;
	//ICMSNN part
	private int orig;
	/**
	 * Integer field, yet the positional constructor takes an int for it. A constructed item
	 * therefore always has a non-null cst, while new NfeNotaItem() and new NfeNotaItem(id) leave
	 * it null.
	 */
	private Integer cst;
	private int modBc;
	private double vBc;
	private double pIcms;
	private double vIcms;
	/**
	 * Nullable and outside the positional constructor, so it is only ever filled through
	 * setMotDesICMS.
	 */
	private Integer motDesICMS;
	//ICMSST part
	private int modBcSt;
	/**
	 * pMvaSt and pRedBcSt are nullable, unlike vBcSt and the other primitive amounts of this
	 * group.
	 */
	private Double pMvaSt;
	private Double pRedBcSt;
	private double vBcSt;
	private double plcmsSt;
	private double vIcmsSt;
	private double pRedBc;
	private String clEnq;
	/**
	 * Field name starts with capitals, and its accessors getCNPJProd and setCNPJProd keep that
	 * spelling.
	 */
	private String CNPJProd;
	private String qSelo;
	private String cSelo;
	//IPI Part
	private int ipiCenq;
	/**
	 * ipiCst, pisCst and cofinsCst are all Integer. The positional constructor fills ipiCst and
	 * cofinsCst from int arguments, but pisCst is not among its parameters and stays null there.
	 */
	private Integer ipiCst;
	private double ipiVBc;
	private double ipiPIpi;
	private double ipiVUnid;
	private double ipiQUnid;
	private double vIpi;
	//Ii part
	private double iiVBc;
	private double iiDespAdu;
	private double iiVii;
	//PIs part
	private Integer pisCst;
	private double pisVBc;
	private double pPIS;
	private double vPIS;
	private double pisQBCProd;
	private double pisVAliqProd;
	//Cofins
	private Integer cofinsCst;
	private double confinsVbc;
	private double pCofins;
	private double vCofins;
	private double cofinsQBCProd;
	private double cofinsVAliqProd;
	// Texto
	private String infAdProd;
	//DI part
	private String nDi;
	/**
	 * Dates are stored by reference: setDDI keeps the caller's Date object and getDDI hands back
	 * that same object, so changing it outside also changes this item.
	 */
	private Date dDI;
	//Desembaraço DI
	private String xLocDesemb;
	private String ufDesemb;
	private Date dDesemb;
	private String cExportador;
	//ISSQNTOT
	private double issqnVbc;
	private double issqnVAliq;
	private double vIssqn;
	private int cMunFg;
	private int cListServ;
	private String cSitTrib;
	
	/**
	 * Link to the note this item belongs to. It is null until setNota is called, since no
	 * constructor takes it.
	 */
	private NfeNotaFiscal nota;
	
	private double pBCOp;
	private String ufSt;
	private double vBcStRet;
	private double vIcmsStRet;
	
	private double vBcStDest;
	private double vIcmsStDest;
	//CSOSN - Simples Nacional
	private Integer csosn;
	private double pCredSn;
	private double vCredIcmsSn;
	/**
	 * Set explicitly to 0.0, which equals the default a double field would get anyway.
	 */
	private double vTotTrib = 0.0;
	/**
	 * This run of wrapper fields has no constructor parameter. Each one is filled only through its
	 * own setter and is null otherwise.
	 */
	private Double vICMSDeson;
	private Double vICMSOp;
	private Double pDif;
	private Double vICMSDif;
	private String nve;
	private String nDraw;
	private Integer tpViaTransp;
	private Double vAFRMM;
	private Integer tpIntermedio;
	private String cnpjAdquerinteEncomendante;
	private String UFTerceiro;
	private String nRE;
	private String chNFeExportacao;
	private Double qExport;
	private String xPed;
	private Integer nItemPed;
	private String nFCI;
	private Double pDevol;
	private Double vIPIDevol;
	
	/**
	 * Leaves every field at its default: the id, strings, dates, wrapper fields and nota are null,
	 * and the primitives are 0 or 0.0.
	 */
	public NfeNotaItem() {
		
	}
	
	
	/**
	 * Only the id is set. For example, new NfeNotaItem(7) gives getIdNotaItem() 7, getOrig() 0 and
	 * getCst() null.
	 */
	public NfeNotaItem(Integer idNotaItem) {
		this.idNotaItem = idNotaItem;
	}

	/**
	 * Copies each argument into the field of the same name. The arguments are positional, and many
	 * neighbours share the type double, so a swapped pair compiles without error. Fields outside
	 * the list keep their defaults: ncm, extipi, genero, the Double amounts, pisCst, csosn, the
	 * dates, nota and the later wrapper fields. Callers set those afterwards through setters.
	 */
	public NfeNotaItem(Integer idNotaItem, String cProd, String cEan, 
					String xProd, int cfop, String uCom, double qCom, 
					double vUnCom, double xvProd, String cEanTrib, 
					String uTrib, double qTrib, double vUnTrib, int indTot,
					int orig, int cst, int modBc, double vBc, double pIcms,
					double vIcms, int modBcSt, double vBcSt, double plcmsSt,
					double vIcmsSt, double pRedBc, int ipiCenq, int ipiCst, 
					double ipiVBc, double ipiPIpi, double ipiVUnid, 
					double ipiQUnid, double vIpi, double iiVBc, double iiDespAdu, 
					double iiVii, double pisVBc, double pPIS, double vPIS, double pisQBCProd,
					double pisVAliqProd, int cofinsCst, double confinsVbc, 
					double pCofins, double vCofins, double cofinsQBCProd,
					double cofinsVAliqProd, String nDi, String xLocDesemb,
					String ufDesemb, String cExportador, double issqnVbc,
					double issqnVAliq, double vIssqn, int cMunFg, int cListServ,
					String cSitTrib) {
		this.idNotaItem = idNotaItem;
		this.cProd = cProd;
		this.cEan =cEan;
		this.xProd = xProd;
		this.cfop = cfop;
		this.uCom = uCom;
		this.qCom = qCom;
		this.vUnCom = vUnCom;
		this.xvProd = xvProd;
		this.cEanTrib = cEanTrib;
		this.uTrib = uTrib;
		this.qTrib = qTrib;
		this.vUnTrib = vUnTrib;
		this.indTot = indTot;
		this.orig = orig;
		// The int arguments cst, ipiCst and cofinsCst are boxed into their Integer fields here and
		// further down.
		this.cst = cst;
		this.modBc = modBc;
		this.vBc = vBc;
		this.pIcms = pIcms;
		this.vIcms = vIcms;
		this.modBcSt = modBcSt;
		this.vBcSt = vBcSt;
		this.plcmsSt = plcmsSt;
		this.vIcmsSt = vIcmsSt;
		this.pRedBc = pRedBc;
		this.ipiCenq = ipiCenq;
		this.ipiCst = ipiCst;
		this.ipiVBc = ipiVBc;
		this.ipiPIpi = ipiPIpi;
		this.ipiVUnid = ipiVUnid;
		this.ipiQUnid = ipiQUnid;
		this.vIpi = vIpi;
		// iiDespAdu is assigned before iiVBc, the reverse of the parameter order. The assignments
		// are independent, so the order has no effect.
		this.iiDespAdu = iiDespAdu;
		this.iiVBc = iiVBc;
		this.iiVii = iiVii;
		this.pisVBc = pisVBc;
		this.pPIS = pPIS;
		this.vPIS = vPIS;
		this.pisQBCProd = pisQBCProd;
		this.pisVAliqProd = pisVAliqProd;
		this.cofinsCst = cofinsCst;
		this.confinsVbc = confinsVbc;
		this.pCofins = pCofins;
		this.vCofins = vCofins;
		this.cofinsQBCProd = cofinsQBCProd;
		this.cofinsVAliqProd = cofinsVAliqProd;
		this.nDi = nDi;
		this.xLocDesemb = xLocDesemb;
		this.ufDesemb = ufDesemb;
		this.cExportador = cExportador;
		this.issqnVbc = issqnVbc;
		this.issqnVAliq = issqnVAliq;
		this.vIssqn = vIssqn;
		this.cMunFg = cMunFg;
		this.cListServ = cListServ;
		this.cSitTrib = cSitTrib;
	}

	public Integer getIdNotaItem() {
		return idNotaItem;
	}

	public void setIdNotaItem(Integer idNotaItem) {
		this.idNotaItem = idNotaItem;
	}

	public String getCProd() {
		return cProd;
	}

	public void setCProd(String cProd) {
		this.cProd = cProd;
	}

	public String getCEan() {
		return cEan;
	}

	public void setCEan(String cEan) {
		this.cEan = cEan;
	}

	public String getXProd() {
		return xProd;
	}

	public void setXProd(String xProd) {
		this.xProd = xProd;
	}

	public String getNcm() {
		return ncm;
	}

	public void setNcm(String ncm) {
		this.ncm = ncm;
	}

	public String getExtipi() {
		return extipi;
	}

	public void setExtipi(String extipi) {
		this.extipi = extipi;
	}

	public Integer getGenero() {
		return genero;
	}

	public void setGenero(Integer genero) {
		this.genero = genero;
	}

	public int getCfop() {
		return cfop;
	}

	public void setCfop(int cfop) {
		this.cfop = cfop;
	}

	public String getUCom() {
		return uCom;
	}

	public void setUCom(String uCom) {
		this.uCom = uCom;
	}

	public double getQCom() {
		return qCom;
	}

	public void setQCom(double qCom) {
		this.qCom = qCom;
	}

	public double getVUnCom() {
		return vUnCom;
	}

	public void setVUnCom(double vUnCom) {
		this.vUnCom = vUnCom;
	}

	public double getXvProd() {
		return xvProd;
	}

	public void setXvProd(double xvProd) {
		this.xvProd = xvProd;
	}

	public String getCEanTrib() {
		return cEanTrib;
	}

	public void setCEanTrib(String cEanTrib) {
		this.cEanTrib = cEanTrib;
	}

	public String getUTrib() {
		return uTrib;
	}

	public void setUTrib(String uTrib) {
		this.uTrib = uTrib;
	}

	public double getQTrib() {
		return qTrib;
	}

	public void setQTrib(double qTrib) {
		this.qTrib = qTrib;
	}

	public double getVUnTrib() {
		return vUnTrib;
	}

	public void setVUnTrib(double vUnTrib) {
		this.vUnTrib = vUnTrib;
	}

	/**
	 * Returns null until setVFrete is called, whereas the primitive getters return 0.0 when unset.
	 */
	public Double getVFrete() {
		return vFrete;
	}

	public void setVFrete(Double vFrete) {
		this.vFrete = vFrete;
	}

	public Double getVSeg() {
		return vSeg;
	}

	public void setVSeg(Double vSeg) {
		this.vSeg = vSeg;
	}

	public Double getVDesc() {
		return vDesc;
	}

	public void setVDesc(Double vDesc) {
		this.vDesc = vDesc;
	}

	public Double getVOutro() {
		return vOutro;
	}

	public void setVOutro(Double vOutro) {
		this.vOutro = vOutro;
	}

	public int getIndTot() {
		return indTot;
	}

	public void setIndTot(int indTot) {
		this.indTot = indTot;
	}

	public int getOrig() {
		return orig;
	}

	public void setOrig(int orig) {
		this.orig = orig;
	}

	/**
	 * Returns null when cst was never set; assigning the result to an int then throws
	 * NullPointerException.
	 */
	public Integer getCst() {
		return cst;
	}

	/**
	 * Accepts null, which clears a value the positional constructor may have set.
	 */
	public void setCst(Integer cst) {
		this.cst = cst;
	}

	public int getModBc() {
		return modBc;
	}

	public void setModBc(int modBc) {
		this.modBc = modBc;
	}

	public double getVBc() {
		return vBc;
	}

	public void setVBc(double vBc) {
		this.vBc = vBc;
	}

	public double getPIcms() {
		return pIcms;
	}

	public void setPIcms(double pIcms) {
		this.pIcms = pIcms;
	}

	public double getVIcms() {
		return vIcms;
	}

	public void setVIcms(double vIcms) {
		this.vIcms = vIcms;
	}

	public int getModBcSt() {
		return modBcSt;
	}

	public void setModBcSt(int modBcSt) {
		this.modBcSt = modBcSt;
	}

	public Double getPMvaSt() {
		return pMvaSt;
	}

	public void setPMvaSt(Double pMvaSt) {
		this.pMvaSt = pMvaSt;
	}

	public Double getPRedBcSt() {
		return pRedBcSt;
	}

	public void setPRedBcSt(Double pRedBcSt) {
		this.pRedBcSt = pRedBcSt;
	}

	public double getVBcSt() {
		return vBcSt;
	}

	public void setVBcSt(double vBcSt) {
		this.vBcSt = vBcSt;
	}

	public double getPlcmsSt() {
		return plcmsSt;
	}

	public void setPlcmsSt(double plcmsSt) {
		this.plcmsSt = plcmsSt;
	}

	public double getVIcmsSt() {
		return vIcmsSt;
	}

	public void setVIcmsSt(double vIcmsSt) {
		this.vIcmsSt = vIcmsSt;
	}

	public double getPRedBc() {
		return pRedBc;
	}

	public void setPRedBc(double pRedBc) {
		this.pRedBc = pRedBc;
	}

	public int getIpiCenq() {
		return ipiCenq;
	}

	public void setIpiCenq(int ipiCenq) {
		this.ipiCenq = ipiCenq;
	}

	/**
	 * Can return null for items built without the positional constructor, so unbox it with care.
	 */
	public Integer getIpiCst() {
		return ipiCst;
	}

	public void setIpiCst(Integer ipiCst) {
		this.ipiCst = ipiCst;
	}

	public double getIpiVBc() {
		return ipiVBc;
	}

	public void setIpiVBc(double ipiVBc) {
		this.ipiVBc = ipiVBc;
	}

	public double getIpiPIpi() {
		return ipiPIpi;
	}

	public void setIpiPIpi(double ipiPIpi) {
		this.ipiPIpi = ipiPIpi;
	}

	public double getIpiVUnid() {
		return ipiVUnid;
	}

	public void setIpiVUnid(double ipiVUnid) {
		this.ipiVUnid = ipiVUnid;
	}

	public double getIpiQUnid() {
		return ipiQUnid;
	}

	public void setIpiQUnid(double ipiQUnid) {
		this.ipiQUnid = ipiQUnid;
	}

	public double getVIpi() {
		return vIpi;
	}

	public void setVIpi(double vIpi) {
		this.vIpi = vIpi;
	}

	public double getIiVBc() {
		return iiVBc;
	}

	public void setIiVBc(double iiVBc) {
		this.iiVBc = iiVBc;
	}

	public double getIiDespAdu() {
		return iiDespAdu;
	}

	public void setIiDespAdu(double iiDespAdu) {
		this.iiDespAdu = iiDespAdu;
	}

	public double getIiVii() {
		return iiVii;
	}

	public void setIiVii(double iiVii) {
		this.iiVii = iiVii;
	}

	/**
	 * Always null on items built by any of the constructors, until setPisCst is called.
	 */
	public Integer getPisCst() {
		return pisCst;
	}

	public void setPisCst(Integer pisCst) {
		this.pisCst = pisCst;
	}

	public double getPisVBc() {
		return pisVBc;
	}

	public void setPisVBc(double pisVBc) {
		this.pisVBc = pisVBc;
	}

	public double getPPIS() {
		return pPIS;
	}

	public void setPPIS(double pPIS) {
		this.pPIS = pPIS;
	}

	public double getVPIS() {
		return vPIS;
	}

	public void setVPIS(double vPIS) {
		this.vPIS = vPIS;
	}

	public double getPisQBCProd() {
		return pisQBCProd;
	}

	public void setPisQBCProd(double pisQBCProd) {
		this.pisQBCProd = pisQBCProd;
	}

	public double getPisVAliqProd() {
		return pisVAliqProd;
	}

	public void setPisVAliqProd(double pisVAliqProd) {
		this.pisVAliqProd = pisVAliqProd;
	}

	public Integer getCofinsCst() {
		return cofinsCst;
	}

	public void setCofinsCst(Integer cofinsCst) {
		this.cofinsCst = cofinsCst;
	}

	public double getConfinsVbc() {
		return confinsVbc;
	}

	public void setConfinsVbc(double confinsVbc) {
		this.confinsVbc = confinsVbc;
	}

	public double getPCofins() {
		return pCofins;
	}

	public void setPCofins(double pCofins) {
		this.pCofins = pCofins;
	}

	public double getVCofins() {
		return vCofins;
	}

	public void setVCofins(double vCofins) {
		this.vCofins = vCofins;
	}

	public double getCofinsQBCProd() {
		return cofinsQBCProd;
	}

	public void setCofinsQBCProd(double cofinsQBCProd) {
		this.cofinsQBCProd = cofinsQBCProd;
	}

	public double getCofinsVAliqProd() {
		return cofinsVAliqProd;
	}

	public void setCofinsVAliqProd(double cofinsVAliqProd) {
		this.cofinsVAliqProd = cofinsVAliqProd;
	}

	public String getInfAdProd() {
		return infAdProd;
	}

	public void setInfAdProd(String infAdProd) {
		this.infAdProd = infAdProd;
	}

	public String getNDi() {
		return nDi;
	}

	public void setNDi(String nDi) {
		this.nDi = nDi;
	}

	/**
	 * Returns the stored Date instance itself, not a separate object.
	 */
	public Date getDDI() {
		return dDI;
	}

	public void setDDI(Date dDI) {
		this.dDI = dDI;
	}

	public String getXLocDesemb() {
		return xLocDesemb;
	}

	public void setXLocDesemb(String xLocDesemb) {
		this.xLocDesemb = xLocDesemb;
	}

	public String getUfDesemb() {
		return ufDesemb;
	}

	public void setUfDesemb(String ufDesemb) {
		this.ufDesemb = ufDesemb;
	}

	/**
	 * Same sharing as getDDI: the returned Date is the stored one.
	 */
	public Date getDDesemb() {
		return dDesemb;
	}

	public void setDDesemb(Date dDesemb) {
		this.dDesemb = dDesemb;
	}

	public String getCExportador() {
		return cExportador;
	}

	public void setCExportador(String cExportador) {
		this.cExportador = cExportador;
	}

	public double getIssqnVbc() {
		return issqnVbc;
	}

	public void setIssqnVbc(double issqnVbc) {
		this.issqnVbc = issqnVbc;
	}

	public double getIssqnVAliq() {
		return issqnVAliq;
	}

	public void setIssqnVAliq(double issqnVAliq) {
		this.issqnVAliq = issqnVAliq;
	}

	public double getVIssqn() {
		return vIssqn;
	}

	public void setVIssqn(double vIssqn) {
		this.vIssqn = vIssqn;
	}

	public int getCMunFg() {
		return cMunFg;
	}

	public void setCMunFg(int cMunFg) {
		this.cMunFg = cMunFg;
	}

	public int getCListServ() {
		return cListServ;
	}

	public void setCListServ(int cListServ) {
		this.cListServ = cListServ;
	}

	public String getCSitTrib() {
		return cSitTrib;
	}

	public void setCSitTrib(String cSitTrib) {
		this.cSitTrib = cSitTrib;
	}

	/**
	 * Null unless setCsosn was called, because no constructor sets it.
	 */
	public Integer getCsosn() {
		return csosn;
	}

	public void setCsosn(Integer csosn) {
		this.csosn = csosn;
	}

	/**
	 * From here on, several accessors put a lowercase letter right after get or set, such as
	 * getpBCOp and setvTotTrib, while earlier ones capitalize it. Callers and any name-based
	 * mapping must use these exact names.
	 */
	public double getpBCOp() {
		return pBCOp;
	}

	public void setpBCOp(double pBCOp) {
		this.pBCOp = pBCOp;
	}

	public double getpCredSn() {
		return pCredSn;
	}

	public void setpCredSn(double pCredSn) {
		this.pCredSn = pCredSn;
	}

	public double getvBcStDest() {
		return vBcStDest;
	}

	public void setvBcStDest(double vBcStDest) {
		this.vBcStDest = vBcStDest;
	}

	public double getvBcStRet() {
		return vBcStRet;
	}

	public void setvBcStRet(double vBcStRet) {
		this.vBcStRet = vBcStRet;
	}

	public double getvCredIcmsSn() {
		return vCredIcmsSn;
	}

	public void setvCredIcmsSn(double vCredIcmsSn) {
		this.vCredIcmsSn = vCredIcmsSn;
	}

	public double getvIcmsStDest() {
		return vIcmsStDest;
	}

	public void setvIcmsStDest(double vIcmsStDest) {
		this.vIcmsStDest = vIcmsStDest;
	}

	public double getvIcmsStRet() {
		return vIcmsStRet;
	}

	public void setvIcmsStRet(double vIcmsStRet) {
		this.vIcmsStRet = vIcmsStRet;
	}

	public String getUfSt() {
		return ufSt;
	}

	public void setUfSt(String ufSt) {
		this.ufSt = ufSt;
	}


	/**
	 * Returns null until setNota has been called.
	 */
	public NfeNotaFiscal getNota() {
		return nota;
	}


	/**
	 * Stores only the reference; nothing on the given NfeNotaFiscal is called or changed.
	 */
	public void setNota(NfeNotaFiscal nota) {
		this.nota = nota;
	}


	public String getCNPJProd() {
		return CNPJProd;
	}


	public void setCNPJProd(String CNPJProd) {
		this.CNPJProd = CNPJProd;
	}


	public String getCSelo() {
		return cSelo;
	}


	public void setCSelo(String cSelo) {
		this.cSelo = cSelo;
	}


	public String getClEnq() {
		return clEnq;
	}


	public void setClEnq(String clEnq) {
		this.clEnq = clEnq;
	}


	public Integer getMotDesICMS() {
		return motDesICMS;
	}


	public void setMotDesICMS(Integer motDesICMS) {
		this.motDesICMS = motDesICMS;
	}


	public String getQSelo() {
		return qSelo;
	}


	public void setQSelo(String qSelo) {
		this.qSelo = qSelo;
	}


	public double getvTotTrib() {
		return vTotTrib;
	}


	public void setvTotTrib(double vTotTrib) {
		this.vTotTrib = vTotTrib;
	}


	public Double getVICMSDeson() {
		return vICMSDeson;
	}


	public void setVICMSDeson(Double vICMSDeson) {
		this.vICMSDeson = vICMSDeson;
	}


	public Double getVICMSOp() {
		return vICMSOp;
	}


	public void setVICMSOp(Double vICMSOp) {
		this.vICMSOp = vICMSOp;
	}


	public Double getPDif() {
		return pDif;
	}


	public void setPDif(Double pDif) {
		this.pDif = pDif;
	}


	public Double getVICMSDif() {
		return vICMSDif;
	}


	public void setVICMSDif(Double vICMSDif) {
		this.vICMSDif = vICMSDif;
	}


	public String getNve() {
		return nve;
	}


	public void setNve(String nve) {
		this.nve = nve;
	}


	public String getNDraw() {
		return nDraw;
	}


	public void setNDraw(String nDraw) {
		this.nDraw = nDraw;
	}


	public Integer getTpViaTransp() {
		return tpViaTransp;
	}


	public void setTpViaTransp(Integer tpViaTransp) {
		this.tpViaTransp = tpViaTransp;
	}


	public Double getVAFRMM() {
		return vAFRMM;
	}


	public void setVAFRMM(Double vAFRMM) {
		this.vAFRMM = vAFRMM;
	}


	public Integer getTpIntermedio() {
		return tpIntermedio;
	}


	public void setTpIntermedio(Integer tpIntermedio) {
		this.tpIntermedio = tpIntermedio;
	}


	public String getCnpjAdquerinteEncomendante() {
		return cnpjAdquerinteEncomendante;
	}


	public void setCnpjAdquerinteEncomendante(String cnpjAdquerinteEncomendante) {
		this.cnpjAdquerinteEncomendante = cnpjAdquerinteEncomendante;
	}


	public String getUFTerceiro() {
		return UFTerceiro;
	}


	/**
	 * The parameter differs from the field only in the case of its first letter, so the plain
	 * assignment reaches the field without using this.
	 */
	public void setUFTerceiro(String uFTerceiro) {
		UFTerceiro = uFTerceiro;
	}


	public String getNRE() {
		return nRE;
	}


	public void setNRE(String nRE) {
		this.nRE = nRE;
	}


	public String getChNFeExportacao() {
		return chNFeExportacao;
	}


	public void setChNFeExportacao(String chNFeExportacao) {
		this.chNFeExportacao = chNFeExportacao;
	}


	/**
	 * Nullable like the other wrapper amounts; it returns null until setQExport is called.
	 */
	public Double getQExport() {
		return qExport;
	}


	public void setQExport(Double qExport) {
		this.qExport = qExport;
	}


	public String getXPed() {
		return xPed;
	}


	public void setXPed(String xPed) {
		this.xPed = xPed;
	}


	public Integer getNItemPed() {
		return nItemPed;
	}


	public void setNItemPed(Integer nItemPed) {
		this.nItemPed = nItemPed;
	}


	public String getNFCI() {
		return nFCI;
	}


	public void setNFCI(String nFCI) {
		this.nFCI = nFCI;
	}


	public Double getPDevol() {
		return pDevol;
	}


	public void setPDevol(Double pDevol) {
		this.pDevol = pDevol;
	}


	public Double getVIPIDevol() {
		return vIPIDevol;
	}


	public void setVIPIDevol(Double vIPIDevol) {
		this.vIPIDevol = vIPIDevol;
	}
}
