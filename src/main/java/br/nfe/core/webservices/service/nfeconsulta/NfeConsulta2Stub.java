package br.nfe.core.webservices.service.nfeconsulta;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

import br.nfe.core.webservices.StubBase;

/**
 * Client of the NfeConsulta2 service: consultation of a note (consSitNFe, reply retConsSitNFe).
 */
public class NfeConsulta2Stub extends StubBase {

    /**
     * Only the StubBase constructor can raise the AxisFault declared here.
     */
    public NfeConsulta2Stub(String url) throws AxisFault {
        super(url, "NfeConsulta2");
    }

    public NfeConsultaNF2Result nfeConsultaNF2(NfeDadosMsg nfeDadosMsg, NfeCabecMsgE nfeCabecMsg) throws RemoteException {
        // The operation goes by this literal, not by the method name, and each call passes a new
        // result object.
        return envia("nfeConsultaNF2", nfeDadosMsg, nfeCabecMsg, new NfeConsultaNF2Result());
    }

    /** Result of nfeConsultaNF2; getExtraElement() is the reply element. */
    public static class NfeConsultaNF2Result extends Resultado {
    }
}
