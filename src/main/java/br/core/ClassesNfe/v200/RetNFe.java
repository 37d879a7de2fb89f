/*
 * Holds one retNFe entry of a download reply: the note's access key, its own status code and
 * reason, and the procNFe content.
 */
package br.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("retNFe")
public class RetNFe {
    /**
     * Unaliased fields bind by exact name, so chNFe, cStat and xMotivo must match the element
     * names letter for letter, including case.
     */
    private String chNFe;

    private String cStat;
    private String xMotivo;

    /**
     * The nfeProc inside procNFe is not mapped: only its text is kept, so the element parses.
     */
    private String procNFe;

    public String getcStat() {
        return cStat;
    }

    public void setcStat(String cStat) {
        this.cStat = cStat;
    }

    public String getChNFe() {
        return chNFe;
    }

    public void setChNFe(String chNFe) {
        this.chNFe = chNFe;
    }

    

    public String getxMotivo() {
        return xMotivo;
    }

    public void setxMotivo(String xMotivo) {
        this.xMotivo = xMotivo;
    }
    
    
    public String getProcNFe() {
        return procNFe;
    }

    public void setProcNFe(String procNFe) {
        this.procNFe = procNFe;
    }
}
