package br.nfe.core.webservices.service.nfecadastro;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

import br.nfe.core.webservices.StubBase;

/**
 * Client of the CadConsultaCadastro2 service: taxpayer registry (ConsCad, reply retConsCad).
 */
public class CadConsultaCadastro2Stub extends StubBase {

    public CadConsultaCadastro2Stub(String url) throws AxisFault {
        // The name becomes the namespace and the action prefix, so a spelling change breaks every
        // call.
        super(url, "CadConsultaCadastro2");
    }

    /**
     * Sends the action ".../CadConsultaCadastro2/consultaCadastro2". Faults arrive as AxisFault, a
     * RemoteException.
     */
    public ConsultaCadastro2Result consultaCadastro2(NfeDadosMsg nfeDadosMsg, NfeCabecMsgE nfeCabecMsg) throws RemoteException {
        return envia("consultaCadastro2", nfeDadosMsg, nfeCabecMsg, new ConsultaCadastro2Result());
    }

    /** Result of consultaCadastro2; getExtraElement() is the reply element. */
    public static class ConsultaCadastro2Result extends Resultado {
    }
}
