package br.core.webservices.service110.nfeconsulta110;

import br.nfe.core.webservices.service110.nfeconsulta110.NfeConsultaStub;

/**
 *  NfeConsultaCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class NfeConsultaCallbackHandler{
    /**
     * This stores the object passed to the constructor, not a copy, so later changes the caller
     * makes to it are seen by the callback. Being protected, it can be reassigned by subclasses.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public NfeConsultaCallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public NfeConsultaCallbackHandler(){
        // With this constructor getClientData returns null, so result and error overrides must
        // check before using it.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for nfeConsultaNF method
            * override this method for handling normal response..
            */
           public void receiveResultnfeConsultaNF(
                    NfeConsultaStub.NfeConsultaNFResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response.. 
           */
            public void receiveErrornfeConsultaNF(Exception e) {
            }
        


}
