/*
 * Mutable holder for eight String values about an NF-e cancellation; each setter stores its
 * argument unchanged and each getter returns it, with no checks, and every value is null until
 * set.
 */
package br.model;

public class NfeCancelamento {
    private String cStat;
    private String chNFe;
    /**
     * dhRecbto stays text, so no date parsing or time zone handling happens here; callers get back
     * exactly the string they set.
     */
    private String dhRecbto;
    private String nProt;
    private String xMotivo;
    private String cUf;
    private String verAplic;
    private String nfeVersaoCancelamento;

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

    public String getxMotivo() {
        return xMotivo;
    }

    public void setxMotivo(String xMotivo) {
        this.xMotivo = xMotivo;
    }

    public String getcUf() {
        return cUf;
    }

    public void setcUf(String cUf) {
        this.cUf = cUf;
    }

    public String getVerAplic() {
        return verAplic;
    }

    public void setVerAplic(String verAplic) {
        this.verAplic = verAplic;
    }

    public String getNfeVersaoCancelamento() {
        return nfeVersaoCancelamento;
    }

    public void setNfeVersaoCancelamento(String nfeVersaoCancelamento) {
        this.nfeVersaoCancelamento = nfeVersaoCancelamento;
    }
}
