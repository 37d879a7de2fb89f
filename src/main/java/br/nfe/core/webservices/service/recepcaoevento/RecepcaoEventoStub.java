package br.nfe.core.webservices.service.recepcaoevento;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

import br.nfe.core.webservices.StubBase;

/**
 * Client of the RecepcaoEvento service: events, CC-e and cancellation (envEvento, reply retEnvEvento).
 */
public class RecepcaoEventoStub extends StubBase {

    /**
     * Only the StubBase constructor can raise the AxisFault declared here.
     */
    public RecepcaoEventoStub(String url) throws AxisFault {
        super(url, "RecepcaoEvento");
    }

    public NfeRecepcaoEventoResult nfeRecepcaoEvento(NfeDadosMsg nfeDadosMsg, NfeCabecMsgE nfeCabecMsg) throws RemoteException {
        // The operation goes by this literal, not by the method name, and each call passes a new
        // result object.
        return envia("nfeRecepcaoEvento", nfeDadosMsg, nfeCabecMsg, new NfeRecepcaoEventoResult());
    }

    /** Result of nfeRecepcaoEvento; getExtraElement() is the reply element. */
    public static class NfeRecepcaoEventoResult extends Resultado {
    }
}
