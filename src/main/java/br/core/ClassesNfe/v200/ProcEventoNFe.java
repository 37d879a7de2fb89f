/*
 * Wraps one evento. The field's capitalised name is not its element name; the alias sets that.
 */
package br.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class ProcEventoNFe {
    
    @XStreamAlias("evento")
    private Evento Evento;

    public Evento getEvento() {
        return Evento;
    }

    public void setEvento(Evento evento) {
        Evento = evento;
    }
}
