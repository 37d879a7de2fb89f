/*
 * Builds NF-e XML by plain string concatenation from an NfeNotaFiscal, its items, parties,
 * transport, billing and referenced notes, and wraps a finished note in an nfeProc document
 * together with its protNFe block. getXml walks the note in a fixed element order: ide, emit,
 * dest, autXML, one det per item, total, transp, cobr or pag, infAdic, exporta and compra. Which
 * elements appear depends on the layout version ("3.10", "2.00" or any other string, which takes
 * the else branches), on model "55" and on each item's tax codes. geraXmlNfeLiberada feeds
 * getXml's output through a temporary file and CertDig's Ass, then appends protocol data and
 * writes the result to the dist directory, unless that file already exists. The only state shared
 * between the two methods is the singleton's date-only formatter.
 */
package br.nfe.core.xml;

import br.nfe.core.CertDig;
import br.nfe.model.NfeAutXML;
import br.nfe.model.NfeFaturamento;
import br.nfe.model.NfeNotaFiscal;
import br.nfe.model.NfeNotaItem;
import br.nfe.model.NfeReferenciada;
import br.nfe.utils.Configuracoes;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Formatador;
import br.nfe.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Eager singleton: the only instance is created when the class loads and is reached through
 * getInstance(). Both generator methods are instance methods only because they use the formatador
 * field.
 */
public class XmlEmissaoNfe {

    /**
     * Built once at class load; getInstance() always returns this same object, so every caller
     * shares its formatador.
     */
    private static final XmlEmissaoNfe instancia = new XmlEmissaoNfe();    
    /**
     * Date-only pattern, so its output carries no time or zone. It is used for dEmi and dSaiEnt in
     * non-3.10 layouts, the date half of dhRecbto outside 3.10, the DI dates dDI and dDesemb, and
     * dVenc. Example: a Date on 5 March of year 2014 formats as "2014-03-05".
     */
    private final SimpleDateFormat formatador = new SimpleDateFormat("yyyy-MM-dd"); 

    /**
     * Private, so no second instance can be made and all access goes through getInstance().
     */
    private XmlEmissaoNfe() {
    }

    /**
     * Escapes text for element content; "&" is replaced first so the "&amp;", "&lt;" and "&gt;" it
     * adds are not escaped a second time. Quotes are left as they are, so the result only fits
     * element text, not attribute values. A null input gives null, which string concatenation then
     * writes as the text "null".
     */
    static String textoXml(Object valor) {
        if (valor == null) {
            return null;
        }
        return valor.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Returns the shared instance built at class load; the call never creates a new object.
     */
    public static XmlEmissaoNfe getInstance() {
        return instancia;
    }   

    /**
     * Produces the nfeProc file for an authorized note and returns its path. The path depends only
     * on the CNPJ, model, emission date and access key, so a second call for the same note finds
     * the file and returns at once. On the first call the note XML goes through a temporary file
     * and the Ass call, and is then read back, wrapped with protNFe from the protocol fields
     * stored on the note, and written to the dist path.
     */
    public String geraXmlNfeLiberada(NfeNotaFiscal nota) {

        /**
         * Verificando se a nota já está em dist Caso positivo não será
         * necessário gerar ela novamente
         */

        String nomeArquivoDist = Configuracoes.getInstance().getDistDir(nota.getCnpj(), nota.getModF(),nota.getDEmi()) + nota.getChaveAcesso() + "-procNFe.xml";
        // The existence check is the only guard against regenerating; an existing dist file is
        // returned unchanged, even if the note's data has changed since it was written.
        File fdist = new File(nomeArquivoDist);
        if(!fdist.exists()){

            String versao = nota.getVersaoNfe();

            // The nfeProc root carries the same version string that is handed to getXml, so the
            // wrapper and the inner infNFe share one version attribute.
            String arquivoXml = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><nfeProc xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"" + versao+"\">";

            // getXml overrides its version argument with nota.getVersaoNfe() whenever that is
            // non-null; here both are the same value, so the argument has no effect in this call.
            String xmlNota = getInstance().getXml(nota, versao);

            String nomeArquivoNota = Configuracoes.getInstance().getTmpDir() + "nota-" + nota.getNNF() + ".xml";
            String nomeArquivoNotaAss = Configuracoes.getInstance().getTmpDir() + "nota-" + nota.getNNF() + ".xml";
            
            // The unwrapped note XML is written to the temporary path first, because Ass is given
            // file paths, not a string.
            Arquivo arqNota = new Arquivo(nomeArquivoNota);
            arqNota.abrirEscrita();
            arqNota.escreverLinha(xmlNota);
            arqNota.fecharArquivo();

            // Ass receives the temporary path as both of its path arguments, the literal "1" and
            // the note's company. Whatever Ass leaves in that file is what gets embedded in
            // nfeProc.
            CertDig.getInstance().Ass(nomeArquivoNota, nomeArquivoNotaAss, "1", nota.getEmpresa());

            // Reads back from the same temporary path that was written and handed to Ass; the text
            // read is appended right after the nfeProc opening tag, before protNFe.
            Arquivo aAssinado = new Arquivo(nomeArquivoNota);
            aAssinado.abrirLeitura();
            arquivoXml += aAssinado.ler();
            aAssinado.fecharArquivo();

            // The protNFe block is built entirely from protocol fields already stored on the note,
            // which this method does not fetch or check; null fields would appear as the text
            // "null".
            arquivoXml += "<protNFe versao=\"" + versao + "\">";
            // The Id attribute is "ID" followed by the protocol number, and the same number
            // repeats in nProt below.
            arquivoXml += "<infProt Id=\"ID" + nota.getProtocolo() + "\">";
            arquivoXml += "<tpAmb>" + nota.getTpAmbiente() + "</tpAmb>";
            arquivoXml += "<verAplic>" + nota.getVerAPlic() + "</verAplic>";
            arquivoXml += "<chNFe>" + nota.getChaveAcesso() + "</chNFe>";
            // dhRecbto is optional: a null receipt date leaves the element out and every other
            // protNFe element is still written.
            if (nota.getDhRecbto() != null) {
                if (versao.equals("3.10")) {
                    // Example for 3.10: the pattern yields "2014-03-05T10:20:30-0300"; dropping
                    // the last two characters and appending ":00" gives
                    // "2014-03-05T10:20:30-03:00", the colon-separated offset.
                    SimpleDateFormat fDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                    fDate.setLenient(false);
                    String dt = fDate.format(nota.getDhRecbto());
                    dt = dt.substring(0,dt.length() - 2) + ":00";
                    arquivoXml += "<dhRecbto>" + dt + "</dhRecbto>";
                } else {
                    // Versions other than 3.10 join the shared formatter's date, a literal "T" and
                    // the time text from Utils' convertHoraSegundosToString, with no zone offset.
                    arquivoXml += "<dhRecbto>" + formatador.format(nota.getDhRecbto()) + "T" + Utils.getInstance().convertHoraSegundosToString(nota.getDhRecbto()) + "</dhRecbto>";
                }
            }
            arquivoXml += "<nProt>" + nota.getProtocolo() + "</nProt>";
            arquivoXml += "<digVal>" + nota.getDigestValue() + "</digVal>";
            arquivoXml += "<cStat>" + nota.getcStat() + "</cStat>";
            // xMotivo is the only protNFe value passed through textoXml; the other values are
            // inserted as they are.
            arquivoXml += "<xMotivo>" + textoXml(nota.getxMotivo()) + "</xMotivo>";
            arquivoXml += "</infProt>";
            arquivoXml += "</protNFe>";
            arquivoXml += "</nfeProc>";

            // The dist file is written in one piece only after the whole nfeProc string is
            // complete, so an exception earlier in the method leaves no dist file behind.
            Arquivo arqDist = new Arquivo(nomeArquivoDist);
            arqDist.abrirEscrita();
            arqDist.escreverLinha(arquivoXml);
            arqDist.fecharArquivo();

           // excluir is called on the temporary file only after the dist file is written, so its
           // content has been copied before it is handled.
           aAssinado.excluir(); 

        }
        // Returned whether the file was just generated or already existed, so callers always get
        // the dist path.
        return nomeArquivoDist;
    }
    
    /**
     * Builds the NFe element (infNFe without any nfeProc wrapper) as one string. The version from
     * the note wins over the argument when set. The method requires a non-null item collection,
     * emitter and transport, and an access key of at least one character; several optional groups
     * depend on version, model "55", the destination UF "EX" and item tax codes.
     */
    public String getXml(NfeNotaFiscal nota, String versao) {

        // The argument is only a fallback; callers cannot force a different layout for a note
        // whose own version is set.
        if (nota.getVersaoNfe() != null) {
            versao = nota.getVersaoNfe();
        }

        // Set to true by the first item with a DI number and never reset, so detExport for every
        // later item and the note-level exporta group are skipped once any item is an import.
        Boolean importacao = false;

        String saida = "";        

        // The infNFe Id is "NFe" followed by the access key; the same key later supplies cDV.
        saida = "<NFe xmlns=\"http://www.portalfiscal.inf.br/nfe\"><infNFe Id=\"NFe" + nota.getChaveAcesso() + "\" versao=\"" + versao + "\">";        
        saida += "<ide>";
        // cUF and cMunFG use the emitter's codes, handed to zeroFill with widths 2 and 7.
        saida = saida + "<cUF>" + Utils.getInstance().zeroFill("" + nota.getEmitente().getCUf(), 2) + "</cUF>";

        // cNF is handed to zeroFill with width 8 for 2.00 and 3.10 and with width 9 for any other
        // version string.
        if (versao.equals("2.00") || versao.equals("3.10")) {
            saida = saida + "<cNF>" + Utils.getInstance().zeroFill(nota.getCNf() + "", 8) + "</cNF>";
        } else {
            saida = saida + "<cNF>" + Utils.getInstance().zeroFill(nota.getCNf() + "", 9) + "</cNF>";
        }

        // Accents are removed before escaping, so the escaped text is what gets written.
        saida += "<natOp>" + textoXml(Utils.getInstance().removeAcentuacao(nota.getNatOp())) + "</natOp>";
        saida += "<indPag>" + nota.getIndPag() + "</indPag>";
        saida += "<mod>" + nota.getModF() + "</mod>";
        saida += "<serie>" + nota.getSerie() + "</serie>";
        saida += "<nNF>" + nota.getNNF() + "</nNF>";
        // O formato da data depende da versão do layout
        if (versao.equals("3.10")) {
            // 3.10 writes dhEmi with a colon-separated zone offset (example: "...-0300" becomes
            // "...-03:00"); other versions write dEmi as a date only, through the shared
            // formatter.
            SimpleDateFormat fDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            fDate.setLenient(false);
            String dt = fDate.format(nota.getDEmi());
            dt = dt.substring(0,dt.length() - 2) + ":00";
            saida += "<dhEmi>" + dt + "</dhEmi>";
        } else {
            saida += "<dEmi>" + formatador.format(nota.getDEmi()) + "</dEmi>";
        }
        // The exit/entry date is written only for model "55" and only when present, in the same
        // two formats used for the emission date.
        if (nota.getDSaiEnt() != null && nota.getModF().equals("55")) {
            if (versao.equals("3.10")) {
                SimpleDateFormat fDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                fDate.setLenient(false);
                String dt = fDate.format(nota.getDSaiEnt());
                dt = dt.substring(0,dt.length() - 2) + ":00";
                saida += "<dhSaiEnt>" + dt + "</dhSaiEnt>";
            } else {
                saida += "<dSaiEnt>" + formatador.format(nota.getDSaiEnt()) + "</dSaiEnt>";
            }
        }

        // hSaiEnt exists only in the 2.00 layout and is written only when longer than three
        // characters, so values such as "" or "10:" are dropped.
        if (versao.equals("2.00") && nota.getHSaiEnt() != null && nota.getHSaiEnt().length() > 3) {
            saida += "<hSaiEnt>" + nota.getHSaiEnt() + "</hSaiEnt>";
        }

        saida += "<tpNF>" + nota.getTpNf() + "</tpNF>";        

        // idDest, and below it indFinal and indPres, are 3.10-only elements; other versions skip
        // them entirely.
        if (versao.equals("3.10")) {
            saida += "<idDest>" + nota.getIdDest() + "</idDest>";
        }

        saida = saida + "<cMunFG>" + Utils.getInstance().zeroFill("" + nota.getEmitente().getCMun(), 7) + "</cMunFG>";

        // A null print type defaults to 1 instead of being written as "null".
        if (nota.getTpImp() == null) {
            saida += "<tpImp>1</tpImp>";
        } else {
            saida += "<tpImp>" + nota.getTpImp() + "</tpImp>";
        }

        saida += "<tpEmis>" + nota.getTpEmissao() + "</tpEmis>";
        // cDV is the last character of the access key. Example: a key ending in "7" gives
        // <cDV>7</cDV>; an empty key throws.
        saida += "<cDV>" + nota.getChaveAcesso().charAt(nota.getChaveAcesso().length() - 1) + "</cDV>";
        saida += "<tpAmb>" + nota.getTpAmbiente() + "</tpAmb>";

        saida += "<finNFe>" + nota.getFinNfe() + "</finNFe>";

        if (versao.equals("3.10")) {
            saida += "<indFinal>" + nota.getIndFinal() + "</indFinal>";
            saida += "<indPres>" + nota.getIndPres() + "</indPres>";
        }

        // procEmi and verProc are fixed literals, not taken from the note.
        saida += "<procEmi>0</procEmi>";
        saida = saida + "<verProc>5.0</verProc>";

        // The contingency time and justification are written only when tpEmissao is 3 and a
        // contingency date exists; any other emission type omits both even if a date is set.
        if (nota.getDhContingencia() != null && nota.getTpEmissao() == 3) {

            SimpleDateFormat fDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
            fDate.setLenient(false);
            String dt = fDate.format(nota.getDhContingencia());
            dt = dt.substring(0,dt.length() - 2) + ":00";

            saida += "<dhCont>" + dt + "</dhCont>";
            saida += "<xJust>" + textoXml(nota.getxJustContingencia()) + "</xJust>";

        }

        // referenciamento de notas!
        Collection<NfeReferenciada> listaRef = nota.getNfeReferenciadaCollection();
        // NFref is opened only for a non-empty list; a null or empty collection writes nothing.
        if (listaRef != null && listaRef.size() > 0) {
            saida += "<NFref>";
            for (NfeReferenciada nRef : listaRef) {
                // A referenced entry with a non-blank key becomes refNFe. Otherwise refNFP is
                // built by mixing the current note's destinatário (UF code, CNPJ/CPF, IE) with the
                // entry's own date, model, series and number.
                if (nRef.getRefNfe() != null && nRef.getRefNfe().trim().length() > 0) {
                    saida += "<refNFe>" + nRef.getRefNfe() + "</refNFe>";
                } else {
                    saida += "<refNFP>";
                    saida += "<cUF>" + Utils.getInstance().zeroFill("" + nota.getDestinatario().getCUf(), 2) + "</cUF>";
                    // AAMM comes from the reference's dataEmissao string through Utils'
                    // convertStringToDateMesAnoAbreviado.
                    saida += "<AAMM>" + Utils.getInstance().convertStringToDateMesAnoAbreviado(nRef.getDataEmissao()) + "</AAMM>";
                    // Type "j" (either case) selects CNPJ, anything else CPF; both read the
                    // destinatário's getCnpj field, and for UF "EX" the element is written empty.
                    if (nota.getDestinatario().getTipoPessoa().equalsIgnoreCase("j")) {
                        saida += "<CNPJ>";
                        if (!nota.getDestinatario().getUf().equals("EX")) {
                            saida += Utils.getInstance().replace(nota.getDestinatario().getCnpj());
                        }
                        saida += "</CNPJ>";
                    } else {
                        saida += "<CPF>";
                         if (!nota.getDestinatario().getUf().equals("EX")) {
                        saida += Utils.getInstance().replace(nota.getDestinatario().getCnpj());
                         }
                        saida += "</CPF>";
                    }
                    // IE inside refNFP is always written, even for UF "EX".
                    saida += "<IE>" + Utils.getInstance().replace(nota.getDestinatario().getIe()) + "</IE>";
                    saida += "<mod>" + nRef.getModelo() + "</mod>";
                    saida += "<serie>" + nRef.getSerie() + "</serie>";
                    saida += "<nNF>" + nRef.getnNf() + "</nNF>";
                    saida += "</refNFP>";
                }
            }
            saida += "</NFref>";
        }    
        saida += "</ide>";        
        // The emitter's CNPJ goes through getDigitos, unlike the destinatário's, which goes
        // through replace.
        saida += "<emit><CNPJ>" + Utils.getInstance().getDigitos(nota.getEmitente().getCnpj()) + "</CNPJ>";
        saida += "<xNome>" + textoXml(nota.getEmitente().getXNome()) + "</xNome>";
        // xFant is written only when longer than two characters; a null fantasy name throws here.
        if(nota.getEmitente().getXFant().length() > 2){
            saida += "<xFant>" + textoXml(nota.getEmitente().getXFant()) + "</xFant>";
        }

        saida += "<enderEmit><xLgr>" + textoXml(nota.getEmitente().getXLgr()) + "</xLgr>";        
        saida += "<nro>" + textoXml(nota.getEmitente().getNro()) + "</nro>";

        // xCpl is optional and omitted when null or blank after trimming.
        if (nota.getEmitente().getXCpl() != null && !nota.getEmitente().getXCpl().trim().equals("")) {
            saida += "<xCpl>" + textoXml(Utils.getInstance().removeAcentuacao(nota.getEmitente().getXCpl())) + "</xCpl>";
        }        
        saida += "<xBairro>" + textoXml(Utils.getInstance().removeAcentuacao(nota.getEmitente().getXBairro())) + "</xBairro>";
        saida += "<cMun>" + Utils.getInstance().zeroFill("" + nota.getEmitente().getCMun(), 7) + "</cMun>";
        saida += "<xMun>" + textoXml(Utils.getInstance().removeAcentuacao(nota.getEmitente().getXMun())) + "</xMun>";
        saida += "<UF>" + nota.getEmitente().getUf() + "</UF>";
        saida += "<CEP>" + Utils.getInstance().zeroFill("" + nota.getEmitente().getCep(), 8) + "</CEP>";
        saida += "<cPais>" + nota.getEmitente().getCPais() + "</cPais>";
        saida += "<xPais>" + textoXml(nota.getEmitente().getXPais()) + "</xPais>";

        // The phone is written only when its trimmed text is longer than five characters. 2.00 and
        // 3.10 pass the raw phone through replace; other versions shorten strings longer than ten
        // characters before getDigitos.
        if (nota.getEmitente().getFone() != null && nota.getEmitente().getFone().trim().length() > 5) {
            if (!versao.equals("2.00") && !versao.equals("3.10")) {
                String fone = nota.getEmitente().getFone();
                if (fone.length() > 10) {
                    fone = fone.substring(0, 9);
                }
                saida += "<fone>" + Utils.getInstance().getDigitos(fone) + "</fone>";
            } else {
                saida += "<fone>" + Utils.getInstance().replace(nota.getEmitente().getFone()) + "</fone>";
            }
        }

        saida += "</enderEmit>";

        // campo ie e crt
        saida += "<IE>" + Utils.getInstance().replace(nota.getEmitente().getIe()) + "</IE>";
        // CRT is written only for 2.00 and 3.10.
        if (versao.equals("2.00") || versao.equals("3.10")) {
            saida += "<CRT>" + nota.getEmitente().getCrt() + "</CRT>";
        }
        saida += "</emit>";


        // destinatário
            if (nota.getDestinatario() != null && nota.getDestinatario().getCnpj() != null) {
                // dest is written only when a destinatário exists and its CNPJ/CPF field is
                // non-null; otherwise the note has no dest element at all.
                saida += "<dest>";
                
                // In 3.10, UF "EX" writes idEstrangeiro from the CNPJ field, or the literal 999999
                // when that field is blank. Elsewhere, type "j" writes CNPJ and any other or null
                // type writes CPF. Outside 3.10, an "EX" destinatário also gets CNPJ/CPF.
                if (versao.equals("3.10") && nota.getDestinatario().getUf()!= null && nota.getDestinatario().getUf().equals("EX")){                    
                    if (nota.getDestinatario().getCnpj() != null && nota.getDestinatario().getCnpj().trim().length() > 0) {
                        saida += "<idEstrangeiro>" + textoXml(Utils.getInstance().replace(nota.getDestinatario().getCnpj())) + "</idEstrangeiro>";
                    } else {
                        saida += "<idEstrangeiro>999999</idEstrangeiro>";
                    }
                    
                    
                } else 
                    if (nota.getDestinatario().getTipoPessoa() != null && nota.getDestinatario().getTipoPessoa().equalsIgnoreCase("j")) {
                    saida += "<CNPJ>" + Utils.getInstance().replace(nota.getDestinatario().getCnpj()) + "</CNPJ>";
                } else {
                    saida += "<CPF>" + Utils.getInstance().replace(nota.getDestinatario().getCnpj()) + "</CPF>";
                }
                // The name is trimmed before accent removal and escaping; a null name throws here.
                saida += "<xNome>" + textoXml(Utils.getInstance().removeAcentuacao(nota.getDestinatario().getXNome().trim())) + "</xNome>";

                // The whole enderDest group depends on a non-blank street; without one, no address
                // fields are written even if city or CEP are set.
                if (nota.getDestinatario().getXLgr() != null && nota.getDestinatario().getXLgr().trim().length() > 0) {
                    saida += "<enderDest><xLgr>" + textoXml(Utils.getInstance().removeAcentuacao(nota.getDestinatario().getXLgr().trim())) + "</xLgr>";
                    saida += "<nro>" + textoXml(nota.getDestinatario().getNro()) + "</nro>";

                    if (nota.getDestinatario().getXCpl() != null && !nota.getDestinatario().getXCpl().trim().equals("")) {
                        saida += "<xCpl>" + textoXml(Utils.getInstance().removeAcentuacao(nota.getDestinatario().getXCpl())) + "</xCpl>";
                    }
                    // Unlike xCpl, xBairro has no null check, so a null district throws here.
                    if (nota.getDestinatario().getXBairro().length() > 0) {
                        saida += "<xBairro>" + textoXml(Utils.getInstance().removeAcentuacao(nota.getDestinatario().getXBairro())) + "</xBairro>";
                    }
                    saida += "<cMun>" + Utils.getInstance().zeroFill("" + nota.getDestinatario().getCMun(), 7) + "</cMun>";
                    saida += "<xMun>" + textoXml(Utils.getInstance().removeAcentuacao(nota.getDestinatario().getXMun())) + "</xMun>";

                    saida += "<UF>" + nota.getDestinatario().getUf() + "</UF>";

                    saida += "<CEP>" + Utils.getInstance().zeroFill("" + nota.getDestinatario().getCep(), 8) + "</CEP>";
                    saida += "<cPais>" + nota.getDestinatario().getCPais() + "</cPais>";

                    saida += "<xPais>" + textoXml(nota.getDestinatario().getXPais()) + "</xPais>";

                    // The destinatário's phone threshold counts digits only (more than five),
                    // whereas the emitter's counts trimmed characters.
                    if (nota.getDestinatario().getFone() != null && Utils.getInstance().getDigitos(nota.getDestinatario().getFone().trim()).length() > 5) {
                        if (!versao.equals("2.00") && !versao.equals("3.10")) {
                            String fone = nota.getDestinatario().getFone();
                            if (fone.length() > 10) {
                                fone = fone.substring(0, 9);
                            }
                            saida += "<fone>" + Utils.getInstance().getDigitos(fone) + "</fone>";
                        } else {
                            saida += "<fone>" + Utils.getInstance().replace(nota.getDestinatario().getFone()) + "</fone>";
                        }
                    }
                    saida += "</enderDest>";
                } 

                // In 3.10 with indIEDest set, IE is left out when indIEDest is 9 and written
                // otherwise; without indIEDest, or in other versions, IE is always written.
                if (nota.getDestinatario().getIndIEDest() != null && versao.equals("3.10")) {
                    saida += "<indIEDest>" + nota.getDestinatario().getIndIEDest() + "</indIEDest>";
                    if (nota.getDestinatario().getIndIEDest().intValue() != 9) {
                        saida += "<IE>" + Utils.getInstance().replace(nota.getDestinatario().getIe()) + "</IE>";
                    }
                } else {
                    saida += "<IE>" + Utils.getInstance().replace(nota.getDestinatario().getIe()) + "</IE>";
                }

                saida += "</dest>";
            }

        // autXML entries exist only in 3.10; each writes CNPJ when non-empty and otherwise CPF,
        // both reduced to digits.
        if (versao.equals("3.10") && nota.getAutXml() != null) {
            for (NfeAutXML autXml : nota.getAutXml()) {
                saida += "<autXML>";
                if (autXml.getCnpj() != null && autXml.getCnpj().length() > 0) {
                    saida += "<CNPJ>" + Utils.getInstance().getDigitos(autXml.getCnpj()) + "</CNPJ>";
                } else {
                    saida += "<CPF>" + Utils.getInstance().getDigitos(autXml.getCpf()) + "</CPF>";
                }
                saida += "</autXML>";
            }
        }

        // geração dos itens da nota   
        Collection<NfeNotaItem> listaItem = nota.getNfeNotaItemCollection();
        
        
        // The item collection must not be null. Items are numbered in iteration order starting at
        // 1, so nItem follows the collection's own ordering.
        Iterator it = listaItem.iterator();
        int nItem = 1;
        while (it.hasNext()) {
            NfeNotaItem ni = (NfeNotaItem) it.next();

            // nItem is the loop's own counter, not a field of the item.
            saida += "<det nItem=\"" + nItem + "\">";
            saida += "<prod>";
            saida += "<cProd>" + textoXml(ni.getCProd()) + "</cProd>";
            // cEAN and cEANTrib are inserted without escaping or trimming.
            saida += "<cEAN>" + ni.getCEan() + "</cEAN>";            
            saida += "<xProd>" + textoXml(Formatador.getInstance().removeExessoEspaco(ni.getXProd())) + "</xProd>";
            // NCM is trimmed and must be non-null.
            saida += "<NCM>" + ni.getNcm().trim() + "</NCM>";
            // NVE is a 3.10-only element, written only when non-empty.
            if (versao.equals("3.10")) {
                if(ni.getNve() != null && ni.getNve().length() > 0){
                    saida += "<NVE>" + ni.getNve().trim() + "</NVE>";
                }                
            }
            saida += "<CFOP>" + ni.getCfop() + "</CFOP>";
            saida += "<uCom>" + textoXml(Utils.getInstance().removeAcentuacao(ni.getUCom())) + "</uCom>";
            // Quantities and unit values use four decimal places, while vProd uses two.
            saida += "<qCom>" + Utils.getInstance().getDecimalFormatter(7, 4).format(ni.getQCom()) + "</qCom>";
            saida += "<vUnCom>" + Utils.getInstance().getDecimalFormatter(11, 4).format(ni.getVUnCom()) + "</vUnCom>";
            saida += "<vProd>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getXvProd()) + "</vProd>";
            saida += "<cEANTrib>" + ni.getCEanTrib() + "</cEANTrib>";            
            saida += "<uTrib>" + textoXml(Utils.getInstance().removeAcentuacao(ni.getUTrib())) + "</uTrib>";
            saida += "<qTrib>" + Utils.getInstance().getDecimalFormatter(7, 4).format(ni.getQTrib()) + "</qTrib>";
            saida += "<vUnTrib>" + Utils.getInstance().getDecimalFormatter(11, 4).format(ni.getVUnTrib()) + "</vUnTrib>";

            // Freight, insurance and discount are primitive values written only when positive; a
            // zero leaves the element out.
            if (ni.getVFrete() > 0) {
                saida += "<vFrete>" + Utils.getInstance().getDecimalFormatter(11, 2).format(ni.getVFrete()) + "</vFrete>";
            }

            if (ni.getVSeg() > 0) {
                saida += "<vSeg>" + Utils.getInstance().getDecimalFormatter(11, 2).format(ni.getVSeg()) + "</vSeg>";
            }

            if (ni.getVDesc() > 0) {
                saida += "<vDesc>" + Utils.getInstance().getDecimalFormatter(11, 2).format(ni.getVDesc()) + "</vDesc>";
            }
            
            // vOutro is a boxed value, so it is null-checked before the positive test.
            if (ni.getVOutro() != null && ni.getVOutro() > 0) {
                saida += "<vOutro>" + Utils.getInstance().getDecimalFormatter(11, 2).format(ni.getVOutro()) + "</vOutro>";
            }

            // indTot exists only in 2.00 and 3.10.
            if (versao.equals("2.00") || versao.equals("3.10")) {
                saida += "<indTot>" + ni.getIndTot() + "</indTot>";
            }
            
            // A non-empty DI number makes the item an import: it writes the DI group, marks
            // importacao for the rest of the note and, for model "55", triggers the II group
            // further down.
            if (ni.getNDi() != null && ni.getNDi().length() > 0) {
                importacao = true;
                saida += "<DI>";
                saida += "<nDI>" + textoXml(ni.getNDi()) + "</nDI>";
                // dDI and dDesemb are optional and use the shared date-only formatter.
                if (ni.getDDI() != null) {
                    saida += "<dDI>" + formatador.format(ni.getDDI()) + "</dDI>";
                }
                saida += "<xLocDesemb>" + textoXml(Utils.getInstance().removeAcentuacao(ni.getXLocDesemb())) + "</xLocDesemb>";
                saida += "<UFDesemb>" + Utils.getInstance().removeAcentuacao(ni.getUfDesemb()) + "</UFDesemb>";
                if (ni.getDDesemb() != null) {
                    saida += "<dDesemb>" + formatador.format(ni.getDDesemb()) + "</dDesemb>";
                }
                // The 3.10 import fields need tpViaTransp; vAFRMM is added only when tpViaTransp
                // is 1 and the value is positive. The acquirer CNPJ and UFTerceiro are each
                // optional.
                if (versao.equals("3.10") && ni.getTpViaTransp() != null) {
                    saida += "<tpViaTransp>" + ni.getTpViaTransp() + "</tpViaTransp>";
                    if(ni.getTpViaTransp().intValue() == 1 && ni.getVAFRMM() != null && ni.getVAFRMM() > 0){
                        saida += "<vAFRMM>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVAFRMM()) + "</vAFRMM>";
                    }
                    saida += "<tpIntermedio>" + ni.getTpIntermedio() + "</tpIntermedio>";
                    if (ni.getCnpjAdquerinteEncomendante() != null && ni.getCnpjAdquerinteEncomendante().length() > 0) {
                        saida += "<CNPJ>" + ni.getCnpjAdquerinteEncomendante() + "</CNPJ>";
                    }
                    if (ni.getUFTerceiro() != null && ni.getUFTerceiro().length() > 0) {
                        saida += "<UFTerceiro>" + ni.getUFTerceiro() + "</UFTerceiro>";
                    }
                }
                saida += "<cExportador>" + textoXml(ni.getCExportador()) + "</cExportador>";
                saida += "<adi>";
                // Each DI holds exactly one adi with fixed addition and sequence numbers of 1, so
                // one item maps to one addition.
                saida += "<nAdicao>1</nAdicao>";
                saida += "<nSeqAdic>1</nSeqAdic>";                 //-> sequencia do item na adição
                saida += "<cFabricante>" + textoXml(ni.getCExportador()) + "</cFabricante>";
                if (versao.equals("3.10")) {
                    if (ni.getNDraw() != null && ni.getNDraw().length() > 0) {
                        saida += "<nDraw>" + ni.getNDraw() + "</nDraw>";
                    }
                }                
                saida += "</adi>";
                saida += "</DI>";
            }
            // detExport needs 3.10, a destinatário with UF "EX", no import item so far and a
            // non-empty nDraw. Inside it, exportInd needs both nRE and the export key non-empty,
            // and qExport is optional.
            if (versao.equals("3.10") && nota.getDestinatario()!= null && nota.getDestinatario().getUf()!= null && nota.getDestinatario().getUf().equals("EX") && !importacao) {
                if (ni.getNDraw() != null && ni.getNDraw().length() > 0) {
                    saida += "<detExport>";
                    if (ni.getNDraw() != null) {
                        saida += "<nDraw>" + ni.getNDraw() + "</nDraw>";
                    }

                    if (ni.getNRE() != null && ni.getNRE().length() > 0 && ni.getChNFeExportacao() != null && ni.getChNFeExportacao().length() > 0) {
                        saida += "<exportInd>";
                        if (ni.getNRE() != null) {
                            saida += "<nRE>" + ni.getNRE() + "</nRE>";
                        }
                        if (ni.getChNFeExportacao() != null && ni.getChNFeExportacao().length() > 0) {
                            saida += "<chNFe>" + ni.getChNFeExportacao() + "</chNFe>";
                        }
                        if (ni.getQExport() != null) {
                            saida += "<qExport>" + Utils.getInstance().getDecimalFormatter(15, 4).format(ni.getQExport()) + "</qExport>";
                        }
                        saida += "</exportInd>";
                    }

                    saida += "</detExport>";
                }
            }


            // xPed, nItemPed (only when above zero) and nFCI are 3.10-only purchase details of the
            // item.
            if (versao.equals("3.10")) {
                if (ni.getXPed() != null && ni.getXPed().length() > 0) {
                    saida += "<xPed>" + textoXml(ni.getXPed()) + "</xPed>";
                }

                if (ni.getNItemPed() != null && ni.getNItemPed().intValue() > 0) {
                    saida += "<nItemPed>" + ni.getNItemPed() + "</nItemPed>";
                }

                if (ni.getNFCI() != null && ni.getNFCI().length() > 0) {
                    saida += "<nFCI>" + ni.getNFCI() + "</nFCI>";
                }
            }

            saida += "</prod>";
            saida += "<imposto>";

            // The item's approximate total tax is written first inside imposto, only when
            // positive.
            if (ni.getvTotTrib() > 0) {
                saida = saida + "<vTotTrib>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getvTotTrib()) + "</vTotTrib>";
            }
            // An item with neither CST nor CSOSN is treated as a service and gets ISSQN; any item
            // with either code gets ICMS, and only that branch can also carry IPI.
            if (ni.getCst() == null && ni.getCsosn() == null) {
                // ISSQN
                saida += "<ISSQN>";
                saida += "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getIssqnVbc()) + "</vBC>";
                saida += "<vAliq>" + Utils.getInstance().getDecimalFormatter(2, 2).format(ni.getIssqnVAliq()) + "</vAliq>";
                saida += "<vISSQN>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIssqn()) + "</vISSQN>";
                saida += "<cMunFG>" + ni.getCMunFg() + "</cMunFG>";
                saida += "<cListServ>" + ni.getCListServ() + "</cListServ>";
                saida += "<cSitTrib>" + ni.getCSitTrib() + "</cSitTrib>";

                saida += "</ISSQN>";
            } else {
                // ICMS
                saida += "<ICMS>";

                // Each CST is tested by a separate if, so exactly one group matches a listed code;
                // a CST outside the listed values leaves an empty ICMS element.
                if (ni.getCst() != null) {
                    if (ni.getCst().intValue() == 0) {
                        saida += "<ICMS00>";
                        saida += "<orig>" + ni.getOrig() + "</orig>";
                        saida += "<CST>00</CST>";
                        saida += "<modBC>" + ni.getModBc() + "</modBC>";

                        saida += "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBc()) + "</vBC>";
                        saida += "<pICMS>" + Utils.getInstance().getDecimalFormatter(2, 2).format(ni.getPIcms()) + "</pICMS>";
                        saida += "<vICMS>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcms()) + "</vICMS>";

                        saida += "</ICMS00>";
                    }

                    // CST 10 writes the normal ICMS fields followed by the ST fields; pMVAST and
                    // pRedBCST appear only when non-null and positive.
                    if (ni.getCst().intValue() == 10) {
                        saida += "<ICMS10>";
                        saida += "<orig>" + ni.getOrig() + "</orig>";
                        saida += "<CST>10</CST>";
                        saida += "<modBC>" + ni.getModBc() + "</modBC>";
                        saida += "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBc()) + "</vBC>";
                        saida += "<pICMS>" + Utils.getInstance().getDecimalFormatter(2, 2).format(ni.getPIcms()) + "</pICMS>";
                        saida += "<vICMS>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcms()) + "</vICMS>";
                        saida += "<modBCST>" + ni.getModBcSt() + "</modBCST>";
                        if (ni.getPMvaSt() != null && ni.getPMvaSt() > 0) {
                            saida += "<pMVAST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPMvaSt()) + "</pMVAST>";
                        }
                        if (ni.getPRedBcSt() != null && ni.getPRedBcSt() > 0) {
                            saida += "<pRedBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPRedBcSt()) + "</pRedBCST>";
                        }
                        saida += "<vBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVBcSt()) + "</vBCST>";
                        saida += "<pICMSST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPlcmsSt()) + "</pICMSST>";
                        saida += "<vICMSST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcmsSt()) + "</vICMSST>";
                        saida += "</ICMS10>";
                    }

                    if (ni.getCst().intValue() == 20) {
                        saida += "<ICMS20>";
                        saida += "<orig>" + ni.getOrig() + "</orig>";
                        saida += "<CST>20</CST>";
                        saida += "<modBC>" + ni.getModBc() + "</modBC>"; 
                        saida += "<pRedBC>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPRedBc()) + "</pRedBC>";
                        saida += "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBc()) + "</vBC>";
                        saida += "<pICMS>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPIcms()) + "</pICMS>";
                        saida += "<vICMS>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVIcms()) + "</vICMS>";                    
                        // Desoneration fields are written only in 3.10 and only when motDesICMS is
                        // above zero; the same rule repeats in the 30, 40, 70 and 90 groups.
                        if (versao.equals("3.10") && ni.getMotDesICMS() != null && ni.getMotDesICMS().intValue() > 0){
                            saida += "<vICMSDeson>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVIcms()) + "</vICMSDeson>";
                            saida += "<motDesICMS>" + ni.getMotDesICMS()+  "</motDesICMS>";
                        }
                    saida += "</ICMS20>";
                    }

                    if (ni.getCst().intValue() == 30) {
                        saida += "<ICMS30>";
                        saida += "<orig>" + ni.getOrig() + "</orig>";
                        saida += "<CST>30</CST>";
                        saida += "<modBCST>" + ni.getModBcSt() + "</modBCST>";

                        if (ni.getPMvaSt() != null && ni.getPMvaSt() > 0) {
                            saida += "<pMVAST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPMvaSt()) + "</pMVAST>";
                        }
                        if (ni.getPRedBcSt() != null && ni.getPRedBcSt() > 0) {
                            saida += "<pRedBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPRedBcSt()) + "</pRedBCST>";
                        }

                        saida += "<vBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVBcSt()) + "</vBCST>";
                        saida += "<pICMSST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPlcmsSt()) + "</pICMSST>";
                        saida += "<vICMSST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcmsSt()) + "</vICMSST>";
                        if (versao.equals("3.10") && ni.getMotDesICMS() != null && ni.getMotDesICMS().intValue() > 0){
                            saida += "<vICMSDeson>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVIcms()) + "</vICMSDeson>";
                            saida += "<motDesICMS>" + ni.getMotDesICMS()+  "</motDesICMS>";
                        }
                        saida += "</ICMS30>";
                    }

                    // Codes 40, 41 and 50 share the ICMS40 group, and the CST value is echoed as
                    // it is.
                    if (ni.getCst().intValue() == 40 || ni.getCst().intValue() == 41 || ni.getCst().intValue() == 50) {
                        saida += "<ICMS40>";
                        saida += "<orig>" + ni.getOrig() + "</orig>";
                        saida += "<CST>" + ni.getCst() + "</CST>";
                        if(versao.equals("3.10") && ni.getMotDesICMS() != null && ni.getMotDesICMS().intValue() > 0){
                            saida += "<vICMSDeson>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVIcms()) + "</vICMSDeson>";
                            saida += "<motDesICMS>" + ni.getMotDesICMS()+  "</motDesICMS>";
                        }
                        saida += "</ICMS40>";
                    }

                    // In CST 51, modBC, vBC and pICMS appear together only when pICMS is positive;
                    // the 3.10 deferral values and the later vICMS and pRedBC are each written
                    // only when positive.
                    if (ni.getCst().intValue() == 51) {
                        saida += "<ICMS51>";
                        saida += "<orig>" + ni.getOrig() + "</orig>";
                        saida += "<CST>51</CST>";
                        if (ni.getPIcms() > 0) {
                            saida += "<modBC>" + ni.getModBc() + "</modBC>";
                            saida += "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBc()) + "</vBC>";
                            saida += "<pICMS>" + Utils.getInstance().getDecimalFormatter(2, 2).format(ni.getPIcms()) + "</pICMS>";            
                        }
                        if(versao.equals("3.10")){
                            if(ni.getVICMSOp() > 0){
                                saida += "<vICMSOp>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVICMSOp()) + "</vICMSOp>";
                            }
                            if(ni.getPDif() > 0){
                                saida += "<pDif>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPDif()) + "</pDif>";
                            }
                            if(ni.getVICMSDif() > 0){
                                saida += "<vICMSDif>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVICMSDif()) + "</vICMSDif>";
                            }                            
                        }
                        
                        
                        if (ni.getVIcms() > 0) {
                            saida += "<vICMS>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcms()) + "</vICMS>";
                        }
                        if (ni.getPRedBc() > 0) {
                            saida += "<pRedBC>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPRedBc()) + "</pRedBC>";
                        }
                        saida += "</ICMS51>";
                    }

                    // ICMS60 always writes zero retained base and value, without reading any item
                    // field.
                    if (ni.getCst().intValue() == 60) {
                        saida += "<ICMS60>";
                        saida += "<orig>" + ni.getOrig() + "</orig>";
                        saida += "<CST>60</CST>";
                        saida += "<vBCSTRet>0.00</vBCSTRet>";
                        saida += "<vICMSSTRet>0.00</vICMSSTRet>";
                        saida += "</ICMS60>";
                    }

                    if (ni.getCst().intValue() == 70) {
                        saida += "<ICMS70>";
                        saida += "<orig>" + ni.getOrig() + "</orig>";
                        saida += "<CST>70</CST>";
                        saida += "<modBC>" + ni.getModBc() + "</modBC>";
                        saida += "<pRedBC>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPRedBc()) + "</pRedBC>";
                        saida += "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBc()) + "</vBC>";
                        saida += "<pICMS>" + Utils.getInstance().getDecimalFormatter(2, 2).format(ni.getPIcms()) + "</pICMS>";
                        saida += "<vICMS>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcms()) + "</vICMS>";

                        saida += "<modBCST>" + ni.getModBcSt() + "</modBCST>";

                        if (ni.getPMvaSt() != null && ni.getPMvaSt() > 0) {
                            saida += "<pMVAST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPMvaSt()) + "</pMVAST>";
                        }
                        if (ni.getPRedBcSt() != null && ni.getPRedBcSt() > 0) {
                            saida += "<pRedBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPRedBcSt()) + "</pRedBCST>";
                        }

                        saida += "<vBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVBcSt()) + "</vBCST>";
                        saida += "<pICMSST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPlcmsSt()) + "</pICMSST>";
                        saida += "<vICMSST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcmsSt()) + "</vICMSST>";
                        if (versao.equals("3.10") && ni.getMotDesICMS() != null && ni.getMotDesICMS().intValue() > 0){
                            saida += "<vICMSDeson>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVIcms()) + "</vICMSDeson>";
                            saida += "<motDesICMS>" + ni.getMotDesICMS()+  "</motDesICMS>";
                        }
                        saida += "</ICMS70>";
                    }

                    if (ni.getCst().intValue() == 90) {
                        saida += "<ICMS90>";
                        saida += "<orig>" + ni.getOrig() + "</orig>";
                        saida += "<CST>90</CST>";
                        saida += "<modBC>" + ni.getModBc() + "</modBC>";
                        saida += "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBc()) + "</vBC>";
                        if (ni.getPRedBc() > 0) {
                            saida += "<pRedBC>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPRedBc()) + "</pRedBC>";
                        }
                        saida += "<pICMS>" + Utils.getInstance().getDecimalFormatter(2, 2).format(ni.getPIcms()) + "</pICMS>";
                        saida += "<vICMS>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcms()) + "</vICMS>";
                        saida += "<modBCST>" + ni.getModBcSt() + "</modBCST>";

                        if (ni.getPMvaSt() != null && ni.getPMvaSt() > 0) {
                            saida += "<pMVAST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPMvaSt()) + "</pMVAST>";
                        }
                        if (ni.getPRedBcSt() != null && ni.getPRedBcSt() > 0) {
                            saida += "<pRedBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPRedBcSt()) + "</pRedBCST>";
                        }

                        saida += "<vBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVBcSt()) + "</vBCST>";
                        saida += "<pICMSST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPlcmsSt()) + "</pICMSST>";
                        saida += "<vICMSST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcmsSt()) + "</vICMSST>";
                        if (versao.equals("3.10") && ni.getMotDesICMS() != null && ni.getMotDesICMS().intValue() > 0){
                            saida += "<vICMSDeson>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVIcms()) + "</vICMSDeson>";
                            saida += "<motDesICMS>" + ni.getMotDesICMS()+  "</motDesICMS>";
                        }
                        saida += "</ICMS90>";
                    }

                    // CST 99 selects the ICMSPart group, which adds pBCOp and UFST after the ST
                    // fields.
                    if (ni.getCst().intValue() == 99) {
                        saida += "<ICMSPart>";
                        saida += "<orig>" + ni.getOrig() + "</orig>";
                        saida += "<CST>" + ni.getCst() + "</CST>";
                        saida += "<modBC>" + ni.getModBc() + "</modBC>";
                        saida += "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBc()) + "</vBC>";
                        if (ni.getPRedBc() > 0) {
                            saida += "<pRedBC>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPRedBc()) + "</pRedBC>";
                        }
                        saida += "<pICMS>" + Utils.getInstance().getDecimalFormatter(2, 2).format(ni.getPIcms()) + "</pICMS>";
                        saida += "<vICMS>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcms()) + "</vICMS>";
                        saida += "<modBCST>" + ni.getModBcSt() + "</modBCST>";

                        if (ni.getPMvaSt() != null && ni.getPMvaSt() > 0) {
                            saida += "<pMVAST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPMvaSt()) + "</pMVAST>";
                        }
                        if (ni.getPRedBcSt() != null && ni.getPRedBcSt() > 0) {
                            saida += "<pRedBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPRedBcSt()) + "</pRedBCST>";
                        }

                        saida += "<vBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVBcSt()) + "</vBCST>";
                        saida += "<pICMSST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPlcmsSt()) + "</pICMSST>";
                        saida += "<vICMSST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcmsSt()) + "</vICMSST>";
                        saida += "<pBCOp>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getpBCOp()) + "</pBCOp>";
                        saida += "<UFST>" + ni.getUfSt() + "</UFST>";
                        saida += "</ICMSPart>";
                    }

                    if (ni.getCst().intValue() == 98) {
                        saida += "<ICMSST>";
                        saida += "<orig>" + ni.getOrig() + "</orig>";
                        saida += "<CST>41</CST>";
                        // vBCSTRet and both destination values are always written, while
                        // vICMSSTRet appears only when positive.
                        saida += "<vBCSTRet>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getvBcStRet()) + "</vBCSTRet>";
                        if (ni.getvIcmsStRet() > 0) {
                            saida += "<vICMSSTRet>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getvIcmsStRet())+ "</vICMSSTRet>";
                        }
                        saida += "<vBCSTDest>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getvBcStDest()) + "</vBCSTDest>";
                        saida += "<vICMSSTDest>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getvIcmsStDest()) + "</vICMSSTDest>";
                        saida += "</ICMSST>";
                    }
                }

                // The CSOSN dispatch is checked separately from the CST one, so an item carrying
                // both codes gets one group from each inside the same ICMS element.
                if (ni.getCsosn() != null) {

                    if (ni.getCsosn().intValue() == 101) {
                        saida += "<ICMSSN101>";
                        saida += "<orig>" + ni.getOrig() + "</orig>";
                        saida += "<CSOSN>" + ni.getCsosn() + "</CSOSN>";
                        saida += "<pCredSN>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getpCredSn()) + "</pCredSN>";
                        saida += "<vCredICMSSN>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getvCredIcmsSn()) + "</vCredICMSSN>";
                        saida += "</ICMSSN101>";
                    }
                    
                    // CSOSN 102, 103, 300 and 400 share one group holding only origin and code.
                    if (ni.getCsosn().intValue() == 102 || ni.getCsosn().intValue() == 103 || ni.getCsosn().intValue() == 300 || ni.getCsosn().intValue() == 400) {
                        saida += "<ICMSSN102>";
                        saida += "<orig>" + ni.getOrig() + "</orig>";
                        saida += "<CSOSN>" + ni.getCsosn() + "</CSOSN>";
                        saida += "</ICMSSN102>";
                    }
                    if (ni.getCsosn().intValue() == 201) {
                        saida += "<ICMSSN201>";
                        saida += "<orig>" + ni.getOrig() + "</orig>";
                        saida += "<CSOSN>" + ni.getCsosn() + "</CSOSN>";
                        saida += "<modBCST>" + ni.getModBcSt() + "</modBCST>";

                        if (ni.getPMvaSt() != null && ni.getPMvaSt() > 0) {
                            saida += "<pMVAST>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPMvaSt()) + "</pMVAST>";
                        }
                        if (ni.getPRedBcSt() != null && ni.getPRedBcSt() > 0) {
                            saida += "<pRedBCST>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPRedBcSt()) + "</pRedBCST>";
                        }

                        saida += "<vBCST>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBcSt()) + "</vBCST>";
                        saida += "<pICMSST>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPlcmsSt()) + "</pICMSST>";
                        saida += "<vICMSST>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVIcmsSt()) + "</vICMSST>";
                        saida += "<pCredSN>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getpCredSn()) + "</pCredSN>";
                        saida += "<vCredICMSSN>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getvCredIcmsSn()) + "</vCredICMSSN>";
                        saida += "</ICMSSN201>";
                    }
                    // CSOSN 202 and 203 share the ICMSSN202 group, which has ST fields but no
                    // credit fields.
                    if (ni.getCsosn().intValue() == 202 || ni.getCsosn().intValue() == 203) {
                        saida += "<ICMSSN202>";
                        saida += "<orig>" + ni.getOrig() + "</orig>";
                        saida += "<CSOSN>" + ni.getCsosn() + "</CSOSN>";
                        saida += "<modBCST>" + ni.getModBcSt() + "</modBCST>";

                        if (ni.getPMvaSt() != null && ni.getPMvaSt() > 0) {
                            saida += "<pMVAST>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPMvaSt()) + "</pMVAST>";
                        }
                        if (ni.getPRedBcSt() != null && ni.getPRedBcSt() > 0) {
                            saida += "<pRedBCST>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPRedBcSt()) + "</pRedBCST>";
                        }

                        saida += "<vBCST>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBcSt()) + "</vBCST>";
                        saida += "<pICMSST>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPlcmsSt()) + "</pICMSST>";
                        saida += "<vICMSST>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVIcmsSt()) + "</vICMSST>";
                        saida += "</ICMSSN202>";
                    }                    
                    // CSOSN 500 writes the retained ST base and value unconditionally.
                    if (ni.getCsosn().intValue() == 500) {
                        saida += "<ICMSSN500>";
                        saida += "<orig>" + ni.getOrig() + "</orig>";
                        saida += "<CSOSN>" + ni.getCsosn() + "</CSOSN>";
                        saida += "<vBCSTRet>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getvBcStRet()) + "</vBCSTRet>";
                        saida += "<vICMSSTRet>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getvIcmsStRet()) + "</vICMSSTRet>";
                        saida += "</ICMSSN500>";
                    }
                    // CSOSN 900 is the fullest group: normal ICMS fields, optional pRedBC, ST
                    // fields and the credit fields.
                    if (ni.getCsosn().intValue() == 900) {
                        saida += "<ICMSSN900>";
                        saida += "<orig>" + ni.getOrig() + "</orig>";
                        saida += "<CSOSN>" + ni.getCsosn() + "</CSOSN>";
                        saida += "<modBC>" + ni.getModBc() + "</modBC>";
                        saida += "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBc()) + "</vBC>";
                        if (ni.getPRedBc() > 0) {
                            saida += "<pRedBC>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPRedBc()) + "</pRedBC>";
                        }
                        saida += "<pICMS>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPIcms()) + "</pICMS>";
                        saida += "<vICMS>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVIcms()) + "</vICMS>";
                        saida += "<modBCST>" + ni.getModBcSt() + "</modBCST>";

                        if (ni.getPMvaSt() != null && ni.getPMvaSt() > 0) {
                            saida += "<pMVAST>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPMvaSt()) + "</pMVAST>";
                        }
                        if (ni.getPRedBcSt() != null && ni.getPRedBcSt() > 0) {
                            saida += "<pRedBCST>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPRedBcSt()) + "</pRedBCST>";
                        }

                        saida += "<vBCST>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBcSt()) + "</vBCST>";
                        saida += "<pICMSST>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPlcmsSt()) + "</pICMSST>";
                        saida += "<vICMSST>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVIcmsSt()) + "</vICMSST>";
                        saida += "<pCredSN>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getpCredSn()) + "</pCredSN>"; 
                        saida += "<vCredICMSSN>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getvCredIcmsSn()) + "</vCredICMSSN>";
                        saida += "</ICMSSN900>";
                    }
                }

                saida += "</ICMS>";



                // IPI
                if (nota.getModF().equals("55") && ni.getIpiCst() != null){
                    // IPI is written only for model "55" items that have an IPI CST, and only in
                    // the ICMS branch, so service items never get it.
                    saida += "<IPI>";
                    if (ni.getClEnq() != null) {
                        // clEnq is optional and handed to zeroFill with width 5; cEnq is always
                        // written.
                        saida += "<clEnq>" + Utils.getInstance().zeroFill("" + ni.getClEnq(), 5) + "</clEnq>";
                    }
                    saida += "<cEnq>" + ni.getIpiCenq() + "</cEnq>";

                    // CST 0, 49, 50 and 99 write the taxed IPITrib group with base, rate and
                    // value; any other CST writes IPINT with only the code.
                    if (ni.getIpiCst().intValue() == 0 || ni.getIpiCst().intValue() == 49 || ni.getIpiCst().intValue() == 50 || ni.getIpiCst().intValue() == 99) {

                        saida += "<IPITrib>";
                        saida += "<CST>" + Utils.getInstance().zeroFill("" + ni.getIpiCst(), 2) + "</CST>";
                        saida += "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getIpiVBc()) + "</vBC>";
                        saida += "<pIPI>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getIpiPIpi()) + "</pIPI>";
                        saida += "<vIPI>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVIpi()) + "</vIPI>";
                        saida += "</IPITrib>";

                    } else {
                        saida += "<IPINT>";
                        saida += "<CST>" + Utils.getInstance().zeroFill("" + ni.getIpiCst(), 2) + "</CST>";

                        saida += "</IPINT>";
                    }
                    saida += "</IPI>";
                }
                

            }

            // II
            if(nota.getModF().equals("55")){

                // II, PIS and COFINS are all inside a model "55" gate. II is written only for
                // import items, and its vIOF is always the literal 0.
                if (ni.getNDi() != null && ni.getNDi().length() > 0) {

                    saida += "<II>";
                    saida += "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getIiVBc()) + "</vBC>";
                    saida += "<vDespAdu>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getIiDespAdu()) + "</vDespAdu>";
                    saida += "<vII>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getIiVii()) + "</vII>";
                    saida += "<vIOF>0</vIOF>";

                    saida += "</II>";

                }

                // PIS
                if (ni.getPisCst() != null && ni.getPisCst().intValue() > 0) {
                    // PIS is skipped when the CST is null or zero. 1–2 write PISAliq, 3 PISQtde,
                    // 4–9 PISNT and 98–99 PISOutr; any other positive code leaves an empty PIS
                    // element.
                    saida += "<PIS>";
                    if (ni.getPisCst().intValue() == 1 || ni.getPisCst().intValue() == 2) {
                        saida += "<PISAliq>";
                        saida += "<CST>" + Utils.getInstance().zeroFill("" + ni.getPisCst(), 2) + "</CST>";
                        saida += "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getPisVBc()) + "</vBC>";
                        saida += "<pPIS>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPPIS()) + "</pPIS>";
                        saida += "<vPIS>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVPIS()) + "</vPIS>";
                        saida += "</PISAliq>";
                    }
                    
                    if (ni.getPisCst().intValue() == 3) {
                        saida += "<PISQtde>";
                        saida += "<CST>" + Utils.getInstance().zeroFill("" + ni.getPisCst(), 2) + "</CST>";
                        saida += "<qBCProd>" + Utils.getInstance().getDecimalFormatter(16, 4).format(ni.getPisQBCProd()) + "</qBCProd>";
                        saida += "<vAliqProd>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPisVAliqProd()) + "</vAliqProd>";
                        saida += "<vPIS>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVPIS()) + "</vPIS>";
                        saida += "</PISQtde>";
                    }

                    if (ni.getPisCst().intValue() == 4
                            || ni.getPisCst().intValue() == 5
                            || ni.getPisCst().intValue() == 6
                            || ni.getPisCst().intValue() == 7
                            || ni.getPisCst().intValue() == 8
                            || ni.getPisCst().intValue() == 9) {
                        saida += "<PISNT>";
                        saida += "<CST>" + Utils.getInstance().zeroFill("" + ni.getPisCst(), 2) + "</CST>";
                        saida += "</PISNT>";
                    }
                    
                    if (ni.getPisCst().intValue() == 99 || ni.getPisCst().intValue() == 98) {
                        saida += "<PISOutr>";
                        saida += "<CST>" + Utils.getInstance().zeroFill("" + ni.getPisCst(), 2) + "</CST>";
                        saida += "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getPisVBc()) + "</vBC>";
                        saida += "<pPIS>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPPIS()) + "</pPIS>";
                        saida += "<vPIS>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVPIS()) + "</vPIS>";
                        saida += "</PISOutr>";
                    }

                    saida += "</PIS>";
                }

                // COFINS
                if (ni.getCofinsCst() != null && ni.getCofinsCst().intValue() > 0) {
                    // COFINS follows the same CST ranges and gate as PIS, reading the COFINS
                    // fields of the item.
                    saida += "<COFINS>";

                    if (ni.getCofinsCst().intValue() == 1 || ni.getCofinsCst().intValue() == 2) {
                        saida += "<COFINSAliq>";
                        saida += "<CST>" + Utils.getInstance().zeroFill("" + ni.getCofinsCst(), 2) + "</CST>";
                        saida += "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getConfinsVbc()) + "</vBC>";
                        saida += "<pCOFINS>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPCofins()) + "</pCOFINS>";
                        saida += "<vCOFINS>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVCofins()) + "</vCOFINS>";
                        saida += "</COFINSAliq>";
                    }

                    if (ni.getCofinsCst().intValue() == 3) {
                        saida += "<COFINSQtde>";
                        saida += "<CST>" + Utils.getInstance().zeroFill("" + ni.getCofinsCst(), 2) + "</CST>";
                        saida += "<qBCProd>" + Utils.getInstance().getDecimalFormatter(16, 4).format(ni.getCofinsQBCProd()) + "</qBCProd>";
                        saida += "<vAliqProd>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getCofinsVAliqProd()) + "</vAliqProd>";
                        saida += "<vCOFINS>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVCofins()) + "</vCOFINS>";
                        saida += "</COFINSQtde>";
                    }

                    if (ni.getCofinsCst().intValue() == 4
                            || ni.getCofinsCst().intValue() == 5
                            || ni.getCofinsCst().intValue() == 6
                            || ni.getCofinsCst().intValue() == 7
                            || ni.getCofinsCst().intValue() == 8
                            || ni.getCofinsCst().intValue() == 9) {
                        saida += "<COFINSNT>";
                        saida += "<CST>" + Utils.getInstance().zeroFill("" + ni.getCofinsCst(), 2) + "</CST>";
                        saida += "</COFINSNT>";
                    }
                    if (ni.getCofinsCst().intValue() == 99 || ni.getCofinsCst().intValue() == 98) {
                        saida += "<COFINSOutr>";
                        saida += "<CST>99</CST>";
                        saida += "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getConfinsVbc()) + "</vBC>";
                        saida += "<pCOFINS>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPCofins()) + "</pCOFINS>";
                        saida += "<vCOFINS>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVCofins()) + "</vCOFINS>";
                        saida += "</COFINSOutr>";
                    }                
                    saida += "</COFINS>";
                }
            }
            saida += "</imposto>";
            
             // impostoDevol is written only in 3.10, for finNFe 4 and when the item has a pDevol.
             if(versao.equals("3.10") && nota.getFinNfe() == 4 && ni.getPDevol() != null){                 
                 saida += "<impostoDevol><pDevol>" + Utils.getInstance().getDecimalFormatter(3, 2).format(ni.getPDevol()) + "</pDevol>";
                 saida += "<IPI><vIPIDevol>"+ Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIPIDevol())+"</vIPIDevol>";
                 saida += "</IPI></impostoDevol>";
             }        
            
            // Extra product info is written only if it remains non-empty after excess spaces are
            // removed.
            if (ni.getInfAdProd() != null) {
                String inf = ni.getInfAdProd();

                inf = Formatador.getInstance().removeExessoEspaco(inf);
                if (inf.length() > 0) {
                    saida += "<infAdProd>" + textoXml(inf) + "</infAdProd>";
                }
            }

            saida += "</det>";
            // Incremented once per item, even if the item produced only optional groups, so
            // numbering has no gaps.
            nItem++;
        }

        // Totals come from the note's own fields and are not recomputed from the items written
        // above, so they must already agree with them.
        saida = saida + "<total><ICMSTot><vBC>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVBc()) + "</vBC>";
        saida = saida + "<vICMS>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVIcms()) + "</vICMS>";
        if (versao.equals("3.10")) {
            // In 3.10 a missing vICMSDeson is written as zero instead of failing or printing
            // "null".
            Double vICMSDeson = 0.;
            if (nota.getVICMSDeson() != null) {
                vICMSDeson = nota.getVICMSDeson();
            }
            saida = saida + "<vICMSDeson>" + Utils.getInstance().getDecimalFormatter(12, 2).format(vICMSDeson) + "</vICMSDeson>";
        }
        saida = saida + "<vBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVBcst()) + "</vBCST>";
        saida = saida + "<vST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVSt()) + "</vST>";
        saida = saida + "<vProd>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVProd()) + "</vProd>";
        saida = saida + "<vFrete>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVFrete()) + "</vFrete>";
        saida = saida + "<vSeg>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVSeg()) + "</vSeg>";
        saida = saida + "<vDesc>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVDesc()) + "</vDesc>";

        saida = saida + "<vII>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVIi()) + "</vII>";    
        saida = saida + "<vIPI>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVIpi()) + "</vIPI>";
        saida = saida + "<vPIS>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVPis()) + "</vPIS>";
        saida = saida + "<vCOFINS>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVCofins()) + "</vCOFINS>";

        
        saida = saida + "<vOutro>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVOutro()) + "</vOutro>";
        saida = saida + "<vNF>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVNf()) + "</vNF>";
        
        // vTotTrib is written only when positive.
        if(nota.getvTotTrib() > 0){
            saida = saida + "<vTotTrib>" + Utils.getInstance().getDecimalFormatter(15, 2).format(nota.getvTotTrib()) + "</vTotTrib>";
        }
        
        saida = saida + "</ICMSTot>";
        
        // ISSQNtot appears only when the service value is positive, and vISS inside it only when
        // positive.
        if (nota.getVServ() > 0) {

            saida += "<ISSQNtot>";
            saida += "<vServ>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVServ()) + "</vServ>";
            saida += "<vBC>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVBcIssqn()) + "</vBC>";
            if (nota.getVIss() > 0) {
                saida += "<vISS>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVIss()) + "</vISS>";
            }
            saida += "</ISSQNtot>";
        }
        saida += "</total>";
        // transp and modFrete are always written, so the note must have a transport object.
        saida += "<transp><modFrete>" + nota.getTransporte().getModFrete() + "</modFrete>";
        
        
        // Carrier, vehicle and volume details are written only for model "55" when modFrete is not
        // 9.
        if (nota.getTransporte().getModFrete() != 9 && nota.getModF().equals("55")) {
            
            // Transportadora informada apenas para notas emitidas após 19/06/2013
            Date d = Utils.getInstance().convertStringDatetoData("2013-06-19 00:00");
            // The carrier group needs an emission date after the cutoff parsed just above and a
            // non-empty carrier name.
            if (nota.getDEmi().after(d) && nota.getTransporte() != null && nota.getTransporte().getXNome() != null && nota.getTransporte().getXNome().length() > 0) {
                saida += "<transporta>";
                // The document number is written only when the raw field is longer than ten
                // characters; exactly 14 digits become CNPJ and any other count becomes CPF.
                if (nota.getTransporte().getCnpj().length() > 10) {
                    if (Utils.getInstance().getDigitos(nota.getTransporte().getCnpj()).length() == 14) {
                        saida += "<CNPJ>" + Utils.getInstance().getDigitos(nota.getTransporte().getCnpj()) + "</CNPJ>";
                    } else {
                        saida += "<CPF>" + Utils.getInstance().getDigitos(nota.getTransporte().getCnpj()) + "</CPF>";
                    }
                }
                
                saida += "<xNome>" + textoXml(nota.getTransporte().getXNome()) + "</xNome>";
                // The carrier's IE is written only for a 14-digit CNPJ that differs from the
                // emitter's; example: a carrier with the emitter's own CNPJ, or one with a CPF,
                // gets the literal ISENTO.
                if (!Utils.getInstance().getDigitos(nota.getEmitente().getCnpj()).equals(Utils.getInstance().getDigitos(nota.getTransporte().getCnpj())) && Utils.getInstance().getDigitos(nota.getTransporte().getCnpj()).length() == 14) {
                    saida += "<IE>" + nota.getTransporte().getIe() + "</IE>";
                } else {
                    saida += "<IE>ISENTO</IE>";
                }
                
                if (nota.getTransporte().getXEnder() != null && nota.getTransporte().getXEnder().length() > 0) {
                    saida += "<xEnder>" + textoXml(nota.getTransporte().getXEnder().trim()) + "</xEnder>";
                }
                if (nota.getTransporte().getXMun() != null && nota.getTransporte().getXMun().length() > 0) {
                    saida += "<xMun>" + textoXml(nota.getTransporte().getXMun()) + "</xMun>";
                }
                if (nota.getTransporte().getUf() != null && nota.getTransporte().getUf().length() > 0) {
                    saida += "<UF>" + nota.getTransporte().getUf() + "</UF>";
                }
                saida += "</transporta>";
            }
            // The vehicle group needs a plate longer than two characters and a vehicle UF of
            // exactly two characters, both measured after accent removal.
            String placa = Utils.getInstance().removeAcentuacao(nota.getTransporte().getPlaca());
            String uf = Utils.getInstance().removeAcentuacao(nota.getTransporte().getUfVeiculo());
            if (placa.length() > 2 && uf.length() == 2) {
                saida += "<veicTransp><placa>" + Utils.getInstance().replace(nota.getTransporte().getPlaca()) + "</placa>";
                if (nota.getTransporte().getUfVeiculo().length() > 0) {
                    saida += "<UF>" + Utils.getInstance().replace(nota.getTransporte().getUfVeiculo()) + "</UF>";
                }
                if (nota.getTransporte().getRntc() != null && nota.getTransporte().getRntc().length() > 0) {
                    saida += "<RNTC>" + nota.getTransporte().getRntc() + "</RNTC>";
                }
                saida += "</veicTransp>";
            }

            
            // vol is always written inside this block, even when every child below is skipped,
            // which leaves an empty vol element.
            saida += "<vol>";
            if (nota.getTransporte().getQVol() > 0) {
                // qVol is formatted with zero decimal places and written only when positive.
                saida += "<qVol>" + Utils.getInstance().getDecimalFormatter(15, 0).format(nota.getTransporte().getQVol()) + "</qVol>";
            }
            
            if (nota.getTransporte().getEsp() != null && !nota.getTransporte().getEsp().equals("")) {
                saida += "<esp>" + textoXml(Utils.getInstance().removeAcentuacao(nota.getTransporte().getEsp())) + "</esp>";
            }
            
            if (nota.getTransporte().getMarca() != null && !nota.getTransporte().getMarca().equals("")) {
                saida += "<marca>" + textoXml(Utils.getInstance().removeAcentuacao(nota.getTransporte().getMarca())) + "</marca>";
            }            
            
            if (nota.getTransporte().getNVol() != null && nota.getTransporte().getNVol().length() > 0) {
                saida += "<nVol>" + textoXml(nota.getTransporte().getNVol()) + "</nVol>";
            }
            
            if (nota.getTransporte().getPesoL() > 0) {
                saida += "<pesoL>" + Utils.getInstance().getDecimalFormatter(12, 3).format(nota.getTransporte().getPesoL()) + "</pesoL>";
            }
            if (nota.getTransporte().getPesoB() > 0) {
                saida += "<pesoB>" + Utils.getInstance().getDecimalFormatter(12, 3).format(nota.getTransporte().getPesoB()) + "</pesoB>";
            }
            
            if (nota.getTransporte().getNLacre() != null && nota.getTransporte().getNLacre().length() > 0) {
                saida += "<nLacre>" + textoXml(nota.getTransporte().getNLacre()) + "</nLacre>";
            }
            
            saida += "</vol>";
        }

        saida += "</transp>";
        
         // Billing entries are written only when the collection is non-empty; model "55" turns
         // them into cobr with dup entries, and any other model into one pag per entry.
         if (nota.getNfeFaturamentoCollection()!=null && nota.getNfeFaturamentoCollection().size()>0){
            
         if(nota.getModF().equals("55")){
            saida+="<cobr>";
            
            for(NfeFaturamento fat:nota.getNfeFaturamentoCollection()){
                saida+="<dup>";
                // nDup is written only when non-empty; the vencimento line below is driven by the
                // same nDup null check.
                if(fat.getNDup()!=null && fat.getNDup().length()>0){
                    saida+="<nDup>"+textoXml(fat.getNDup())+"</nDup>";
                }
                
                if(fat.getNDup()!=null){
                    saida+="<dVenc>"+formatador.format(fat.getDVenc())+"</dVenc>";
                }
                
                // A duplicate value is written only when positive.
                if(fat.getVDup()>0){
                    saida+="<vDup>"+Utils.getInstance().getDecimalFormatter(15, 2).format(fat.getVDup())+"</vDup>";
                }
                
                saida+="</dup>";
            }
            
            saida+="</cobr>";
        }else{
        
        for(NfeFaturamento fat:nota.getNfeFaturamentoCollection()){
            saida+="<pag>";
            
            // tPag is handed to zeroFill with width 2.
            saida+="<tPag>"+Utils.getInstance().zeroFill(fat.getTPag()+"", 2)+"</tPag>";
            
            if(fat.getVDup()>0){
                saida+="<vPag>"+Utils.getInstance().getDecimalFormatter(15, 2).format(fat.getVDup())+"</vPag>";
            }
            
                // The card group needs both a card CNPJ and a tBand; cAut is optional and escaped.
                if(fat.getCNPJCartao()!=null && fat.getTBand()!=null){
                    saida+="<card>";
                    
                    if(fat.getCNPJCartao()!=null && fat.getCNPJCartao().length()>0){
                        saida+="<CNPJ>"+fat.getCNPJCartao()+"</CNPJ>";
                    }
                    
                    if(fat.getTBand()!=null){
                        saida+="<tBand>"+Utils.getInstance().zeroFill(fat.getTBand()+"", 2)+"</tBand>";
                    }
                    if(fat.getCAut()!=null){
                        saida+="<cAut>"+textoXml(fat.getCAut())+"</cAut>";
                    }
                    saida+="</card>";
                }
            
            
                saida+="</pag>";
            }
            
            }
        }

        
        // Complementary and fiscal info are collapsed first; infAdic appears only if either
        // remains non-empty, and infAdFisco is written before infCpl.
        String inf = Formatador.getInstance().removeExessoEspaco(nota.getInfCpl());        
        String fisco = Formatador.getInstance().removeExessoEspaco(nota.getInfAdFisco());        
        if (inf.length() > 0 || fisco.length() > 0) {
            saida += "<infAdic>";
            if (fisco.length() > 0) {                
                saida += "<infAdFisco>" + textoXml(fisco) + "</infAdFisco>";
            }
            if (inf.length() > 0) {
                saida += "<infCpl>" + textoXml(inf) + "</infCpl>";
            }
            saida += "</infAdic>";
        }
            // exporta needs a destinatário with UF "EX" and no import item. In 3.10, UfSaidaPais
            // is preferred, UFEmbarq is the fallback, and the element is dropped if both are null;
            // other versions write UFEmbarq and xLocEmbarq and close the group on the same line.
            if(nota.getDestinatario()!= null && nota.getDestinatario().getUf()!= null && nota.getDestinatario().getUf().equals("EX") && !importacao){
                saida += "<exporta>";
                if (versao.equals("3.10")) {
                    if (nota.getUfSaidaPais() != null) {
                        saida += "<UFSaidaPais>" + nota.getUfSaidaPais() + "</UFSaidaPais>";
                    } else {
                        if (nota.getUFEmbarq() != null) {
                            saida += "<UFSaidaPais>" + nota.getUFEmbarq() + "</UFSaidaPais>";
                        }
                    }
                    saida = saida + "<xLocExporta>" + textoXml(nota.getXLocExporta()) + "</xLocExporta>";
                    saida = saida + "<xLocDespacho>" + textoXml(nota.getXLocDespacho()) + "</xLocDespacho>";
                    saida += "</exporta>";
                } else {
                    saida = saida + "<UFEmbarq>" + nota.getUFEmbarq() + "</UFEmbarq><xLocEmbarq>" + textoXml(nota.getXLocEmbarq()) + "</xLocEmbarq></exporta>";
                }
            
            }
            // compra is written only when both the order and the commitment note are non-null;
            // xCont is not checked.
            if(nota.getXPed()!=null && nota.getXNEmp()!=null){
                saida=saida+"<compra><xNEmp>"+textoXml(nota.getXNEmp())+"</xNEmp><xPed>"+textoXml(nota.getXPed())+"</xPed><xCont>"+textoXml(nota.getXCont())+"</xCont></compra>";
            }
        // Closes infNFe and NFe and returns the string as built, with no XML declaration;
        // geraXmlNfeLiberada supplies that in its wrapper.
        saida += "</infNFe>";
        saida += "</NFe>";        
        return saida;
    }

    
    
    
}
