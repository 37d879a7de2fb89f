package br.nfe.core.webservices.service.nfedownload;

import java.rmi.RemoteException;

import org.apache.axis2.AxisFault;

import br.nfe.core.webservices.StubBase;

/**
 * Client of the NfeDownloadNF service: download of notes (downloadNFe, reply retDownloadNFe).
 */
public class NfeDownloadNFStub extends StubBase {

    /**
     * Only the StubBase constructor can raise the AxisFault declared here.
     */
    public NfeDownloadNFStub(String url) throws AxisFault {
        super(url, "NfeDownloadNF");
    }

    public NfeDownloadNFResult nfeDownloadNF(NfeDadosMsg nfeDadosMsg, NfeCabecMsgE nfeCabecMsg) throws RemoteException {
        // The operation goes by this literal, not by the method name, and each call passes a new
        // result object.
        return envia("nfeDownloadNF", nfeDadosMsg, nfeCabecMsg, new NfeDownloadNFResult());
    }

    /** Result of nfeDownloadNF; getExtraElement() is the reply element. */
    public static class NfeDownloadNFResult extends Resultado {
    }
}
