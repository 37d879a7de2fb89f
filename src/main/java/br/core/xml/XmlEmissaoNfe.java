/*
 * Builds the XML text of an NF-e from an NfeNotaFiscal and, for a note that already carries its
 * authorization data, writes the final nfeProc file to disk. getXml walks the note in a fixed
 * order (ide, emit, dest, one det per item, total, transp, infAdic, exporta) and appends every tag
 * to a single string, passing free-text fields through escapeXml. geraXmlNfeLiberada calls getXml,
 * writes the result into a folder named after the issuer's CNPJ digits, has CertDig sign it, reads
 * it back and wraps it with a protNFe block built from the note's protocol fields. Every caller
 * shares one instance and therefore its one date formatter.
 */
package br.core.xml;

import br.nfe.core.CertDig;
import br.model.NfeNotaFiscal;
import br.model.NfeNotaItem;
import br.model.NfeReferenciada;
import br.nfe.utils.Arquivo;
import br.nfe.utils.Configuracoes;
import br.nfe.utils.Formatador;
import br.nfe.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;

/**
 * Singleton holder: the constructor is private and instancia is created when the class is loaded,
 * so getInstance always hands back the same object together with its single formatador.
 */
public class XmlEmissaoNfe {

    private static XmlEmissaoNfe instancia = new XmlEmissaoNfe();
    /**
     * Shared date formatter giving a four-digit year, month and day joined by hyphens; it is used
     * for dEmi, dSaiEnt, the DI dates and the date half of dhRecbto. SimpleDateFormat keeps
     * mutable state while formatting, so the single shared instance must not be used from several
     * threads at the same time.
     */
    private SimpleDateFormat formatador;

    private XmlEmissaoNfe() {
        // The pattern has no time part, so any hour carried by the Date values passed to
        // formatador is dropped from these tags.
        formatador = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Returns the instance built at class load; no lazy creation or locking is involved, so the
     * first call costs nothing extra.
     */
    public static XmlEmissaoNfe getInstance() {
        return instancia;
    }

    /**
     * Replaces the five XML special characters with entities; null in gives null out. For example,
     * "A&B <x>" becomes "A&amp;B &lt;x&gt;".
     */
    String escapeXml(String texto) {
        // A null input comes back unchanged, so callers can pass optional getters straight through
        // without a separate null check.
        if (texto == null) {
            return null;
        }
        // The builder starts at the input length and grows as entities are added; for example
        // "A&B" (3 characters) becomes "A&amp;B" (7 characters). Every other character, including
        // accented letters, is copied as is.
        StringBuilder sb = new StringBuilder(texto.length());
        for (char c : texto.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Produces the distributable procNFe file for a note that already has its protocol, receipt
     * time, digest value and status filled in. The steps depend on each other: the unsigned XML
     * must be written and closed before CertDig reads it, the signed content must be read back
     * before the protocol block is appended, and the intermediate file is deleted only after the
     * final file is written.
     */
    public void geraXmlNfeLiberada(NfeNotaFiscal nota){
        String versao = nota.getVersaoNfe();
        // The note's version string is used for the nfeProc root here, for the protNFe tag below,
        // and is passed to getXml so that the inner layout matches the same version.
        String arquivoXml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><nfeProc xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"" + versao + "\">";
        // Goes through getInstance, which returns this same object, so getXml runs with this
        // instance's formatador.
        String xmlNota = getInstance().getXml(nota, versao);
        System.out.println("diretorio:" + Configuracoes.getInstance().getAppDir() + "nfe" + System.getProperty("file.separator") + Utils.getInstance().getDigitos(nota.getCnpj()) + System.getProperty("file.separator"));
        // Intermediate file path: application directory, then "nfe", then the digits of the issuer
        // CNPJ, then "nota-" plus the note number and ".xml". Two notes with the same number and
        // CNPJ map to the same file.
        String nomeArquivoNota = Configuracoes.getInstance().getAppDir() + "nfe" + System.getProperty("file.separator") + Utils.getInstance().getDigitos(nota.getCnpj()) + System.getProperty("file.separator") + "nota-" + nota.getNNF() + ".xml";
        // Built from exactly the same parts as nomeArquivoNota, so Ass below receives one path as
        // both its input and its output, and the read that follows reopens that same file.
        String nomeArquivoNotaAss = Configuracoes.getInstance().getAppDir() + "nfe" + System.getProperty("file.separator") + Utils.getInstance().getDigitos(nota.getCnpj()) + System.getProperty("file.separator") + "nota-" + nota.getNNF() + ".xml";
        // The unsigned NFe element is written as a single line and the file is closed before
        // signing, so CertDig sees the complete content on disk.
        Arquivo a = new Arquivo(nomeArquivoNota);
        a.abrirEscrita();
        a.escreverLinha(xmlNota);
        a.fecharArquivo();
        //Assina o xml da nota com o certificado da empresa
        CertDig.getInstance().Ass(nomeArquivoNota, nomeArquivoNotaAss, "1",nota.getEmpresa());
        // Whatever Ass left at nomeArquivoNota is read in full and appended directly after the
        // nfeProc opening tag, so the NFe element sits before protNFe inside the wrapper.
        Arquivo aAssinado = new Arquivo(nomeArquivoNota);
        aAssinado.abrirLeitura();
        arquivoXml += aAssinado.ler();
        aAssinado.fecharArquivo();
        // The protocol block is assembled from the note's own fields rather than from any reply
        // document; its Id is "ID" followed by the protocol number, and the same number is
        // repeated in nProt.
        arquivoXml += "<protNFe versao=\"" + versao + "\">";
        arquivoXml += "<infProt Id=\"ID" + nota.getProtocolo() + "\">";
        arquivoXml += "<tpAmb>" + nota.getTpAmbiente() + "</tpAmb>";
        arquivoXml += "<verAplic>" + nota.getVerAPlic() + "</verAplic>";
        arquivoXml += "<chNFe>" + nota.getChaveAcesso() + "</chNFe>";
        // dhRecbto joins the formatted date, a literal "T" and the time text produced by
        // Utils.convertHoraSegundosToString from the same Date.
        arquivoXml += "<dhRecbto>" + formatador.format(nota.getDhRecbto()) + "T" + Utils.getInstance().convertHoraSegundosToString(nota.getDhRecbto()) + "</dhRecbto>";
        arquivoXml += "<nProt>" + nota.getProtocolo() + "</nProt>";
        arquivoXml += "<digVal>" + nota.getDigestValue() + "</digVal>";
        arquivoXml += "<cStat>" + nota.getcStat() + "</cStat>";
        // xMotivo is free text, so it is escaped; the other protocol values go in exactly as the
        // getters return them.
        arquivoXml += "<xMotivo>" + escapeXml(nota.getxMotivo()) + "</xMotivo>";
        arquivoXml += "</infProt>";
        arquivoXml += "</protNFe>";
        arquivoXml += "</nfeProc>";
        // The final file sits in the same per-CNPJ folder as the intermediate one and is named
        // after the access key plus "-procNFe.xml", so it is distinct from the "nota-" file and is
        // not removed by the delete below.
        String nomeArquivoProc = Configuracoes.getInstance().getAppDir() + "nfe" + System.getProperty("file.separator") +  Utils.getInstance().getDigitos(nota.getCnpj()) + System.getProperty("file.separator") + nota.getChaveAcesso() + "-procNFe.xml";
        Arquivo aProc = new Arquivo(nomeArquivoProc);
        aProc.abrirEscrita();
        aProc.escreverLinha(arquivoXml);
        aProc.fecharArquivo();

        // Deletes the intermediate file at nomeArquivoNota after it has been read and closed; the
        // Arquivo object opened for reading is reused to remove it.
        aAssinado.excluir();
    }
    
/**
 * Returns the NFe element as a string with no XML declaration and no signature. Each section is
 * appended in the order the elements must appear, and optional tags are left out when their value
 * is null, empty or not positive. versao selects version-specific tags: "2.00" adds hSaiEnt, CRT
 * and indTot, changes the cNF width and keeps phone numbers as replace returns them. The note, its
 * emitter, recipient, item collection and transport must be non-null, since their getters are
 * called without checks.
 */
public String getXml(NfeNotaFiscal nota, String versao) {
        // Set to true as soon as any item carries a DI number; it is read only at the end to
        // suppress the exporta group, so a single imported item keeps an export note from getting
        // UFEmbarq.
        Boolean importacao = false;
        String saida = "";
        // The infNFe Id is the literal "NFe" followed by the access key, so the key must be
        // present before this call; cUF is the emitter's state code passed through zeroFill with
        // width 2.
        saida = "<NFe xmlns=\"http://www.portalfiscal.inf.br/nfe\"><infNFe Id=\"NFe" + nota.getChaveAcesso() + "\" versao=\"" + versao + "\">" +
                //Grupo de Identificação da NF-e
                "<ide>" +
                "<cUF>" + Utils.getInstance().zeroFill("" + nota.getEmitente().getCUf(), 2) + "</cUF>";
        // Version "2.00" asks zeroFill for an 8-character cNF; every other version string asks for
        // 9.
        if (versao.equals("2.00")) {
            saida += "<cNF>" + Utils.getInstance().zeroFill(nota.getCNf() + "", 8) + "</cNF>";
        } else {
            saida += "<cNF>" + Utils.getInstance().zeroFill(nota.getCNf() + "", 9) + "</cNF>";
        }
        // Accents are removed first and escaping is done last, so the entities produced by
        // escapeXml are not altered by removeAcentuacao; this order is repeated for the other
        // free-text fields below.
        saida += "<natOp>" + escapeXml(Utils.getInstance().removeAcentuacao(nota.getNatOp())) + "</natOp>" +
                "<indPag>" + nota.getIndPag() + "</indPag>" +
                "<mod>" + nota.getModF() + "</mod>" +
                "<serie>" + nota.getSerie() + "</serie>" +
                "<nNF>" + nota.getNNF() + "</nNF>" +
                "<dEmi>" + formatador.format(nota.getDEmi()) + "</dEmi>" +
                "";

        // dSaiEnt is optional and appears only when the note has an exit or entry date.
        if (nota.getDSaiEnt() != null) {
            saida += "<dSaiEnt>" + formatador.format(nota.getDSaiEnt()) + "</dSaiEnt>";
        }
        // hSaiEnt is written only for version "2.00" and only when the text is longer than three
        // characters; a null or short value leaves the tag out.
        if (versao.equals("2.00") && nota.getHSaiEnt() != null) {
            if (nota.getHSaiEnt().length() > 3) {
                saida += "<hSaiEnt>" + nota.getHSaiEnt() + "</hSaiEnt>";
            }
        }
        // cMunFG uses the emitter's municipality code through zeroFill with width 7, the same call
        // used for cMun in enderEmit.
        saida += "<tpNF>" + nota.getTpNf() + "</tpNF>" +
                "<cMunFG>" + Utils.getInstance().zeroFill("" + nota.getEmitente().getCMun(), 7) + "</cMunFG>";

        //Identificacao das notas fiscais referenciadas
        Collection<NfeReferenciada> listaRef = nota.getNfeReferenciadaCollection();
        NfeReferenciada nRef;
        // The NFref group is emitted only when the collection is non-null and non-empty; each
        // reference key is written unescaped, in the collection's iteration order, and duplicates
        // are repeated.
        if (listaRef != null && listaRef.size() > 0) {
            saida += "<NFref>";
            Iterator itRef = listaRef.iterator();
            while (itRef.hasNext()) {
                nRef = (NfeReferenciada) itRef.next();
                saida += "<refNFe>" + nRef.getRefNfe() + "</refNFe>";
            }
            saida += "</NFref>";
        }

        //tpEmis = tipo de emissão da Nota
        ///cDV= Dígito verificador da Chave de Acesso da NF-e; Ele consiste no último dígito da chave;
        ///tpAmb= ambiente de emissão

        saida += "<tpImp>1</tpImp><tpEmis>" + nota.getTpEmissao() + "</tpEmis>" +
                "<cDV>" + nota.getChaveAcesso().charAt(nota.getChaveAcesso().length() - 1) + "</cDV>" +
                "<tpAmb>" + nota.getTpAmbiente() + "</tpAmb>" +
                "<finNFe>" + nota.getFinNfe() + "</finNFe>" +
                "<procEmi>0</procEmi>" +
                "<verProc>3.0</verProc>" +
                "</ide>";

        //Grupo de indentificação do emitente da NF-e

        saida += "<emit><CNPJ>" + Utils.getInstance().getDigitos(nota.getEmitente().getCnpj()) + "</CNPJ>";
        // The emitter's legal name is escaped but keeps its accents, unlike the recipient's name
        // below, which goes through removeAcentuacao first.
        saida += "<xNome>" + escapeXml(nota.getEmitente().getXNome()) + "</xNome>";
        // xFant must not be null because length() is called on it; a trade name of one or two
        // characters is treated as absent and the tag is skipped.
        if (nota.getEmitente().getXFant().length() > 2) {
            saida += "<xFant>" + escapeXml(nota.getEmitente().getXFant()) + "</xFant>";
        }
        saida += "<enderEmit><xLgr>" + escapeXml(nota.getEmitente().getXLgr()) + "</xLgr>";
        saida += "<nro>" + escapeXml(nota.getEmitente().getNro()) + "</nro>";
        // xCpl is written only when it is non-null and not blank after trimming, so a value of
        // only spaces produces no tag.
        if (nota.getEmitente().getXCpl() != null && !nota.getEmitente().getXCpl().trim().equals("")) {
            saida += "<xCpl>" + escapeXml(Utils.getInstance().removeAcentuacao(nota.getEmitente().getXCpl())) + "</xCpl>";
        }
        // The remaining address tags are mandatory here; xBairro and xMun are stripped of accents,
        // cMun is zero-filled to width 7 and CEP to width 8, while UF and cPais are written raw.
        saida += "<xBairro>" + escapeXml(Utils.getInstance().removeAcentuacao(nota.getEmitente().getXBairro())) + "</xBairro>" +
                "<cMun>" + Utils.getInstance().zeroFill("" + nota.getEmitente().getCMun(), 7) + "</cMun>" +
                "<xMun>" + escapeXml(Utils.getInstance().removeAcentuacao(nota.getEmitente().getXMun())) + "</xMun>" +
                "<UF>" + nota.getEmitente().getUf() + "</UF>" +
                "<CEP>" + Utils.getInstance().zeroFill("" + nota.getEmitente().getCep(), 8) + "</CEP>" +
                "<cPais>" + nota.getEmitente().getCPais() + "</cPais>" +
                "<xPais>" + escapeXml(nota.getEmitente().getXPais()) + "</xPais>";
        // The phone tag needs a non-null value longer than five characters after trimming; "2.00"
        // writes the replace result of the whole value, other versions keep digits only.
        if (nota.getEmitente().getFone() != null) {
            if (nota.getEmitente().getFone().trim().length() > 5) {
                if (versao.equals("2.00")) {
                    saida += "<fone>" + Utils.getInstance().replace(nota.getEmitente().getFone()) + "</fone>";
                } else {
                    String fone = nota.getEmitente().getFone();
                    // A phone longer than 10 characters is cut to its first 9 characters before
                    // digits are extracted; for example a 12-character value keeps characters 0
                    // through 8, and a value of exactly 10 characters is kept whole.
                    if (fone.length() > 10) {
                        fone = fone.substring(0, 9);
                    }
                    saida += "<fone>" + Utils.getInstance().getDigitos(fone) + "</fone>";
                }
            }
        }
        // IE is passed through replace only, without escaping, and closes the address group before
        // it, since IE belongs to emit and not to enderEmit.
        saida += "</enderEmit><IE>" + Utils.getInstance().replace(nota.getEmitente().getIe()) + "</IE>";
        // CRT exists only in the "2.00" layout; other versions end the emit group right after IE.
        if (versao.equals("2.00")) {
            saida += "<CRT>" + nota.getEmitente().getCrt() + "</CRT>";
        }

        saida += "</emit>";


        //Grupo de identificação do Destinatário
        saida += "<dest>";
        //Cnpj ou Cpf
        if (nota.getDestinatario().getTipoPessoa().equalsIgnoreCase("j")) {
            saida += "<CNPJ>";
            //caso seja exterior TagCnpj fica em branco
            if (!nota.getDestinatario().getUf().equals("EX")) {
                saida += Utils.getInstance().replace(nota.getDestinatario().getCnpj());
            }
            saida += "</CNPJ>";
        } else {
            saida += "<CPF>";
            //caso seja exterior TagCpf fica em branco
            if (!nota.getDestinatario().getUf().equals("EX")) {
                saida += Utils.getInstance().replace(nota.getDestinatario().getCnpj());
            }
            saida += "</CPF>";
        }

        // The recipient's name and street are stripped of accents before escaping, whereas the
        // number is only escaped.
        saida += "<xNome>" + escapeXml(Utils.getInstance().removeAcentuacao(nota.getDestinatario().getXNome())) + "</xNome>";
        saida += "<enderDest><xLgr>" + escapeXml(Utils.getInstance().removeAcentuacao(nota.getDestinatario().getXLgr())) + "</xLgr>";
        saida += "<nro>" + escapeXml(nota.getDestinatario().getNro()) + "</nro>";
        if (nota.getDestinatario().getXCpl() != null && !nota.getDestinatario().getXCpl().trim().equals("")) {
            saida += "<xCpl>" + escapeXml(Utils.getInstance().removeAcentuacao(nota.getDestinatario().getXCpl())) + "</xCpl>";
        }
        // xBairro must not be null because length() is called on it; an empty district leaves the
        // tag out.
        if (nota.getDestinatario().getXBairro().length() > 0) {
            saida += "<xBairro>" + escapeXml(Utils.getInstance().removeAcentuacao(nota.getDestinatario().getXBairro())) + "</xBairro>";
        }
        saida += "<cMun>" + Utils.getInstance().zeroFill("" + nota.getDestinatario().getCMun(), 7) + "</cMun>" +
                "<xMun>" + escapeXml(Utils.getInstance().removeAcentuacao(nota.getDestinatario().getXMun())) + "</xMun>" +
                "<UF>" + nota.getDestinatario().getUf() + "</UF>" +
                "<CEP>" + Utils.getInstance().zeroFill("" + nota.getDestinatario().getCep(), 8) + "</CEP>" +
                "<cPais>" + nota.getDestinatario().getCPais() + "</cPais>" +
                "<xPais>" + escapeXml(nota.getDestinatario().getXPais()) + "</xPais>";
        // Unlike the emitter, the recipient's phone is tested by counting digits after trimming,
        // so a value such as "(  )" with no digits is skipped even though it is longer than five
        // characters.
        if (nota.getDestinatario().getFone() != null) {
            if (Utils.getInstance().getDigitos(nota.getDestinatario().getFone().trim()).length() > 5) {
                if (versao.equals("2.00")) {
                    saida += "<fone>" + Utils.getInstance().replace(nota.getDestinatario().getFone()) + "</fone>";
                } else {
                    String fone = nota.getDestinatario().getFone();
                    // Same rule as the emitter: more than 10 characters keeps only the first 9
                    // before getDigitos.
                    if (fone.length() > 10) {
                        fone = fone.substring(0, 9);
                    }
                    saida += "<fone>" + Utils.getInstance().getDigitos(fone) + "</fone>";
                }
            }
        }
        // IE is written even when empty, and dest is closed here, before the first det.
        saida += "</enderDest><IE>" + Utils.getInstance().replace(nota.getDestinatario().getIe()) + "</IE>" +
                "</dest>";

        // Detalhamento de produtos e serviços da NF-e
        Collection<NfeNotaItem> listaItem = nota.getNfeNotaItemCollection();
        // The item collection must not be null, since iterator() is called on it directly; an
        // empty collection produces no det element and the note goes straight to total.
        Iterator it = listaItem.iterator();
        NfeNotaItem ni;
        // nItem numbering starts at 1 and follows the collection's iteration order; id is
        // incremented once at the end of each det.
        int id = 1;
        while (it.hasNext()) {
            ni = (NfeNotaItem) it.next();
            // cEAN goes in unescaped as returned, while the product code is escaped.
            saida += "<det nItem=\"" + id + "\">" +
                    "<prod>" +
                    "<cProd>" + escapeXml(ni.getCProd()) + "</cProd>" +
                    "<cEAN>" + ni.getCEan() + "</cEAN>";
            // The description has extra spaces removed by Formatador before escaping; accents are
            // kept.
            saida += "<xProd>" + escapeXml(Formatador.getInstance().removeExessoEspaco(ni.getXProd())) + "</xProd>";
            // Quantities, unit prices and totals are formatted by Utils.getDecimalFormatter with
            // different argument pairs per tag; reusing an argument pair keeps the same text
            // layout as the matching tag in the other groups.
            saida += "<NCM>" + ni.getNcm() + "</NCM>" +
                    "<CFOP>" + ni.getCfop() + "</CFOP>" +
                    "<uCom>" + escapeXml(Utils.getInstance().removeAcentuacao(ni.getUCom())) + "</uCom>" +
                    "<qCom>" + Utils.getInstance().getDecimalFormatter(7, 4).format(ni.getQCom()) + "</qCom>" +
                    "<vUnCom>" + Utils.getInstance().getDecimalFormatter(11, 6).format(ni.getVUnCom()) + "</vUnCom>" +
                    "<vProd>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getXvProd()) + "</vProd>" +
                    "<cEANTrib>" + ni.getCEanTrib() + "</cEANTrib>" +
                    "<uTrib>" + escapeXml(Utils.getInstance().removeAcentuacao(ni.getUTrib())) + "</uTrib>" +
                    "<qTrib>" + Utils.getInstance().getDecimalFormatter(7, 4).format(ni.getQTrib()) + "</qTrib>" +
                    "<vUnTrib>" + Utils.getInstance().getDecimalFormatter(11, 6).format(ni.getVUnTrib()) + "</vUnTrib>";

            // Freight, insurance and discount are primitive values and are written only when
            // greater than zero, so a zero or negative amount leaves the tag out.
            if (ni.getVFrete() > 0) {
                saida += "<vFrete>" + Utils.getInstance().getDecimalFormatter(11, 2).format(ni.getVFrete()) + "</vFrete>";
            }
            if (ni.getVSeg() > 0) {
                saida += "<vSeg>" + Utils.getInstance().getDecimalFormatter(11, 2).format(ni.getVSeg()) + "</vSeg>";
            }
            if (ni.getVDesc() > 0) {
                saida += "<vDesc>" + Utils.getInstance().getDecimalFormatter(11, 2).format(ni.getVDesc()) + "</vDesc>";
            }
            // vOutro is the only one of these four values that is null-checked, so it may be
            // absent from the item.
            if (ni.getVOutro() != null && ni.getVOutro() > 0) {
                saida += "<vOutro>" + Utils.getInstance().getDecimalFormatter(11, 2).format(ni.getVOutro()) + "</vOutro>";
            }



            //IndTot = 0: O valor do produto NÃO ENTRA no valor total da NF-e.
            //IndTot = 1: O valor do produto ENTRA no valor total da NF-e.
            if (versao.equals("2.00")) {
                // indTot appears only in the "2.00" layout and sits after the optional value tags,
                // as the order of appends requires.
                saida += "<indTot>" + ni.getIndTot() + "</indTot>";
            }

            // Any item with a non-empty DI number sets importacao for the whole note, and its DI
            // group goes inside prod after indTot.
            if (ni.getNDi() != null && ni.getNDi().length() > 0) { //Se o numero da DI e diferente de vazio o xml entra nessa parte
                importacao = true;
                saida += "<DI>";
                saida += "<nDI>" + ni.getNDi() + "</nDI>";
                // The DI date and the clearance date are optional and are formatted with the
                // shared formatador; the location and UF are mandatory and stripped of accents,
                // but the UF is not escaped.
                if (ni.getDDI() != null) {
                    saida += "<dDI>" + formatador.format(ni.getDDI()) + "</dDI>";
                }
                saida += "<xLocDesemb>" + escapeXml(Utils.getInstance().removeAcentuacao(ni.getXLocDesemb())) + "</xLocDesemb>"; //Local de desembaraço da DI
                saida += "<UFDesemb>" + Utils.getInstance().removeAcentuacao(ni.getUfDesemb()) + "</UFDesemb>";
                if (ni.getDDesemb() != null) { //Data de desembaraço
                    saida += "<dDesemb>" + formatador.format(ni.getDDesemb()) + "</dDesemb>";
                }
                saida += "<cExportador>" + escapeXml(ni.getCExportador()) + "</cExportador>";
                saida += "<adi>"; //Grupo de adição da DI; sempre uma única adição
                saida += "<nAdicao>1</nAdicao>";
                saida += "<nSeqAdic>1</nSeqAdic>";
                // cFabricante is filled with the same getCExportador value used for cExportador,
                // and nAdicao and nSeqAdic are both fixed at 1.
                saida += "<cFabricante>" + escapeXml(ni.getCExportador()) + "</cFabricante>";
                saida += "</adi>";
                saida += "</DI>";
            }
            saida += "</prod>" +
                    "<imposto>";
            //lei da transparecia
            if (ni.getvTotTrib() > 0) {
                // vTotTrib is written only when positive and is the first child of imposto, before
                // ICMS.
                saida += "<vTotTrib>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getvTotTrib()) + "</vTotTrib>";
            }
            //tagIcms
            saida += "<ICMS>";
            //tagCst
            if (ni.getCst() != null) {
                // The CST branches are separate if statements on distinct values, so at most one
                // of them writes a group; a CST that matches none of them leaves ICMS without a
                // CST group. A non-null CSOSN below can add a second group in the same ICMS
                // element.
                if (ni.getCst() == 0) {
                    saida += "<ICMS00>" +
                            "<orig>" + ni.getOrig() + "</orig>" +
                            "<CST>00</CST>" +
                            "<modBC>" + ni.getModBc() + "</modBC>" +
                            "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBc()) + "</vBC>" +
                            "<pICMS>" + Utils.getInstance().getDecimalFormatter(2, 2).format(ni.getPIcms()) + "</pICMS>" +
                            "<vICMS>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcms()) + "</vICMS>" +
                            "</ICMS00>";
                }
                // ICMS10 writes the normal ICMS fields, then modBCST, then the optional margin and
                // reduction percentages, and ends with the three mandatory ST values.
                if (ni.getCst() == 10) {


                    saida += "<ICMS10>" +
                            "<orig>" + ni.getOrig() + "</orig>" +
                            "<CST>10</CST>" +
                            "<modBC>" + ni.getModBc() + "</modBC>" +
                            "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBc()) + "</vBC>" +
                            "<pICMS>" + Utils.getInstance().getDecimalFormatter(2, 2).format(ni.getPIcms()) + "</pICMS>" +
                            "<vICMS>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcms()) + "</vICMS>" +
                            "<modBCST>" + ni.getModBcSt() + "</modBCST>";

                    //Porcentagem de margem de valor Adicionado do ICMS ST
                    if (ni.getPMvaSt() != null && ni.getPMvaSt() > 0) {
                        // pMVAST is skipped when null or zero, so a margin of 0 produces no tag
                        // rather than a zero value; pRedBCST follows the same rule.
                        saida += "<pMVAST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPMvaSt()) + "</pMVAST>";
                    }
                    //Percentual de redução do Base de Calculo Do ICMS ST
                    if (ni.getPRedBcSt() != null && ni.getPRedBcSt() > 0) {
                        saida += "<pRedBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPRedBcSt()) + "</pRedBCST>";
                    }

                    //Valor de base de calculo do ICMS ST
                    saida += "<vBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVBcSt()) + "</vBCST>" +
                            //Aliquota do ICMS ST
                            "<pICMSST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPlcmsSt()) + "</pICMSST>" +
                            //Valor do icms retido por substituição tributaria
                            "<vICMSST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcmsSt()) + "</vICMSST>" +
                            "</ICMS10>";
                }
                if (ni.getCst() == 20) {//ICMS Com base de calculo reduzida
                    // ICMS20 always writes pRedBC and places it before vBC; unlike ICMS10, its
                    // pICMS and vICMS use the 5,2 and 15,2 formatter arguments.
                    saida += "<ICMS20>" +
                            "<orig>" + ni.getOrig() + "</orig>" +
                            "<CST>20</CST>" +
                            //0 – Taxa, 1 – Quantidade, 2 – MVA, 3 – Preço tabelado máximo
                            "<modBC>" + ni.getModBc() + "</modBC>" +
                            //Porcentagem de redução da base de calculo do ICMS
                            "<pRedBC>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPRedBc()) + "</pRedBC>" +
                            //Base de calculo do ICMS
                            "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBc()) + "</vBC>" +
                            //Aliquota do ICMS
                            "<pICMS>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPIcms()) + "</pICMS>" +
                            //Valor do ICMS
                            "<vICMS>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVIcms()) + "</vICMS>" +
                            "</ICMS20>";
                }
                if (ni.getCst() == 30) {//ICMS com substituição tributária

                    // ICMS30 has no vBC, pICMS or vICMS of its own; after modBC it goes straight
                    // to the ST fields.
                    saida += "<ICMS30>" +
                            "<orig>" + ni.getOrig() + "</orig>" +
                            "<CST>30</CST>" +
                            //0 – Taxa, 1 – Quantidade, 2 – MVA, 3 – Preço tabelado máximo
                            "<modBC>" + ni.getModBc() + "</modBC>" +
                            "<modBCST>" + ni.getModBcSt() + "</modBCST>";
                    //Porcentagem de margem de valor Adicionado do ICMS ST
                    if (ni.getPMvaSt() != null && ni.getPMvaSt() > 0) {
                        saida += "<pMVAST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPMvaSt()) + "</pMVAST>";
                    }
                    //Percentual de redução do Base de Calculo Do ICMS ST
                    if (ni.getPRedBcSt() != null && ni.getPRedBcSt() > 0) {
                        saida += "<pRedBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPRedBcSt()) + "</pRedBCST>";
                    }

                    //Valor de base de calculo do ICMS ST
                    saida += "<vBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVBcSt()) + "</vBCST>" +
                            //Aliquota do ICMS ST
                            "<pICMSST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPlcmsSt()) + "</pICMSST>" +
                            //Valor do icms retido por substituição tributaria
                            "<vICMSST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcmsSt()) + "</vICMSST>" +
                            "</ICMS30>";
                }

                // One ICMS40 group serves CST 40, 41 and 50, and the CST tag echoes the item's own
                // code, so 41 is written as <CST>41</CST>.
                if (ni.getCst() == 40 || ni.getCst() == 41 || ni.getCst() == 50) {//ICMS Isenta ou não tributada e suspensão
                    saida += "<ICMS40>" +
                            "<orig>" + ni.getOrig() + "</orig>" +
                            "<CST>" + ni.getCst() + "</CST>";
                    // vICMS and motDesICMS are paired: both appear only when vIcms is positive,
                    // with the reason fixed at 9.
                    if (ni.getVIcms() > 0) {
                        saida += "<vICMS>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVIcms()) + "</vICMS>";
                        saida += "<motDesICMS>9</motDesICMS>"; //9: outros
                    }
                    saida += "</ICMS40>";
                }

                if (ni.getCst() == 51) {//ICMS Diferido
                    // In ICMS51 each optional part is tested on its own value: modBC, vBC and
                    // pICMS depend on pIcms, vICMS on vIcms, and pRedBC on pRedBc; pRedBC is
                    // appended last, after vICMS.
                    saida += "<ICMS51>" +
                            "<orig>" + ni.getOrig() + "</orig>" +
                            "<CST>51</CST>";
                    //Base de cálculo e alíquota só são informadas quando houver alíquota de ICMS
                    if (ni.getPIcms() > 0) {
                        // modBC and vBC are written together with pICMS, so an item with pIcms of
                        // 0 gets none of the three even when vBc is set.
                        saida += "<modBC>" + ni.getModBc() + "</modBC>" +
                                //Valor de base de calculo do ICMS
                                "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBc()) + "</vBC>";
                        //Aliquota do ICMS
                        saida += "<pICMS>" + Utils.getInstance().getDecimalFormatter(2, 2).format(ni.getPIcms()) + "</pICMS>";
                    }
                    //Valor total do ICMS em op diferida

                    if (ni.getVIcms() > 0) {
                        saida += "<vICMS>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcms()) + "</vICMS>";
                    }

                    //Percentual da redução da base de calculo
                    if (ni.getPRedBc() > 0) {
                        saida += "<pRedBC>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPRedBc()) + "</pRedBC>";
                    }
                    saida += "</ICMS51>";
                }
                if (ni.getCst() == 60) {//ICMS cobrado anteriormente por substituição tributária
                    // ICMS60 never reads the item's retained values; vBCSTRet and vICMSSTRet are
                    // always the literal text 0.00.
                    saida += "<ICMS60>" +
                            "<orig>" + ni.getOrig() + "</orig>" +
                            "<CST>60</CST>" +
                            //Valores retidos anteriormente fixos em zero
                            "<vBCSTRet>" + "0.00" + "</vBCSTRet>" +
                            "<vICMSSTRet>" + "0.00" + "</vICMSSTRet>" +
                            "</ICMS60>";
                }
                if (ni.getCst() == 70) {//ICMS Com base de calculo reduzida e substituição tributária
                    // ICMS70 writes every ICMS field of ICMS20 followed by the same ST sequence as
                    // ICMS10, with only pMVAST and pRedBCST optional.
                    saida += "<ICMS70>" +
                            "<orig>" + ni.getOrig() + "</orig>" +
                            "<CST>70</CST>" +
                            //0 – Taxa, 1 – Quantidade, 2 – MVA, 3 – Valor tabelado 
                            "<modBC>" + ni.getModBc() + "</modBC>" +
                            //Percentual da redução da base de calculo
                            "<pRedBC>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPRedBc()) + "</pRedBC>" +
                            //Valor de base de calculo do ICMS
                            "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBc()) + "</vBC>" +
                            //Aliquota do ICMS
                            "<pICMS>" + Utils.getInstance().getDecimalFormatter(2, 2).format(ni.getPIcms()) + "</pICMS>" +
                            //Valor do ICMS
                            "<vICMS>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcms()) + "</vICMS>" +
                            // 0 – Valor da Operação, 1 – Percentual da Margem de valor Adicionado, 2 – Pauta (valor)";
                            "<modBCST>" + ni.getModBcSt() + "</modBCST>";

                    //Porcentagem de margem de valor Adicionado
                    if (ni.getPMvaSt() != null && ni.getPMvaSt() > 0) {
                        saida += "<pMVAST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPMvaSt()) + "</pMVAST>";
                    }

                    //Percentual da redução do Base de Calculo Do ICMS ST
                    if (ni.getPRedBcSt() != null && ni.getPRedBcSt() > 0) {
                        saida += "<pRedBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPRedBcSt()) + "</pRedBCST>";
                    }

                    //Valor de base de calculo do ICMS ST
                    saida += "<vBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVBcSt()) + "</vBCST>" +
                            //Aliquota do ICMS ST
                            "<pICMSST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPlcmsSt()) + "</pICMSST>" +
                            //Valor do icms retido por substituição tributaria    
                            "<vICMSST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcmsSt()) + "</vICMSST>" +
                            "</ICMS70>";
                }



                if (ni.getCst() == 90) {//ICMS Outros
                    // ICMS90 writes pRedBC unconditionally, even when it is zero, unlike ICMS51
                    // and ICMSSN900, which test it first.
                    saida += "<ICMS90>" +
                            "<orig>" + ni.getOrig() + "</orig>" +
                            "<CST>90</CST>" +
                            //0 – Taxa, 1 – Quantidade, 2 – MVA, 3 – Valor tabelado 
                            "<modBC>" + ni.getModBc() + "</modBC>" +
                            "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBc()) + "</vBC>";
                    //Percentual da redução da base de calculo
                    saida += "<pRedBC>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPRedBc()) + "</pRedBC>";

                    //Aliquota do ICMS
                    saida += "<pICMS>" + Utils.getInstance().getDecimalFormatter(2, 2).format(ni.getPIcms()) + "</pICMS>" +
                            //Valor do ICMS
                            "<vICMS>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcms()) + "</vICMS>" +
                            // 0 – Valor da Operação, 1 – Percentual da Margem de valor Adicionado, 2 – Pauta (valor)";
                            "<modBCST>" + ni.getModBcSt() + "</modBCST>";
                    //Porcentagem de margem de valor Adicionado
                    if (ni.getPMvaSt() != null && ni.getPMvaSt() > 0) {
                        saida += "<pMVAST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPMvaSt()) + "</pMVAST>";
                    }
                    //Percentual da redução do Base de Calculo Do ICMS ST
                    if (ni.getPRedBcSt() != null && ni.getPRedBcSt() > 0) {
                        saida += "<pRedBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPRedBcSt()) + "</pRedBCST>";
                    }

                    //Valor de base de calculo do ICMS ST
                    saida += "<vBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVBcSt()) + "</vBCST>" +
                            //Aliquota do ICMS ST
                            "<pICMSST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getPlcmsSt()) + "</pICMSST>" +
                            //Valor do icms retido por substituição tributaria    
                            "<vICMSST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(ni.getVIcmsSt()) + "</vICMSST>" +
                            "</ICMS90>";
                }

            }


            //Tributação do ICMS pelo SIMPLES NACIONAL e CSOSN - Tag<CSOSN> Código de Situação da Operação
            if (ni.getCsosn() != null) {
                //CSOSN 101
                if (ni.getCsosn() == 101) {
                    // The CSOSN block runs independently of the CST block; ICMSSN101 carries only
                    // the credit percentage and credit value besides orig and CSOSN.
                    saida += "<ICMSSN101>" +
                            "<orig>" + ni.getOrig() + "</orig>" +
                            "<CSOSN>" + ni.getCsosn() + "</CSOSN>" +
                            //Alíquota aplicável de cálculo do crédito (Simples Nacional)
                            "<pCredSN>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getpCredSn()) + "</pCredSN>" +
                            //Valor crédito do ICMS que pode ser aproveitado
                            "<vCredICMSSN>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getvCredIcmsSn()) + "</vCredICMSSN>" +
                            "</ICMSSN101>";
                }
                
                // Prints the item's credit value to standard output for every item with a non-null
                // CSOSN, whatever its code.
                System.out.println(ni.getvCredIcmsSn());

                //CSOSN 102, 103, 300 ou 400
                if (ni.getCsosn() == 102 || ni.getCsosn() == 103 || ni.getCsosn() == 300 || ni.getCsosn() == 400) {
                    // CSOSN 102, 103, 300 and 400 share one ICMSSN102 group holding just orig and
                    // the item's own CSOSN.
                    saida += "<ICMSSN102>" +
                            "<orig>" + ni.getOrig() + "</orig>" +
                            "<CSOSN>" + ni.getCsosn() + "</CSOSN>" +
                            "</ICMSSN102>";
                }
                //CSOSN 201
                if (ni.getCsosn() == 201) {
                    // ICMSSN201 follows the ST sequence used for CST 10 and then appends the
                    // Simples Nacional credit fields; its percentages use the 5,2 formatter
                    // arguments instead of 12,2.
                    saida += "<ICMSSN201>" +
                            "<orig>" + ni.getOrig() + "</orig>" +
                            "<CSOSN>" + ni.getCsosn() + "</CSOSN>" +
                            //0 – Taxa, 1 – Quantidade, 2 – MVA, 3 – Valor tabelado 
                            "<modBCST>" + ni.getModBcSt() + "</modBCST>";
                    //Porcentagem de margem de valor Adicionado do ICMS ST
                    if (ni.getPMvaSt() != null && ni.getPMvaSt() > 0) {
                        saida += "<pMVAST>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPMvaSt()) + "</pMVAST>";
                    }
                    //Percentual de redução do Base de Calculo Do ICMS ST
                    if (ni.getPRedBcSt() != null && ni.getPRedBcSt() > 0) {
                        saida += "<pRedBCST>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPRedBcSt()) + "</pRedBCST>";
                    }

                    //Valor de base de calculo do ICMS ST
                    saida += "<vBCST>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBcSt()) + "</vBCST>" +
                            //Aliquota do ICMS ST
                            "<pICMSST>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPlcmsSt()) + "</pICMSST>" +
                            //Valor do icms retido por substituição tributaria
                            "<vICMSST>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVIcmsSt()) + "</vICMSST>" +
                            //Alíquota aplicável de cálculo do crédito (Simples Nacional)
                            "<pCredSN>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getpCredSn()) + "</pCredSN>" +
                            //Valor crédito do ICMS que pode ser aproveitado
                            "<vCredICMSSN>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getvCredIcmsSn()) + "</vCredICMSSN>" +
                            "</ICMSSN201>";
                }
                //CSOSN 202 ou 203
                if (ni.getCsosn() == 202 || ni.getCsosn() == 203) {
                    // ICMSSN202 serves both 202 and 203 and is ICMSSN201 without the two credit
                    // tags.
                    saida += "<ICMSSN202>" +
                            "<orig>" + ni.getOrig() + "</orig>" +
                            "<CSOSN>" + ni.getCsosn() + "</CSOSN>" +
                            //0 – Taxa, 1 – Quantidade, 2 – MVA, 3 – Valor tabelado 
                            "<modBCST>" + ni.getModBcSt() + "</modBCST>";
                    //Porcentagem de margem de valor Adicionado do ICMS ST
                    if (ni.getPMvaSt() != null && ni.getPMvaSt() > 0) {
                        saida += "<pMVAST>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPMvaSt()) + "</pMVAST>";
                    }
                    //Percentual de redução do Base de Calculo Do ICMS ST
                    if (ni.getPRedBcSt() != null && ni.getPRedBcSt() > 0) {
                        saida += "<pRedBCST>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPRedBcSt()) + "</pRedBCST>";
                    }
                    //Valor de base de calculo do ICMS ST
                    saida += "<vBCST>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBcSt()) + "</vBCST>" +
                            //Aliquota do ICMS ST
                            "<pICMSST>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPlcmsSt()) + "</pICMSST>" +
                            //Valor do icms retido por substituição tributaria
                            "<vICMSST>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVIcmsSt()) + "</vICMSST>" +
                            "</ICMSSN202>";
                }
                //CSOSN 500
                if (ni.getCsosn() == 500) {
                    // ICMSSN500 takes modBCST and the previously retained base and value from the
                    // item, unlike CST 60, which writes fixed zeros.
                    saida += "<ICMSSN500>" +
                            "<orig>" + ni.getOrig() + "</orig>" +
                            "<CSOSN>" + ni.getCsosn() + "</CSOSN>" +
                            //0 – Taxa, 1 – Quantidade, 2 – MVA, 3 – Valor tabelado 
                            "<modBCST>" + ni.getModBcSt() + "</modBCST>" +
                            //Valor do BC do ICMS ST retido anteriormente
                            "<vBCSTRet>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getvBcStRet()) + "</vBCSTRet>" +
                            //Valor do ICMS ST retido anteriormente
                            "<vICMSSTRet>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getvIcmsStRet()) + "</vICMSSTRet>" +
                            "</ICMSSN500>";
                }
                //CSOSN 900
                if (ni.getCsosn() == 900) {
                    // ICMSSN900 combines own ICMS, ST and credit fields; only pRedBC, pMVAST and
                    // pRedBCST are optional, each dropped when not positive.
                    saida += "<ICMSSN900>" +
                            "<orig>" + ni.getOrig() + "</orig>" +
                            "<CSOSN>" + ni.getCsosn() + "</CSOSN>" +
                            //Valor da base de calculo do ICMS
                            "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBc()) + "</vBC>";
                    //Percentual da redução da base de calculo
                    if (ni.getPRedBc() > 0) {
                        saida += "<pRedBC>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPRedBc()) + "</pRedBC>";
                    }
                    //Aliquota do ICMS
                    saida += "<pICMS>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPIcms()) + "</pICMS>" +
                            //Valor do ICMS
                            "<vICMS>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVIcms()) + "</vICMS>" +
                            // 0 – Valor da Operação, 1 – Percentual da Margem de valor Adicionado, 2 – Pauta (valor)";
                            "<modBCST>" + ni.getModBcSt() + "</modBCST>";
                    //Porcentagem de margem de valor Adicionado do ICMS ST
                    if (ni.getPMvaSt() != null && ni.getPMvaSt() > 0) {
                        saida += "<pMVAST>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPMvaSt()) + "</pMVAST>";
                    }
                    //Percentual de redução do Base de Calculo Do ICMS ST
                    if (ni.getPRedBcSt() != null && ni.getPRedBcSt() > 0) {
                        saida += "<pRedBCST>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPRedBcSt()) + "</pRedBCST>";
                    }

                    //Valor de base de calculo do ICMS ST
                    saida += "<vBCST>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVBcSt()) + "</vBCST>" +
                            //Aliquota do ICMS ST
                            "<pICMSST>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPlcmsSt()) + "</pICMSST>" +
                            //Valor do icms retido por substituição tributaria
                            "<vICMSST>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVIcmsSt()) + "</vICMSST>" +
                            //Alíquota aplicável de cálculo do crédito (Simples Nacional)
                            "<pCredSN>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getpCredSn()) + "</pCredSN>" +
                            //Valor crédito do ICMS que pode ser aproveitado
                            "<vCredICMSSN>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getvCredIcmsSn()) + "</vCredICMSSN>" +
                            "</ICMSSN900>";
                }
            }
            //Fim Tributação do ICMS pelo SIMPLES NACIONAL

            saida += "</ICMS>";

            //Imposto sobre Produto Industrializado
            ///ipiCst= Codigo de situação tributária do ipi
            if (ni.getIpiCst() != null) {
                // The IPI group is written only when the item has an IPI CST; clEnq and cEnq are
                // constant for every item.
                saida += "<IPI>";
                saida += "<clEnq>00000</clEnq>"; //fixo em 00000
                saida += "<cEnq>000</cEnq>"; //fixo em 000
                // CST 0, 49, 50 and 99 go to IPITrib and any other code to IPINT; in both groups
                // the CST is zero-filled to width 2.
                if (ni.getIpiCst() == 0 || ni.getIpiCst() == 49 || ni.getIpiCst() == 50 || ni.getIpiCst() == 99) {
                    saida += "<IPITrib>" +
                            "<CST>" + Utils.getInstance().zeroFill("" + ni.getIpiCst(), 2) + "</CST>";
                    //Com aliquota informa base de calculo e percentual
                    if (ni.getIpiPIpi() > 0) {
                        // A positive IPI rate selects the rate form (vBC and pIPI); otherwise the
                        // quantity form (qUnid and vUnid) is written instead, even when those
                        // values are zero.
                        saida += "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getIpiVBc()) + "</vBC>";
                        saida += "<pIPI>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getIpiPIpi()) + "</pIPI>";
                    } else { //Quantidade informada para a referencia da base de calculo
                        saida += "<qUnid>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getIpiQUnid()) + "</qUnid>";

                        saida += "<vUnid>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getIpiVUnid()) + "</vUnid>";
                    }


                    saida += "<vIPI>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVIpi()) + "</vIPI>" +
                            "</IPITrib>";
                } else { //caso outro cst entra no else
                    // IPINT holds only the CST, so any IPI values stored on the item are ignored
                    // for these codes.
                    saida += "<IPINT>" + "<CST>"+ Utils.getInstance().zeroFill("" + ni.getIpiCst(), 2)+"</CST></IPINT>";
                }
                saida += "</IPI>";
            }

            //Fim Imposto sobre Produto Industrializado

            //Programa de integração social
            ///pisCst= Codigo da situação tributaria do pis
            if (ni.getPisCst() != null && ni.getPisCst() > 0) {
                // A null or non-positive PIS CST produces no PIS element at all. A positive code
                // matching none of the branches below, such as 5, still produces an empty PIS
                // element.
                saida += "<PIS>";
                // CST 1 and 2 use the rate form; 3 uses the quantity form with qBCProd formatted
                // with arguments 16,4.
                if (ni.getPisCst() == 1 || ni.getPisCst() == 2) {//PIS alíquota normal nao tem quantidade
                    saida += "<PISAliq>" +
                            "<CST>" + Utils.getInstance().zeroFill("" + ni.getPisCst(), 2) + "</CST>" +
                            "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getPisVBc()) + "</vBC>" +
                            "<pPIS>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPPIS()) + "</pPIS>" +
                            "<vPIS>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVPIS()) + "</vPIS>" +
                            "</PISAliq>";
                }
                if (ni.getPisCst() == 3) {//PIS Quantidade
                    saida += "<PISQtde>" +
                            "<CST>" + Utils.getInstance().zeroFill("" + ni.getPisCst(), 2) + "</CST>" +
                            "<qBCProd>" + Utils.getInstance().getDecimalFormatter(16, 4).format(ni.getPisQBCProd()) + "</qBCProd>" +
                            "<vAliqProd>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPisVAliqProd()) + "</vAliqProd>" +
                            "<vPIS>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVPIS()) + "</vPIS>" +
                            "</PISQtde>";
                }
                // CST 4, 6, 7, 8 and 9 write only the zero-filled CST inside PISNT.
                if (ni.getPisCst() == 4 || ni.getPisCst() == 6 || ni.getPisCst() == 7 || ni.getPisCst() == 8 || ni.getPisCst() == 9) {//PIS não tributado
                    saida += "<PISNT>" +
                            "<CST>" + Utils.getInstance().zeroFill("" + ni.getPisCst(), 2) + "</CST>" +
                            "</PISNT>";

                }

                // PISOutr writes both the rate fields and the quantity fields together, whatever
                // their values.
                if (ni.getPisCst() == 99) {//PIS Outra
                    saida += "<PISOutr>" +
                            "<CST>" + Utils.getInstance().zeroFill("" + ni.getPisCst(), 2) + "</CST>" +
                            "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getPisVBc()) + "</vBC>" +
                            "<pPIS>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPPIS()) + "</pPIS>" +
                            "<qBCProd>" + Utils.getInstance().getDecimalFormatter(16, 4).format(ni.getPisQBCProd()) + "</qBCProd>" +
                            "<vAliqProd>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPisVAliqProd()) + "</vAliqProd>" +
                            "<vPIS>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVPIS()) + "</vPIS>" +
                            "</PISOutr>";
                }

                saida += "</PIS>";
            }

            //Cofins
            ///cofinsCst= Codigo da situação tributária da cofins
            if (ni.getCofinsCst() != null && ni.getCofinsCst() > 0) {
                // COFINS follows the same CST grouping as PIS, including an empty COFINS element
                // for a positive code outside the listed ones.
                saida += "<COFINS>";
                if (ni.getCofinsCst() == 1 || ni.getCofinsCst() == 2) {//COFINS alíquota normal
                    saida += "<COFINSAliq>" +
                            "<CST>" + Utils.getInstance().zeroFill("" + ni.getCofinsCst(), 2) + "</CST>" +
                            "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getConfinsVbc()) + "</vBC>" +
                            "<pCOFINS>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPCofins()) + "</pCOFINS>" +
                            "<vCOFINS>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVCofins()) + "</vCOFINS>" +
                            "</COFINSAliq>";
                }

                // Unlike PIS, the COFINS quantity base is formatted with the 15,2 arguments, both
                // here and in COFINSOutr.
                if (ni.getCofinsCst() == 3) {//COFINS quantidade
                    saida += "<COFINSQtde>" +
                            "<CST>" + Utils.getInstance().zeroFill("" + ni.getCofinsCst(), 2) + "</CST>" +
                            "<qBCProd>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getCofinsQBCProd()) + "</qBCProd>" +
                            "<vAliqProd>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getCofinsVAliqProd()) + "</vAliqProd>" +
                            "<vCOFINS>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVCofins()) + "</vCOFINS>" +
                            "</COFINSQtde>";
                }

                if (ni.getCofinsCst() == 4 || ni.getCofinsCst() == 6 || ni.getCofinsCst() == 7 || ni.getCofinsCst() == 8 || ni.getCofinsCst() == 9) {//COFINS não tributada
                    saida += "<COFINSNT>" +
                            "<CST>" + Utils.getInstance().zeroFill("" + ni.getCofinsCst(), 2) + "</CST>" +
                            "</COFINSNT>";
                }

                if (ni.getCofinsCst() == 99) {//COFINS Outr
                    // COFINSOutr writes the literal 99 for its CST instead of zero-filling the
                    // item's code; the two coincide because this branch only runs for 99.
                    saida += "<COFINSOutr>" +
                            "<CST>99</CST>" +
                            "<vBC>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getConfinsVbc()) + "</vBC>" +
                            "<pCOFINS>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getPCofins()) + "</pCOFINS>" +
                            "<qBCProd>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getCofinsQBCProd()) + "</qBCProd>" +
                            "<vAliqProd>" + Utils.getInstance().getDecimalFormatter(5, 2).format(ni.getCofinsVAliqProd()) + "</vAliqProd>" +
                            "<vCOFINS>" + Utils.getInstance().getDecimalFormatter(15, 2).format(ni.getVCofins()) + "</vCOFINS>" +
                            "</COFINSOutr>";

                }
                saida += "</COFINS>";
            }

            saida += "</imposto>";

            //Informações adicionais referentes ao produto
            if (ni.getInfAdProd() != null) {
                // The item note is cleaned of extra spaces first, and the tag is written only when
                // something remains after cleaning.
                String inf = ni.getInfAdProd();
                inf = Formatador.getInstance().removeExessoEspaco(inf);
                if (inf.length() > 0) {
                    saida += "<infAdProd>" + escapeXml(inf) + "</infAdProd>";
                }
            }

            // det is closed after imposto and any infAdProd, then the counter moves on so the next
            // item gets the next nItem.
            saida += "</det>";
            id++;
        }

        //Grupo de valores totais dos itens da NF-e
        saida += "<total><ICMSTot>" +
                //Base de calculo do ICMS
                "<vBC>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVBc()) + "</vBC>" +
                //Valor total do ICMS
                "<vICMS>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVIcms()) + "</vICMS>" +
                //Base de calculo do ICMS ST
                "<vBCST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVBcst()) + "</vBCST>" +
                //Valor total do ICMS ST
                "<vST>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVSt()) + "</vST>" +
                //Valor total dos produtos e serviços
                "<vProd>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVProd()) + "</vProd>" +
                //Valor total do Frete
                "<vFrete>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVFrete()) + "</vFrete>" +
                //Valor total do Seguro
                "<vSeg>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVSeg()) + "</vSeg>" +
                //Valor total do desconto
                "<vDesc>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVDesc()) + "</vDesc>" +
                //Valor total do II
                "<vII>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVIi()) + "</vII>" +
                //Valor total do IPI
                "<vIPI>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVIpi()) + "</vIPI>" +
                //Valor total do PIS
                "<vPIS>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVPis()) + "</vPIS>" +
                //Valor total do COFINS
                "<vCOFINS>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVCofins()) + "</vCOFINS>";

        // vOutro and vNF always close the mandatory totals, and vTotTrib, when present, comes
        // after vNF.
        saida += "<vOutro>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVOutro()) + "</vOutro>";
        saida += "<vNF>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getVNf()) + "</vNF>";

        //Lei da Transparencia
        if (nota.getvTotTrib() > 0) {
            // As with the item tag, a non-positive tax total leaves vTotTrib out.
            saida += "<vTotTrib>" + Utils.getInstance().getDecimalFormatter(12, 2).format(nota.getvTotTrib()) + "</vTotTrib>";
        }
        saida += "</ICMSTot></total>";
        //Informações do transporte
        //Modalidade do frete (Tag <modFrete>)


        //0 – Por conta do emitente, 1 – Por conta do destinatário/remetente, 9 – Sem cobrança de frete) 
        saida += "<transp><modFrete>" + nota.getTransporte().getModFrete() + "</modFrete>";
        //Transportadora
        if (nota.getTransporte().getModFrete() != 9) {
            // Placa and UF are stripped of accents only for the length tests; the tags themselves
            // are filled from the raw values through replace. Both getters must return non-null
            // text.
            String placa = Utils.getInstance().removeAcentuacao(nota.getTransporte().getPlaca());
            String uf = Utils.getInstance().removeAcentuacao(nota.getTransporte().getUfVeiculo());
            // The vehicle group needs a plate longer than two characters and a UF of exactly two
            // characters; for example plate "AB" or UF "S" drops the whole veicTransp group.
            if (placa.length() > 2 && uf.length() == 2) {
                saida += "<veicTransp><placa>" + Utils.getInstance().replace(nota.getTransporte().getPlaca()) + "</placa>";
                // This check always passes here, because reaching it already required a
                // two-character UF.
                if (nota.getTransporte().getUfVeiculo().length() > 0) {
                    saida += "<UF>" + Utils.getInstance().replace(nota.getTransporte().getUfVeiculo()) + "</UF>";
                }
                // RNTC is optional and is written unescaped when present.
                if (nota.getTransporte().getRntc() != null && nota.getTransporte().getRntc().length() > 0) {
                    saida += "<RNTC>" + nota.getTransporte().getRntc() + "</RNTC>";
                }
                saida += "</veicTransp>";
            }
            // The vol element is emitted whenever freight mode is not 9, even when every field
            // inside it is skipped, which leaves an empty vol.
            saida += "<vol>";
            if (nota.getTransporte().getQVol() > 0) {
                // The volume count uses 0 as the second formatter argument, the only place in this
                // method that does so.
                saida += "<qVol>" + Utils.getInstance().getDecimalFormatter(15, 0).format(nota.getTransporte().getQVol()) + "</qVol>";
            }
            // esp and nVol must not be null because equals and length are called on them directly;
            // marca and nLacre are null-checked.
            if (nota.getTransporte().getEsp().equals("") == false) {
                saida += "<esp>" + escapeXml(Utils.getInstance().removeAcentuacao(nota.getTransporte().getEsp())) + "</esp>";
            }
            if (nota.getTransporte().getMarca() != null && nota.getTransporte().getMarca().equals("") == false) {
                saida += "<marca>" + escapeXml(Utils.getInstance().removeAcentuacao(nota.getTransporte().getMarca())) + "</marca>";
            }
            if (nota.getTransporte().getNVol().length() > 0) {
                saida += "<nVol>" + escapeXml(nota.getTransporte().getNVol()) + "</nVol>";
            }
            if (nota.getTransporte().getPesoL() > 0) {
                // Net and gross weights use the 12,3 formatter arguments and are written only when
                // greater than zero.
                saida += "<pesoL>" + Utils.getInstance().getDecimalFormatter(12, 3).format(nota.getTransporte().getPesoL()) + "</pesoL>";
            }
            if (nota.getTransporte().getPesoB() > 0) {
                saida += "<pesoB>" + Utils.getInstance().getDecimalFormatter(12, 3).format(nota.getTransporte().getPesoB()) + "</pesoB>";
            }

            if (nota.getTransporte().getNLacre() != null && nota.getTransporte().getNLacre().length() > 0) {
                saida += "<nLacre>" + escapeXml(nota.getTransporte().getNLacre()) + "</nLacre>";
            }
            saida += "</vol>";

        }
        saida += "</transp>";

        //Informações adicionais da NF-e
        //Informações complementares
        String inf = Formatador.getInstance().removeExessoEspaco(nota.getInfCpl());
        // infAdic is emitted only when the complementary note still has text after removing extra
        // spaces; nota.getInfCpl() must not be null for that cleaning call.
        if (inf.length() > 0) {
            saida += "<infAdic>" +
                    "<infCpl>" + escapeXml(inf) + "</infCpl>" +
                    "</infAdic>";
        }

        //Exportação, apenas para destinatario no exterior sem itens de importacao
        if (nota.getDestinatario().getUf().equals("EX") && importacao == false) {
            // The exporta group needs a recipient UF of "EX" and no item with a DI number;
            // UFEmbarq is written raw and xLocEmbarq is escaped.
            saida += "<exporta><UFEmbarq>" + nota.getUFEmbarq() + "</UFEmbarq><xLocEmbarq>" + escapeXml(nota.getXLocEmbarq()) + "</xLocEmbarq></exporta>";
        }

        // infNFe and NFe are closed in this order as the last appends, and the string is returned
        // without any XML declaration, which geraXmlNfeLiberada supplies in its own wrapper.
        saida += "</infNFe>";

        saida += "</NFe>";

        return saida;
    }
    
    
    
    
    
}
