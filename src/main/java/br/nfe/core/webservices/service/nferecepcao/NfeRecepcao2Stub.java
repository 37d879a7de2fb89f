package br.nfe.core.webservices.service.nferecepcao;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

import br.nfe.core.webservices.StubBase;

/**
 * Client of the NfeRecepcao2 service: lot reception, 2.00 (enviNFe, reply retEnviNFe).
 */
public class NfeRecepcao2Stub extends StubBase {

    /**
     * Only the StubBase constructor can raise the AxisFault declared here.
     */
    public NfeRecepcao2Stub(String url) throws AxisFault {
        super(url, "NfeRecepcao2");
    }

    public NfeRecepcaoLote2Result nfeRecepcaoLote2(NfeDadosMsg nfeDadosMsg, NfeCabecMsgE nfeCabecMsg) throws RemoteException {
        // The operation goes by this literal, not by the method name, and each call passes a new
        // result object.
        return envia("nfeRecepcaoLote2", nfeDadosMsg, nfeCabecMsg, new NfeRecepcaoLote2Result());
    }

    /** Result of nfeRecepcaoLote2; getExtraElement() is the reply element. */
    public static class NfeRecepcaoLote2Result extends Resultado {
    }
}
