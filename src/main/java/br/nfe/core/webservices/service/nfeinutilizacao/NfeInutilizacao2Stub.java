package br.nfe.core.webservices.service.nfeinutilizacao;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

import br.nfe.core.webservices.StubBase;

/**
 * Client of the NfeInutilizacao2 service: inutilização of a number range (inutNFe, reply retInutNFe).
 */
public class NfeInutilizacao2Stub extends StubBase {

    /**
     * Only the StubBase constructor can raise the AxisFault declared here.
     */
    public NfeInutilizacao2Stub(String url) throws AxisFault {
        super(url, "NfeInutilizacao2");
    }

    public NfeInutilizacaoNF2Result nfeInutilizacaoNF2(NfeDadosMsg nfeDadosMsg, NfeCabecMsgE nfeCabecMsg) throws RemoteException {
        // The operation goes by this literal, not by the method name, and each call passes a new
        // result object.
        return envia("nfeInutilizacaoNF2", nfeDadosMsg, nfeCabecMsg, new NfeInutilizacaoNF2Result());
    }

    /** Result of nfeInutilizacaoNF2; getExtraElement() is the reply element. */
    public static class NfeInutilizacaoNF2Result extends Resultado {
    }
}
