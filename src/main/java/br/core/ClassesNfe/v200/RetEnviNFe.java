/*
 * Maps the retEnviNFe reply for layout 2.00 and adds the receipt time dhRecbto to the inherited
 * status fields.
 */
package br.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("retEnviNFe")
public class RetEnviNFe extends NFeRetorno {

    private String dhRecbto;
    
    /**
     * The infRec element is stored under the field name recibo.
     */
    @XStreamAlias("infRec")
    private InfRec recibo;

    public InfRec getRecibo() {
        return recibo;
    }

    public void setRecibo(InfRec recibo) {
        this.recibo = recibo;
    }

    /**
     * @return the dhRecbto
     */
    public String getDhRecbto() {
        return dhRecbto;
    }

    /**
     * @param dhRecbto the dhRecbto to set
     */
    public void setDhRecbto(String dhRecbto) {
        this.dhRecbto = dhRecbto;
    }
    
    
}
