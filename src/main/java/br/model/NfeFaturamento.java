/*
 * Billing record with an Integer key, up to eight fixed installment slots and the NfeNotaFiscal
 * objects linked to it. Slot n is the trio nDupn, dVencn and vDupn, each with its own getter and
 * setter and each null until set; nothing keeps the slots filled in order or in step with one
 * another. Identity is idFaturamento alone: equals and hashCode compare only the key, and toString
 * prints only the key.
 */
package br.model;

import java.util.Collection;
import java.util.Date;

public class NfeFaturamento {
    private static final long serialVersionUID = 1L;
    private Integer idFaturamento;
    private String nDup1;
    /**
     * Dates are kept by reference, so changing a Date after setting it changes the slot.
     */
    private Date dVenc1;
    /**
     * Amounts are boxed Double, so an empty slot returns null, and unboxing it into a double
     * throws NullPointerException.
     */
    private Double vDup1;
    private String nDup2;
    private Date dVenc2;
    private Double vDup2;
    private String nDup3;
    private Date dVenc3;
    private Double vDup3;
    private String nDup4;
    private Date dVenc4;
    private Double vDup4;
    private String nDup5;
    private Date dVenc5;
    private Double vDup5;
    private String nDup6;
    private Date dVenc6;
    private Double vDup6;
    private String nDup7;
    private Date dVenc7;
    private Double vDup7;
    private String nDup8;
    private Date dVenc8;
    private Double vDup8;
    /**
     * The getter returns this collection itself, not a copy, so adding to the returned collection
     * changes this record.
     */
    private Collection<NfeNotaFiscal> nfeNotaFiscalCollection;

    public NfeFaturamento() {
    }

    /**
     * Sets only the key; every slot and the collection stay null.
     */
    public NfeFaturamento(Integer idFaturamento) {
        this.idFaturamento = idFaturamento;
    }

    public Integer getIdFaturamento() {
        return idFaturamento;
    }

    public void setIdFaturamento(Integer idFaturamento) {
        this.idFaturamento = idFaturamento;
    }

    public String getNDup1() {
        return nDup1;
    }

    public void setNDup1(String nDup1) {
        this.nDup1 = nDup1;
    }

    public Date getDVenc1() {
        return dVenc1;
    }

    public void setDVenc1(Date dVenc1) {
        this.dVenc1 = dVenc1;
    }

    public Double getVDup1() {
        return vDup1;
    }

    public void setVDup1(Double vDup1) {
        this.vDup1 = vDup1;
    }

    public String getNDup2() {
        return nDup2;
    }

    public void setNDup2(String nDup2) {
        this.nDup2 = nDup2;
    }

    public Date getDVenc2() {
        return dVenc2;
    }

    public void setDVenc2(Date dVenc2) {
        this.dVenc2 = dVenc2;
    }

    public Double getVDup2() {
        return vDup2;
    }

    public void setVDup2(Double vDup2) {
        this.vDup2 = vDup2;
    }

    public String getNDup3() {
        return nDup3;
    }

    public void setNDup3(String nDup3) {
        this.nDup3 = nDup3;
    }

    public Date getDVenc3() {
        return dVenc3;
    }

    public void setDVenc3(Date dVenc3) {
        this.dVenc3 = dVenc3;
    }

    public Double getVDup3() {
        return vDup3;
    }

    public void setVDup3(Double vDup3) {
        this.vDup3 = vDup3;
    }

    public String getNDup4() {
        return nDup4;
    }

    public void setNDup4(String nDup4) {
        this.nDup4 = nDup4;
    }

    public Date getDVenc4() {
        return dVenc4;
    }

    public void setDVenc4(Date dVenc4) {
        this.dVenc4 = dVenc4;
    }

    public Double getVDup4() {
        return vDup4;
    }

    public void setVDup4(Double vDup4) {
        this.vDup4 = vDup4;
    }

    public String getNDup5() {
        return nDup5;
    }

    public void setNDup5(String nDup5) {
        this.nDup5 = nDup5;
    }

    public Date getDVenc5() {
        return dVenc5;
    }

    public void setDVenc5(Date dVenc5) {
        this.dVenc5 = dVenc5;
    }

    public Double getVDup5() {
        return vDup5;
    }

    public void setVDup5(Double vDup5) {
        this.vDup5 = vDup5;
    }

    public String getNDup6() {
        return nDup6;
    }

    public void setNDup6(String nDup6) {
        this.nDup6 = nDup6;
    }

    public Date getDVenc6() {
        return dVenc6;
    }

    public void setDVenc6(Date dVenc6) {
        this.dVenc6 = dVenc6;
    }

    public Double getVDup6() {
        return vDup6;
    }

    public void setVDup6(Double vDup6) {
        this.vDup6 = vDup6;
    }

    public String getNDup7() {
        return nDup7;
    }

    public void setNDup7(String nDup7) {
        this.nDup7 = nDup7;
    }

    public Date getDVenc7() {
        return dVenc7;
    }

    public void setDVenc7(Date dVenc7) {
        this.dVenc7 = dVenc7;
    }

    public Double getVDup7() {
        return vDup7;
    }

    public void setVDup7(Double vDup7) {
        this.vDup7 = vDup7;
    }

    public String getNDup8() {
        return nDup8;
    }

    public void setNDup8(String nDup8) {
        this.nDup8 = nDup8;
    }

    public Date getDVenc8() {
        return dVenc8;
    }

    public void setDVenc8(Date dVenc8) {
        this.dVenc8 = dVenc8;
    }

    public Double getVDup8() {
        return vDup8;
    }

    public void setVDup8(Double vDup8) {
        this.vDup8 = vDup8;
    }

    public Collection<NfeNotaFiscal> getNfeNotaFiscalCollection() {
        return nfeNotaFiscalCollection;
    }

    public void setNfeNotaFiscalCollection(Collection<NfeNotaFiscal> nfeNotaFiscalCollection) {
        this.nfeNotaFiscalCollection = nfeNotaFiscalCollection;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Integer.hashCode is the value itself, so id 42 hashes to 42 and a null id to 0; this
        // matches equals, which also looks only at the key.
        hash += (idFaturamento != null ? idFaturamento.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof NfeFaturamento)) {
            return false;
        }
        // A null argument never reaches this point, since instanceof is false for null.
        NfeFaturamento other = (NfeFaturamento) object;
        // Case by case: both null passes both tests and returns true; this null with other 42
        // fails the first test; 42 against 43 fails the second; 42 against 42 returns true. Slots
        // and the collection are never compared.
        if ((this.idFaturamento == null && other.idFaturamento != null) || (this.idFaturamento != null && !this.idFaturamento.equals(other.idFaturamento))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // With id 42 this gives Entidades.NfeFaturamento[idFaturamento=42]; with no id the number
        // is replaced by the text null.
        return "Entidades.NfeFaturamento[idFaturamento=" + idFaturamento + "]";
    }
    
}
