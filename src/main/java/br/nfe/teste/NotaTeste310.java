/*
 * Builds one complete, hard-coded sample NF-e note. getNota fills an emitter, a recipient and a
 * carrier, attaches them to a new NfeNotaFiscal along with header codes and totals, and fetches
 * the company record from the database by the emitter's CNPJ. It then adds three product items,
 * each pointing back to the note, before attaching the item list and returning the note. The
 * header totals are literals that match the item sums rather than being computed from them, so any
 * change to an item's amounts must be mirrored in the header by hand.
 */
package br.nfe.teste;

import br.nfe.core.base.EmpresaDb;
import br.nfe.model.Empresa;
import br.nfe.model.NfeAutXML;
import br.nfe.model.NfeDestinatario;
import br.nfe.model.NfeEmitente;
import br.nfe.model.NfeNotaFiscal;
import br.nfe.model.NfeNotaItem;
import br.nfe.model.NfeTransporte;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotaTeste310 {
    /**
     * Builds a new object graph on every call, apart from whatever EmpresaDb returns, and runs a
     * fresh company lookup each time.
     */
    public NfeNotaFiscal getNota() 
    {
        // The emitter's CNPJ is digits only and is read again further down, both as the note's own
        // CNPJ and as the key for the company lookup, so it must be set before those steps.
        NfeEmitente emitente = new NfeEmitente();
        emitente.setXNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        emitente.setXFant("LOJA EXEMPLO");
        emitente.setIe("4000000259");
        // IEST, IM and CNAE are passed as null, while the complement and site below are empty
        // strings, so both forms of "no value" reach whoever consumes this note.
        emitente.setIest(null);
        emitente.setIm(null);
        emitente.setCnae(null);
        emitente.setCnpj("91278119000186");
        emitente.setXLgr("AV EXEMPLO");
        emitente.setNro("100");
        emitente.setXCpl("");
        emitente.setXBairro("CENTRO");
        // Municipality, state and country are given both as numeric codes and as names; keep each
        // code and its name in step when changing the address.
        emitente.setCMun(4321451);
        emitente.setXMun("SANTA CLARA DO SUL");
        emitente.setCUf(43);
        emitente.setUf("RS");
        emitente.setCep(95915000);
        emitente.setCPais(1058);
        emitente.setXPais("BRASIL");
        emitente.setFone("51-5555-0100");
        emitente.setEmail("contato@empresa.example");
        emitente.setSite("");
        emitente.setCrt(3);

        // The recipient is in the same municipality and state as the emitter, which agrees with
        // the destination flag set to 1 (interna) on the note below.
        NfeDestinatario destinatario = new NfeDestinatario();
        destinatario.setXNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        // Unlike the emitter's digits-only value, this CNPJ is written with punctuation.
        destinatario.setCnpj("91.665.554/0001-63");
        destinatario.setIe("4000000763");
        destinatario.setISuf(null);
        destinatario.setTipoPessoa("J");
        destinatario.setXLgr("RUA MODELO");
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
        destinatario.setFone("51-5555-0101");
        destinatario.setEmail(null);
        destinatario.setIndIEDest(1);

        // The carrier is identified by name, IE, address and CNPJ, while every vehicle and trailer
        // field, including the R-prefixed ones, is an empty string rather than null.
        NfeTransporte transporte = new NfeTransporte();
        transporte.setModFrete(0);
        transporte.setXNome("BRASPRESS TRANSPORTES URGENTES LTDA");
        transporte.setIe("1080149470");
        transporte.setXEnder("RUA CORREDOR FREY");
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
        // Three volumes, with net and gross weight both 18.9.
        transporte.setQVol(3d);
        transporte.setEsp("VOLUMES");
        transporte.setMarca("MARCA");
        transporte.setNVol("");
        transporte.setPesoL(18.9d);
        transporte.setPesoB(18.9d);
        transporte.setNLacre("");

        NfeNotaFiscal notafiscal = new NfeNotaFiscal();
        notafiscal.setEmitente(emitente);
        notafiscal.setDestinatario(destinatario);
        notafiscal.setTransporte(transporte);
        // TpAmbiente 2 goes with the emitter and recipient names, which state that the note is
        // issued in the homologation environment without fiscal value.
        notafiscal.setTpAmbiente(2);
        notafiscal.setIdDest(1);                        //Destino da operacao: 1-interna, 2-interestadual, 3-exterior
        notafiscal.setIndFinal(1);                      //Consumidor Final: 0-Nao, 1-Consumidor final
        notafiscal.setIndPres(1);                       //Tipo de atendimento: 1=Operacao presencial
                                                        //                     2=Operacao nao presencial, pela Internet
                                                        //                     3=Operacao nao presencial, Teleatendimento
                                                        //                     4=NFC-e em operacao com entrega a domicilio
                                                        //                     9=Operacao nao presencial, outros
        notafiscal.setIndSinc(0);                       //Indicador de processamento sincrono: 0=Nao, 1=Sim
        // One NfeAutXML entry carrying only a CNPJ is wrapped in a one-element list and attached
        // to the note.
        NfeAutXML a = new NfeAutXML();
        a.setCnpj("08.593.038/0001-27");
        List<NfeAutXML> lAutXml = new ArrayList<>();
        lAutXml.add(a);
        notafiscal.setAutXml(lAutXml);

        // Copies the emitter's CNPJ so the note and its emitter carry the same value; this only
        // works because the emitter was filled first.
        notafiscal.setCnpj(emitente.getCnpj());
        notafiscal.setNatOp("VENDA DE PRODUCAO DO ESTABELECIMENTO");
        notafiscal.setIndPag(1);                      //Forma de Pagamento: 0=Avista, 1=Aprazo, 2=Outros
        notafiscal.setModF("55");
        notafiscal.setSerie(0);
        notafiscal.setNNF(706);
        // The emission date is the moment of the call, so each run gives a different timestamp;
        // the exit date takes the value just read back, so both carry the same moment.
        notafiscal.setDEmi(new Date());
        notafiscal.setDSaiEnt(notafiscal.getDEmi());
        notafiscal.setTpNf(1);                      //Tipo Operacao: 0=Entrada, 1=Saida
        notafiscal.setTpEmissao(1);                 //Tipo Emissao: 1=Normal
        notafiscal.setFinNfe(1);                    //Finalidade: 1=Normal, 2=Complementar, 3=Ajuste, 4=Devolucao
        // Header totals are literals equal to the sums of the three items: base and products
        // 683.10 + 683.10 + 768.6 = 2134.80, ICMS 47.81 + 47.81 + 53.8 = 149.42.
        notafiscal.setVBc(2134.80d);
        notafiscal.setVIcms(149.42d);
        notafiscal.setVBcst(0d);
        notafiscal.setVSt(0d);
        notafiscal.setVProd(2134.80d);
        notafiscal.setVFrete(0d);
        notafiscal.setVSeg(0d);
        notafiscal.setVDesc(0d);
        notafiscal.setVIi(0d);
        notafiscal.setVIpi(0d);
        notafiscal.setVPis(0d);
        notafiscal.setVCofins(0d);
        notafiscal.setVOutro(0d);
        // With freight, insurance, discount, ST, IPI, II, PIS, COFINS and other charges all zero,
        // the note total equals the products total, 2134.80.
        notafiscal.setVNf(2134.80d);

        // This code is fixed, as are number 706 and series 0, so every call yields a note with the
        // same identifying numbers and only the dates change.
        notafiscal.setCNf(396188);
        notafiscal.setVServ(0d);
        notafiscal.setVBcIssqn(0d);
        notafiscal.setVIss(0d);
        notafiscal.setVPisIss(0d);
        notafiscal.setVCofinsIss(0d);
        // A tax total of 10 is set here on the note and, separately, on the first item only.
        notafiscal.setvTotTrib(10d);
        notafiscal.setInfAdFisco("");
        notafiscal.setInfCpl("INFORMACOES COMPLEMENTARES");
        notafiscal.setUFEmbarq("");
        notafiscal.setXLocEmbarq("");
        
        //Obtencao das informacoes relativas a empresa emitente
        EmpresaDb eDb = new EmpresaDb();
        // The company record is looked up by the emitter's CNPJ, so this step needs database
        // access and a matching row; the note carries whatever getEmpresa returns.
        Empresa e = eDb.getEmpresa(emitente.getCnpj());        
        notafiscal.setEmpresa(e);
        
        // Inclusao dos itens da Nota Fiscal
        ArrayList<NfeNotaItem> listaItens = new ArrayList<>();
        // One variable holds each item in turn and is reassigned to a fresh NfeNotaItem for the
        // next one; setNota links every item back to the note, and the note links to the items
        // once the list is attached.
        NfeNotaItem notaitem;
        notaitem = new NfeNotaItem();
        notaitem.setNota(notafiscal);
        notaitem.setCProd("000");
        notaitem.setCEan("");
        notaitem.setXProd("SAPATO 210-93603 BANANA");
        notaitem.setNcm("64039990");
        notaitem.setExtipi("");
        notaitem.setGenero(null);
        notaitem.setCfop(5101);
        notaitem.setUCom("PRS");
        // Product value is quantity times unit price: 9 × 75.9 = 683.10, which is also this item's
        // ICMS base.
        notaitem.setQCom(9d);
        notaitem.setVUnCom(75.9d);
        notaitem.setXvProd(683.10d);
        notaitem.setCEanTrib("");
        notaitem.setUTrib("PRS");
        notaitem.setQTrib(9d);
        notaitem.setVUnTrib(75.9d);
        notaitem.setVFrete(0d);
        notaitem.setVSeg(0d);
        notaitem.setVDesc(0d);
        notaitem.setVOutro(0d);
        notaitem.setIndTot(1);
        notaitem.setOrig(0);
        notaitem.setCst(0);
        notaitem.setModBc(3);
        notaitem.setVBc(683.10d);
        notaitem.setPIcms(7d);
        // ICMS at 7% of 683.10 is 47.817; the stored value is 47.81, and the header ICMS total is
        // built from these stored figures.
        notaitem.setVIcms(47.81d);
        notaitem.setModBcSt(0);
        notaitem.setPMvaSt(0d);
        notaitem.setPRedBcSt(0d);
        notaitem.setVBcSt(0d);
        notaitem.setPlcmsSt(0d);
        notaitem.setVIcmsSt(0d);
        notaitem.setPRedBc(0d);
        notaitem.setIpiCenq(999);
        notaitem.setIpiCst(53);
        notaitem.setIpiVBc(0d);
        notaitem.setIpiPIpi(0d);
        notaitem.setIpiVUnid(0d);
        notaitem.setIpiQUnid(0d);
        notaitem.setVIpi(0d);
        notaitem.setIiVBc(0d);
        notaitem.setIiDespAdu(0d);
        notaitem.setIiVii(0d);
        notaitem.setPisCst(7);
        notaitem.setPisVBc(0d);
        notaitem.setPPIS(0d);
        notaitem.setVPIS(0d);
        notaitem.setPisQBCProd(0d);
        notaitem.setPisVAliqProd(0d);
        notaitem.setCofinsCst(7);
        notaitem.setConfinsVbc(0d);
        notaitem.setPCofins(0d);
        notaitem.setVCofins(0d);
        notaitem.setCofinsQBCProd(0d);
        notaitem.setCofinsVAliqProd(0d);
        notaitem.setDDI(null);
        notaitem.setDDesemb(null);
        notaitem.setIssqnVbc(0d);
        notaitem.setIssqnVAliq(0d);
        notaitem.setVIssqn(0d);
        notaitem.setCMunFg(0);
        notaitem.setCListServ(0);

        notaitem.setCSitTrib("I");
        // Only this first item sets the desonerated ICMS, deferral, operation ICMS and tax-total
        // fields; the other two items leave them at NfeNotaItem's defaults.
        notaitem.setVICMSDeson(0d);
        notaitem.setvTotTrib(10d);
        notaitem.setVICMSDeson(0d);
        notaitem.setMotDesICMS(0);
        notaitem.setVICMSOp(10d);
        notaitem.setPDif(50d);
        notaitem.setVICMSDif(0d);
        
        //Numero da FCI e campos uteis quando o produto faz parte de um pedido: 
        notaitem.setNFCI("B01F70AF-10BF-4B1F-848C-65FF57F616FE");
        notaitem.setXPed("NROPEDIDO");
        notaitem.setNItemPed(10);
        
        // The item is added to the list before the variable is reused, so the list keeps this
        // instance.
        listaItens.add(notaitem);

        // The second item repeats the first item's amounts (9 × 75.9 = 683.10, ICMS 47.81) under a
        // different product code and description.
        notaitem = new NfeNotaItem();
        notaitem.setNota(notafiscal);
        notaitem.setCProd("001");
        notaitem.setCEan("");
        notaitem.setXProd("SAPATO 210-93605 BIC");
        notaitem.setNcm("64039990");
        notaitem.setExtipi("");
        notaitem.setGenero(null);
        notaitem.setCfop(5101);
        notaitem.setUCom("PRS");
        notaitem.setQCom(9d);
        notaitem.setVUnCom(75.9d);
        notaitem.setXvProd(683.10d);
        notaitem.setCEanTrib("");
        notaitem.setUTrib("PRS");
        notaitem.setQTrib(9d);
        notaitem.setVUnTrib(75.9d);
        notaitem.setVFrete(0d);
        notaitem.setVSeg(0d);
        notaitem.setVDesc(0d);
        notaitem.setVOutro(0d);
        notaitem.setIndTot(1);
        notaitem.setOrig(0);
        notaitem.setCst(0);
        notaitem.setModBc(3);
        notaitem.setVBc(683.10d);
        notaitem.setPIcms(7d);
        notaitem.setVIcms(47.81d);
        notaitem.setModBcSt(0);
        notaitem.setPMvaSt(0d);
        notaitem.setPRedBcSt(0d);
        notaitem.setVBcSt(0d);
        notaitem.setPlcmsSt(0d);
        notaitem.setVIcmsSt(0d);
        notaitem.setPRedBc(0d);
        notaitem.setIpiCenq(999);
        notaitem.setIpiCst(53);
        notaitem.setIpiVBc(0d);
        notaitem.setIpiPIpi(0d);
        notaitem.setIpiVUnid(0d);
        notaitem.setIpiQUnid(0d);
        notaitem.setVIpi(0d);
        notaitem.setIiVBc(0d);
        notaitem.setIiDespAdu(0d);
        notaitem.setIiVii(0d);
        notaitem.setPisCst(7);
        notaitem.setPisVBc(0d);
        notaitem.setPPIS(0d);
        notaitem.setVPIS(0d);
        notaitem.setPisQBCProd(0d);
        notaitem.setPisVAliqProd(0d);
        notaitem.setCofinsCst(7);
        notaitem.setConfinsVbc(0d);
        notaitem.setPCofins(0d);
        notaitem.setVCofins(0d);
        notaitem.setCofinsQBCProd(0d);
        notaitem.setCofinsVAliqProd(0d);
        notaitem.setDDI(null);
        notaitem.setDDesemb(null);
        notaitem.setIssqnVbc(0d);
        notaitem.setIssqnVAliq(0d);
        notaitem.setVIssqn(0d);
        notaitem.setCMunFg(0);
        notaitem.setCListServ(0);

        notaitem.setCSitTrib("I");
        listaItens.add(notaitem);

        // The third item differs in price: 9 × 85.4 = 768.6 is both its product value and its ICMS
        // base.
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
        notaitem.setQCom(9d);
        notaitem.setVUnCom(85.4d);
        notaitem.setXvProd(768.6d);
        notaitem.setCEanTrib("");
        notaitem.setUTrib("PRS");
        notaitem.setQTrib(9d);
        notaitem.setVUnTrib(85.4d);
        notaitem.setVFrete(0d);
        notaitem.setVSeg(0d);
        notaitem.setVDesc(0d);
        notaitem.setVOutro(0d);
        notaitem.setIndTot(1);
        notaitem.setOrig(0);
        notaitem.setCst(0);
        notaitem.setModBc(3);
        notaitem.setVBc(768.6d);
        notaitem.setPIcms(7d);
        // 7% of 768.6 is 53.802, stored as 53.8, which is the figure that enters the header ICMS
        // total.
        notaitem.setVIcms(53.8d);
        notaitem.setModBcSt(0);
        notaitem.setPMvaSt(0d);
        notaitem.setPRedBcSt(0d);
        notaitem.setVBcSt(0d);
        notaitem.setPlcmsSt(0d);
        notaitem.setVIcmsSt(0d);
        notaitem.setPRedBc(0d);
        notaitem.setIpiCenq(999);
        notaitem.setIpiCst(53);
        notaitem.setIpiVBc(0d);
        notaitem.setIpiPIpi(0d);
        notaitem.setIpiVUnid(0d);
        notaitem.setIpiQUnid(0d);
        notaitem.setVIpi(0d);
        notaitem.setIiVBc(0d);
        notaitem.setIiDespAdu(0d);
        notaitem.setIiVii(0d);
        notaitem.setPisCst(7);
        notaitem.setPisVBc(0d);
        notaitem.setPPIS(0d);
        notaitem.setVPIS(0d);
        notaitem.setPisQBCProd(0d);
        notaitem.setPisVAliqProd(0d);
        notaitem.setCofinsCst(7);
        notaitem.setConfinsVbc(0d);
        notaitem.setPCofins(0d);
        notaitem.setVCofins(0d);
        notaitem.setCofinsQBCProd(0d);
        notaitem.setCofinsVAliqProd(0d);
        notaitem.setDDI(null);
        notaitem.setDDesemb(null);
        notaitem.setIssqnVbc(0d);
        notaitem.setIssqnVAliq(0d);
        notaitem.setVIssqn(0d);
        notaitem.setCMunFg(0);
        notaitem.setCListServ(0);

        notaitem.setCSitTrib("I");
        listaItens.add(notaitem);

        // The list is attached only after all three items are built; the literal header totals
        // above must agree with this list's sums.
        notafiscal.setNfeNotaItemCollection(listaItens);
        return notafiscal;
    }
}
