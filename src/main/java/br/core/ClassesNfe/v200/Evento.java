/*
 * Holds the evento element inside procEventoNFe. Its only field maps infEvento to
 * InfEventoConsulta.
 */
package br.core.ClassesNfe.v200;

import com.thoughtworks.xstream.annotations.XStreamAlias;

public class Evento {
    
    @XStreamAlias("infEvento")
    private InfEventoConsulta infEvento;

    public InfEventoConsulta getInfEvento() {
        return infEvento;
    }

    public void setInfEvento(InfEventoConsulta infEvento) {
        this.infEvento = infEvento;
    }
}
