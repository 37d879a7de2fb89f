package br.nfe.core.webservices.service110.nfeconsulta110;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

import br.nfe.core.webservices.StubBase;

/**
 * Client of the NfeConsulta service, 1.10: consultation of a note (consSitNFe, reply retConsSitNFe).
 * Header and message go as XML text.
 */
public class NfeConsultaStub extends StubBase {

    /**
     * Only the StubBase constructor can raise the AxisFault declared here.
     */
    public NfeConsultaStub(String url) throws AxisFault {
        super(url, "NfeConsulta");
    }

    public NfeConsultaNFResponse nfeConsultaNF(NfeConsultaNF nfeConsultaNF) throws RemoteException {
        // The operation goes by this literal, not by the method name, and each call passes a new
        // response object.
        return envia110("nfeConsultaNF", nfeConsultaNF, new NfeConsultaNFResponse());
    }

    /** Request of nfeConsultaNF: setNfeCabecMsg and setNfeDadosMsg take the XML text. */
    public static class NfeConsultaNF extends Requisicao110 {
    }

    /** Response of nfeConsultaNF. */
    public static class NfeConsultaNFResponse extends Resposta110 {

        /** The reply XML as text. */
        public String getNfeConsultaNFResult() {
            // Returns the inherited resultado as it stands, with no parsing or trimming.
            return resultado;
        }
    }
}
