/*
 * Mutable holder for one NF-e event and the values of its retEvento response. XmlEventoNfe reads
 * cOrgao, chNFe, dhEvento, tpEvento, nSeqEvento, descEvento, xCorrecao, xCondUso, tpAmbiente and
 * CNPJ to build the evento element. It reads verAplic, cStat, xMotivo, CNPJDest, dhRegEvento,
 * nProt and xEvento for the retEvento block. Every accessor stores or returns its value unchanged,
 * with no checks.
 */
package br.model;

import java.util.Date;

public class NfeCce {
    private String cOrgao;
    private String chNFe;
    /**
     * Held as a Date and turned into text only by XmlEventoNfe; the setter keeps the caller's
     * object itself, so later changes to it change this event's time.
     */
    private Date dhEvento;
    /**
     * tpEvento and nSeqEvento are ints that default to 0, so an unset value still reaches criaId
     * as 0 rather than failing.
     */
    private int tpEvento;
    private int nSeqEvento;
    private String verEvento;
    private String detEvento;
    private String versao;
    private String descEvento;
    /**
     * The one field that XmlEventoNfe escapes before putting it into XML.
     */
    private String xCorrecao;
    private String xCondUso;
    /**
     * Written as a number into tpAmb in both the event and the retEvento block; it is 0 when never
     * set.
     */
    private int tpAmbiente;
    private String CNPJ;
    private String xJus;
    private String verAplic;
    private String cStat;
    private String xMotivo;
    private String CNPJDest;
    /**
     * Unlike dhEvento, kept as text and copied into dhRegEvento as it stands.
     */
    private String dhRegEvento;
    private String nProt;
    /**
     * May stay null: XmlEventoNfe then omits the xEvento tag, while the other response fields
     * print as null.
     */
    private String xEvento;

    public String getcOrgao() {
        return cOrgao;
    }

    public void setcOrgao(String cOrgao) {
        this.cOrgao = cOrgao;
    }

    public String getChNFe() {
        return chNFe;
    }

    public void setChNFe(String chNFe) {
        this.chNFe = chNFe;
    }

    public String getDescEvento() {
        return descEvento;
    }

    public void setDescEvento(String descEvento) {
        this.descEvento = descEvento;
    }

    public String getDetEvento() {
        return detEvento;
    }

    public void setDetEvento(String detEvento) {
        this.detEvento = detEvento;
    }

    public Date getDhEvento() {
        return dhEvento;
    }

    public void setDhEvento(Date dhEvento) {
        this.dhEvento = dhEvento;
    }

    public int getnSeqEvento() {
        return nSeqEvento;
    }

    public void setnSeqEvento(int nSeqEvento) {
        this.nSeqEvento = nSeqEvento;
    }

    public int getTpAmbiente() {
        return tpAmbiente;
    }

    public void setTpAmbiente(int tpAmbiente) {
        this.tpAmbiente = tpAmbiente;
    }

    public int getTpEvento() {
        return tpEvento;
    }

    public void setTpEvento(int tpEvento) {
        this.tpEvento = tpEvento;
    }

    public String getVerEvento() {
        return verEvento;
    }

    public void setVerEvento(String verEvento) {
        this.verEvento = verEvento;
    }

    public String getVersao() {
        return versao;
    }

    public void setVersao(String versao) {
        this.versao = versao;
    }

    public String getxCondUso() {
        return xCondUso;
    }

    public void setxCondUso(String xCondUso) {
        this.xCondUso = xCondUso;
    }

    public String getxCorrecao() {
        return xCorrecao;
    }

    public void setxCorrecao(String xCorrecao) {
        this.xCorrecao = xCorrecao;
    }

    public String getCNPJ() {
        return CNPJ;
    }

    public void setCNPJ(String CNPJ) {
        this.CNPJ = CNPJ;
    }

    public String getxJus() {
        return xJus;
    }

    public void setxJus(String xJus) {
        this.xJus = xJus;
    }

    public String getCNPJDest() {
        return CNPJDest;
    }

    public void setCNPJDest(String CNPJDest) {
        this.CNPJDest = CNPJDest;
    }

    public String getcStat() {
        return cStat;
    }

    public void setcStat(String cStat) {
        this.cStat = cStat;
    }

    public String getDhRegEvento() {
        return dhRegEvento;
    }

    public void setDhRegEvento(String dhRegEvento) {
        this.dhRegEvento = dhRegEvento;
    }

    public String getnProt() {
        return nProt;
    }

    public void setnProt(String nProt) {
        this.nProt = nProt;
    }

    public String getVerAplic() {
        return verAplic;
    }

    public void setVerAplic(String verAplic) {
        this.verAplic = verAplic;
    }

    public String getxMotivo() {
        return xMotivo;
    }

    public void setxMotivo(String xMotivo) {
        this.xMotivo = xMotivo;
    }

    public String getxEvento() {
        return xEvento;
    }

    public void setxEvento(String xEvento) {
        this.xEvento = xEvento;
    }
}
