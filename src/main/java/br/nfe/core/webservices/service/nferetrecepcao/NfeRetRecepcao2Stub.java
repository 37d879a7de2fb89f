package br.nfe.core.webservices.service.nferetrecepcao;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

import br.nfe.core.webservices.StubBase;

/**
 * Client of the NfeRetRecepcao2 service: result of a lot, 2.00 (consReciNFe, reply retConsReciNFe).
 */
public class NfeRetRecepcao2Stub extends StubBase {

    /**
     * Only the StubBase constructor can raise the AxisFault declared here.
     */
    public NfeRetRecepcao2Stub(String url) throws AxisFault {
        super(url, "NfeRetRecepcao2");
    }

    public NfeRetRecepcao2Result nfeRetRecepcao2(NfeDadosMsg nfeDadosMsg, NfeCabecMsgE nfeCabecMsg) throws RemoteException {
        // The operation goes by this literal, not by the method name, and each call passes a new
        // result object.
        return envia("nfeRetRecepcao2", nfeDadosMsg, nfeCabecMsg, new NfeRetRecepcao2Result());
    }

    /** Result of nfeRetRecepcao2; getExtraElement() is the reply element. */
    public static class NfeRetRecepcao2Result extends Resultado {
    }
}
