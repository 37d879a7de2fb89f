package br.core.ClassesNfe.v110;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The mapping of br.nfe.core.ClassesNfe.v110.InfRec, under this package because the br.core
 * readers let XStream build only br.core.ClassesNfe types.
 */
@XStreamAlias("infRec")
public class InfRec extends br.nfe.core.ClassesNfe.v110.InfRec {
}
