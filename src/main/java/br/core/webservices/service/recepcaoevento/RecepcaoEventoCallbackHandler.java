package br.core.webservices.service.recepcaoevento;

import br.nfe.core.webservices.service.recepcaoevento.RecepcaoEventoStub;

/**
 *  RecepcaoEventoCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class RecepcaoEventoCallbackHandler{
    /**
     * This holds the reference given to the constructor, not a copy, so changes the caller makes
     * later are visible to the callback. Subclasses may reassign it, since it is protected.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public RecepcaoEventoCallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public RecepcaoEventoCallbackHandler(){
        // getClientData returns null for handlers built this way, so result and error overrides
        // must not assume client data.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for nfeRecepcaoEvento method
            * override this method for handling normal response..
            */
           public void receiveResultnfeRecepcaoEvento(
                    RecepcaoEventoStub.NfeRecepcaoEventoResult result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response.. 
           */
            public void receiveErrornfeRecepcaoEvento(Exception e) {
            }
        


}
