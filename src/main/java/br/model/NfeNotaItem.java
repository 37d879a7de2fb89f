/*
 * Carries the values of one item as mutable fields with no validation or derived state: each
 * setter stores its argument unchanged and each getter returns the stored field. Data enters
 * through one of three constructors and afterwards through setters, in any order, since no method
 * reads another field. Primitive int and double fields read 0 or 0.0 until set, while Integer,
 * Double, String and Date fields read null, so only the wrapper fields can tell unset apart from
 * zero. Amounts are never cross-checked: qCom 2 and vUnCom 10.5 with xvProd 30 are kept exactly as
 * given.
 */
package br.model;

import java.util.Date;

public class NfeNotaItem
{

    private static final long serialVersionUID = 1L;
    /**
     * Wrapper type, so it stays null after the no-arg constructor until setIdNotaItem or another
     * constructor assigns it.
     */
    private Integer idNotaItem;
    private String cProd;
    private String cEan;
    private String xProd;
    private String ncm;
    private String extipi;
    private Integer genero;
    /**
     * Primitive, so an item built without this value reports 0 rather than null; code cannot tell
     * a missing value from a real zero here.
     */
    private int cfop;
    private String uCom;
    /**
     * The double amounts from here on are binary floating point, so a value such as 0.1 is stored
     * approximately and sums over several items may show small rounding residue.
     */
    private double qCom;
    private double vUnCom;
    private double xvProd;
    private String cEanTrib;
    private String uTrib;
    private double qTrib;
    private double vUnTrib;
    /**
     * vFrete, vSeg, vDesc and vOutro are Double wrappers, unlike the neighbouring double fields,
     * so they are null until set and none of the constructors assigns them.
     */
    private Double vFrete;
    private Double vSeg;
    private Double vDesc;
    private Double vOutro;
    private int indTot;
    private int orig;
    /**
     * Held as Integer, but the long constructor takes an int, so after that constructor it is
     * never null; only setCst(null) or the two shorter constructors leave it null.
     */
    private Integer cst;
    private int modBc;
    private double vBc;
    private double pIcms;
    private double vIcms;
    private Integer motDesICMS;
    private int modBcSt;
    /**
     * pMvaSt and pRedBcSt are nullable Double while modBcSt, vBcSt and the other neighbours are
     * primitives; no constructor sets these two.
     */
    private Double pMvaSt;
    private Double pRedBcSt;
    private double vBcSt;
    private double plcmsSt;
    private double vIcmsSt;
    private double pRedBc;
    private String clEnq;
    private String CNPJProd;
    private String qSelo;
    private String cSelo;
    private int ipiCenq;
    private Integer ipiCst;
    private double ipiVBc;
    private double ipiPIpi;
    private double ipiVUnid;
    private double ipiQUnid;
    private double vIpi;
    private double iiVBc;
    private double iiDespAdu;
    private double iiVii;
    /**
     * pisCst is the only one of the three Integer codes ipiCst, pisCst and cofinsCst that the long
     * constructor does not receive, so it stays null there.
     */
    private Integer pisCst;
    private double pisVBc;
    private double pPIS;
    private double vPIS;
    private double pisQBCProd;
    private double pisVAliqProd;
    private Integer cofinsCst;
    private double confinsVbc;
    private double pCofins;
    private double vCofins;
    private double cofinsQBCProd;
    private double cofinsVAliqProd;
    private String infAdProd;
    private String nDi;
    /**
     * dDI and dDesemb hold java.util.Date objects by reference, and no constructor sets either of
     * them.
     */
    private Date dDI;
    private String xLocDesemb;
    private String ufDesemb;
    private Date dDesemb;
    private String cExportador;
    private double issqnVbc;
    private double issqnVAliq;
    private double vIssqn;
    private int cMunFg;
    private int cListServ;
    private String cSitTrib;
    /**
     * Link to the NfeNotaFiscal instance this item belongs to; only setNota assigns it, and
     * nothing in this class touches the other object.
     */
    private NfeNotaFiscal nota;
    /**
     * The fields from here to vTotTrib have no constructor parameter, so they change only through
     * their setters and otherwise read 0.0 or null.
     */
    private double pBCOp;
    private String ufSt;
    private double vBcStRet;
    private double vIcmsStRet;
    private double vBcStDest;
    private double vIcmsStDest;
    private Integer csosn;
    private double pCredSn;
    private double vCredIcmsSn;
    private double vTotTrib;

    /**
     * Leaves every field at its default: for example getCfop() returns 0, getQCom() 0.0, and
     * getVFrete(), getCst() and getNota() return null.
     */
    public NfeNotaItem()
    {
    }

    /**
     * Sets only the identifier; every other field keeps the same defaults as the no-arg
     * constructor.
     */
    public NfeNotaItem(Integer idNotaItem)
    {
        this.idNotaItem = idNotaItem;
    }

    /**
     * Assigns 56 fields by position with no checks. Many neighbouring parameters share the type
     * double, so swapping two arguments, such as pIcms and vIcms, still compiles and silently
     * stores each in the other's field. Fields without a parameter, including ncm, extipi, genero,
     * vFrete, infAdProd, pisCst, dDI, dDesemb and nota, keep their defaults.
     */
    public NfeNotaItem(Integer idNotaItem, String cProd, String cEan, String xProd, int cfop, String uCom, double qCom, double vUnCom, double xvProd, String cEanTrib, String uTrib, double qTrib, double vUnTrib, int indTot, int orig, int cst, int modBc, double vBc, double pIcms, double vIcms, int modBcSt, double vBcSt, double plcmsSt, double vIcmsSt, double pRedBc, int ipiCenq, int ipiCst, double ipiVBc, double ipiPIpi, double ipiVUnid, double ipiQUnid, double vIpi, double iiVBc, double iiDespAdu, double iiVii, double pisVBc, double pPIS, double vPIS, double pisQBCProd, double pisVAliqProd, int cofinsCst, double confinsVbc, double pCofins, double vCofins, double cofinsQBCProd, double cofinsVAliqProd, String nDi, String xLocDesemb, String ufDesemb, String cExportador, double issqnVbc, double issqnVAliq, double vIssqn, int cMunFg, int cListServ, String cSitTrib)
    {
        this.idNotaItem = idNotaItem;
        this.cProd = cProd;
        this.cEan = cEan;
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
        // ipiCst and later cofinsCst are boxed from int in the same way, so this constructor
        // cannot leave either null; passing 0 makes the getter return Integer 0.
        this.ipiCst = ipiCst;
        this.ipiVBc = ipiVBc;
        this.ipiPIpi = ipiPIpi;
        this.ipiVUnid = ipiVUnid;
        this.ipiQUnid = ipiQUnid;
        this.vIpi = vIpi;
        this.iiVBc = iiVBc;
        this.iiDespAdu = iiDespAdu;
        this.iiVii = iiVii;
        this.pisVBc = pisVBc;
        this.pPIS = pPIS;
        this.vPIS = vPIS;
        this.pisQBCProd = pisQBCProd;
        this.pisVAliqProd = pisVAliqProd;
        this.cofinsCst = cofinsCst;
        // The parameter, field, getter and setter all use the spelling confinsVbc, unlike pCofins
        // and vCofins, so searches for this value must use that spelling.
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

    public Integer getIdNotaItem()
    {
        return this.idNotaItem;
    }

    public void setIdNotaItem(Integer idNotaItem)
    {
        this.idNotaItem = idNotaItem;
    }

    /**
     * Under JavaBeans naming rules a name beginning with two capitals is not decapitalized, so
     * tools that introspect this getter see a property named CProd rather than the field name
     * cProd.
     */
    public String getCProd()
    {
        return this.cProd;
    }

    public void setCProd(String cProd)
    {
        this.cProd = cProd;
    }

    public String getCEan()
    {
        return this.cEan;
    }

    public void setCEan(String cEan)
    {
        this.cEan = cEan;
    }

    public String getXProd()
    {
        return this.xProd;
    }

    public void setXProd(String xProd)
    {
        this.xProd = xProd;
    }

    public String getNcm()
    {
        return this.ncm;
    }

    public void setNcm(String ncm)
    {
        this.ncm = ncm;
    }

    public String getExtipi()
    {
        return this.extipi;
    }

    public void setExtipi(String extipi)
    {
        this.extipi = extipi;
    }

    public Integer getGenero()
    {
        return this.genero;
    }

    public void setGenero(Integer genero)
    {
        this.genero = genero;
    }

    public int getCfop()
    {
        return this.cfop;
    }

    public void setCfop(int cfop)
    {
        this.cfop = cfop;
    }

    public String getUCom()
    {
        return this.uCom;
    }

    public void setUCom(String uCom)
    {
        this.uCom = uCom;
    }

    public double getQCom()
    {
        return this.qCom;
    }

    public void setQCom(double qCom)
    {
        this.qCom = qCom;
    }

    public double getVUnCom()
    {
        return this.vUnCom;
    }

    public void setVUnCom(double vUnCom)
    {
        this.vUnCom = vUnCom;
    }

    public double getXvProd()
    {
        return this.xvProd;
    }

    public void setXvProd(double xvProd)
    {
        this.xvProd = xvProd;
    }

    public String getCEanTrib()
    {
        return this.cEanTrib;
    }

    public void setCEanTrib(String cEanTrib)
    {
        this.cEanTrib = cEanTrib;
    }

    public String getUTrib()
    {
        return this.uTrib;
    }

    public void setUTrib(String uTrib)
    {
        this.uTrib = uTrib;
    }

    public double getQTrib()
    {
        return this.qTrib;
    }

    public void setQTrib(double qTrib)
    {
        this.qTrib = qTrib;
    }

    public double getVUnTrib()
    {
        return this.vUnTrib;
    }

    public void setVUnTrib(double vUnTrib)
    {
        this.vUnTrib = vUnTrib;
    }

    /**
     * Returns the wrapper as stored, possibly null; assigning the result to a double or using it
     * in arithmetic unboxes it and throws NullPointerException when unset.
     */
    public Double getVFrete()
    {
        return this.vFrete;
    }

    public void setVFrete(Double vFrete)
    {
        this.vFrete = vFrete;
    }

    public Double getVSeg()
    {
        return this.vSeg;
    }

    public void setVSeg(Double vSeg)
    {
        this.vSeg = vSeg;
    }

    public Double getVDesc()
    {
        return this.vDesc;
    }

    public void setVDesc(Double vDesc)
    {
        this.vDesc = vDesc;
    }

    public Double getVOutro()
    {
        return this.vOutro;
    }

    public void setVOutro(Double vOutro)
    {
        this.vOutro = vOutro;
    }

    public int getIndTot()
    {
        return this.indTot;
    }

    public void setIndTot(int indTot)
    {
        this.indTot = indTot;
    }

    public int getOrig()
    {
        return this.orig;
    }

    public void setOrig(int orig)
    {
        this.orig = orig;
    }

    /**
     * May return null after the no-arg or one-arg constructor or after setCst(null), so callers
     * that unbox it must check first.
     */
    public Integer getCst()
    {
        return this.cst;
    }

    public void setCst(Integer cst)
    {
        this.cst = cst;
    }

    public int getModBc()
    {
        return this.modBc;
    }

    public void setModBc(int modBc)
    {
        this.modBc = modBc;
    }

    public double getVBc()
    {
        return this.vBc;
    }

    public void setVBc(double vBc)
    {
        this.vBc = vBc;
    }

    public double getPIcms()
    {
        return this.pIcms;
    }

    public void setPIcms(double pIcms)
    {
        this.pIcms = pIcms;
    }

    public double getVIcms()
    {
        return this.vIcms;
    }

    public void setVIcms(double vIcms)
    {
        this.vIcms = vIcms;
    }

    public int getModBcSt()
    {
        return this.modBcSt;
    }

    public void setModBcSt(int modBcSt)
    {
        this.modBcSt = modBcSt;
    }

    public Double getPMvaSt()
    {
        return this.pMvaSt;
    }

    public void setPMvaSt(Double pMvaSt)
    {
        this.pMvaSt = pMvaSt;
    }

    public Double getPRedBcSt()
    {
        return this.pRedBcSt;
    }

    public void setPRedBcSt(Double pRedBcSt)
    {
        this.pRedBcSt = pRedBcSt;
    }

    public double getVBcSt()
    {
        return this.vBcSt;
    }

    public void setVBcSt(double vBcSt)
    {
        this.vBcSt = vBcSt;
    }

    public double getPlcmsSt()
    {
        return this.plcmsSt;
    }

    public void setPlcmsSt(double plcmsSt)
    {
        this.plcmsSt = plcmsSt;
    }

    public double getVIcmsSt()
    {
        return this.vIcmsSt;
    }

    public void setVIcmsSt(double vIcmsSt)
    {
        this.vIcmsSt = vIcmsSt;
    }

    public double getPRedBc()
    {
        return this.pRedBc;
    }

    public void setPRedBc(double pRedBc)
    {
        this.pRedBc = pRedBc;
    }

    public int getIpiCenq()
    {
        return this.ipiCenq;
    }

    public void setIpiCenq(int ipiCenq)
    {
        this.ipiCenq = ipiCenq;
    }

    public Integer getIpiCst()
    {
        return this.ipiCst;
    }

    public void setIpiCst(Integer ipiCst)
    {
        this.ipiCst = ipiCst;
    }

    public double getIpiVBc()
    {
        return this.ipiVBc;
    }

    public void setIpiVBc(double ipiVBc)
    {
        this.ipiVBc = ipiVBc;
    }

    public double getIpiPIpi()
    {
        return this.ipiPIpi;
    }

    public void setIpiPIpi(double ipiPIpi)
    {
        this.ipiPIpi = ipiPIpi;
    }

    public double getIpiVUnid()
    {
        return this.ipiVUnid;
    }

    public void setIpiVUnid(double ipiVUnid)
    {
        this.ipiVUnid = ipiVUnid;
    }

    public double getIpiQUnid()
    {
        return this.ipiQUnid;
    }

    public void setIpiQUnid(double ipiQUnid)
    {
        this.ipiQUnid = ipiQUnid;
    }

    public double getVIpi()
    {
        return this.vIpi;
    }

    public void setVIpi(double vIpi)
    {
        this.vIpi = vIpi;
    }

    public double getIiVBc()
    {
        return this.iiVBc;
    }

    public void setIiVBc(double iiVBc)
    {
        this.iiVBc = iiVBc;
    }

    public double getIiDespAdu()
    {
        return this.iiDespAdu;
    }

    public void setIiDespAdu(double iiDespAdu)
    {
        this.iiDespAdu = iiDespAdu;
    }

    public double getIiVii()
    {
        return this.iiVii;
    }

    public void setIiVii(double iiVii)
    {
        this.iiVii = iiVii;
    }

    public Integer getPisCst()
    {
        return this.pisCst;
    }

    public void setPisCst(Integer pisCst)
    {
        this.pisCst = pisCst;
    }

    public double getPisVBc()
    {
        return this.pisVBc;
    }

    public void setPisVBc(double pisVBc)
    {
        this.pisVBc = pisVBc;
    }

    public double getPPIS()
    {
        return this.pPIS;
    }

    public void setPPIS(double pPIS)
    {
        this.pPIS = pPIS;
    }

    public double getVPIS()
    {
        return this.vPIS;
    }

    public void setVPIS(double vPIS)
    {
        this.vPIS = vPIS;
    }

    public double getPisQBCProd()
    {
        return this.pisQBCProd;
    }

    public void setPisQBCProd(double pisQBCProd)
    {
        this.pisQBCProd = pisQBCProd;
    }

    public double getPisVAliqProd()
    {
        return this.pisVAliqProd;
    }

    public void setPisVAliqProd(double pisVAliqProd)
    {
        this.pisVAliqProd = pisVAliqProd;
    }

    public Integer getCofinsCst()
    {
        return this.cofinsCst;
    }

    public void setCofinsCst(Integer cofinsCst)
    {
        this.cofinsCst = cofinsCst;
    }

    public double getConfinsVbc()
    {
        return this.confinsVbc;
    }

    public void setConfinsVbc(double confinsVbc)
    {
        this.confinsVbc = confinsVbc;
    }

    public double getPCofins()
    {
        return this.pCofins;
    }

    public void setPCofins(double pCofins)
    {
        this.pCofins = pCofins;
    }

    public double getVCofins()
    {
        return this.vCofins;
    }

    public void setVCofins(double vCofins)
    {
        this.vCofins = vCofins;
    }

    public double getCofinsQBCProd()
    {
        return this.cofinsQBCProd;
    }

    public void setCofinsQBCProd(double cofinsQBCProd)
    {
        this.cofinsQBCProd = cofinsQBCProd;
    }

    public double getCofinsVAliqProd()
    {
        return this.cofinsVAliqProd;
    }

    public void setCofinsVAliqProd(double cofinsVAliqProd)
    {
        this.cofinsVAliqProd = cofinsVAliqProd;
    }

    public String getInfAdProd()
    {
        return this.infAdProd;
    }

    public void setInfAdProd(String infAdProd)
    {
        this.infAdProd = infAdProd;
    }

    public String getNDi()
    {
        return this.nDi;
    }

    public void setNDi(String nDi)
    {
        this.nDi = nDi;
    }

    /**
     * Returns the same Date object the field holds, not a copy, so calling a mutator such as
     * setTime on the result also changes this item's value.
     */
    public Date getDDI()
    {
        return this.dDI;
    }

    /**
     * Stores the caller's Date reference itself; later changes the caller makes to that object
     * show through getDDI.
     */
    public void setDDI(Date dDI)
    {
        this.dDI = dDI;
    }

    public String getXLocDesemb()
    {
        return this.xLocDesemb;
    }

    public void setXLocDesemb(String xLocDesemb)
    {
        this.xLocDesemb = xLocDesemb;
    }

    public String getUfDesemb()
    {
        return this.ufDesemb;
    }

    public void setUfDesemb(String ufDesemb)
    {
        this.ufDesemb = ufDesemb;
    }

    public Date getDDesemb()
    {
        return this.dDesemb;
    }

    /**
     * Same sharing as setDDI: the caller's Date object is kept, not copied.
     */
    public void setDDesemb(Date dDesemb)
    {
        this.dDesemb = dDesemb;
    }

    public String getCExportador()
    {
        return this.cExportador;
    }

    public void setCExportador(String cExportador)
    {
        this.cExportador = cExportador;
    }

    public double getIssqnVbc()
    {
        return this.issqnVbc;
    }

    public void setIssqnVbc(double issqnVbc)
    {
        this.issqnVbc = issqnVbc;
    }

    public double getIssqnVAliq()
    {
        return this.issqnVAliq;
    }

    public void setIssqnVAliq(double issqnVAliq)
    {
        this.issqnVAliq = issqnVAliq;
    }

    public double getVIssqn()
    {
        return this.vIssqn;
    }

    public void setVIssqn(double vIssqn)
    {
        this.vIssqn = vIssqn;
    }

    public int getCMunFg()
    {
        return this.cMunFg;
    }

    public void setCMunFg(int cMunFg)
    {
        this.cMunFg = cMunFg;
    }

    public int getCListServ()
    {
        return this.cListServ;
    }

    public void setCListServ(int cListServ)
    {
        this.cListServ = cListServ;
    }

    public String getCSitTrib()
    {
        return this.cSitTrib;
    }

    public void setCSitTrib(String cSitTrib)
    {
        this.cSitTrib = cSitTrib;
    }

    /**
     * Unlike the Integer codes filled by the long constructor, csosn has no constructor path and
     * reads null until setCsosn is called.
     */
    public Integer getCsosn()
    {
        return csosn;
    }

    public void setCsosn(Integer csosn)
    {
        this.csosn = csosn;
    }

    /**
     * The lower-case letter after get means JavaBeans introspection names this property pBCOp,
     * while getPIcms yields PIcms; code that binds fields by property name must use each spelling
     * as it stands.
     */
    public double getpBCOp()
    {
        return pBCOp;
    }

    public void setpBCOp(double pBCOp)
    {
        this.pBCOp = pBCOp;
    }

    public double getpCredSn()
    {
        return pCredSn;
    }

    public void setpCredSn(double pCredSn)
    {
        this.pCredSn = pCredSn;
    }

    public double getvBcStDest()
    {
        return vBcStDest;
    }

    public void setvBcStDest(double vBcStDest)
    {
        this.vBcStDest = vBcStDest;
    }

    public double getvBcStRet()
    {
        return vBcStRet;
    }

    public void setvBcStRet(double vBcStRet)
    {
        this.vBcStRet = vBcStRet;
    }

    public double getvCredIcmsSn()
    {
        return vCredIcmsSn;
    }

    public void setvCredIcmsSn(double vCredIcmsSn)
    {
        this.vCredIcmsSn = vCredIcmsSn;
    }

    public double getvIcmsStDest()
    {
        return vIcmsStDest;
    }

    public void setvIcmsStDest(double vIcmsStDest)
    {
        this.vIcmsStDest = vIcmsStDest;
    }

    public double getvIcmsStRet()
    {
        return vIcmsStRet;
    }

    public void setvIcmsStRet(double vIcmsStRet)
    {
        this.vIcmsStRet = vIcmsStRet;
    }

    public String getUfSt()
    {
        return ufSt;
    }

    public void setUfSt(String ufSt)
    {
        this.ufSt = ufSt;
    }

    /**
     * Returns the held NfeNotaFiscal reference, which is null unless setNota was called.
     */
    public NfeNotaFiscal getNota()
    {
        return this.nota;
    }

    /**
     * Only replaces this item's reference; it does not add the item to the given NfeNotaFiscal or
     * detach it from a previous one.
     */
    public void setNota(NfeNotaFiscal nota)
    {
        this.nota = nota;
    }

    /**
     * Field and accessors use CNPJProd with a capital first letter, so the JavaBeans property name
     * here is CNPJProd as well.
     */
    public String getCNPJProd()
    {
        return CNPJProd;
    }

    public void setCNPJProd(String CNPJProd)
    {
        this.CNPJProd = CNPJProd;
    }

    public String getCSelo()
    {
        return cSelo;
    }

    public void setCSelo(String cSelo)
    {
        this.cSelo = cSelo;
    }

    public String getClEnq()
    {
        return clEnq;
    }

    public void setClEnq(String clEnq)
    {
        this.clEnq = clEnq;
    }

    public Integer getMotDesICMS()
    {
        return motDesICMS;
    }

    public void setMotDesICMS(Integer motDesICMS)
    {
        this.motDesICMS = motDesICMS;
    }

    public String getQSelo()
    {
        return qSelo;
    }

    public void setQSelo(String qSelo)
    {
        this.qSelo = qSelo;
    }

    /**
     * vTotTrib is a standalone double; nothing sums the other tax amounts into it, so it holds
     * only what setvTotTrib was given.
     */
    public double getvTotTrib()
    {
        return vTotTrib;
    }

    public void setvTotTrib(double vTotTrib)
    {
        this.vTotTrib = vTotTrib;
    }
}
