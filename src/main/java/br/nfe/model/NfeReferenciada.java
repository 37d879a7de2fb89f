/*
 * Serializable holder for a referenced note entry: an id plus refNfe, modelo, nNf, serie and
 * dataEmissao, each exposed through a plain getter and setter with no checks. Every field is
 * nullable and starts as null unless a constructor sets it.
 */
package br.nfe.model;

import java.io.Serializable;
import java.util.Date;

public class NfeReferenciada implements Serializable  {
	/**
	 * Fixed at 1L, so Java serialization treats previously saved instances as compatible after
	 * field changes unless this value is changed too.
	 */
	private static final long serialVersionUID = 1L;
	private Integer idRef;
	private String refNfe;
	private String modelo;
	private String nNf;
	private String serie;
	private Date dataEmissao;	
	
	public NfeReferenciada() {
		
	}
	
	public NfeReferenciada(Integer idRef) {
		this.idRef = idRef;
	}
	
	/**
	 * Sets only idRef and refNfe; modelo, nNf, serie and dataEmissao stay null.
	 */
	public NfeReferenciada(Integer idRef, String refNfe) {
		this.idRef = idRef;
		this.refNfe = refNfe;
	}

	public Integer getIdRef() {
		return idRef;
	}

	public void setIdRef(Integer idRef) {
		this.idRef = idRef;
	}

	public String getRefNfe() {
		return refNfe;
	}

	public void setRefNfe(String refNfe) {
		this.refNfe = refNfe;
	}

	/**
	 * Returns the stored Date itself, so edits to it change this object.
	 */
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public String getModelo() {
		return modelo;	
	}
	
	public void setModelo(String modelo) {
		this.modelo = modelo;
	}

	/**
	 * Spelled getnNf, with a lowercase n after get, unlike the other accessors.
	 */
	public String getnNf() {
		return nNf;
	}

	public void setnNf(String nNf) {
		this.nNf = nNf;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}
}
