/*
 * Holds the retConsSitNFe reply as read by XStream. It carries the base NFeRetorno fields plus the
 * access key, an optional cancellation return, the authorization protocol and any attached event
 * records.
 */
package br.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("retConsSitNFe")
public class RetConsSitNFe extends NFeRetorno {

    /*CHAVE DE ACESSO DA NF-E*/
    private String chNFe;
    
    /**
     * Each of these children stays null when its element is missing from the reply.
     */
    @XStreamAlias("retCancNFe")
    private RetCancNFe retCancNFe;
    
    @XStreamAlias("protNFe")
    private ProtNFe protNFe;

    /**
     * Implicit: the procEventoNFe elements repeat with no wrapper; null when the note has no
     * event.
     */
    @XStreamImplicit(itemFieldName = "procEventoNFe")
    private List<ProcEventoNFe> procEventoNFe;

    public ProtNFe getProtNFe() {
        return protNFe;
    }

    public void setProtNFe(ProtNFe protNFe) {
        this.protNFe = protNFe;
    }
    /**
     * There is no setter here, because XStream fills chNFe by writing the field directly from the
     * element of the same name.
     */
    public String getChNFe() {
        return chNFe;
    }

    public RetCancNFe getRetCancNFe() {
        return retCancNFe;
    }

    public void setRetCancNFe(RetCancNFe retCancNFe) {
        this.retCancNFe = retCancNFe;
    }

    public List<ProcEventoNFe> getProcEventoNFe() {
        return procEventoNFe;
    }

    public void setProcEventoNFe(List<ProcEventoNFe> procEventoNFe) {
        this.procEventoNFe = procEventoNFe;
    }

}
