package br.nfe.core.webservices.service.nfecancelamento;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

import br.nfe.core.webservices.StubBase;

/**
 * Client of the NfeCancelamento2 service: cancellation, 2.00 (cancNFe, reply retCancNFe).
 */
public class NfeCancelamento2Stub extends StubBase {

    /**
     * Only the StubBase constructor can raise the AxisFault declared here.
     */
    public NfeCancelamento2Stub(String url) throws AxisFault {
        super(url, "NfeCancelamento2");
    }

    public NfeCancelamentoNF2Result nfeCancelamentoNF2(NfeDadosMsg nfeDadosMsg, NfeCabecMsgE nfeCabecMsg) throws RemoteException {
        // The operation goes by this literal, not by the method name, and each call passes a new
        // result object.
        return envia("nfeCancelamentoNF2", nfeDadosMsg, nfeCabecMsg, new NfeCancelamentoNF2Result());
    }

    /** Result of nfeCancelamentoNF2; getExtraElement() is the reply element. */
    public static class NfeCancelamentoNF2Result extends Resultado {
    }
}
