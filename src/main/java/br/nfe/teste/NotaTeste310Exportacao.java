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

/**
 * Fixture for a single-item NF-e whose recipient is abroad (idDest 3), in the homologation
 * environment, with fixed values except dEmi.
 */
public class NotaTeste310Exportacao {
        
    public NfeNotaFiscal getNota(){
        // EMITENTE
        NfeEmitente emitente = new NfeEmitente();
        emitente.setXNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");
        emitente.setXFant("LOJA MODELO");
        emitente.setIe("4000000259");
        emitente.setIest(null);
        emitente.setIm(null);
        emitente.setCnae(null);
        emitente.setCnpj("91278119000186");
        emitente.setXLgr("AV DAS ACACIAS");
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
        // A foreign recipient has no CNPJ, so it is left empty.
        destinatario.setCnpj("");
        destinatario.setIe("ISENTO");
        destinatario.setISuf(null);
        destinatario.setTipoPessoa("J");
        destinatario.setXLgr("RUA DOS IPES");
        destinatario.setNro("S/N");
        destinatario.setXCpl("");
        destinatario.setXBairro("CENTRO");
        // 9999999 with cUF 99 and UF EX are the codes for a municipality outside Brazil. The
        // country is given by cPais, and the CEP is 0.
        destinatario.setCMun(9999999);
        destinatario.setXMun("BINH DUONG PROV.");
        destinatario.setCUf(99);
        destinatario.setUf("EX");
        destinatario.setCep(0);
        destinatario.setCPais(8583);
        destinatario.setXPais("VIETNA");
        destinatario.setFone("51-5555-0102");
        destinatario.setEmail(null);
        // 9 marks a non-taxpayer, the value used for a foreign recipient.
        destinatario.setIndIEDest(9);
        
        NfeTransporte transporte = new NfeTransporte();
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
        // 3 is an operation with the exterior. It requires the recipient in UF EX, a CFOP starting
        // with 7 and the export group (UF and places of shipping).
        notafiscal.setIdDest(3);
        notafiscal.setIndFinal(1);
        notafiscal.setIndPres(1);
        notafiscal.setIndSinc(1);
        
        NfeAutXML a = new NfeAutXML();
        a.setCnpj("08.593.038/0001-27");
        List<NfeAutXML> lAutXml = new ArrayList<>();
        lAutXml.add(a);
        notafiscal.setAutXml(lAutXml);
        
        // Must run after the emitter CNPJ is set. The EmpresaDb lookup uses the same value.
        notafiscal.setCnpj(emitente.getCnpj());
        notafiscal.setNatOp("EXPORTACAO");
        notafiscal.setIndPag(1);
        notafiscal.setModF("55");
        // The series/number pair must not repeat a note already authorized for this CNPJ, or it is
        // rejected as a duplicate.
        notafiscal.setSerie(1);
        notafiscal.setNNF(711);
        notafiscal.setDEmi(new Date());
        notafiscal.setDSaiEnt(notafiscal.getDEmi()); // enviar VAZIO se for igual a data de emissão
                                                                                    // ao enviar a data deve ser igual no caso de exportacao.
        notafiscal.setTpNf(1); // 1=saida; 0-entrada
        notafiscal.setTpEmissao(1); // normal=1; contingencia=2; FS-IA=7
        notafiscal.setFinNfe(1); // 1=NF-e normal/ 2=NF-e complementar / 3=NF-e de ajuste / 4=Devolucao/Retorno.
        notafiscal.setVBc(0.00);
        notafiscal.setVIcms(0.00);
        notafiscal.setVBcst(0.00);
        notafiscal.setVSt(0.00);
        // Must equal the item sum: 1 × 2134.80 = 2134.80.
        notafiscal.setVProd(2134.80); // valor total dos produtos
        notafiscal.setVFrete(0.00);
        notafiscal.setVSeg(0.00);
        notafiscal.setVDesc(0.00);
        notafiscal.setVIi(0.00);
        notafiscal.setVIpi(0.00);
        notafiscal.setVPis(0.00);
        notafiscal.setVCofins(0.00);
        notafiscal.setVOutro(0.00);
        // With all add-ons and discounts at 0.00, vNF equals vProd, 2134.80.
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
        // Export group: the state the goods leave the country from and the places of clearance and
        // shipping. It is required for an outgoing note to the exterior.
        notafiscal.setUfSaidaPais("RS");
        notafiscal.setXLocDespacho("RIO GRANDE");
        notafiscal.setXLocExporta("RIO GRANDE");                
       
        EmpresaDb eDb = new EmpresaDb();
        Empresa e = eDb.getEmpresa(emitente.getCnpj());
        notafiscal.setEmpresa(e);
        

        // ITENS
        ArrayList<NfeNotaItem> listaItens = new ArrayList<>();
            NfeNotaItem notaitem = new NfeNotaItem();
            // Back-reference to the parent note. The note also receives the item list at the end,
            // so both sides are linked.
            notaitem.setNota(notafiscal);
            notaitem.setCProd("000");
            notaitem.setCEan(""); // codigo de barras ou ""
            notaitem.setXProd("SAPATO 210-93603 BANANA");
            notaitem.setNcm("64039990");
            notaitem.setExtipi(""); // campo aberto
            notaitem.setGenero(null);
            // 7101 starts with 7, as required for an operation with the exterior (idDest 3).
            notaitem.setCfop(7101);
            notaitem.setUCom("PRS");
            notaitem.setQCom(1.00);
            notaitem.setVUnCom(2134.80);
            notaitem.setXvProd(2134.80); // QTD * UNITARIO - desconto
            notaitem.setCEanTrib(""); // codigo de barras ou ""
            notaitem.setUTrib("PRS");
            // Taxable quantity and unit price match the commercial ones: 1 × 2134.80 = 2134.80.
            notaitem.setQTrib(1.00);
            notaitem.setVUnTrib(2134.80);
            notaitem.setVFrete(0.00);
            notaitem.setVSeg(0.00);
            notaitem.setVDesc(0.00);
            notaitem.setVOutro(0.00);
            notaitem.setIndTot(1); // valor do item entra no total da NFe (1=Sim; 0=Nao)
            notaitem.setOrig(0); // origem da mercadoria: 0-Nacional, 1-Estrangeira - Importacao direta, 2-Estrangeira - Adquirida no mercado interno, 3-Nacional, mercadoria ou bem com Conteudo de Importacao superior a 40% e inferior ou igual a 70%, 4-Nacional, cuja producao tenha sido feita em conformidade com os processos produtivos basicos de que tratam as legislacoes citadas nos Ajustes, 5-Nacional, mercadoria ou bem com Conteudo de Importacao inferior ou igual a 40% , 6-Estrangeira - Importacao direta, sem similar nacional, constante em lista da CAMEX e gN s PECEX, 7-Estrangeira - Adquirida no mercado interno, sem similar nacional, constante lista CAMEX e gN s PECEX, 8-Nacional, mercadoria ou bem com Conteudo de Importacao superior a 70%.
            // 41 is not taxed, so the ICMS base and value stay 0.00.
            notaitem.setCst(41); // 00 / 10 / 20 / 30 / 40 / 41 / 50 / 51 / 60 / 70 / 90
            notaitem.setModBc(0); //regra para determinar o valor da base de calculo, 0=Margem Valor Agregado,1=Pauta,2=Preco Tabelado,3=Valor da Operacao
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
            notaitem.setPisCst(1); // 00/01/02/03/04/05/06/07/08/09/49/56/60/66/75/98/99
            notaitem.setPisVBc(0.00);
            notaitem.setPPIS(0.00);
            notaitem.setVPIS(0.00);
            notaitem.setPisQBCProd(0.00);
            notaitem.setPisVAliqProd(0.00);
            notaitem.setCofinsCst(1); // 00/01/02/03/04/05/06/07/08/09/49/56/60/66/75/98/99
            notaitem.setConfinsVbc(0.00);
            notaitem.setPCofins(0.00);
            notaitem.setVCofins(0.00);
            notaitem.setCofinsQBCProd(0.00);
            notaitem.setCofinsVAliqProd(0.00); 
            // Export registration number. The export key is null because the item is shipped
            // abroad directly by this note.
            notaitem.setNRE("123456789012");
            notaitem.setChNFeExportacao(null);
            // Quantity actually exported, equal to qCom (1.00).
            notaitem.setQExport(1.00);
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
            // The return fields stay zero because finNFe is 1 (normal note).
            notaitem.setPDevol(0.00);
            notaitem.setVIPIDevol(0.00);
            notaitem.setInfAdProd("");
            
            // Only one item. For more, repeat the block with a new NfeNotaItem and keep the note
            // totals equal to the item sums.
            listaItens.add(notaitem);
        
        notafiscal.setNfeNotaItemCollection(listaItens);
        
        
        return notafiscal;
    }
}
