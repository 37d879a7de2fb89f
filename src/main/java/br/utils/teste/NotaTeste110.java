/*
 * Builds one fixed, fully filled NfeNotaFiscal. The emitter, destinatario and transport blocks are
 * filled first, then the invoice header and totals, then three items that each point back to the
 * same nota. The header totals are kept equal to the sums of the item values, so any change to an
 * item's price or quantity needs matching changes in the header. The only outside lookup is
 * EmpresaDb, which supplies the Empresa record for the emitter CNPJ. Each getNota call builds
 * fresh objects and shares nothing between calls.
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

public class NotaTeste110 {

    /**
     * Creates every object anew on each call; nothing is cached in fields.
     */
    public NfeNotaFiscal getNota(){

	NfeEmitente emitente = new NfeEmitente();
	emitente.setXNome("EMPRESA EMITENTE FICTICIA");
	emitente.setXFant("EMITENTE");
	emitente.setIe("00000001");
	emitente.setIest(null);
	emitente.setIm(null);
	emitente.setCnae(null);
	// Unlike the destinatario and transport CNPJs below, this one is digits only. It is also the
	// key for the EmpresaDb lookup and is copied into the nota, so all three uses depend on this
	// single value.
	emitente.setCnpj("00000000000191");
	emitente.setXLgr("RUA EXEMPLO");
	emitente.setNro("0");
	emitente.setXCpl("");
	emitente.setXBairro("CENTRO");
	emitente.setCMun(2907301);
	emitente.setXMun("CASTRO ALVES");
	emitente.setCUf(29);
	emitente.setUf("BA");
	emitente.setCep(44500000);
	emitente.setCPais(1058);
	emitente.setXPais("BRASIL");
	emitente.setFone("75 5555-0100");
	emitente.setEmail("CONTATO@EMITENTE.EXAMPLE");
	emitente.setSite("WWW.EMITENTE.EXAMPLE");
	emitente.setCrt(3);
	
	NfeDestinatario destinatario = new NfeDestinatario();
	destinatario.setXNome("EMPRESA DESTINATARIA FICTICIA");
	// Given with punctuation, unlike the digits-only emitter CNPJ above.
	destinatario.setCnpj("11.111.111/0001-11");
	destinatario.setIe("000000002");
	destinatario.setISuf(null);
	destinatario.setTipoPessoa("J"); 
	destinatario.setXLgr("AVENIDA FICTICIA");
	destinatario.setNro("100");
	destinatario.setXCpl("");
	destinatario.setXBairro("BOA VIAGEM");
	destinatario.setCMun(2611606);
	destinatario.setXMun("RECIFE");
	destinatario.setCUf(26);
	destinatario.setUf("PE");
	destinatario.setCep(51011031);
	destinatario.setCPais(1058);
	destinatario.setXPais("BRASIL");
	destinatario.setFone("81-5555-0101");
	destinatario.setEmail(null);

	// Carrier data; the plate, UF and RNTC fields for vehicle and trailer are set to empty strings
	// rather than null.
	NfeTransporte transporte = new NfeTransporte();
        transporte.setModFrete(0);                            
        transporte.setXNome("TRANSPORTADORA FICTICIA");
        transporte.setIe("0000000003");
        transporte.setXEnder("RUA MODELO");
        transporte.setUf("RS");
        transporte.setXMun("SANTA CRUZ DO SUL");
        transporte.setTipoPessoa("J");
        transporte.setCnpj("22.222.222/0001-22");
        transporte.setPlaca("");
        transporte.setUfVeiculo("");
        transporte.setRntc("");

        transporte.setRPlaca("");
        transporte.setRUf("");        
        transporte.setRRntc("");
        transporte.setQVol(3);
        transporte.setEsp("VOLUMES");
        transporte.setMarca("MARCA");
        transporte.setNVol("");        
        // pesoL and pesoB receive the same value, 18.9.
        transporte.setPesoL(18.9);        
        transporte.setPesoB(18.9);
        transporte.setNLacre("");
        
        // The nota takes the three blocks built above before any header field, and the items are
        // attached last, at the end of the method.
        NfeNotaFiscal nota = new NfeNotaFiscal();
        nota.setEmitente(emitente);
        nota.setDestinatario(destinatario);
        nota.setTransporte(transporte);
        nota.setTpAmbiente(2);
        // Copied from the emitter so the nota's own CNPJ and the emitter CNPJ are the same string.
        nota.setCnpj(emitente.getCnpj());
        nota.setNatOp("VENDA DE PRODUCAO DO ESTABELECIMENTO");
        nota.setIndPag(1);
        nota.setModF("55");
        nota.setSerie(0);
        nota.setNNF(32);
        // Both dates are parsed from text by the Utils singleton. They fall on the same day, with
        // exit twelve hours after issue.
        nota.setDEmi(Utils.getInstance().convertStringDatetoData("2010-07-17 00:00"));
        nota.setDSaiEnt(Utils.getInstance().convertStringDatetoData("2010-07-17 12:00"));
        nota.setTpNf(1);
        nota.setTpEmissao(1);
        nota.setFinNfe(1);        
        // Equals vProd because every item uses its full product value as ICMS base: 683.1 + 683.1
        // + 768.6 = 2134.8.
        nota.setVBc(2134.8);            
        // Sum of the item ICMS values: 47.81 + 47.81 + 53.8 = 149.42.
        nota.setVIcms(149.42); 
        nota.setVBcst(0.0);            
        nota.setVSt(0.0);            
        nota.setVProd(2134.8);            
        nota.setVFrete(0.0);
        nota.setVSeg(0.0);            
        nota.setVDesc(0.0);
        nota.setVIi(0.0);            
        nota.setVIpi(0.0);
        nota.setVPis(0.0);
        nota.setVCofins(0.0);
        nota.setVOutro(0.0);
        // Equals vProd, 2134.8, since freight, insurance, discount, IPI, II, other charges and the
        // ST values set here are all zero.
        nota.setVNf(2134.8);
        nota.setCNf(396188);
        nota.setVServ(0.0);
        nota.setVBcIssqn(0.0);
        nota.setVIss(0.0);
        nota.setVPisIss(0.0);
        nota.setVCofinsIss(0.0);                        
        nota.setInfAdFisco("");
        nota.setInfCpl("INFORMACOES COMPLEMENTARES");
        nota.setUFEmbarq("");
        nota.setXLocEmbarq("");
        
        // NfeServicos checks this lookup for null, so a null result is possible. Here it is stored
        // on the nota without a check, and the nota is returned either way.
        EmpresaDb eDb = new EmpresaDb();
        Empresa e = eDb.getEmpresa(emitente.getCnpj());
        nota.setEmpresa(e);
             
        // Items are collected here and attached to the nota only after all three are built.
        ArrayList<NfeNotaItem> listaItens = new ArrayList<NfeNotaItem>();

            NfeNotaItem notaitem = new NfeNotaItem();
            // Each item keeps a reference back to its nota, in addition to the nota holding the
            // list.
            notaitem.setNota(nota);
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
	        // Product value is quantity times unit price: 9 × 75.9 = 683.1.
	        notaitem.setXvProd(683.1);	        
	        notaitem.setCEanTrib("");
	        notaitem.setUTrib("PRS");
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
	        // The ICMS base is the whole product value, 683.1.
	        notaitem.setVBc(683.1);
	        notaitem.setPIcms(7.0);
	        // 7% of 683.1 is 47.817; the stored value is 47.81, and the header total 149.42 is
	        // built from that figure.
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

            // Repeats the first item's values field for field, apart from code and description, so
            // its amounts match the first item exactly.
            NfeNotaItem notaitem1 = new NfeNotaItem();
			notaitem1.setNota(nota);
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

            // The third item differs in unit price: 9 × 85.4 = 768.6 for vProd and vBc.
            NfeNotaItem notaitem2 = new NfeNotaItem();
			notaitem2.setNota(nota);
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
            
            // Attaching the list here makes the item sums line up with the header totals set
            // earlier.
            nota.setNfeNotaItemCollection(listaItens);

            // The nota returned here already carries the emitter, destinatario, transport, empresa
            // and all three items.
            return nota;

            
        }

}
