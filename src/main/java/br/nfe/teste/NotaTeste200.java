/*
 * Builds one fixed, fully filled NfeNotaFiscal for tests, with hardcoded emitter, recipient,
 * carrier, header totals and three line items. getNota creates the three party objects first,
 * attaches them to the note and fills the header. It then looks up the Empresa for the emitter's
 * CNPJ through EmpresaDb, so each call depends on that lookup being reachable. Each item gets the
 * note through setNota before it is added to the list that is finally set on the note, linking
 * note and items both ways. The header totals are typed by hand and match the sums of the item
 * values, so changing an item means changing the totals too.
 */
package br.nfe.teste;

import br.nfe.core.base.EmpresaDb;
import br.nfe.model.Empresa;
import br.nfe.model.NfeDestinatario;
import br.nfe.model.NfeEmitente;
import br.nfe.model.NfeNotaFiscal;
import br.nfe.model.NfeNotaItem;
import br.nfe.model.NfeTransporte;
import br.nfe.utils.Utils;

import java.util.ArrayList;

/**
 * Holds no fields; all of its data is local to getNota.
 */
public class NotaTeste200 {

    /**
     * Builds the whole object graph from scratch on each call, so a caller can change the returned
     * note without affecting later calls. The one exception is the Empresa object, which comes
     * from EmpresaDb rather than being created here.
     */
    public NfeNotaFiscal getNota() {

        //---------------------------------------------------------------------------------------------
        // Emitente
        //---------------------------------------------------------------------------------------------

        NfeEmitente emitente = new NfeEmitente();        
        emitente.setXNome("FABRICA MODELO");
        emitente.setXFant("MODELO");
        emitente.setIe("4000000763");
        emitente.setIest(null);
        emitente.setIm(null);
        emitente.setCnae(null);
        // The emitter CNPJ is kept as bare digits. It is read back further down both as the note's
        // own CNPJ and as the EmpresaDb lookup key, so changing it here changes both.
        emitente.setCnpj("91665554000163");
        emitente.setXLgr("RUA EXEMPLO");
        emitente.setNro("100");
        emitente.setXCpl("");
        emitente.setXBairro("CENTRO");
        emitente.setCMun(4321451);
        emitente.setXMun("SANTA CLARA DO SUL");
        emitente.setCUf(43);
        emitente.setUf("RS");
        emitente.setCep(95915000);
        emitente.setCPais(1058);
        emitente.setXPais("BRASIL");
        emitente.setFone("00-0000-0000");
        emitente.setEmail("CONTATO@FABRICA.EXAMPLE");
        emitente.setSite("WWW.FABRICA.EXAMPLE");
        emitente.setCrt(3);


        //---------------------------------------------------------------------------------------------
        // Destinatario
        //---------------------------------------------------------------------------------------------

        NfeDestinatario destinatario = new NfeDestinatario();
        destinatario.setXNome("COMERCIAL MODELO");
        // Unlike the emitter's CNPJ, this one is stored with its dots, slash and hyphen.
        destinatario.setCnpj("10.720.817/0002-79");        
        destinatario.setIe("038654873");
        destinatario.setISuf(null);
        destinatario.setTipoPessoa("J"); //Fisica ou Juridica
        destinatario.setXLgr("AV EXEMPLO");
        destinatario.setNro("200");
        destinatario.setXCpl("");
        destinatario.setXBairro("BOA VIAGEM");
        destinatario.setCMun(2611606);
        destinatario.setXMun("RECIFE");
        destinatario.setCUf(26);
        destinatario.setUf("PE");
        destinatario.setCep(51011031);
        destinatario.setCPais(1058);
        destinatario.setXPais("BRASIL");
        destinatario.setFone("00-0000-0001");
        destinatario.setEmail(null);


        //---------------------------------------------------------------------------------------------
        // Transporte
        //---------------------------------------------------------------------------------------------

        NfeTransporte transporte = new NfeTransporte();
        // Carrier data is set directly on NfeTransporte; no separate carrier object is built.
        transporte.setModFrete(0);
        transporte.setXNome("TRANSPORTADORA MODELO");
        transporte.setIe("1080149470");
        transporte.setXEnder("RUA EXEMPLO TRANSPORTE");
        transporte.setUf("RS");
        transporte.setXMun("SANTA CRUZ DO SUL");
        transporte.setTipoPessoa("J");
        transporte.setCnpj("48.740.351/0077-63");
        // The vehicle and trailer fields get empty strings, not null, while several party fields
        // above use null.
        transporte.setPlaca("");
        transporte.setUfVeiculo("");
        transporte.setRntc("");
        transporte.setRPlaca("");
        transporte.setRUf("");
        transporte.setRRntc("");
        transporte.setQVol(3.0);
        transporte.setEsp("VOLUMES");
        transporte.setMarca("MARCA");
        transporte.setNVol("");
        // Net and gross weight are both 18.9.
        transporte.setPesoL(18.9);
        transporte.setPesoB(18.9);
        transporte.setNLacre("");


        //---------------------------------------------------------------------------------------------
        // NotaFiscal
        //---------------------------------------------------------------------------------------------

        NfeNotaFiscal notafiscal = new NfeNotaFiscal();

        notafiscal.setEmitente(emitente);
        notafiscal.setDestinatario(destinatario);
        notafiscal.setTransporte(transporte);
        notafiscal.setTpAmbiente(2);
        // Copied from the emitter rather than typed again, so the header CNPJ and the emitter CNPJ
        // stay in step.
        notafiscal.setCnpj(emitente.getCnpj());
        notafiscal.setNatOp("VENDA DE PRODUCAO DO ESTABELECIMENTO");
        notafiscal.setIndPag(1);
        notafiscal.setModF("55");
        notafiscal.setSerie(0);
        notafiscal.setNNF(669);
        // Both timestamps go through the Utils singleton's parser from the same text pattern. The
        // exit time is eleven hours after the emission time on the same day.
        notafiscal.setDEmi(Utils.getInstance().convertStringDatetoData("2010-11-23 00:00"));
        notafiscal.setDSaiEnt(Utils.getInstance().convertStringDatetoData("2010-11-23 11:00"));
        notafiscal.setTpNf(1);
        notafiscal.setTpEmissao(1);
        notafiscal.setFinNfe(1);
        // The ICMS base is the sum of the three item bases: 683.1 + 683.1 + 768.6 = 2134.8, the
        // same as vProd.
        notafiscal.setVBc(2134.8);
        // Sum of the item ICMS values: 47.81 + 47.81 + 53.8 = 149.42.
        notafiscal.setVIcms(149.42);
        notafiscal.setVBcst(0.0);
        notafiscal.setVSt(0.0);
        notafiscal.setVProd(2134.8);
        notafiscal.setVFrete(0.0);
        notafiscal.setVSeg(0.0);
        notafiscal.setVDesc(0.0);
        notafiscal.setVIi(0.0);
        notafiscal.setVIpi(0.0);
        notafiscal.setVPis(0.0);
        notafiscal.setVCofins(0.0);
        notafiscal.setVOutro(0.0);
        // vNf is set equal to vProd. Freight, insurance, discount, II, IPI, ST and other charges
        // are all zero, so nothing is added to or taken from the product value. If any of them
        // changes, this total must be updated by hand.
        notafiscal.setVNf(2134.8);
        notafiscal.setCNf(396188);
        notafiscal.setVServ(0.0);
        notafiscal.setVBcIssqn(0.0);
        notafiscal.setVIss(0.0);
        notafiscal.setVPisIss(0.0);
        notafiscal.setVCofinsIss(0.0);
        notafiscal.setInfAdFisco("");
        notafiscal.setInfCpl("INFORMACOES COMPLEMENTARES");
        notafiscal.setUFEmbarq("");
        notafiscal.setXLocEmbarq("");

        // The Empresa is fetched only after the header is filled but depends only on the emitter
        // CNPJ. It is stored on the note exactly as getEmpresa returns it.
        EmpresaDb eDb = new EmpresaDb();
        Empresa e = eDb.getEmpresa(emitente.getCnpj());
        notafiscal.setEmpresa(e);


        //---------------------------------------------------------------------------------------------
        // NotaItem
        //---------------------------------------------------------------------------------------------


        ArrayList<NfeNotaItem> listaItens = new ArrayList<NfeNotaItem>();

        //---- ITEM 1 -------------------------------------------------------------------------------
        NfeNotaItem notaitem = new NfeNotaItem();
        // Back-link from the item to its note. Together with the list set at the end, it lets code
        // move from note to items and from item to note.
        notaitem.setNota(notafiscal);
        notaitem.setCProd("000");
        notaitem.setCEan("");
        notaitem.setXProd("SAPATO 210-93603 BANANA");
        notaitem.setNcm("64039990");
        notaitem.setExtipi("");
        notaitem.setGenero(null);
        notaitem.setCfop(6101);
        notaitem.setUCom("PRS");
        notaitem.setQCom(9.0);
        notaitem.setVUnCom(75.9);
        // Product value is quantity times unit price: 9.0 × 75.9 = 683.1. The header vProd is the
        // sum of these values over all items.
        notaitem.setXvProd(683.1);
        notaitem.setCEanTrib("");
        notaitem.setUTrib("PRS");
        // The tax quantity, unit and unit price mirror the commercial ones, so the tax value
        // equals the commercial product value.
        notaitem.setQTrib(9.0);
        notaitem.setVUnTrib(75.9);
        notaitem.setVFrete(0.0);
        notaitem.setVSeg(0.0);
        notaitem.setVDesc(0.0);
        notaitem.setVOutro(0.0);
        notaitem.setIndTot(1);        
        notaitem.setOrig(0);
        notaitem.setCst(0);
        notaitem.setModBc(3);
        // The item's ICMS base equals its full product value, 683.1; no base reduction is set.
        notaitem.setVBc(683.1);
        notaitem.setPIcms(7.0);
        // 7% of 683.1 is 47.817, stored cut to two decimals as 47.81.
        notaitem.setVIcms(47.81);
        notaitem.setModBcSt(0);
        notaitem.setPMvaSt(0.0);
        notaitem.setPRedBcSt(0.0);
        notaitem.setVBcSt(0.0);
        notaitem.setPlcmsSt(0.0);
        notaitem.setVIcmsSt(0.0);
        notaitem.setPRedBc(0.0);
        notaitem.setIpiCenq(999);
        notaitem.setIpiCst(53);
        notaitem.setIpiVBc(0.0);
        notaitem.setIpiPIpi(0.0);
        notaitem.setIpiVUnid(0.0);
        notaitem.setIpiQUnid(0.0);
        notaitem.setVIpi(0.0);        
        notaitem.setIiVBc(0.0);
        notaitem.setIiDespAdu(0.0);
        notaitem.setIiVii(0.0);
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
        notaitem.setDDI(null);
        notaitem.setDDesemb(null);
        notaitem.setIssqnVbc(0.0);
        notaitem.setIssqnVAliq(0.0);
        notaitem.setVIssqn(0.0);
        notaitem.setCMunFg(0);
        notaitem.setCListServ(0);
        notaitem.setCSitTrib("I");
        
        // Items keep the order in which they are added here.
        listaItens.add(notaitem);


        //---- ITEM 2 -------------------------------------------------------------------------------
        NfeNotaItem notaitem1 = new NfeNotaItem();
        // Linked to the same note instance as the first item.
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
        notaitem1.setVUnCom(75.9);
        notaitem1.setXvProd(683.1);
        notaitem1.setCEanTrib("");
        notaitem1.setUTrib("PRS");
        notaitem1.setQTrib(9.0);
        notaitem1.setVUnTrib(75.9);
        notaitem1.setVFrete(0.0);
        notaitem1.setVSeg(0.0);
        notaitem1.setVDesc(0.0);
        notaitem1.setVOutro(0.0);
        notaitem1.setIndTot(1);
        notaitem1.setOrig(0);
        notaitem1.setCst(0);
        notaitem1.setModBc(3);
        notaitem1.setVBc(683.1);
        notaitem1.setPIcms(7.0);
        notaitem1.setVIcms(47.81);
        notaitem1.setModBcSt(0);
        notaitem1.setPMvaSt(0.0);
        notaitem1.setPRedBcSt(0.0);
        notaitem1.setVBcSt(0.0);
        notaitem1.setPlcmsSt(0.0);
        notaitem1.setVIcmsSt(0.0);
        notaitem1.setPRedBc(0.0);
        notaitem1.setIpiCenq(999);
        notaitem1.setIpiCst(53);
        notaitem1.setIpiVBc(0.0);
        notaitem1.setIpiPIpi(0.0);
        notaitem1.setIpiVUnid(0.0);
        notaitem1.setIpiQUnid(0.0);
        notaitem1.setVIpi(0.0);
        notaitem1.setIiVBc(0.0);
        notaitem1.setIiDespAdu(0.0);
        notaitem1.setIiVii(0.0);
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
        notaitem1.setDDI(null);
        notaitem1.setDDesemb(null);
        notaitem1.setIssqnVbc(0.0);
        notaitem1.setIssqnVAliq(0.0);
        notaitem1.setVIssqn(0.0);
        notaitem1.setCMunFg(0);
        notaitem1.setCListServ(0);
        notaitem1.setCSitTrib("I");
        
        listaItens.add(notaitem1);


        //---- ITEM 3 -------------------------------------------------------------------------------
        NfeNotaItem notaitem2 = new NfeNotaItem();
        notaitem2.setNota(notafiscal);
        notaitem2.setCProd("002");
        notaitem2.setCEan("");
        notaitem2.setXProd("SANDALIA 210-19604 MENTA");
        notaitem2.setNcm("64039990");
        notaitem2.setExtipi("");
        notaitem2.setGenero(null);
        notaitem2.setCfop(6101);
        notaitem2.setUCom("PRS");
        notaitem2.setQCom(9.0);
        notaitem2.setVUnCom(85.4);
        // 9.0 × 85.4 = 768.6, which is both the product value and the ICMS base below.
        notaitem2.setXvProd(768.6);
        notaitem2.setCEanTrib("");
        notaitem2.setUTrib("PRS");
        notaitem2.setQTrib(9.0);
        notaitem2.setVUnTrib(85.4);
        notaitem2.setVFrete(0.0);
        notaitem2.setVSeg(0.0);
        notaitem2.setVDesc(0.0);
        notaitem2.setVOutro(0.0);
        notaitem2.setIndTot(1);
        notaitem2.setOrig(0);
        notaitem2.setCst(0);
        notaitem2.setModBc(3);
        notaitem2.setVBc(768.6);
        notaitem2.setPIcms(7.0);
        // 7% of 768.6 is 53.802, stored as 53.8.
        notaitem2.setVIcms(53.8);
        notaitem2.setModBcSt(0);
        notaitem2.setPMvaSt(0.0);
        notaitem2.setPRedBcSt(0.0);
        notaitem2.setVBcSt(0.0);
        notaitem2.setPlcmsSt(0.0);
        notaitem2.setVIcmsSt(0.0);
        notaitem2.setPRedBc(0.0);
        notaitem2.setIpiCenq(999);
        notaitem2.setIpiCst(53);
        notaitem2.setIpiVBc(0.0);
        notaitem2.setIpiPIpi(0.0);
        notaitem2.setIpiVUnid(0.0);
        notaitem2.setIpiQUnid(0.0);
        notaitem2.setVIpi(0.0);
        notaitem2.setIiVBc(0.0);
        notaitem2.setIiDespAdu(0.0);
        notaitem2.setIiVii(0.0);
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
        notaitem2.setDDI(null);
        notaitem2.setDDesemb(null);
        notaitem2.setIssqnVbc(0.0);
        notaitem2.setIssqnVAliq(0.0);
        notaitem2.setVIssqn(0.0);
        notaitem2.setCMunFg(0);
        notaitem2.setCListServ(0);
        notaitem2.setCSitTrib("I");
        
        listaItens.add(notaitem2);

        // The list is attached only after all three items are in it, completing the two-way link
        // begun with setNota.
        notafiscal.setNfeNotaItemCollection(listaItens);
                
        // The returned note carries its parties, totals, Empresa and items. Nothing is validated
        // here, so the hand-typed totals and the item values must be kept in agreement by whoever
        // edits them.
        return notafiscal;
    }
}
