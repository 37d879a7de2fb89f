package br.nfe.core.webservices.service110.nfestatusservico110;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

import br.nfe.core.webservices.StubBase;

/**
 * Client of the NfeStatusServico service, 1.10: service status (consStatServ, reply retConsStatServ).
 * Header and message go as XML text.
 */
public class NfeStatusServicoStub extends StubBase {

    /**
     * Only the StubBase constructor can raise the AxisFault declared here.
     */
    public NfeStatusServicoStub(String url) throws AxisFault {
        super(url, "NfeStatusServico");
    }

    public NfeStatusServicoNFResponse nfeStatusServicoNF(NfeStatusServicoNF nfeStatusServicoNF) throws RemoteException {
        // The operation goes by this literal, not by the method name, and each call passes a new
        // response object.
        return envia110("nfeStatusServicoNF", nfeStatusServicoNF, new NfeStatusServicoNFResponse());
    }

    /** Request of nfeStatusServicoNF: setNfeCabecMsg and setNfeDadosMsg take the XML text. */
    public static class NfeStatusServicoNF extends Requisicao110 {
    }

    /** Response of nfeStatusServicoNF. */
    public static class NfeStatusServicoNFResponse extends Resposta110 {

        /** The reply XML as text. */
        public String getNfeStatusServicoNFResult() {
            // Returns the inherited resultado as it stands, with no parsing or trimming.
            return resultado;
        }
    }
}
