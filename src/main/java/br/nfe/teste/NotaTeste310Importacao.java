/*
 * Builds one fixed NF-e test invoice for an import operation and returns it as an NfeNotaFiscal.
 * getNota fills an emitter, a foreign recipient, a carrier, one imported item, one referenced key
 * and the purchase fields, then wires them into the note. The emitter CNPJ is read back twice:
 * once to set the note's own CNPJ and once as the key for the EmpresaDb lookup. Header totals are
 * literal values that are kept equal to the item's values by hand. Each call creates a new note
 * graph, with dates taken from the current clock.
 */
package br.nfe.teste;

import br.nfe.core.base.EmpresaDb;
import br.nfe.model.Empresa;
import br.nfe.model.NfeAutXML;
import br.nfe.model.NfeDestinatario;
import br.nfe.model.NfeEmitente;
import br.nfe.model.NfeNotaFiscal;
import br.nfe.model.NfeNotaItem;
import br.nfe.model.NfeReferenciada;
import br.nfe.model.NfeTransporte;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotaTeste310Importacao {

    public NotaTeste310Importacao() {
    }

    /**
     * Takes no input and reads no fields, so the result depends only on the literals below, the
     * current time and what EmpresaDb returns for the emitter CNPJ.
     */
    public NfeNotaFiscal getNota() {
        NfeEmitente emitente = new NfeEmitente();
        emitente.setXNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        emitente.setXFant("FANTASIA TESTE");
        emitente.setIe("4000000259");
        emitente.setIest(null);
        emitente.setIm(null);
        emitente.setCnae(null);
        // Digits only; this value becomes the note's CNPJ and the Empresa lookup key, so editing
        // it changes both.
        emitente.setCnpj("91278119000186");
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
        emitente.setFone("51-5555-0101");
        emitente.setEmail("contato@emitente.example");
        emitente.setSite("");
        emitente.setCrt(3);
        
        NfeDestinatario destinatario = new NfeDestinatario();
        destinatario.setXNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        destinatario.setCnpj("");
        destinatario.setIe("ISENTO");
        destinatario.setISuf(null);
        destinatario.setTipoPessoa("J");
        destinatario.setXLgr("AVENIDA EXEMPLO");
        destinatario.setNro("S/N");
        destinatario.setXCpl("");
        destinatario.setXBairro("CENTRO");
        // The city code 9999999, state code 99, UF "EX", CEP 0 and country 8583 together form the
        // foreign address that matches idDest 3 set on the note.
        destinatario.setCMun(9999999);
        destinatario.setXMun("BINH DUONG PROV.");
        destinatario.setCUf(99);
        destinatario.setUf("EX");
        destinatario.setCep(0);
        destinatario.setCPais(8583);
        destinatario.setXPais("VIETNA");
        destinatario.setFone("51-5555-0102");
        destinatario.setEmail(null);
        destinatario.setIndIEDest(9);
        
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
        transporte.setQVol(3.0);
        transporte.setEsp("VOLUMES");
        transporte.setMarca("MARCA");
        transporte.setNVol("");
        transporte.setPesoL(18.9);
        transporte.setPesoB(18.9);
        transporte.setNLacre("");
        
        NfeNotaFiscal notafiscal = new NfeNotaFiscal();
        notafiscal.setEmitente(emitente);
        notafiscal.setDestinatario(destinatario);
        notafiscal.setTransporte(transporte);
        notafiscal.setTpAmbiente(2);
        
        // 1=Operação interna; 2=Operação interestadual; 3=Operação com exterior.
        notafiscal.setIdDest(3);

        // 0=Não; 1=Consumidor final; 
        notafiscal.setIndFinal(1); 

        // indicador de presenca: 1 = Operação presencial
        notafiscal.setIndPres(1);  

        notafiscal.setIndSinc(1);  
        
        // CNPJ autorizado a obter o XML
        NfeAutXML a = new NfeAutXML();
        a.setCnpj("08.593.038/0001-27");

        // The authorized-XML list holds exactly one CNPJ entry.
        List<NfeAutXML> lAutXml = new ArrayList<>();
        lAutXml.add(a);
        notafiscal.setAutXml(lAutXml);
        
        // Copied from the emitter so the note and emitter CNPJs cannot drift apart.
        notafiscal.setCnpj(emitente.getCnpj());
        notafiscal.setNatOp("IMPORTACAO");
        notafiscal.setIndPag(1);
        notafiscal.setModF("55");
        notafiscal.setSerie(1);
        notafiscal.setNNF(709);
        notafiscal.setDEmi(new Date());
        // Taken from the emission date just set, so exit/entry and emission carry the same moment.
        notafiscal.setDSaiEnt(notafiscal.getDEmi());
        notafiscal.setTpNf(0);
        notafiscal.setTpEmissao(1);
        notafiscal.setFinNfe(1);      
        // The ICMS total follows from base times the item rate of 17%: 1610.81 × 0.17 = 273.8377,
        // rounded to 273.84, matching the item.
        notafiscal.setVBc(1610.81);
        notafiscal.setVIcms(273.84);
        notafiscal.setVBcst(0.0);
        notafiscal.setVSt(0.0);
        // vProd equals the item total: qCom 1.0 × vUnCom 2134.80 = 2134.80. vNf adds vII and vOutro:
        // 2134.80 + 157.54 + 461.74 = 2754.08.
        notafiscal.setVProd(2134.80);
        notafiscal.setVFrete(0.0);
        notafiscal.setVSeg(0.0);
        notafiscal.setVDesc(0.0);
        // 157.54 is the single item's II value, so with one item the header total equals it.
        notafiscal.setVIi(157.54);
        notafiscal.setVIpi(0.0);
        // PIS 14.44 and COFINS 75.26 repeat the item's values; a second item would require summing
        // them here.
        notafiscal.setVPis(14.44);
        notafiscal.setVCofins(75.26);
        notafiscal.setVOutro(461.74);
        notafiscal.setVNf(2754.08);
        notafiscal.setCNf(396188);
        notafiscal.setVServ(0.0);
        notafiscal.setVBcIssqn(0.0);
        notafiscal.setVIss(0.0);
        notafiscal.setVPisIss(0.0);
        notafiscal.setVCofinsIss(0.0);
        // The total tax estimate of 10.0 repeats the item's vTotTrib.
        notafiscal.setvTotTrib(10.0);
        notafiscal.setInfAdFisco("");
        notafiscal.setInfCpl("INFORMACOES COMPLEMENTARES");
        notafiscal.setUFEmbarq("");
        notafiscal.setXLocEmbarq("");
        
        // This is the only step that reaches outside the method; the Empresa attached is whatever
        // EmpresaDb returns for the emitter's CNPJ.
        EmpresaDb eDb = new EmpresaDb();
        Empresa e = eDb.getEmpresa(emitente.getCnpj());
        notafiscal.setEmpresa(e);

        ArrayList<NfeNotaItem> listaItens = new ArrayList<>();
        NfeNotaItem notaitem = new NfeNotaItem();
        // The item holds a back reference to the note as well as being placed in the note's item
        // list.
        notaitem.setNota(notafiscal);
        notaitem.setCProd("000");
        notaitem.setCEan("");
        notaitem.setXProd("SAPATO 210-93603 BANANA");
        notaitem.setNcm("64039990");
        notaitem.setExtipi("");
        notaitem.setGenero(null);
        notaitem.setCfop(3101);
        notaitem.setUCom("PRS");
        notaitem.setQCom(1.0);
        notaitem.setVUnCom(2134.80);
        // The item's product value equals qCom × vUnCom = 1.0 × 2134.80 and must stay equal to the
        // header vProd.
        notaitem.setXvProd(2134.80);
        notaitem.setCEanTrib("");
        notaitem.setUTrib("PRS");
        notaitem.setQTrib(1.0);
        // The taxable quantity and unit price repeat the commercial ones, giving the same 2134.80.
        notaitem.setVUnTrib(2134.80);
        notaitem.setVFrete(0.0);
        notaitem.setVSeg(0.0);
        notaitem.setVDesc(0.0);
        // 461.74 is the same amount as the header vOutro that enters vNf.
        notaitem.setVOutro(461.74);
        notaitem.setIndTot(1);
        notaitem.setOrig(0);
        notaitem.setCst(0);
        notaitem.setModBc(3);
        // Base 1610.81 at 17% gives 273.8377, stored as 273.84 here and in the header.
        notaitem.setVBc(1610.81);
        notaitem.setPIcms(17.0);
        notaitem.setVIcms(273.84);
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
        // The import duty base reuses the ICMS base 1610.81, and vII 157.54 is the same amount the
        // header carries.
        notaitem.setIiVBc(1610.81);
        notaitem.setIiDespAdu(214.5);
        notaitem.setIiVii(157.54);
        notaitem.setPisCst(1);
        // The PIS base and rate are zero while the value 14.44 is set directly, so the value is
        // not derived from base × rate in this method; COFINS follows the same pattern.
        notaitem.setPisVBc(0.0);
        notaitem.setPPIS(0.0);
        notaitem.setVPIS(14.44);
        notaitem.setPisQBCProd(0.0);
        notaitem.setPisVAliqProd(0.0);
        notaitem.setCofinsCst(1);
        notaitem.setConfinsVbc(0.0);
        notaitem.setPCofins(0.0);
        notaitem.setVCofins(75.26);
        notaitem.setCofinsQBCProd(0.0);
        notaitem.setCofinsVAliqProd(0.0);
        
        // Campos da Importação
        notaitem.setDDI(new Date());             // da Declaração de Importação
        notaitem.setDDesemb(new Date());         // Da Declaração de Importação
        notaitem.setNDi("1406634206");           // da Declaração de Importação
        notaitem.setXLocDesemb("RIO GRANDE");
        notaitem.setUfDesemb("RS");
        
        // Código via de transporte internacional. 1=Marítima; 2=Fluvial; ...
        notaitem.setTpViaTransp(1);  
        
        // Tipo de Intermediacao - Via Importacao
        // 1=Importação por conta própria
        // 2=Importação por conta e ordem
        // 3=Importação por encomenda
        notaitem.setTpIntermedio(2); 
        
        // CNPJ do adquirente ou encomendante
        notaitem.setCnpjAdquerinteEncomendante("91665554000163"); 
        notaitem.setUFTerceiro("RS");
        notaitem.setVAFRMM(10.0);                // do item da DI
        notaitem.setNve("AA0001");               // tipo NVE
        notaitem.setIssqnVbc(0.0);
        notaitem.setIssqnVAliq(0.0);
        notaitem.setVIssqn(0.0);
        notaitem.setCMunFg(0);
        notaitem.setCListServ(0);

        // The tax-situation letter is stored as given; the setters below repeat the item-level tax
        // estimate and ICMS-operation amount of 10.0.
        notaitem.setCSitTrib("I");
        notaitem.setVICMSDeson(0.0);
        notaitem.setvTotTrib(10.0);
        notaitem.setVICMSDeson(0.0);
        notaitem.setMotDesICMS(0);
        notaitem.setVICMSOp(10.0);
        notaitem.setPDif(50.0);
        notaitem.setVICMSDif(0.0);
        notaitem.setNFCI("B01F70AF-10BF-4B1F-848C-65FF57F616FE");        
        notaitem.setXPed("NROPEDIDO");
        // Pairs with the order reference so the item points to entry 10 of that purchase order.
        notaitem.setNItemPed(10);
               
        // Both return values are zero because this note is an import, not a return.
        notaitem.setPDevol(0.0);                   // Percentual da mercadoria devolvida
        notaitem.setVIPIDevol(0.0);                // Valor do IPI devolvido
        notaitem.setInfAdProd("");
        
        NfeReferenciada ref = new NfeReferenciada();
        // One referenced NF-e access key; it is the only entry of the list built next.
        ref.setRefNfe("43140491278119000186550000000007021003961881");
        
        List<NfeReferenciada> lista = new ArrayList<>();
        lista.add(ref);
        
        // The referenced-note list is attached before the item list is filled, since neither
        // depends on the other.
        notafiscal.setNfeReferenciadaCollection(lista);
        
        // Only one item is added, so the header totals above equal that item's values.
        listaItens.add(notaitem);
            
        // Campos de compras.
        notafiscal.setXCont("LICITA");           // numero do contrato
        notafiscal.setXPed("LICITA");            // pedido de compra/numero
        notafiscal.setXNEmp("EMPEENHO");         // nota de empenho
                
        // The item list is attached only after the item was added, so the note receives the filled
        // list.
        notafiscal.setNfeNotaItemCollection(listaItens);
        
        // The returned note carries emitter, recipient, carrier, authorized CNPJ, Empresa,
        // reference and item all wired together.
        return notafiscal;
    }
}
