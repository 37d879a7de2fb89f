package br.nfe.core.webservices.service110.nferetrecepcao110;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

import br.nfe.core.webservices.StubBase;

/**
 * Client of the NfeRetRecepcao service, 1.10: result of a lot (consReciNFe, reply retConsReciNFe).
 * Header and message go as XML text.
 */
public class NfeRetRecepcaoStub extends StubBase {

    /**
     * Only the StubBase constructor can raise the AxisFault declared here.
     */
    public NfeRetRecepcaoStub(String url) throws AxisFault {
        super(url, "NfeRetRecepcao");
    }

    public NfeRetRecepcaoResponse nfeRetRecepcao(NfeRetRecepcao nfeRetRecepcao) throws RemoteException {
        // The operation goes by this literal, not by the method name, and each call passes a new
        // response object.
        return envia110("nfeRetRecepcao", nfeRetRecepcao, new NfeRetRecepcaoResponse());
    }

    /** Request of nfeRetRecepcao: setNfeCabecMsg and setNfeDadosMsg take the XML text. */
    public static class NfeRetRecepcao extends Requisicao110 {
    }

    /** Response of nfeRetRecepcao. */
    public static class NfeRetRecepcaoResponse extends Resposta110 {

        /** The reply XML as text. */
        public String getNfeRetRecepcaoResult() {
            // Returns the inherited resultado as it stands, with no parsing or trimming.
            return resultado;
        }
    }
}
