package br.nfe.core.webservices.service.consultadest;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

import br.nfe.core.webservices.StubBase;

/**
 * Client of the NfeConsultaDest service: notes issued to a recipient (consNFeDest, reply retConsNFeDest).
 */
public class NfeConsultaDestStub extends StubBase {

    public NfeConsultaDestStub(String url) throws AxisFault {
        // The name becomes the namespace and the action prefix, so it must match the service's
        // WSDL exactly.
        super(url, "NfeConsultaDest");
    }

    /**
     * The operation name becomes the action ".../NfeConsultaDest/nfeConsultaNFDest". Faults arrive
     * as AxisFault, a RemoteException.
     */
    public NfeConsultaNFDestResult nfeConsultaNFDest(NfeDadosMsg nfeDadosMsg, NfeCabecMsgE nfeCabecMsg) throws RemoteException {
        return envia("nfeConsultaNFDest", nfeDadosMsg, nfeCabecMsg, new NfeConsultaNFDestResult());
    }

    /** Result of nfeConsultaNFDest; getExtraElement() is the reply element. */
    public static class NfeConsultaNFDestResult extends Resultado {
    }
}
