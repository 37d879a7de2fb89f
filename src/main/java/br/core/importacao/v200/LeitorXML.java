/*
 * Reads NFe XML files from disk into the JAXB classes of this package, through a StAX reader that
 * refuses DTDs and external entities. leXML and leXMLOLD return the parsed object to their
 * callers, while testeXML prints the key fields of a parsed file to standard output. Each call
 * builds a fresh JAXBContext for the package and then hands the file to unmarshalSemEntidades.
 */
package br.core.importacao.v200;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

public class LeitorXML {

  /**
   * Expects the root element to be a bare NFe and wraps it in a new TNfeProc with only the NFe
   * set. When the file is missing, unreadable or not a regular file, it returns that empty
   * TNfeProc rather than null, and it rethrows any parse failure.
   */
  public static TNfeProc leXML(String arquivo) throws Exception {
    System.out.println("leitura XML...:" + arquivo);
    TNfeProc procnfe = new TNfeProc();
    try {
      File in = new File(arquivo);
      if (in.exists() && in.canRead() && in.isFile()) {
        System.out.println("... abriu arquivo");
        JAXBContext context = JAXBContext.newInstance("br.core.importacao.v200");
        Unmarshaller unmarshaller = context.createUnmarshaller();
        JAXBElement<TNFe> element = (JAXBElement<TNFe>) unmarshalSemEntidades(unmarshaller, in);
        System.out.println("... desserializou");
        procnfe.setNFe(element.getValue());
      } else {
        System.out.println("Impossivel a leitura do arquivo...");
      }

      return procnfe;
    } catch (Exception ex) {
      procnfe = null;
      throw ex;
    }
  }
  /**
   * Expects the root element to be a full nfeProc and returns it as is, or null when the file
   * cannot be read.
   */
  public static TNfeProc leXMLOLD(String arquivo) throws Exception {
    System.out.println("leitura XML...:" + arquivo);
    TNfeProc procnfe = null;
    try {
      File in = new File(arquivo);
      if (in.exists() && in.canRead() && in.isFile()) {
        System.out.println("... abriu arquivo");
        JAXBContext context = JAXBContext.newInstance("br.core.importacao.v200");
        Unmarshaller unmarshaller = context.createUnmarshaller();
        JAXBElement<TNfeProc> element = (JAXBElement<TNfeProc>) unmarshalSemEntidades(unmarshaller, in);
        System.out.println("... desserializou");
        procnfe = element.getValue();
      } else {
        System.out.println("Impossivel a leitura do arquivo...");
      }
      return procnfe;
    } catch (Exception ex) {
      procnfe = null;
      throw ex;
    }
  }

  /**
   * Parse errors are caught here and only printed, so the printing block below runs only after a
   * successful parse.
   */
  public static void testeXML(String arquivo) throws Exception {
    System.out.println("leitura XML...");

    TNfeProc procnfe = null;
    System.out.println(">>>"+arquivo);
    try {
      File in = new File(arquivo);
      if (in.exists() && in.canRead() && in.isFile()) {
        System.out.println("... abriu arquivo");
        JAXBContext context = JAXBContext.newInstance("br.core.importacao.v200");
        Unmarshaller unmarshaller = context.createUnmarshaller();
        JAXBElement<TNfeProc> element = (JAXBElement<TNfeProc>) unmarshalSemEntidades(unmarshaller, in);
        System.out.println("... desserializou");
        procnfe = element.getValue();
      } else {
        System.out.println("Impossivel a leitura do arquivo: "+arquivo);
      }

    } catch (Exception ex) {
      ex.printStackTrace();
      System.out.println("Erro ao ler xml, verifique estrutura do arquivo");
      procnfe = null;
    }
    if (procnfe != null) {
      procnfe.getNFe().getInfNFe();

      System.out.println("... tem informacao");

      // Assumes the file carries a protocol with the access key, as an nfeProc file does.
      String ch = procnfe.getProtNFe().getInfProt().getChNFe(); // obtem a chave de acesso
      TNFe.InfNFe.Ide ide = procnfe.getNFe().getInfNFe().getIde();
      System.out.println("Chave:" + ch);
      System.out.println("nro:"+ide.getNNF()+" |cfop:" + ide.getNatOp() + " |amb:" + ide.getTpAmb());

      // Prints one line per det item with its code, description, unit, quantity, unit value and
      // total.
      Iterator<TNFe.InfNFe.Det> it = procnfe.getNFe().getInfNFe().getDet().iterator();
      while (it.hasNext()) {
        TNFe.InfNFe.Det d = it.next();
        TNFe.InfNFe.Det.Prod p = d.getProd();
        System.out.println("prod:" + p.getCProd() + " |" + p.getXProd() + " |" + p.getUCom() + " |" + p.getQCom() + " |" + p.getVUnCom() + " |" + p.getVProd());
      }
    }
  }

  // desserializa o arquivo sem processar DTD nem entidades externas
  private static Object unmarshalSemEntidades(Unmarshaller unmarshaller, File in) throws Exception {
    // With DTD support and external entities turned off, the parser neither expands declared
    // entities nor reads content from outside the file.
    XMLInputFactory factory = XMLInputFactory.newInstance();
    factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
    factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
    try (InputStream is = new FileInputStream(in)) {
      XMLStreamReader reader = factory.createXMLStreamReader(is);
      try {
        return unmarshaller.unmarshal(reader);
      } finally {
        // Closing the StAX reader does not close the underlying stream, so the try-with-resources
        // above closes the file.
        reader.close();
      }
    }
  }
}
