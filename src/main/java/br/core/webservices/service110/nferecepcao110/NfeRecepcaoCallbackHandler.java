package br.core.webservices.service110.nferecepcao110;

import br.nfe.core.webservices.service110.nferecepcao110.NfeRecepcaoStub;

/**
 *  NfeRecepcaoCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class NfeRecepcaoCallbackHandler{
    /**
     * This is the same object the caller passed in, not a copy, so changes made to it later are
     * visible to the callback. Being protected, subclasses may replace it.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public NfeRecepcaoCallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public NfeRecepcaoCallbackHandler(){
        // getClientData returns null for handlers built this way, so overrides have to check
        // before use.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for nfeRecepcaoLote method
            * override this method for handling normal response..
            */
           public void receiveResultnfeRecepcaoLote(
                    NfeRecepcaoStub.NfeRecepcaoLoteResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response.. 
           */
            public void receiveErrornfeRecepcaoLote(Exception e) {
            }
        


}
