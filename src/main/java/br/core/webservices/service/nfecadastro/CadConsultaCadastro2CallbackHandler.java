package br.core.webservices.service.nfecadastro;

import br.nfe.core.webservices.service.nfecadastro.CadConsultaCadastro2Stub;

/**
 *  CadConsultaCadastro2CallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class CadConsultaCadastro2CallbackHandler {
    /**
     * Opaque object passed in by the caller, returned unchanged by getClientData and never read
     * here.
     */
    protected Object clientData;

    /**
     * User can pass in any object that needs to be accessed once the NonBlocking Web service call is
     * finished and appropriate method of this CallBack is called.
     *
     * @param clientData Object mechanism by which the user can pass in user data that will be
     *     avilable at the time this callback is called.
     */
    public CadConsultaCadastro2CallbackHandler(Object clientData) {
        this.clientData = clientData;
    }

    /** Please use this constructor if you don't want to set any clientData */
    public CadConsultaCadastro2CallbackHandler() {
        this.clientData = null;
    }

    /**
     * Get the client data
     *
     * @return
     */
    public Object getClientData() {
        return clientData;
    }

    /**
     * auto generated Axis2 call back method for consultaCadastro2 method override this method for
     * handling normal response from consultaCadastro2 operation
     *
     * @param result the result
     */
    public void receiveResultconsultaCadastro2(
            CadConsultaCadastro2Stub.ConsultaCadastro2Result result) {}

    /**
     * auto generated Axis2 Error handler override this method for handling error response from
     * consultaCadastro2 operation
     *
     * @param e the error
     */
    public void receiveErrorconsultaCadastro2(Exception e) {}
}
