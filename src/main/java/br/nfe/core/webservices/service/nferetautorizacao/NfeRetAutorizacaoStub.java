package br.nfe.core.webservices.service.nferetautorizacao;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

import br.nfe.core.webservices.StubBase;

/**
 * Client of the NfeRetAutorizacao service: result of an authorisation lot, 3.10 (consReciNFe, reply retConsReciNFe).
 */
public class NfeRetAutorizacaoStub extends StubBase {

    /**
     * Only the StubBase constructor can raise the AxisFault. Unlike the 2.00 stubs, this service
     * name has no version suffix.
     */
    public NfeRetAutorizacaoStub(String url) throws AxisFault {
        super(url, "NfeRetAutorizacao");
    }

    public NfeRetAutorizacaoLoteResult nfeRetAutorizacaoLote(NfeDadosMsg nfeDadosMsg, NfeCabecMsgE nfeCabecMsg) throws RemoteException {
        // The operation goes by this literal, not by the method name, and each call passes a new
        // result object.
        return envia("nfeRetAutorizacaoLote", nfeDadosMsg, nfeCabecMsg, new NfeRetAutorizacaoLoteResult());
    }

    /** Result of nfeRetAutorizacaoLote; getExtraElement() is the reply element. */
    public static class NfeRetAutorizacaoLoteResult extends Resultado {
    }
}
