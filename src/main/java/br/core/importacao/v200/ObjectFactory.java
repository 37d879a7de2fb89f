package br.core.importacao.v200;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Declares the two root elements the importer reads: NFe (a bare note) and nfeProc (the note with
 * its protocol). JAXBContext.newInstance("br.core.importacao.v200") finds the package through
 * this class.
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Both roots live in the NF-e namespace. A root without it, or with another name, matches
	 * neither declaration.
	 */
	private final static QName _NFe_QNAME = new QName("http://www.portalfiscal.inf.br/nfe", "NFe");
	private final static QName _NfeProc_QNAME = new QName("http://www.portalfiscal.inf.br/nfe", "nfeProc");

	/**
	 * Root element NFe.
	 */
	@XmlElementDecl(namespace = "http://www.portalfiscal.inf.br/nfe", name = "NFe")
	public JAXBElement<TNFe> createNFe(TNFe value) {
		// The null scope makes NFe a global root element rather than one local to another type.
		return new JAXBElement<TNFe>(_NFe_QNAME, TNFe.class, null, value);
	}

	/**
	 * Root element nfeProc.
	 */
	@XmlElementDecl(namespace = "http://www.portalfiscal.inf.br/nfe", name = "nfeProc")
	public JAXBElement<TNfeProc> createNfeProc(TNfeProc value) {
		return new JAXBElement<TNfeProc>(_NfeProc_QNAME, TNfeProc.class, null, value);
	}

}
