package br.nfe.core.webservices.service110.nferecepcao110;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

import br.nfe.core.webservices.StubBase;

/**
 * Client of the NfeRecepcao service, 1.10: lot reception (enviNFe, reply retEnviNFe).
 * Header and message go as XML text.
 */
public class NfeRecepcaoStub extends StubBase {

    /**
     * Only the StubBase constructor can raise the AxisFault declared here.
     */
    public NfeRecepcaoStub(String url) throws AxisFault {
        super(url, "NfeRecepcao");
    }

    public NfeRecepcaoLoteResponse nfeRecepcaoLote(NfeRecepcaoLote nfeRecepcaoLote) throws RemoteException {
        // The operation goes by this literal, not by the method name, and each call passes a new
        // response object.
        return envia110("nfeRecepcaoLote", nfeRecepcaoLote, new NfeRecepcaoLoteResponse());
    }

    /** Request of nfeRecepcaoLote: setNfeCabecMsg and setNfeDadosMsg take the XML text. */
    public static class NfeRecepcaoLote extends Requisicao110 {
    }

    /** Response of nfeRecepcaoLote. */
    public static class NfeRecepcaoLoteResponse extends Resposta110 {

        /** The reply XML as text. */
        public String getNfeRecepcaoLoteResult() {
            // Returns the inherited resultado as it stands, with no parsing or trimming.
            return resultado;
        }
    }
}
