/*
 * Builds one complete sample electronic invoice (NF-e) in memory from literal values: an issuer, a
 * recipient, a carrier, header totals and three line items. getNota first fills the issuer,
 * recipient and transport objects. It then creates the invoice that references them and copies the
 * issuer's CNPJ onto it, and attaches a company record fetched through EmpresaDb by that CNPJ.
 * Finally it builds the items, each pointing back to the invoice, and attaches them as a list.
 * Each call builds fresh objects, so callers never share state through this class, but every call
 * does reach the database through EmpresaDb.
 */
package br.utils.teste;

import br.nfe.core.base.EmpresaDb;
import br.nfe.model.Empresa;
import br.nfe.model.NfeDestinatario;
import br.nfe.model.NfeEmitente;
import br.model.NfeNotaFiscal;
import br.model.NfeNotaItem;
import br.nfe.model.NfeTransporte;
import br.nfe.utils.Utils;

import java.util.ArrayList;

/**
 * Holds no fields; everything it produces is created inside getNota and handed back to the caller.
 */
public class NotaTeste200 {

    /**
     * Returns a new, fully linked invoice whose header totals equal the sums of its three items,
     * so code that checks totals against items should accept it.
     */
    public NfeNotaFiscal getNota() {

        //Cabeçalho***************************************************************************
        NfeEmitente emitente = new NfeEmitente();
        emitente.setXNome("FABRICA MODELO");
        emitente.setXFant("MODELO");
        emitente.setIe("4000000763");
        emitente.setIest(null);
        emitente.setIm(null);
        emitente.setCnae(null);
        // The issuer CNPJ is kept as bare digits, unlike the punctuated recipient and carrier
        // CNPJs below; this exact string is reused as the invoice CNPJ and as the company lookup
        // key.
        emitente.setCnpj("91665554000163");
        emitente.setXLgr("RUA EXEMPLO");
        emitente.setNro("921");
        emitente.setXCpl("");
        emitente.setXBairro("CENTRO");
        emitente.setCMun(4321451);
        emitente.setXMun("SANTA CLARA DO SUL");
        emitente.setCUf(43);
        emitente.setUf("RS");
        emitente.setCep(95915000);
        emitente.setCPais(1058);
        emitente.setXPais("BRASIL");
        emitente.setFone("51-3000-0001");
        emitente.setEmail("CONTATO@MODELO.EXAMPLE");
        emitente.setSite("WWW.MODELO.EXAMPLE");
        emitente.setCrt(3);


        //Destinatário*************************************************************************
        NfeDestinatario destinatario = new NfeDestinatario();
        // The recipient is in another state (PE) than the issuer (RS), which matches the
        // interstate CFOP 6101 set on every item.
        destinatario.setXNome("CLIENTE FICTICIO");
        // This CNPJ keeps its dots, slash and dash, so whatever consumes it must accept the
        // punctuated form.
        destinatario.setCnpj("10.720.817/0002-79");
        destinatario.setIe("038654873");
        destinatario.setISuf(null);
        destinatario.setTipoPessoa("J");
        destinatario.setXLgr("AV EXEMPLO");
        destinatario.setNro("172");
        destinatario.setXCpl("");
        destinatario.setXBairro("BOA VIAGEM");
        destinatario.setCMun(2611606);
        destinatario.setXMun("RECIFE");
        destinatario.setCUf(26);
        destinatario.setUf("PE");
        destinatario.setCep(51011031);
        destinatario.setCPais(1058);
        destinatario.setXPais("BRASIL");
        destinatario.setFone("81-3000-0002");
        destinatario.setEmail(null);


        //Transportadora***********************************************************************
        NfeTransporte transporte = new NfeTransporte();
        transporte.setModFrete(0);
        transporte.setXNome("CARGAS EXEMPLO");
        transporte.setIe("1080149470");
        transporte.setXEnder("RUA FICTICIA");
        transporte.setUf("RS");
        transporte.setXMun("SANTA CRUZ DO SUL");
        transporte.setTipoPessoa("J");
        transporte.setCnpj("48.740.351/0077-63");
        transporte.setPlaca("");
        transporte.setUfVeiculo("");
        transporte.setRntc("");
        transporte.setRPlaca("");
        transporte.setRUf("");
        transporte.setRRntc("");
        // Volume count, species and brand describe the packed load; the empty strings below leave
        // vehicle, trailer, volume number and seal fields blank rather than null.
        transporte.setQVol(3.0);
        transporte.setEsp("VOLUMES");
        transporte.setMarca("MARCA");
        transporte.setNVol("");
        // Net and gross weight are set to the same value, so no packaging weight is added.
        transporte.setPesoL(18.9);
        transporte.setPesoB(18.9);
        transporte.setNLacre("");


        //NF-E*********************************************************************************
        NfeNotaFiscal notafiscal = new NfeNotaFiscal();
        // The parts built above are attached by reference, so later changes to emitente,
        // destinatario or transporte are seen through the invoice too.
        notafiscal.setEmitente(emitente);
        notafiscal.setDestinatario(destinatario);
        notafiscal.setTransporte(transporte);
        notafiscal.setTpAmbiente(2);
        // Copied from the issuer rather than typed again, so the invoice CNPJ and the issuer CNPJ
        // cannot drift apart.
        notafiscal.setCnpj(emitente.getCnpj());
        notafiscal.setNatOp("VENDA DE PRODUCAO DO ESTABELECIMENTO");
        notafiscal.setIndPag(1);//0-À VISTA 1-À PRAZO  2-OUTROS
        notafiscal.setModF("55");
        notafiscal.setSerie(0);
        notafiscal.setNNF(669);
        // Issue and exit dates are parsed from year-month-day hour:minute strings by the shared
        // Utils instance; exit falls eleven hours after the issue date's midnight.
        notafiscal.setDEmi(Utils.getInstance().convertStringDatetoData("2010-11-23 00:00"));
        notafiscal.setDSaiEnt(Utils.getInstance().convertStringDatetoData("2010-11-23 11:00"));
        notafiscal.setTpNf(1);//0-ENTRADA  1-SAIDA
        notafiscal.setTpEmissao(1);//1-EMISSÃO NORMAL
        notafiscal.setFinNfe(1);//1-NORMAL
        // Header totals are the sums of the three items: product value 683.10 + 683.10 + 768.60 =
        // 2134.80, used as ICMS base, product total and invoice total alike.
        notafiscal.setVBc(2134.80);
        // Sum of the item ICMS values: 47.81 + 47.81 + 53.80 = 149.42; changing any item's ICMS
        // needs this figure updated by hand.
        notafiscal.setVIcms(149.42);
        // No substitution tax, freight, insurance, discount, import, IPI, PIS, COFINS or other
        // charges are added, which is why the invoice total equals the product total.
        notafiscal.setVBcst(0.0);
        notafiscal.setVSt(0.0);
        notafiscal.setVProd(2134.80);
        notafiscal.setVFrete(0.0);
        notafiscal.setVSeg(0.0);
        notafiscal.setVDesc(0.0);
        notafiscal.setVIi(0.0);
        notafiscal.setVIpi(0.0);
        notafiscal.setVPis(0.0);
        notafiscal.setVCofins(0.0);
        notafiscal.setVOutro(0.0);
        notafiscal.setVNf(2134.80);
        notafiscal.setCNf(396188);
        // The service (ISSQN) totals are all zero, matching the zero ISSQN values on every item.
        notafiscal.setVServ(0.0);
        notafiscal.setVBcIssqn(0.0);
        notafiscal.setVIss(0.0);
        notafiscal.setVPisIss(0.0);
        notafiscal.setVCofinsIss(0.0);
        notafiscal.setInfAdFisco("");
        notafiscal.setInfCpl("INFORMACOES COMPLEMENTARES");
        notafiscal.setUFEmbarq("");
        notafiscal.setXLocEmbarq("");

        // The company record is looked up with the issuer's digits-only CNPJ and stored as
        // returned, so the invoice carries the record tied to its issuer.
        EmpresaDb eDb = new EmpresaDb();
        Empresa e = eDb.getEmpresa(emitente.getCnpj());
        notafiscal.setEmpresa(e);

        //Itens da nota*************************************************************************
        ArrayList<NfeNotaItem> listaItens = new ArrayList<NfeNotaItem>();
        //i=1
        NfeNotaItem notaitem = new NfeNotaItem();
        // Each item points back to the same invoice object, while the invoice gets the item list
        // only at the end, giving a two-way link.
        notaitem.setNota(notafiscal);
        notaitem.setCProd("000");
        notaitem.setCEan("");
        notaitem.setXProd("SAPATO 210-93603 BANANA");
        notaitem.setNcm("64039990");
        notaitem.setExtipi("");
        notaitem.setGenero(null);
        notaitem.setCfop(6101);
        notaitem.setUCom("PRS");
        // Item value follows quantity times unit price: 9 × 75.90 = 683.10; the taxable quantity
        // and unit mirror the commercial ones.
        notaitem.setQCom(9.0);
        notaitem.setVUnCom(75.90);
        notaitem.setXvProd(683.10);
        notaitem.setCEanTrib("");
        notaitem.setUTrib("PRS");
        notaitem.setQTrib(9.0);
        notaitem.setVUnTrib(75.90);
        notaitem.setVFrete(0.0);
        notaitem.setVSeg(0.0);
        notaitem.setVDesc(0.0);
        notaitem.setVOutro(0.0);
        // All three items use IndTot 1 and are counted in the header totals above.
        notaitem.setIndTot(1);
        //icms00
        notaitem.setOrig(0);
        notaitem.setCst(0);
        notaitem.setModBc(3);
        // The ICMS base equals the item value and the rate is 7.00, so 683.10 × 7% = 47.817,
        // stored as 47.81.
        notaitem.setVBc(683.10);
        notaitem.setPIcms(7.00);
        notaitem.setVIcms(47.81);
        //icms10
        notaitem.setModBcSt(0);
        notaitem.setPMvaSt(0.0);
        notaitem.setPRedBcSt(0.0);
        notaitem.setVBcSt(0.0);
        notaitem.setPlcmsSt(0.0);
        notaitem.setVIcmsSt(0.0);
        //icms20
        notaitem.setPRedBc(0.0);
        //ipint
        notaitem.setIpiCenq(999);
        // IPI base, rates, quantities and value are all zero, in line with the header's zero IPI
        // total.
        notaitem.setIpiCst(53);
        notaitem.setIpiVBc(0.0);
        notaitem.setIpiPIpi(0.0);
        notaitem.setIpiVUnid(0.0);
        notaitem.setIpiQUnid(0.0);
        notaitem.setVIpi(0.0);
        //imposto de importacao
        notaitem.setIiVBc(0.0);
        notaitem.setIiDespAdu(0.0);
        notaitem.setIiVii(0.0);
        //pis/cofins
        notaitem.setPisCst(7);
        notaitem.setPisVBc(0.0);
        notaitem.setPPIS(0.0);
        notaitem.setVPIS(0.0);
        notaitem.setPisQBCProd(0.0);
        notaitem.setPisVAliqProd(0.0);
        notaitem.setCofinsCst(7);
        notaitem.setConfinsVbc(0.0);
        notaitem.setPCofins(0.0);
        notaitem.setVCofins(0.0);
        notaitem.setCofinsQBCProd(0.0);
        notaitem.setCofinsVAliqProd(0.0);
        //DI/Desembaraco
        notaitem.setDDI(null);
        notaitem.setDDesemb(null);
        //ISSQN
        notaitem.setIssqnVbc(0.0);
        notaitem.setIssqnVAliq(0.0);
        notaitem.setVIssqn(0.0);
        notaitem.setCMunFg(0);
        notaitem.setCListServ(0);
        notaitem.setCSitTrib("I");
        // Items are appended in creation order, which fixes their order in the list: 000, 001,
        // 002.
        listaItens.add(notaitem);


        //i=2
        NfeNotaItem notaitem1 = new NfeNotaItem();
        // The second item repeats the first one's prices, quantities and taxes; only its product
        // code and description differ.
        notaitem1.setNota(notafiscal);
        notaitem1.setCProd("001");
        notaitem1.setCEan("");
        notaitem1.setXProd("SAPATO 210-93605 BIC");
        notaitem1.setNcm("64039990");
        notaitem1.setExtipi("");
        notaitem1.setGenero(null);
        notaitem1.setCfop(6101);
        notaitem1.setUCom("PRS");
        notaitem1.setQCom(9.0);
        // 9 × 75.90 = 683.10, the same as the first item, so its ICMS base and value are also
        // 683.10 and 47.81.
        notaitem1.setVUnCom(75.90);
        notaitem1.setXvProd(683.10);
        notaitem1.setCEanTrib("");
        notaitem1.setUTrib("PRS");
        notaitem1.setQTrib(9.0);
        notaitem1.setVUnTrib(75.90);
        notaitem1.setVFrete(0.0);
        notaitem1.setVSeg(0.0);
        notaitem1.setVDesc(0.0);
        notaitem1.setVOutro(0.0);
        notaitem1.setIndTot(1);

        //icms00
        notaitem1.setOrig(0);
        notaitem1.setCst(0);
        notaitem1.setModBc(3);
        notaitem1.setVBc(683.10);
        notaitem1.setPIcms(7.00);
        notaitem1.setVIcms(47.81);
        //icms10
        notaitem1.setModBcSt(0);
        notaitem1.setPMvaSt(0.0);
        notaitem1.setPRedBcSt(0.0);
        notaitem1.setVBcSt(0.0);
        notaitem1.setPlcmsSt(0.0);
        notaitem1.setVIcmsSt(0.0);
        //icms20
        notaitem1.setPRedBc(0.0);
        //ipint
        notaitem1.setIpiCenq(999);
        notaitem1.setIpiCst(53);
        notaitem1.setIpiVBc(0.0);
        notaitem1.setIpiPIpi(0.0);
        notaitem1.setIpiVUnid(0.0);
        notaitem1.setIpiQUnid(0.0);
        notaitem1.setVIpi(0.0);
        //imposto de importacao
        notaitem1.setIiVBc(0.0);
        notaitem1.setIiDespAdu(0.0);
        notaitem1.setIiVii(0.0);
        //pis/cofins
        notaitem1.setPisCst(7);
        notaitem1.setPisVBc(0.0);
        notaitem1.setPPIS(0.0);
        notaitem1.setVPIS(0.0);
        notaitem1.setPisQBCProd(0.0);
        notaitem1.setPisVAliqProd(0.0);
        notaitem1.setCofinsCst(7);
        notaitem1.setConfinsVbc(0.0);
        notaitem1.setPCofins(0.0);
        notaitem1.setVCofins(0.0);
        notaitem1.setCofinsQBCProd(0.0);
        notaitem1.setCofinsVAliqProd(0.0);
        //DI/Desembaraco
        notaitem1.setDDI(null);
        notaitem1.setDDesemb(null);
        //ISSQN
        notaitem1.setIssqnVbc(0.0);
        notaitem1.setIssqnVAliq(0.0);
        notaitem1.setVIssqn(0.0);
        notaitem1.setCMunFg(0);
        notaitem1.setCListServ(0);
        notaitem1.setCSitTrib("I");
        listaItens.add(notaitem1);


        //i=3
        NfeNotaItem notaitem2 = new NfeNotaItem();
        notaitem2.setNota(notafiscal);
        notaitem2.setCProd("002");
        notaitem2.setCEan("");
        // The third item differs from the first two in unit price and in the totals derived from
        // it.
        notaitem2.setXProd("SANDALIA 210-19604 MENTA");
        notaitem2.setNcm("64039990");
        notaitem2.setExtipi("");
        notaitem2.setGenero(null);
        notaitem2.setCfop(6101);
        notaitem2.setUCom("PRS");
        notaitem2.setQCom(9.0);
        // 9 × 85.40 = 768.60, which becomes this item's value and ICMS base.
        notaitem2.setVUnCom(85.40);
        notaitem2.setXvProd(768.60);
        notaitem2.setCEanTrib("");
        notaitem2.setUTrib("PRS");
        notaitem2.setQTrib(9.0);
        notaitem2.setVUnTrib(85.40);
        notaitem2.setVFrete(0.0);
        notaitem2.setVSeg(0.0);
        notaitem2.setVDesc(0.0);
        notaitem2.setVOutro(0.0);
        notaitem2.setIndTot(1);
        //icms00
        notaitem2.setOrig(0);
        notaitem2.setCst(0);
        notaitem2.setModBc(3);
        notaitem2.setVBc(768.60);
        notaitem2.setPIcms(7.00);
        // 768.60 × 7% = 53.802, stored as 53.80; it is the last of the three values summed into
        // the header ICMS.
        notaitem2.setVIcms(53.80);
        //icms10
        notaitem2.setModBcSt(0);
        notaitem2.setPMvaSt(0.0);
        notaitem2.setPRedBcSt(0.0);
        notaitem2.setVBcSt(0.0);
        notaitem2.setPlcmsSt(0.0);
        notaitem2.setVIcmsSt(0.0);
        //icms20
        notaitem2.setPRedBc(0.0);
        //ipint
        notaitem2.setIpiCenq(999);
        notaitem2.setIpiCst(53);
        notaitem2.setIpiVBc(0.0);
        notaitem2.setIpiPIpi(0.0);
        notaitem2.setIpiVUnid(0.0);
        notaitem2.setIpiQUnid(0.0);
        notaitem2.setVIpi(0.0);
        //imposto de importacao
        notaitem2.setIiVBc(0.0);
        notaitem2.setIiDespAdu(0.0);
        notaitem2.setIiVii(0.0);
        //pis/cofins
        notaitem2.setPisCst(7);
        notaitem2.setPisVBc(0.0);
        notaitem2.setPPIS(0.0);
        notaitem2.setVPIS(0.0);
        notaitem2.setPisQBCProd(0.0);
        notaitem2.setPisVAliqProd(0.0);
        notaitem2.setCofinsCst(7);
        notaitem2.setConfinsVbc(0.0);
        notaitem2.setPCofins(0.0);
        notaitem2.setVCofins(0.0);
        notaitem2.setCofinsQBCProd(0.0);
        notaitem2.setCofinsVAliqProd(0.0);
        //DI/Desembaraco
        notaitem2.setDDI(null);
        notaitem2.setDDesemb(null);
        //ISSQN
        notaitem2.setIssqnVbc(0.0);
        notaitem2.setIssqnVAliq(0.0);
        notaitem2.setVIssqn(0.0);
        notaitem2.setCMunFg(0);
        notaitem2.setCListServ(0);
        notaitem2.setCSitTrib("I");
        listaItens.add(notaitem2);

        // Attached only after all three items are added; the same list object is passed, so later
        // additions to listaItens would show up on the invoice.
        notafiscal.setNfeNotaItemCollection(listaItens);


        // The caller gets the invoice with its parts, company record and items all already linked.
        return notafiscal;
    }
}
