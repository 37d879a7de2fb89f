/*
 * Builds a flat map of named values for printing one fiscal note (issuer, recipient, dates, tax
 * totals, carrier, additional text and up to eight installments) from an NfeNotaFiscal and its
 * emitente, destinatario, transporte and faturamento objects. As a side effect, the same call
 * fills a list of BeanDanfeItens, one per note item, held in a field. Callers must call
 * defineParametros first and then getItens to get the item rows that match the map. Optional data
 * either has an explicit null or empty value or is left out of the map, depending on the key.
 */
package br.core;

import br.nfe.core.BeanDanfeItens;
import br.model.NfeNotaFiscal;
import br.model.NfeNotaItem;
import br.nfe.utils.Formatador;
import br.nfe.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class Danfe {

    /**
     * Null until defineParametros runs; each call replaces it with a new list, so getItens
     * reflects only the most recent note.
     */
    private Collection<BeanDanfeItens> danfeItens = null;

    /**
     * Only the map is returned; the item rows go into danfeItens, so the two results belong to the
     * same call.
     */
    public HashMap defineParametros(NfeNotaFiscal nota) {
        HashMap parametros = new HashMap();
        // Always a single page here, whatever the number of items.
        parametros.put("numeroPaginas", 1);
        // dados do emitente
        parametros.put("emitenteRazao", nota.getEmitente().getXNome());
        parametros.put("emitenteEndereco", nota.getEmitente().getXLgr() + ", " + nota.getEmitente().getNro());
        // The key is always present: an absent or empty complement becomes the empty string.
        if ((nota.getEmitente().getXCpl() != null) && (!nota.getEmitente().getXCpl().equals(""))) {
            parametros.put("emitenteComplemento", nota.getEmitente().getXCpl());
        } else {
            parametros.put("emitenteComplemento", "");
        }
        parametros.put("emitenteBairro", nota.getEmitente().getXBairro());
        parametros.put("emitenteMunicipio", nota.getEmitente().getXMun());
        parametros.put("emitenteUf", nota.getEmitente().getUf());
        parametros.put("emitenteTelefone", Formatador.getInstance().formataFoneNumberString(nota.getEmitente().getFone()));
        parametros.put("emitenteCep", Formatador.getInstance().formataCepNumberString("" + nota.getEmitente().getCep()));
        parametros.put("emitenteCnpj", Formatador.getInstance().formataCnpjNumberToString(nota.getEmitente().getCnpj()));
        parametros.put("emitenteInscricao", nota.getEmitente().getIe());
        parametros.put("chaveAcesso", nota.getChaveAcesso());
        // Protocol number and the formatted receipt date/time, joined by a single space.
        parametros.put("protocolo", nota.getProtocolo() + " " + Utils.getInstance().convertStringToDateCompleto(nota.getDhRecbto()));


        // dados da nota fiscal
        parametros.put("serie", "" + nota.getSerie());
        parametros.put("tipoNota", "" + nota.getTpNf());
        parametros.put("numeroNota", "" + nota.getNNF());
        parametros.put("natOper", "" + nota.getNatOp());
        // dados destinatario
        parametros.put("razaoSocial", nota.getDestinatario().getXNome());
        // verificar se endereco possui complemento usando o pojo
        String enderecoAux = "";
        enderecoAux = nota.getDestinatario().getXLgr() + ", " + nota.getDestinatario().getNro();
        // A non-empty complement is appended after one space, e.g. street "Rua A", number "10" and
        // complement "Sala 2" give "Rua A, 10 Sala 2".
        if ((nota.getDestinatario().getXCpl() != null) && (!nota.getDestinatario().getXCpl().equals(""))) {
            enderecoAux += " " + nota.getDestinatario().getXCpl();
        }
        parametros.put("endereco", enderecoAux);
        parametros.put("bairro", nota.getDestinatario().getXBairro());
        parametros.put("municipio", nota.getDestinatario().getXMun());
        parametros.put("uf", nota.getDestinatario().getUf());
        // Only a present phone is formatted here; the putIfAbsent further down covers the other
        // case.
        if ((nota.getDestinatario().getFone() != null)) {
            parametros.put("telefone", Formatador.getInstance().formataFoneNumberString(nota.getDestinatario().getFone()));
        }

        // Unlike the emitter CEP, this one goes through zeroFill with width 8 before formatting.
        parametros.put("cep", Formatador.getInstance().formataCepNumberString("" + Utils.getInstance().zeroFill("" + nota.getDestinatario().getCep(), 8)));
        // destinatario pode ser exterior (cnpj)
        if (!nota.getDestinatario().getUf().equals("EX")) {
            // Type J uses the CNPJ formatter and the state registration, or ISENTO when there is
            // none. Any other type formats the same getCnpj value as a CPF and always shows
            // ISENTO.
            if (nota.getDestinatario().getTipoPessoa().equals("J")) {
                parametros.put("cnpj",
                        Formatador.getInstance().formataCnpjNumberToString(nota.getDestinatario().getCnpj()));
                if (nota.getDestinatario().getIe() != null) {
                    parametros.put("inscricaoEstadual", nota.getDestinatario().getIe());
                } else {
                    parametros.put("inscricaoEstadual", "ISENTO");
                }
            } else {
                parametros.put("inscricaoEstadual", "ISENTO");
                parametros.put("cnpj",
                        Formatador.getInstance().formataCpfNumberToString(nota.getDestinatario().getCnpj()));
            }
        }
        // Keeps the formatted phone set above, and puts null when there is no phone.
        parametros.putIfAbsent("telefone", nota.getDestinatario().getFone());
        // A missing issue date falls back to the current date at the moment the map is built.
        if (nota.getDEmi() != null) {
            parametros.put("dataEmissao", Utils.getInstance().convertDataToString(nota.getDEmi()));
        } else {
            parametros.put("dataEmissao", Utils.getInstance().convertDataToString(new Date()));
        }
        // Exit date and time are put as explicit null when missing, unlike the installment keys
        // further down, which are simply left out.
        if (nota.getDSaiEnt() != null) {
            parametros.put("dataSaida", Utils.getInstance().convertDataToString(nota.getDSaiEnt()));
        } else {
            parametros.put("dataSaida", null);
        }
        if (nota.getHSaiEnt() != null) {
            parametros.put("horaSaida", "" + nota.getHSaiEnt());
        } else {
            parametros.put("horaSaida", null);
        }
        // valores totais
        parametros.put("baseCalculoIcms", nota.getVBc());
        parametros.put("valorIcms", nota.getVIcms());
        parametros.put("vIcmsSt", nota.getVSt());
        parametros.put("baseCalculoIcmsSt", nota.getVBcst());
        parametros.put("valorTotalProdutos", nota.getVProd());
        parametros.put("valorFrete", nota.getVFrete());
        parametros.put("valorSeguro", nota.getVSeg());
        parametros.put("desconto", nota.getVDesc());
        parametros.put("valorIpi", nota.getVIpi());
        parametros.put("despesasAcessorias", nota.getVOutro());
        parametros.put("valorTotalNota", nota.getVNf());

        // dados do transportador
        parametros.put("transportadorTipoFrete", "" + nota.getTransporte().getModFrete());
        // Only codes 0, 1, 2 and 9 get a description; any other modFrete leaves descTipoFrete
        // absent, while transportadorTipoFrete still shows the raw code.
        if (nota.getTransporte().getModFrete() == 0) {
            parametros.put("descTipoFrete", "0 - EMITENTE");
        }
        if (nota.getTransporte().getModFrete() == 1) {
            parametros.put("descTipoFrete", "1 - DEST/REM");
        }
        if (nota.getTransporte().getModFrete() == 2) {
            parametros.put("descTipoFrete", "2 - TERCEIROS");
        }

        if (nota.getTransporte().getModFrete() == 9) {
            parametros.put("descTipoFrete", "9 - SEM FRETE");
        }
        parametros.put("transportadorPlaca", nota.getTransporte().getPlaca());
        parametros.put("transportadorUfPlaca", nota.getTransporte().getUfVeiculo());
        parametros.put("transportadorRazao", nota.getTransporte().getXNome());
        parametros.put("transportadorCodigoAntt", nota.getTransporte().getRntc());
        // Carrier document and registration are added only when a person type is set, using the
        // same J/CNPJ versus CPF/ISENTO rule as the recipient.
        if (nota.getTransporte().getTipoPessoa() != null) {
            if (nota.getTransporte().getTipoPessoa().equals("J")) {
                parametros.put("transportadorCnpj",
                        Formatador.getInstance().formataCnpjNumberToString(nota.getTransporte().getCnpj()));
                if (nota.getTransporte().getIe() != null) {
                    parametros.put("transportadorInscricao", nota.getTransporte().getIe());
                } else {
                    parametros.put("transportadorInscricao", "ISENTO");
                }
            } else {
                parametros.put("transportadorInscricao", "ISENTO");
                parametros.put("transportadorCnpj",
                        Formatador.getInstance().formataCpfNumberToString(nota.getTransporte().getCnpj()));
            }
        }


        parametros.put("transportadorEndereco", nota.getTransporte().getXEnder());
        parametros.put("transportadorMunicipio", nota.getTransporte().getXMun());
        parametros.put("transportadorUf", nota.getTransporte().getUf());
        // Quantity is put only when positive, and intValue drops any fraction, so 3.0 volumes
        // becomes 3. A null or zero quantity leaves the key out.
        if ((nota.getTransporte().getQVol()!=null)&&(nota.getTransporte().getQVol()> 0.0)){
            parametros.put("transportadorQtde", nota.getTransporte().getQVol().intValue());
        }
        parametros.put("transportadorEspecie", nota.getTransporte().getEsp());
        parametros.put("transportadorMarca", nota.getTransporte().getMarca());
        parametros.put("transportadorPesoLiquido", nota.getTransporte().getPesoL());
        parametros.put("transportadorPesoBruto", nota.getTransporte().getPesoB());
        String comp = "";
        // infCpl is expected to be non-null because its length is read directly; pipes in it
        // become line breaks and the result is trimmed.
        if (nota.getInfCpl().length() > 0) {
            comp = nota.getInfCpl().replace("|", "\n").trim();
            // The two-character sequence 1O is rewritten as 1 followed by the ordinal indicator
            // character.
            comp = comp.replace("1O", "1\u00ba").trim();
        }
        // When tpAmbiente is 2, a SEM VALOR FISCAL line is appended; with empty infCpl the message
        // then starts with that newline.
        if (nota.getTpAmbiente() == 2) {
            comp += "\nSEM VALOR FISCAL";
        }
        parametros.put("mensagem1", comp);
        // faturamento
        if (nota.getFaturamento() != null) {
            if (nota.getFaturamento().getNDup1() != null) {
                parametros.put("nDup1", nota.getFaturamento().getNDup1());
            }
            if (nota.getFaturamento().getDVenc1() != null) {
                parametros.put("dVenc1", Utils.getInstance().convertDataToString(nota.getFaturamento().getDVenc1()));
            }
            if (nota.getFaturamento().getVDup1() != null) {
                parametros.put("vDup1", nota.getFaturamento().getVDup1());
            }
            if (nota.getFaturamento().getNDup2() != null) {
                parametros.put("nDup2", nota.getFaturamento().getNDup2());
            }

            if (nota.getFaturamento().getDVenc2() != null) {
                parametros.put("dVenc2", Utils.getInstance().convertDataToString(nota.getFaturamento().getDVenc2()));
            }
            if (nota.getFaturamento().getVDup2() != null) {
                parametros.put("vDup2", nota.getFaturamento().getVDup2());
            }
            if (nota.getFaturamento().getNDup3() != null) {
                parametros.put("nDup3", nota.getFaturamento().getNDup3());
            }

            if (nota.getFaturamento().getDVenc3() != null) {
                parametros.put("dVenc3", Utils.getInstance().convertDataToString(nota.getFaturamento().getDVenc3()));
            }
            if (nota.getFaturamento().getVDup3() != null) {
                parametros.put("vDup3", nota.getFaturamento().getVDup3());
            }
            if (nota.getFaturamento().getNDup4() != null) {
                parametros.put("nDup4", nota.getFaturamento().getNDup4());
            }

            if (nota.getFaturamento().getDVenc4() != null) {
                parametros.put("dVenc4", Utils.getInstance().convertDataToString(nota.getFaturamento().getDVenc4()));
            }
            if (nota.getFaturamento().getVDup4() != null) {
                parametros.put("vDup4", nota.getFaturamento().getVDup4());
            }
            if (nota.getFaturamento().getNDup5() != null) {
                parametros.put("nDup5", nota.getFaturamento().getNDup5());
            }

            if (nota.getFaturamento().getDVenc5() != null) {
                parametros.put("dVenc5", Utils.getInstance().convertDataToString(nota.getFaturamento().getDVenc5()));
            }
            if (nota.getFaturamento().getVDup5() != null) {
                parametros.put("vDup5", nota.getFaturamento().getVDup5());
            }
            if (nota.getFaturamento().getNDup6() != null) {
                parametros.put("nDup6", nota.getFaturamento().getNDup6());
            }

            if (nota.getFaturamento().getDVenc6() != null) {
                parametros.put("dVenc6", Utils.getInstance().convertDataToString(nota.getFaturamento().getDVenc6()));
            }
            if (nota.getFaturamento().getVDup6() != null) {
                parametros.put("vDup6", nota.getFaturamento().getVDup6());
            }
            if (nota.getFaturamento().getNDup7() != null) {
                parametros.put("nDup7", nota.getFaturamento().getNDup7());
            }

            if (nota.getFaturamento().getDVenc7() != null) {
                parametros.put("dVenc7", Utils.getInstance().convertDataToString(nota.getFaturamento().getDVenc7()));
            }
            if (nota.getFaturamento().getVDup7() != null) {
                parametros.put("vDup7", nota.getFaturamento().getVDup7());
            }
            if (nota.getFaturamento().getNDup8() != null) {
                parametros.put("nDup8", nota.getFaturamento().getNDup8());
            }

            if (nota.getFaturamento().getDVenc8() != null) {
                parametros.put("dVenc8", Utils.getInstance().convertDataToString(nota.getFaturamento().getDVenc8()));
            }
            if (nota.getFaturamento().getVDup8() != null) {
                parametros.put("vDup8", nota.getFaturamento().getVDup8());
            }
        }
        // A fresh list on every call; it stays empty when the note has no items.
        danfeItens = new ArrayList<BeanDanfeItens>();
        // cria collection com os itens do objeto...
        if (!nota.getNfeNotaItemCollection().isEmpty()) {
            Iterator it = nota.getNfeNotaItemCollection().iterator();
            // Sequence number given to each bean through setQtdeReg, starting at 1 and following
            // the iteration order of the item collection.
            int i = 1;
            NfeNotaItem notaItem;
            while (it.hasNext()) {
                notaItem = (NfeNotaItem) it.next();
                BeanDanfeItens bean = new BeanDanfeItens();
                bean.setCodigo(notaItem.getCProd());
                // Pipes in the product description become line breaks, as in mensagem1.
                bean.setDescricao(notaItem.getXProd().replace("|", "\n").trim());

                String aux = "";


                // Additional product info is kept only when it is non-empty after trimming;
                // otherwise the bean gets null rather than an empty string.
                if (notaItem.getInfAdProd() != null) {
                    aux = notaItem.getInfAdProd().replace("|", "\n");
                    aux = aux.trim();
                }
                if (aux.length() > 0) {
                    bean.setInfAdProd(aux);
                } else {
                    bean.setInfAdProd(null);
                }
                bean.setQtdeReg(i);
                // setar itens
                if (notaItem.getNcm() != null) {
                    bean.setNcm(notaItem.getNcm());
                } else {
                    bean.setNcm("00000000");
                }
                bean.setEmbalagem(notaItem.getUCom());
                // Codes above 100 are shown as zeroFill of the code with width 3. Others,
                // including exactly 100, are the origin followed by zeroFill of the code with
                // width 2, e.g. orig 0 and cst 40 give "0" followed by zeroFill("40", 2).
                if (notaItem.getCst() > 100) {
                    bean.setSituacaoTributaria(Utils.getInstance().zeroFill("" + notaItem.getCst(), 3));
                } else {
                    bean.setSituacaoTributaria(notaItem.getOrig() + "" + Utils.getInstance().zeroFill("" + notaItem.getCst(), 2));
                }
                bean.setCfop("" + notaItem.getCfop());

                bean.setQuantidade(notaItem.getQCom());
                bean.setValorUnitario(notaItem.getVUnCom());
                bean.setDesconto(notaItem.getVDesc());

                bean.setAliquotaIcms(notaItem.getPIcms());
                bean.setAliquotaIpi(notaItem.getIpiPIpi());

                bean.setValorIpi(notaItem.getVIpi());
                bean.setValorTotal(notaItem.getXvProd());

                bean.setBaseIcms(notaItem.getVBc());
                bean.setBaseIcmsSt(notaItem.getVBcSt());
                bean.setValorIcms(notaItem.getVIcms());
                bean.setValorIcmsSt(notaItem.getVIcmsSt());
                bean.setDesconto(notaItem.getVDesc());
                danfeItens.add(bean);
                i++;
            }

        }
        return parametros;
    }

    /**
     * Returns null before the first defineParametros call, and otherwise the same list object the
     * last call built.
     */
    public Collection<BeanDanfeItens> getItens() {
        return danfeItens;
    }
}
