package br.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

//implementa a classe de retorno do método Consulta Recibo NFe

@XStreamAlias("retConsReciNFe")
public class RetConsReciNFe extends NFeRetorno {
    /**
     * Unannotated, so XStream reads the element named exactly nRec.
     */
    private String nRec;
    
    /**
     * Implicit: each protNFe element sits directly in the response, with no wrapping list element.
     */
    @XStreamImplicit
    private List<ProtNFe> listProtNFe;
        
    /**
     * Null when the response carries no nRec element.
     */
    public String getnRec() {
        return nRec;
    }

    public void setnRec(String nRec) {
        this.nRec = nRec;
    }

    /**
     * @return the listProtNFe
     */
    public List<ProtNFe> getListProtNFe() {
        return listProtNFe;
    }

    /**
     * @param listProtNFe the listProtNFe to set
     */
    public void setListProtNFe(List<ProtNFe> listProtNFe) {
        this.listProtNFe = listProtNFe;
    }
}
