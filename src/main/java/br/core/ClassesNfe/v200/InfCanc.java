package br.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Cancellation result: the common status fields plus the access key, the receipt time and
 * the cancellation protocol nProt.
 */
@XStreamAlias("infCanc")
public class InfCanc extends NFeRetorno {

    private String chNFe;
    private String dhRecbto;
    private String nProt;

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
}
