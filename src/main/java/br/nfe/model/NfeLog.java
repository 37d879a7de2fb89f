package br.nfe.model;

/**
 * Log entry of a note. Only named as the element type of the note's nfeLogCollection; nothing
 * reads or writes its fields.
 */
public class NfeLog {

}
