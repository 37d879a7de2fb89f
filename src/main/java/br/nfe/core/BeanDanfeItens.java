/*
 * A plain holder with one field per column and a getter and setter for each. It computes nothing,
 * so every value, the total included, is exactly what the filler set. Numeric columns default to
 * zero when never set, except desconto, whose wrapper type lets it stay null.
 */
package br.nfe.core;

/**
 * One item line of the DANFE, filled by Danfe from a note item.
 */
public class BeanDanfeItens {

	private String codigo;
	private String descricao;
	private String infAdProd;
	/**
	 * As an int this defaults to 0 when never set, a value no sequence number starting at 1 can
	 * take.
	 */
	private int qtdeReg;
	private String ncm;
	private String embalagem;
	private String situacaoTributaria;
	private String cfop;
	/**
	 * Amounts are binary doubles, so decimal values can carry rounding noise: 0.1 + 0.2 gives
	 * 0.30000000000000004. Format them before showing.
	 */
	private double quantidade;
	private double valorUnitario;
	/**
	 * This is the only wrapper type among the amounts, so a missing discount is null instead of
	 * 0.0. Readers must check for null before unboxing.
	 */
	private Double desconto;
	private double aliquotaIcms;
	private double aliquotaIpi;
	private double valorIpi;
	/**
	 * Nothing here derives this from quantidade times valorUnitario. An item with quantidade 2 and
	 * valorUnitario 5 holds whatever total was set, and that is 10 only if the filler wrote 10.
	 */
	private double valorTotal;
	private double baseIcms;
	private double baseIcmsSt;
	private double valorIcms;
	private double valorIcmsSt;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getInfAdProd() {
		return infAdProd;
	}

	public void setInfAdProd(String infAdProd) {
		this.infAdProd = infAdProd;
	}

	/**
	 * Sequential number of the item on the note, from 1.
	 */
	public int getQtdeReg() {
		return qtdeReg;
	}

	public void setQtdeReg(int qtdeReg) {
		this.qtdeReg = qtdeReg;
	}

	public String getNcm() {
		return ncm;
	}

	public void setNcm(String ncm) {
		this.ncm = ncm;
	}

	public String getEmbalagem() {
		return embalagem;
	}

	public void setEmbalagem(String embalagem) {
		this.embalagem = embalagem;
	}

	public String getSituacaoTributaria() {
		return situacaoTributaria;
	}

	public void setSituacaoTributaria(String situacaoTributaria) {
		this.situacaoTributaria = situacaoTributaria;
	}

	public String getCfop() {
		return cfop;
	}

	public void setCfop(String cfop) {
		this.cfop = cfop;
	}

	public double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(double quantidade) {
		this.quantidade = quantidade;
	}

	public double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	/**
	 * Null when the item has no discount.
	 */
	public Double getDesconto() {
		return desconto;
	}

	/**
	 * Pass null to mark an item without a discount. To code that tests for null, a zero Double is
	 * a different value.
	 */
	public void setDesconto(Double desconto) {
		this.desconto = desconto;
	}

	public double getAliquotaIcms() {
		return aliquotaIcms;
	}

	public void setAliquotaIcms(double aliquotaIcms) {
		this.aliquotaIcms = aliquotaIcms;
	}

	public double getAliquotaIpi() {
		return aliquotaIpi;
	}

	public void setAliquotaIpi(double aliquotaIpi) {
		this.aliquotaIpi = aliquotaIpi;
	}

	public double getValorIpi() {
		return valorIpi;
	}

	public void setValorIpi(double valorIpi) {
		this.valorIpi = valorIpi;
	}

	public double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public double getBaseIcms() {
		return baseIcms;
	}

	public void setBaseIcms(double baseIcms) {
		this.baseIcms = baseIcms;
	}

	public double getBaseIcmsSt() {
		return baseIcmsSt;
	}

	public void setBaseIcmsSt(double baseIcmsSt) {
		this.baseIcmsSt = baseIcmsSt;
	}

	public double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(double valorIcms) {
		this.valorIcms = valorIcms;
	}

	public double getValorIcmsSt() {
		return valorIcmsSt;
	}

	public void setValorIcmsSt(double valorIcmsSt) {
		this.valorIcmsSt = valorIcmsSt;
	}
}
