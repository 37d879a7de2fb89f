package br.nfe.core.webservices.service110.nfeinutilizacao110;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

import br.nfe.core.webservices.StubBase;

/**
 * Client of the NfeInutilizacao service, 1.10: inutilização of a number range (inutNFe, reply retInutNFe).
 * Header and message go as XML text.
 */
public class NfeInutilizacaoStub extends StubBase {

    /**
     * Only the StubBase constructor can raise the AxisFault declared here.
     */
    public NfeInutilizacaoStub(String url) throws AxisFault {
        super(url, "NfeInutilizacao");
    }

    public NfeInutilizacaoNFResponse nfeInutilizacaoNF(NfeInutilizacaoNF nfeInutilizacaoNF) throws RemoteException {
        // The operation goes by this literal, not by the method name, and each call passes a new
        // response object.
        return envia110("nfeInutilizacaoNF", nfeInutilizacaoNF, new NfeInutilizacaoNFResponse());
    }

    /** Request of nfeInutilizacaoNF: setNfeCabecMsg and setNfeDadosMsg take the XML text. */
    public static class NfeInutilizacaoNF extends Requisicao110 {
    }

    /** Response of nfeInutilizacaoNF. */
    public static class NfeInutilizacaoNFResponse extends Resposta110 {

        /** The reply XML as text. */
        public String getNfeInutilizacaoNFResult() {
            // Returns the inherited resultado as it stands, with no parsing or trimming.
            return resultado;
        }
    }
}
