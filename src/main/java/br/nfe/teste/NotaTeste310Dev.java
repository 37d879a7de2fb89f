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

/**
 * Fixture that builds a complete single-item return NF-e (finNFe 4) for the homologation
 * environment. Every value is fixed except dEmi, so each call yields the same note apart from the
 * issue time.
 */
public class NotaTeste310Dev {

    
    public NfeNotaFiscal getNota(){
        // EMITENTE
        NfeEmitente emitente = new NfeEmitente();
        emitente.setXNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        emitente.setXFant("LOJA MODELO");
        emitente.setIe("4000000259");
        emitente.setIest(null);
        emitente.setIm(null);
        emitente.setCnae(null);
        // Digits only. The same value is copied to the note as its CNPJ and is also the key for
        // the EmpresaDb lookup, so changing it changes which Empresa is attached.
        emitente.setCnpj("91278119000186");
        emitente.setXLgr("AV DAS ACACIAS");
        emitente.setNro("100");
        emitente.setXCpl("");
        emitente.setXBairro("CENTRO");
        emitente.setCMun(4321451);
        emitente.setXMun("SANTA CLARA DO SUL");
        // cUF and UF must name the same state: 43 is the IBGE code for RS. The municipality code
        // 4321451 starts with 43 and so lies in that state.
        emitente.setCUf(43);
        emitente.setUf("RS");
        emitente.setCep(95915000);
        emitente.setCPais(1058);
        emitente.setXPais("BRASIL");
        emitente.setFone("51-5555-0101");
        emitente.setEmail("contato@emitente.example");
        emitente.setSite("");
        // CRT 3 is the normal tax regime, which is why the item uses an ICMS CST (40) rather than
        // a CSOSN.
        emitente.setCrt(3);
        
        NfeDestinatario destinatario = new NfeDestinatario();
        // In homologation (tpAmb 2) the recipient name must be exactly this text or the SEFAZ
        // rejects the note.
        destinatario.setXNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        destinatario.setCnpj("91.665.554/0001-63");
        destinatario.setIe("4000000763");
        destinatario.setISuf(null);
        destinatario.setTipoPessoa("J");
        destinatario.setXLgr("RUA DOS IPES");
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
        destinatario.setFone("51-5555-0102");
        destinatario.setEmail(null);
        // 1 means the recipient is an ICMS taxpayer, so the IE above has to be filled.
        destinatario.setIndIEDest(1);
        
        NfeTransporte transporte = new NfeTransporte();
        // 0 means the freight is paid by the issuer.
        transporte.setModFrete(0);
        transporte.setXNome("BRASPRESS TRANSPORTES URGENTES LTDA");
        transporte.setIe("1080149470");
        transporte.setXEnder("RUA DAS PALMEIRAS");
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
        
        // NOTA FISCAL
        NfeNotaFiscal notafiscal = new NfeNotaFiscal();
        notafiscal.setEmitente(emitente);
        notafiscal.setDestinatario(destinatario);
        notafiscal.setTransporte(transporte);
        
        notafiscal.setTpAmbiente(2); //1=PRODUCAO; 2=TESTE
        // 1 is an internal operation, since emitter and recipient are both in RS. The item CFOP
        // must start with 5 to agree with it.
        notafiscal.setIdDest(1);
        // Final consumer (indFinal 1) and in-person sale (indPres 1).
        notafiscal.setIndFinal(1);
        notafiscal.setIndPres(1);
        // Asks the SEFAZ for synchronous authorisation.
        notafiscal.setIndSinc(1);
        
        // Third party allowed to download the authorized XML. The list may hold more than one
        // entry.
        NfeAutXML a = new NfeAutXML();
        a.setCnpj("08.593.038/0001-27");
        List<NfeAutXML> lAutXml = new ArrayList<>();
        lAutXml.add(a);
        
        notafiscal.setAutXml(lAutXml);
                
        // Must run after the emitter CNPJ is set, because the value is read from the emitter.
        notafiscal.setCnpj(emitente.getCnpj());
        notafiscal.setNatOp("VENDA DE PRODUCAO DO ESTABELECIMENTO");
        notafiscal.setIndPag(1);
        notafiscal.setModF("55");
        // The series/number pair must not repeat a note already authorized for this CNPJ, or it is
        // rejected as a duplicate. Bump nNF between runs.
        notafiscal.setSerie(0);
        notafiscal.setNNF(707);
        notafiscal.setDEmi(new Date());
        notafiscal.setDSaiEnt(notafiscal.getDEmi()); // enviar VAZIO se for igual a data de emissão
                                                                                    // ao enviar a data deve ser igual no caso de exportacao.
        notafiscal.setTpNf(1); // 1=saida; 0-entrada
        notafiscal.setTpEmissao(1); // normal=1; contingencia=2; FS-IA=7
        notafiscal.setFinNfe(4); // 1=NF-e normal/ 2=NF-e complementar / 3=NF-e de ajuste / 4=Devolucao/Retorno.
        notafiscal.setVBc(0.00);
        notafiscal.setVIcms(0.00);
        notafiscal.setVBcst(0.00);
        notafiscal.setVSt(0.00);
        // Must equal the sum of item vProd values: 1 item × 2134.80 = 2134.80.
        notafiscal.setVProd(2134.80); // valor total dos produtos
        notafiscal.setVFrete(0.00);
        notafiscal.setVSeg(0.00);
        notafiscal.setVDesc(0.00);
        notafiscal.setVIi(0.00);
        notafiscal.setVIpi(0.00);
        notafiscal.setVPis(0.00);
        notafiscal.setVCofins(0.00);
        notafiscal.setVOutro(0.00);
        // With every add-on and discount at 0.00, vNF equals vProd, 2134.80.
        notafiscal.setVNf(2134.80); // coloca o valor total do cupon/nfe
        // cNF goes into the 44-digit access key and must fit in 8 digits.
        notafiscal.setCNf(396188); // random.
        notafiscal.setVServ(0.00);
        notafiscal.setVBcIssqn(0.00);
        notafiscal.setVIss(0.00);
        notafiscal.setVPisIss(0.00);
        notafiscal.setVCofinsIss(0.00);
        notafiscal.setvTotTrib(10.00);
        notafiscal.setInfAdFisco("");
        notafiscal.setInfCpl("INFORMACOES COMPLEMENTARES");
        notafiscal.setUFEmbarq("");
        notafiscal.setXLocEmbarq("");      
        
        EmpresaDb eDb = new EmpresaDb();
        Empresa e = eDb.getEmpresa(emitente.getCnpj());
        notafiscal.setEmpresa(e);

        // ITENS
        ArrayList<NfeNotaItem> listaItens = new ArrayList<>();
            NfeNotaItem notaitem = new NfeNotaItem();
            // Back-reference to the parent note. The note also gets this item through its item
            // collection, so both sides are linked.
            notaitem.setNota(notafiscal);
            notaitem.setCProd("000");
            notaitem.setCEan(""); // codigo de barras ou ""
            notaitem.setXProd("SAPATO 210-93603 BANANA");
            notaitem.setNcm("64039990");
            notaitem.setExtipi(""); // campo aberto
            notaitem.setGenero(null);
            // A CFOP starting with 5 is an outgoing operation within the state, matching idDest 1.
            notaitem.setCfop(5553);
            notaitem.setUCom("PRS");
            notaitem.setQCom(1.00);
            notaitem.setVUnCom(2134.80);
            notaitem.setXvProd(2134.80); // QTD * UNITARIO - desconto
            notaitem.setCEanTrib(""); // codigo de barras ou ""
            notaitem.setUTrib("PRS");
            notaitem.setQTrib(1.00);
            notaitem.setVUnTrib(2134.80);
            notaitem.setVFrete(0.00);
            notaitem.setVSeg(0.00);
            notaitem.setVDesc(0.00);
            notaitem.setVOutro(0.00);
            notaitem.setIndTot(1); // valor do item entra no total da NFe (1=Sim; 0=Nao)
            notaitem.setOrig(0); // origem da mercadoria: 0-Nacional, 1-Estrangeira - Importacao direta, 2-Estrangeira - Adquirida no mercado interno, 3-Nacional, mercadoria ou bem com Conteudo de Importacao superior a 40% e inferior ou igual a 70%, 4-Nacional, cuja producao tenha sido feita em conformidade com os processos produtivos basicos de que tratam as legislacoes citadas nos Ajustes, 5-Nacional, mercadoria ou bem com Conteudo de Importacao inferior ou igual a 40% , 6-Estrangeira - Importacao direta, sem similar nacional, constante em lista da CAMEX e gN s PECEX, 7-Estrangeira - Adquirida no mercado interno, sem similar nacional, constante lista CAMEX e gN s PECEX, 8-Nacional, mercadoria ou bem com Conteudo de Importacao superior a 70%.
            // 40 is exempt, so the ICMS base, rate and value stay 0.00.
            notaitem.setCst(40); // 00 / 10 / 20 / 30 / 40 / 41 / 50 / 51 / 60 / 70 / 90
            notaitem.setModBc(3); //regra para determinar o valor da base de calculo, 0=Margem Valor Agregado,1=Pauta,2=Preco Tabelado,3=Valor da Operacao
            notaitem.setVBc(0.00);
            notaitem.setPIcms(0.00);
            notaitem.setVIcms(0.00);
            notaitem.setModBcSt(0);
            notaitem.setPMvaSt(0.00);
            notaitem.setPRedBcSt(0.00);
            notaitem.setVBcSt(0.00);
            notaitem.setPlcmsSt(0.00);
            notaitem.setVIcmsSt(0.00);
            notaitem.setPRedBc(0.00);
            // 999 is the generic IPI framing code, paired here with CST 53 (outgoing, not taxed).
            notaitem.setIpiCenq(999);
            notaitem.setIpiCst(53);  // SAIDA/ENTRADA 00-Entrada com recuperacao... 50-SAIDA TRIB/ 49 OUTRAS SAIDAS
            notaitem.setIpiVBc(0.00);
            notaitem.setIpiPIpi(0.00);
            notaitem.setIpiVUnid(0.00);
            notaitem.setIpiQUnid(0.00);
            notaitem.setVIpi(0.00);
            notaitem.setIiVBc(0.00);//Valor BC do Imposto de Importacao (ESPECIFICO DE IMPORTACAO)
            notaitem.setIiDespAdu(0.00);//Valor despesas aduaneiras (ESPECIFICO DE IMPORTACAO)
            notaitem.setIiVii(0.00); //Valor Imposto de Importacao (ESPECIFICO DE IMPORTACAO)
            // 07 is an exempt operation. Base, rate and value stay zero, and COFINS below uses the
            // same code.
            notaitem.setPisCst(7); // 00/01/02/03/04/05/06/07/08/09/49/56/60/66/75/98/99
            notaitem.setPisVBc(0.00);
            notaitem.setPPIS(0.00);
            notaitem.setVPIS(0.00);
            notaitem.setPisQBCProd(0.00);
            notaitem.setPisVAliqProd(0.00);
            notaitem.setCofinsCst(7); // 00/01/02/03/04/05/06/07/08/09/49/56/60/66/75/98/99
            notaitem.setConfinsVbc(0.00);
            notaitem.setPCofins(0.00);
            notaitem.setVCofins(0.00);
            notaitem.setCofinsQBCProd(0.00);
            notaitem.setCofinsVAliqProd(0.00);
            notaitem.setDDI(null);
            notaitem.setDDesemb(null);
            notaitem.setIssqnVbc(0.00);
            notaitem.setIssqnVAliq(0.00);
            notaitem.setVIssqn(0.00);
            notaitem.setCMunFg(0);// Codigo do municipio onde o servico foi prestado.
            notaitem.setCListServ(0);// Item da lista de servicos.
            notaitem.setCSitTrib("I");
            notaitem.setVICMSDeson(0.00);
            notaitem.setvTotTrib(10.00);
            notaitem.setVICMSDeson(0.00);
            notaitem.setMotDesICMS(0);
            notaitem.setVICMSOp(10.00);
            notaitem.setPDif(50.00);
            notaitem.setVICMSDif(0.00);
            notaitem.setNFCI("B01F70AF-10BF-4B1F-848C-65FF57F616FE");
            notaitem.setXPed("NROPEDIDO"); // opcional
            notaitem.setNItemPed(10); // opcional
            // Return group: percentage of the original goods being returned and the IPI returned
            // with them.
            notaitem.setPDevol(5.00);
            notaitem.setVIPIDevol(0.00);
            notaitem.setInfAdProd("MOTIVO DA DEVOLUCAO DO ITEM!!");
            
            // The referenced note belongs to the note, not to the item. A return (finNFe 4)
            // references the original NF-e by its 44-digit key.
            NfeReferenciada ref = new NfeReferenciada();
            ref.setRefNfe("43140491278119000186550000000007021003961881");
            
            List<NfeReferenciada> lista = new ArrayList<>();
            lista.add(ref);
            // This replaces the note's whole reference list, so copying this block for a second
            // item would not add a second reference.
            notafiscal.setNfeReferenciadaCollection(lista);
            
            // Only one item. To add more, repeat the block with a new NfeNotaItem and keep the
            // note totals equal to the item sums.
            listaItens.add(notaitem);
        
        notafiscal.setXCont("LICITA");
        notafiscal.setXPed("LICITA");
        notafiscal.setXNEmp("EMPEENHO");
        
        notafiscal.setNfeNotaItemCollection(listaItens);
        
        
        return notafiscal;
    }
}
