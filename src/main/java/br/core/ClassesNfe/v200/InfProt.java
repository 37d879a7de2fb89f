package br.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Result of one NF-e inside protNFe. nProt is present only when the note was authorised
 * (100) or denied (110, 301, 302); a rejection carries cStat and xMotivo alone.
 */
@XStreamAlias("infProt")
public class InfProt {

    private String tpAmb;
    private String verAplic;
    private String chNFe;
    private String dhRecbto;
    private String nProt;
    private String digVal;
    private String cStat;
    private String xMotivo;

    public String getTpAmb() {
        return tpAmb;
    }

    public void setTpAmb(String tpAmb) {
        this.tpAmb = tpAmb;
    }

    public String getVerAplic() {
        return verAplic;
    }

    public void setVerAplic(String verAplic) {
        this.verAplic = verAplic;
    }

    public String getChNFe() {
        return chNFe;
    }

    public void setChNFe(String chNFe) {
        this.chNFe = chNFe;
    }

    public String getDhRecbto() {
        return dhRecbto;
    }

    public void setDhRecbto(String dhRecbto) {
        this.dhRecbto = dhRecbto;
    }

    public String getnProt() {
        return nProt;
    }

    public void setnProt(String nProt) {
        this.nProt = nProt;
    }

    public String getDigVal() {
        return digVal;
    }

    public void setDigVal(String digVal) {
        this.digVal = digVal;
    }

    public String getcStat() {
        return cStat;
    }

    public void setcStat(String cStat) {
        this.cStat = cStat;
    }

    public String getxMotivo() {
        return xMotivo;
    }

    public void setxMotivo(String xMotivo) {
        this.xMotivo = xMotivo;
    }
}
