package br.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Reply of the cancellation service (retCancNFe 1.07/2.00), also found inside
 * retConsSitNFe; the result sits in infCanc.
 */
@XStreamAlias("retCancNFe")
public class RetCancNFe {

    /**
     * The br.core InfCanc, so XStream may build it. Null when the reply has no infCanc.
     */
    private InfCanc infCanc;

    public InfCanc getInfCanc() {
        return infCanc;
    }

    public void setInfCanc(InfCanc infCanc) {
        this.infCanc = infCanc;
    }
}
