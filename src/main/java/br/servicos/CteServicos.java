/*
 * Declares a public class in br.servicos that has no fields and no methods.
 */
package br.servicos;

public class CteServicos {
    
}
