package br.nfe.core.webservices.service.nfeautorizacao;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

import br.nfe.core.webservices.StubBase;

/**
 * Client of the NfeAutorizacao service: lot authorisation, 3.10 (enviNFe, reply retEnviNFe).
 */
public class NfeAutorizacaoStub extends StubBase {

    public NfeAutorizacaoStub(String url) throws AxisFault {
        // The name becomes the namespace and the action prefix and must match the service's WSDL.
        super(url, "NfeAutorizacao");
    }

    /**
     * Sends the action ".../NfeAutorizacao/nfeAutorizacaoLote". The header's versaoDados is
     * whatever the caller sets.
     */
    public NfeAutorizacaoLoteResult nfeAutorizacaoLote(NfeDadosMsg nfeDadosMsg, NfeCabecMsgE nfeCabecMsg) throws RemoteException {
        return envia("nfeAutorizacaoLote", nfeDadosMsg, nfeCabecMsg, new NfeAutorizacaoLoteResult());
    }

    /** Result of nfeAutorizacaoLote; getExtraElement() is the reply element. */
    public static class NfeAutorizacaoLoteResult extends Resultado {
    }
}
