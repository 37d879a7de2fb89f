/*
 * Turns an NfeNotaFiscal into the flat parameter map and the list of item rows that fill a DANFE
 * printout. defineParametros reads the issuer, note, recipient, totals, carrier, volume, extra
 * text and installments into string keys, formatting documents, phones, postal codes and dates
 * through the Formatador and Utils singletons. The same call rebuilds danfeItens with one
 * BeanDanfeItens per note item. getItens therefore returns rows only after defineParametros has
 * run, and they come from the last note passed in; before the first call it returns null.
 */
package br.nfe.core;

import br.nfe.model.NfeFaturamento;
import br.nfe.model.NfeNotaFiscal;
import br.nfe.model.NfeNotaItem;
import br.nfe.utils.Formatador;
import br.nfe.utils.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Classe criada para montar os parametros e itens da DANFE
 * 
 */
public class Danfe {

    /**
     * Replaced by a new list on each defineParametros call, so an instance holds the items of one
     * note at a time.
     */
    private Collection<BeanDanfeItens> danfeItens = null;

    /**
     * Define os parametros para serem exibidos em DANFE nfe
     */
    public HashMap defineParametros(NfeNotaFiscal nota) {
        // Keys are the template field names and values mix strings, numbers and nulls; some keys
        // are left out entirely when their source is absent (cnpj, descTipoFrete,
        // transportadorCnpj, transportadorQtde, nDupN and others).
        HashMap parametros = new HashMap();
        // Page count is fixed at 1 here whatever the number of items.
        parametros.put("numeroPaginas", 1);
        // dados emitente
        parametros.put("emitenteRazao", nota.getEmitente().getXNome());
        parametros.put("emitenteEndereco", nota.getEmitente().getXLgr() + ", " + nota.getEmitente().getNro());
        // A null or empty complement both become an empty string, so this key is always present
        // and never null.
        if (nota.getEmitente().getXCpl() == null || nota.getEmitente().getXCpl().equals("")) {
            parametros.put("emitenteComplemento", "");
        } else {
            parametros.put("emitenteComplemento", nota.getEmitente().getXCpl());
        }
        parametros.put("emitenteBairro", nota.getEmitente().getXBairro());
        parametros.put("emitenteMunicipio", nota.getEmitente().getXMun());
        parametros.put("emitenteUf", nota.getEmitente().getUf());
        parametros.put("emitenteTelefone", Formatador.getInstance()
                .formataFoneNumberString(nota.getEmitente().getFone()));
        // Unlike the recipient's CEP below, this one is not zero-filled to 8 characters before
        // formatting.
        parametros.put("emitenteCep", Formatador.getInstance().formataCepNumberString(
                "" + nota.getEmitente().getCep()));
        parametros.put("emitenteCnpj", Formatador.getInstance().formataCnpjNumberToString(
                nota.getEmitente().getCnpj()));
        parametros.put("emitenteInscricao", nota.getEmitente().getIe());
        // nfe
        parametros.put("chaveAcesso", nota.getChaveAcesso());
        // Protocol number and receipt timestamp are joined by a single space into one field.
        parametros.put("protocolo", nota.getProtocolo() + " " +
                Utils.getInstance().convertStringToDateCompleto(nota.getDhRecbto()));
        parametros.put("serie", "" + nota.getSerie());
        parametros.put("tipoNota", "" + nota.getTpNf());
        parametros.put("numeroNota", "" + nota.getNNF());
        parametros.put("natOper", "" + nota.getNatOp());

        // dados destinatario
        parametros.put("razaoSocial", nota.getDestinatario().getXNome());
        // Unlike the issuer, the recipient's complement is appended to the street line after a
        // space instead of getting its own key; street X, number 10 and complement Sala 2 give "X,
        // 10 Sala 2".
        String enderecoAux = nota.getDestinatario().getXLgr() + ", " + nota.getDestinatario().getNro();
        if (nota.getDestinatario().getXCpl() != null && !nota.getDestinatario().getXCpl().equals("")) {
            enderecoAux += " " + nota.getDestinatario().getXCpl();
        }
        parametros.put("endereco", enderecoAux);
        parametros.put("bairro", nota.getDestinatario().getXBairro());
        parametros.put("municipio", nota.getDestinatario().getXMun());
        parametros.put("uf", nota.getDestinatario().getUf());
        // se telefone nao for nulo
        if (nota.getDestinatario().getFone() != null) {
            parametros.put("telefone", Formatador.getInstance().formataFoneNumberString(
                    nota.getDestinatario().getFone()));
        }
        parametros.put("cep", Formatador.getInstance().formataCepNumberString(
                "" + Utils.getInstance().zeroFill("" + nota.getDestinatario().getCep(), 8)));
        // For UF EX neither cnpj nor inscricaoEstadual is put. For other UFs tipoPessoa J takes
        // the CNPJ format and the IE, or ISENTO when IE is null; any other value takes the CPF
        // format, read from the same getCnpj field, with ISENTO.
        if (!nota.getDestinatario().getUf().equals("EX")) {
            if (nota.getDestinatario().getTipoPessoa().equals("J")) {
                parametros.put("cnpj", Formatador.getInstance().formataCnpjNumberToString(
                        nota.getDestinatario().getCnpj()));
                if (nota.getDestinatario().getIe() != null) {
                    parametros.put("inscricaoEstadual", nota.getDestinatario().getIe());
                } else {
                    parametros.put("inscricaoEstadual", "ISENTO");
                }
            } else {
                // destinatario é pessoa fisica
                parametros.put("inscricaoEstadual", "ISENTO");
                parametros.put("cnpj", Formatador.getInstance().formataCpfNumberToString(
                        nota.getDestinatario().getCnpj()));
            }
        }
        // Keeps the formatted phone put above; without a phone the key is still put, with null.
        parametros.putIfAbsent("telefone", nota.getDestinatario().getFone());

        // se dEmi for nulo, insiro data atual do sistema
        if (nota.getDEmi() != null) {
            // When the issue date is null, the current system date is printed instead.
            parametros.put("dataEmissao", Utils.getInstance().convertDataToString(nota.getDEmi()));
        } else {
            parametros.put("dataEmissao", Utils.getInstance().convertDataToString(new Date()));
        }

        // dSaiEnt e hSaiEnt podem vir nulos, devo verificar
        if (nota.getDSaiEnt() != null) {
            // Exit date and time are put as null when absent, so both keys always exist.
            parametros.put("dataSaida",
                    Utils.getInstance().convertDataToString(nota.getDSaiEnt()));
        } else {
            parametros.put("dataSaida", null);
        }

        if (nota.getHSaiEnt() != null) {
            parametros.put("horaSaida", "" + nota.getHSaiEnt());
        } else {
            parametros.put("horaSaida", null);
        }

        // totais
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
        // transp
        parametros.put("transportadorTipoFrete", "" + nota.getTransporte().getModFrete());
        // Only freight modes 0, 1, 2 and 9 get a description; any other mode leaves descTipoFrete
        // unset while transportadorTipoFrete still holds the raw number.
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
        // No carrier CNPJ or IE key is put when tipoPessoa is null; otherwise the J and non-J
        // split matches the recipient's.
        if (nota.getTransporte().getTipoPessoa() != null) {
            if (nota.getTransporte().getTipoPessoa().equals("J")) {
                parametros.put("transportadorCnpj", Formatador.getInstance()
                        .formataCnpjNumberToString(nota.getTransporte().getCnpj()));
                if (nota.getTransporte().getIe() != null) {
                    parametros.put("transportadorInscricao", nota.getTransporte().getIe());
                } else {
                    parametros.put("transportadorInscricao", "ISENTO");
                }
            } else {
                // transportador é pessoa fisica
                parametros.put("transportadorInscricao", "ISENTO");
                parametros.put("transportadorCnpj", Formatador.getInstance()
                        .formataCpfNumberToString(nota.getTransporte().getCnpj()));
            }
        }
        parametros.put("transportadorEndereco", nota.getTransporte().getXEnder());
        parametros.put("transportadorMunicipio", nota.getTransporte().getXMun());
        parametros.put("transportadorUf", nota.getTransporte().getUf());
        // volume
        if (nota.getTransporte().getQVol() != null) {
            // Volume count is put only when present and greater than zero, truncated by intValue.
            if (nota.getTransporte().getQVol() > 0) {
                parametros.put("transportadorQtde", nota.getTransporte().getQVol().intValue());
            }
        }
        parametros.put("transportadorEspecie", nota.getTransporte().getEsp());
        parametros.put("transportadorMarca", nota.getTransporte().getMarca());
        parametros.put("transportadorPesoLiquido", nota.getTransporte().getPesoL());
        parametros.put("transportadorPesoBruto", nota.getTransporte().getPesoB());
        // informacoes complementares
        String comp = "";
        // Pipe characters in the extra info become line breaks, the text is trimmed, and the
        // literal "1O" is replaced by "1º".
        if (nota.getInfCpl().length() > 0) {
            comp = nota.getInfCpl().replace("|", "\n").trim();
            comp = comp.replace("1O", "1º").trim();
        }
        // Environment 2 appends SEM VALOR FISCAL on a new line, even when there is no other text,
        // which then starts with a newline.
        if (nota.getTpAmbiente() == 2) {
            comp += "\nSEM VALOR FISCAL";
        }
        parametros.put("mensagem1", comp);

        // capturo parcelas da nota
        if (nota.getNfeFaturamentoCollection() != null) {
            // Installments are numbered from 1 in collection order into nDup1, dVenc1, vDup1,
            // nDup2 and so on; a null field skips only its own key and the counter still advances,
            // so numbers stay tied to the installment's position.
            Iterator itF = nota.getNfeFaturamentoCollection().iterator();
            int i = 1;
            while (itF.hasNext()) {
                NfeFaturamento fat = (NfeFaturamento) itF.next();

                if (fat.getNDup() != null) {
                    parametros.put("nDup" + i, fat.getNDup());
                }
                if (fat.getDVenc() != null) {
                    parametros.put("dVenc" + i, Utils.getInstance().convertDataToString(fat.getDVenc()));
                }
                if (fat.getVDup() != null) {
                    parametros.put("vDup" + i, fat.getVDup());
                }

                i++;
            }
        }


        // A fresh list on each call, so items from a previous note do not carry over; it stays
        // empty when the note has no items.
        danfeItens = new ArrayList();
        if (!nota.getNfeNotaItemCollection().isEmpty()) {
            BeanDanfeItens bean;
            Iterator it = nota.getNfeNotaItemCollection().iterator();
            NfeNotaItem notaItem;
            int i = 1;
            while (it.hasNext()) {
                notaItem = (NfeNotaItem) it.next();
                bean = new BeanDanfeItens();
                bean.setCodigo(notaItem.getCProd());
                // Pipes in the description and in the additional info become line breaks, as in
                // the note's extra text.
                bean.setDescricao(notaItem.getXProd().replace("|", "\n").trim());
                String aux = "";
                if (notaItem.getInfAdProd() != null) {
                    aux = notaItem.getInfAdProd().replace("|", "\n");
                    aux = aux.trim();
                }
                // Missing or blank additional info is stored as null rather than an empty string.
                if (aux.length() > 0) {
                    bean.setInfAdProd(aux);
                } else {
                    bean.setInfAdProd(null);
                }
                // Sequential position of the item, starting at 1.
                bean.setQtdeReg(i);
                if (notaItem.getNcm() != null) {
                    bean.setNcm(notaItem.getNcm());
                } else {
                    // A missing NCM falls back to eight zeros.
                    bean.setNcm("00000000");
                }
                bean.setEmbalagem(notaItem.getUCom());
                // Tax situation is the origin followed by the CST zero-filled to two characters.
                bean.setSituacaoTributaria(notaItem.getOrig() + ""
                        + Utils.getInstance().zeroFill("" + notaItem.getCst(), 2));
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
        // The item rows are not returned; they stay in danfeItens for getItens.
        return parametros;
    }

    /**
     * Returns null until defineParametros has been called once.
     */
    public Collection<BeanDanfeItens> getItens() {
        return danfeItens;
    }
}
