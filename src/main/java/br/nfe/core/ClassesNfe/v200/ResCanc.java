package br.nfe.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * Summary of a cancelled NF-e issued to the recipient (resCanc of ret); its elements are those of
 * resNFe.
 */
@XStreamAlias("resCanc")
public class ResCanc extends ResNFe {
}
