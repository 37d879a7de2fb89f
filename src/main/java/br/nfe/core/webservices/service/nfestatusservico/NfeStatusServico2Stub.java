package br.nfe.core.webservices.service.nfestatusservico;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

import br.nfe.core.webservices.StubBase;

/**
 * Client of the NfeStatusServico2 service: service status (consStatServ, reply retConsStatServ).
 */
public class NfeStatusServico2Stub extends StubBase {

    /**
     * Only the StubBase constructor can raise the AxisFault declared here.
     */
    public NfeStatusServico2Stub(String url) throws AxisFault {
        super(url, "NfeStatusServico2");
    }

    public NfeStatusServicoNF2Result nfeStatusServicoNF2(NfeDadosMsg nfeDadosMsg, NfeCabecMsgE nfeCabecMsg) throws RemoteException {
        // The operation goes by this literal, not by the method name, and each call passes a new
        // result object.
        return envia("nfeStatusServicoNF2", nfeDadosMsg, nfeCabecMsg, new NfeStatusServicoNF2Result());
    }

    /** Result of nfeStatusServicoNF2; getExtraElement() is the reply element. */
    public static class NfeStatusServicoNF2Result extends Resultado {
    }
}
