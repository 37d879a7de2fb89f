/*
 * Holds the retDownloadNFe reply as read by XStream. It keeps the status code, reason,
 * environment, version, response time and application version, plus the retNFe child that carries
 * the result for the downloaded note.
 */
package br.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("retDownloadNFe")
public class RetDownloadNFe {
    
	
    /**
     * These fields are declared here rather than inherited from NFeRetorno. XStream matches each
     * one to the child element whose name equals the field name, so renaming a field breaks
     * parsing.
     */
    private String versao;
    private String tpAmb;
    private String cStat;
    private String xMotivo;
    private String dhResp;
    
    /**
     * This is null when the reply carries no retNFe element.
     */
    @XStreamAlias("retNFe")
    private RetNFe retNFe;

    private String verAplic;

    
    public String getcStat() {
        return cStat;
    }

    public void setcStat(String cStat) {
        this.cStat = cStat;
    }

    public String getDhResp() {
        return dhResp;
    }

    public void setDhResp(String dhResp) {
        this.dhResp = dhResp;
    }

    public RetNFe getRetNFe() {
        return retNFe;
    }

    public void setRetNFe(RetNFe retNFe) {
        this.retNFe = retNFe;
    }

    public String getTpAmb() {
        return tpAmb;
    }

    public void setTpAmb(String tpAmb) {
        this.tpAmb = tpAmb;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public String getxMotivo() {
        return xMotivo;
    }

    public void setxMotivo(String xMotivo) {
        this.xMotivo = xMotivo;
    }
    
    /**
     * @return the verAplic
     */
    public String getVerAplic() {
        return verAplic;
    }

    /**
     * @param verAplic the verAplic to set
     */
    public void setVerAplic(String verAplic) {
        this.verAplic = verAplic;
    }

}
