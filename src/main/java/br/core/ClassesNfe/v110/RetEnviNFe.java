/*
 * Maps the retEnviNFe reply element for layout 1.10 and reads its infRec child into the recibo
 * field through XStream.
 */
package br.core.ClassesNfe.v110;

import com.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("retEnviNFe")
public class RetEnviNFe extends NFeRetorno {

    @XStreamAlias("infRec")
    private InfRec recibo;

    public InfRec getRecibo() {
        return recibo;
    }

    public void setRecibo(InfRec recibo) {
        this.recibo = recibo;
    }
    
    
}
