/*
 * Declares no fields or methods, so its instances carry no data.
 */
package br.nfe.core.ClassesNfe.v200;

public class Signature {
}
