package br.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The mapping of br.nfe.core.ClassesNfe.v200.InfCanc, under this package because the br.core
 * readers let XStream build only br.core.ClassesNfe types.
 */
@XStreamAlias("infCanc")
public class InfCanc extends br.nfe.core.ClassesNfe.v200.InfCanc {
}
