package br.core.ClassesNfe.v200;

/**
 * The mapping of br.nfe.core.ClassesNfe.v200.DetEvento, under this package because the br.core
 * readers let XStream build only br.core.ClassesNfe types.
 */
public class DetEvento extends br.nfe.core.ClassesNfe.v200.DetEvento {
}
