package br.nfe.core.ClassesNfe.v110;

/**
 * Status fields common to the SEFAZ replies (tpAmb, verAplic, cStat, xMotivo, cUF), the same as
 * in the 2.00 layout.
 */
public class NFeRetorno extends br.nfe.core.ClassesNfe.v200.NFeRetorno {
}
