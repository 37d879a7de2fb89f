package br.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Protocol of one NF-e (protNFe); its data sit in infProt.
 */
@XStreamAlias("protNFe")
public class ProtNFe {

    /**
     * The br.core InfProt, so XStream may build it. Null when the reply has no infProt.
     */
    private InfProt infProt;

    public InfProt getInfProt() {
        return infProt;
    }

    public void setInfProt(InfProt infProt) {
        this.infProt = infProt;
    }
}
