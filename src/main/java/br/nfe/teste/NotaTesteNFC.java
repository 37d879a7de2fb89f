/*
 * Builds one fully populated in-memory test invoice for a consumer sale and returns it without
 * sending or saving it. getNota fills an emitter, a recipient and a transport block, attaches them
 * to a new NfeNotaFiscal, then sets identification flags, two payment entries, one authorised-XML
 * CNPJ and the header totals. It then loads the issuing Empresa by the emitter's CNPJ through
 * EmpresaDb, builds three line items that each point back to the same note, and attaches the item
 * list last. The header totals are typed in by hand to agree with the item values; nothing here
 * computes them from the items.
 */
package br.nfe.teste;

import br.nfe.core.base.EmpresaDb;
import br.nfe.model.Empresa;
import br.nfe.model.NfeAutXML;
import br.nfe.model.NfeDestinatario;
import br.nfe.model.NfeEmitente;
import br.nfe.model.NfeFaturamento;
import br.nfe.model.NfeNotaFiscal;
import br.nfe.model.NfeNotaItem;
import br.nfe.model.NfeTransporte;
import br.nfe.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds no fields, so each call to getNota builds a fresh object graph and callers may change the
 * returned note without affecting later calls.
 */
public class NotaTesteNFC {

    /**
     * Returns the assembled note. Apart from the EmpresaDb lookup and the clock read for the
     * emission date, every value is a literal.
     */
    public NfeNotaFiscal getNota() {        
        
        NfeEmitente emitente = new NfeEmitente();
        // The same homologation notice is used as the name for both the emitter and the recipient.
        emitente.setXNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        emitente.setXFant("LOJA EXEMPLO");
        emitente.setIe("4000000259");
        emitente.setIest(null);
        emitente.setIm(null);
        emitente.setCnae(null);
        // Kept as bare digits because this same string is later copied into the note header and
        // used as the EmpresaDb lookup key.
        emitente.setCnpj("91278119000186");
        emitente.setXLgr("AV CENTRAL");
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
        emitente.setEmail("contato@empresa.example");
        emitente.setSite("");        
        emitente.setCrt(3);

        NfeDestinatario destinatario = new NfeDestinatario();
        destinatario.setXNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        // Unlike the emitter, this CNPJ keeps its punctuation; it is only stored on the recipient
        // and used for no lookup.
        destinatario.setCnpj("91.665.554/0001-63");
        destinatario.setIe("4000000763");
        destinatario.setISuf(null);
        destinatario.setTipoPessoa("J");
        destinatario.setXLgr("RUA DAS FLORES");
        destinatario.setNro("200");
        destinatario.setXCpl("");
        destinatario.setXBairro("CENTRO");
        destinatario.setCMun(4321451);
        destinatario.setXMun("SANTA CLARA DO SUL");
        destinatario.setCUf(43);
        destinatario.setUf("RS");
        destinatario.setCep(95915000);
        destinatario.setCPais(1058);
        destinatario.setXPais("BRASIL");
        destinatario.setFone("00-0000-0001");
        destinatario.setEmail(null);
        
        destinatario.setIndIEDest(9);
        
        NfeTransporte transporte = new NfeTransporte();
        transporte.setModFrete(9);
        transporte.setXNome("TRANSPORTADORA MODELO LTDA");
        transporte.setIe("1080149470");
        transporte.setXEnder("RUA PRINCIPAL");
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
        transporte.setQVol(3.0);  // qtde de volumes
        transporte.setEsp("VOLUMES"); // especie
        transporte.setMarca("MARCA"); // marca
        transporte.setNVol(""); // numero de volume
        // Net and gross weight are both set to 18.9.
        transporte.setPesoL(18.9);
        transporte.setPesoB(18.9);
        transporte.setNLacre("");
                
        NfeNotaFiscal notafiscal = new NfeNotaFiscal();
        notafiscal.setEmitente(emitente);
        notafiscal.setDestinatario(destinatario);
        notafiscal.setTransporte(transporte);
        
        // IDENTIFICAÇÃO DA NOTA FISCAL
        notafiscal.setTpAmbiente(2); // Homologacao
        notafiscal.setIdDest(1); // Operacao Interna
        notafiscal.setIndFinal(1); // Consumidor final
        notafiscal.setIndPres(1); // operação presencial
        
        notafiscal.setIndSinc(1);
        notafiscal.setTpImp(4); // DANFE NFC-e
        
        // Two payment entries split the note total: 100.0 with tPag 1 plus about 2034.80 with tPag
        // 2 gives the 2134.80 set as vNF below, up to double rounding in the second value.
        NfeFaturamento f = new NfeFaturamento(); 
        f.setTPag(1);
        f.setVDup(100.0);
        
        NfeFaturamento f2 = new NfeFaturamento(); 
        f2.setTPag(2);
        f2.setVDup(2034.8000000000002);
        
        List<NfeFaturamento> lp = new ArrayList<>();
        lp.add(f);
        lp.add(f2);
        
        notafiscal.setNfeFaturamentoCollection(lp);
        
        // A single NfeAutXML entry is wrapped in a list because the note takes a collection of
        // them.
        NfeAutXML a = new NfeAutXML();
        a.setCnpj("08.593.038/0001-27");
        List<NfeAutXML> lAutXml  = new ArrayList<>();
        lAutXml.add(a);
        
        notafiscal.setAutXml(lAutXml);
        
        // Copies the emitter's CNPJ rather than retyping it, so the header and the emitter carry
        // the same string.
        notafiscal.setCnpj(emitente.getCnpj());
        notafiscal.setNatOp("VENDA DE PRODUCAO DO ESTABELECIMENTO");        
        notafiscal.setIndPag(1);
        notafiscal.setModF("65");
        notafiscal.setSerie(1);
        notafiscal.setNNF(716);
        // The emission date comes from the clock at call time, while the departure date is parsed
        // from a fixed string through Utils, so the two are independent and each call gets a
        // different emission timestamp.
        notafiscal.setDEmi(new Date());
        notafiscal.setDSaiEnt(Utils.getInstance().convertStringDatetoData("2014-04-12 11:00"));
        notafiscal.setTpNf(1); // Saída
        notafiscal.setTpEmissao(1); // Emissão Normal
        notafiscal.setFinNfe(1); // Normal
        // The header totals must match the three items: vProd and vBC are 683.10 + 683.10 + 768.60
        // = 2134.80, and vICMS is 47.81 + 47.81 + 53.80 = 149.42. Changing any item's values means
        // updating these by hand.
        notafiscal.setVBc(2134.80);
        notafiscal.setVIcms(149.42);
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
        // With freight, insurance, discount, IPI and other charges all 0.0 above, vNF equals
        // vProd, 2134.80.
        notafiscal.setVNf(2134.80);
        notafiscal.setCNf(396188);
        
        notafiscal.setVServ(0.0);
        notafiscal.setVBcIssqn(0.0);
        notafiscal.setVIss(0.0);
        notafiscal.setVPisIss(0.0);
        notafiscal.setVCofinsIss(0.0);
       
        // The header vTotTrib of 10.0 equals the value set on the first item, the only item that
        // sets vTotTrib.
        notafiscal.setvTotTrib(10.0);
        notafiscal.setInfAdFisco("");
        notafiscal.setInfCpl("INFORMACOES COMPLEMENTARES");
        
        notafiscal.setUFEmbarq("");
        notafiscal.setXLocEmbarq("");
        
        // empresa emitente carregada pelo CNPJ
        EmpresaDb eDb = new EmpresaDb();
        // This is the step that reaches outside the object graph: the Empresa is fetched by the
        // emitter's CNPJ and attached to the note unchanged.
        Empresa e = eDb.getEmpresa(emitente.getCnpj());
        
        notafiscal.setEmpresa(e);

        // The list is created before the items and filled one by one; the note receives it only
        // after the third item is added.
        ArrayList<NfeNotaItem> listaItens = new ArrayList<>();
        NfeNotaItem notaitem = new NfeNotaItem();
        // Each item holds a back-reference to the note being built, so the note and its items link
        // both ways.
        notaitem.setNota(notafiscal);
        
        notaitem.setCProd("000");
        notaitem.setCEan("");
        notaitem.setXProd("SAPATO 210-93603 BANANA");
        notaitem.setNcm("64039990");
        notaitem.setExtipi("");
        notaitem.setGenero(null);
        notaitem.setCfop(5101);
        notaitem.setUCom("PRS");
        // The line value is quantity times unit price, 9 × 75.90 = 683.10, which is reused as the
        // ICMS base vBC; qTrib and vUnTrib repeat the commercial quantity and price.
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
        notaitem.setIndTot(1);
        notaitem.setOrig(0);
        notaitem.setCst(0);
        notaitem.setModBc(3);
        notaitem.setVBc(683.10);
        // The ICMS is about 7 % of the 683.10 base (683.10 × 0.07 = 47.817), entered as 47.81.
        notaitem.setPIcms(7.0);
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
        
        // From here down to setNItemPed, together with vTotTrib, these fields are set only on this
        // first item; items 001 and 002 leave them at whatever a new NfeNotaItem holds.
        notaitem.setVICMSDeson(0.0);       
        notaitem.setvTotTrib(10.0);
        notaitem.setVICMSDeson(0.0);
       
        notaitem.setMotDesICMS(0);
            
        // Valor ICMS operação 
        notaitem.setVICMSOp(10.00);  

        // Percentual ICMS Diferido
        notaitem.setPDif(50.0);  

        // Valor ICMSDiferido
        notaitem.setVICMSDif(0.0); 
        
        notaitem.setNFCI("B01F70AF-10BF-4B1F-848C-65FF57F616FE");
        notaitem.setXPed("NROPEDIDO");
        notaitem.setNItemPed(10);

        // The item is added before the variable is reassigned, so the list keeps this object while
        // notaitem moves on to the next one.
        listaItens.add(notaitem);
        
        
        // Reassigning the variable to a new object leaves the first item, already in the list,
        // untouched by the setters that follow.
        notaitem = new NfeNotaItem();
        notaitem.setNota(notafiscal);
        
        // The second item repeats the first one's data apart from code and description: same
        // quantity, price, 683.10 value and 47.81 ICMS.
        notaitem.setCProd("001");
        notaitem.setCEan("");
        notaitem.setXProd("SAPATO 210-93605 BIC");
        notaitem.setNcm("64039990");
        notaitem.setExtipi("");
        notaitem.setGenero(null);
        notaitem.setCfop(5101);
        notaitem.setUCom("PRS");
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
        notaitem.setIndTot(1);
        notaitem.setOrig(0);
        notaitem.setCst(0);
        notaitem.setModBc(3);
        notaitem.setVBc(683.10);
        notaitem.setPIcms(7.0);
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

        listaItens.add(notaitem);
        
        notaitem = new NfeNotaItem();
        notaitem.setNota(notafiscal);
        
        notaitem.setCProd("002");
        notaitem.setCEan("");
        notaitem.setXProd("SANDALIA 210-19604 MENTA");
        notaitem.setNcm("64039990");
        notaitem.setExtipi("");
        notaitem.setGenero(null);
        notaitem.setCfop(5101);
        notaitem.setUCom("PRS");
        notaitem.setQCom(9.0);
        // 9 × 85.40 = 768.60, which is also the ICMS base; 7 % of it is 53.802, entered below as
        // 53.8.
        notaitem.setVUnCom(85.40);
        notaitem.setXvProd(768.60);
        notaitem.setCEanTrib("");
        notaitem.setUTrib("PRS");
        notaitem.setQTrib(9.0);
        notaitem.setVUnTrib(85.40);
        notaitem.setVFrete(0.0);
        notaitem.setVSeg(0.0);
        notaitem.setVDesc(0.0);
        notaitem.setVOutro(0.0);
        notaitem.setIndTot(1);
        notaitem.setOrig(0);
        notaitem.setCst(0);
        notaitem.setModBc(3);
        notaitem.setVBc(768.60);
        notaitem.setPIcms(7.0);
        notaitem.setVIcms(53.8);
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

        listaItens.add(notaitem);

        // Set only after all three items are built. The list is the one filled above, so
        // the items keep the order 000, 001, 002.
        notafiscal.setNfeNotaItemCollection(listaItens);

        // The note is returned with its items attached; nothing in this method validates, signs or
        // sends it.
        return notafiscal;
    }
    
}
