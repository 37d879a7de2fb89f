/*
 * Pairs an Integer id with a reference string in a Serializable holder; the constructors differ
 * only in how many of the two fields they fill, and the accessors read or replace each field
 * directly.
 */
package br.model;

import java.io.Serializable;

public class NfeReferenciada implements Serializable
{

    private static final long serialVersionUID = 1L;
    private Integer idRef;

    /**
     * Null after the no-arg and one-arg constructors until setRefNfe or the two-argument
     * constructor assigns it.
     */
    private String refNfe;

    public NfeReferenciada()
    {
    }

    public NfeReferenciada(Integer idRef)
    {
        this.idRef = idRef;
    }

    public NfeReferenciada(Integer idRef, String refNfe)
    {
        this.idRef = idRef;
        this.refNfe = refNfe;
    }

    public Integer getIdRef()
    {
        return this.idRef;
    }

    public void setIdRef(Integer idRef)
    {
        this.idRef = idRef;
    }

    public String getRefNfe()
    {
        return this.refNfe;
    }

    public void setRefNfe(String refNfe)
    {
        this.refNfe = refNfe;
    }
}
