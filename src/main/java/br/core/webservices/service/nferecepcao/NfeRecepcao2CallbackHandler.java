package br.core.webservices.service.nferecepcao;

import br.nfe.core.webservices.service.nferecepcao.NfeRecepcao2Stub;

/**
 *  NfeRecepcao2CallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class NfeRecepcao2CallbackHandler{
    /**
     * The constructor keeps the caller's own reference, not a copy, so the callback sees whatever
     * state that object has when it runs. Being protected, subclasses can replace it.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public NfeRecepcao2CallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public NfeRecepcao2CallbackHandler(){
        // With this constructor getClientData returns null, so overrides must not rely on client
        // data being set.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for nfeRecepcaoLote2 method
            * override this method for handling normal response..
            */
           public void receiveResultnfeRecepcaoLote2(
                    NfeRecepcao2Stub.NfeRecepcaoLote2Result result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response.. 
           */
            public void receiveErrornfeRecepcaoLote2(Exception e) {
            }
        


}
