package br.nfe.core.webservices.service110.nfecancelamento110;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

import br.nfe.core.webservices.StubBase;

/**
 * Client of the NfeCancelamento service, 1.10: cancellation (cancNFe, reply retCancNFe).
 * Header and message go as XML text.
 */
public class NfeCancelamentoStub extends StubBase {

    /**
     * Only the StubBase constructor can raise the AxisFault declared here.
     */
    public NfeCancelamentoStub(String url) throws AxisFault {
        super(url, "NfeCancelamento");
    }

    public NfeCancelamentoNFResponse nfeCancelamentoNF(NfeCancelamentoNF nfeCancelamentoNF) throws RemoteException {
        // The operation goes by this literal, not by the method name. Each call passes a new
        // response, so one response object never serves two calls.
        return envia110("nfeCancelamentoNF", nfeCancelamentoNF, new NfeCancelamentoNFResponse());
    }

    /** Request of nfeCancelamentoNF: setNfeCabecMsg and setNfeDadosMsg take the XML text. */
    public static class NfeCancelamentoNF extends Requisicao110 {
    }

    /** Response of nfeCancelamentoNF. */
    public static class NfeCancelamentoNFResponse extends Resposta110 {

        /** The reply XML as text. */
        public String getNfeCancelamentoNFResult() {
            // Returns the inherited resultado as it stands, with no parsing or trimming.
            return resultado;
        }
    }

    /** Named by NfeCancelamentoCallbackHandler; no operation returns it. */
    public static class TesteResponse {
    }
}
