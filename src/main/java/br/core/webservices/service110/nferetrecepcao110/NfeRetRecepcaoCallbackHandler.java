package br.core.webservices.service110.nferetrecepcao110;

import br.nfe.core.webservices.service110.nferetrecepcao110.NfeRetRecepcaoStub;

/**
 *  NfeRetRecepcaoCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class NfeRetRecepcaoCallbackHandler{
    /**
     * The constructor stores the caller's reference directly, not a copy, so the callback reads
     * that object's state when it runs. Subclasses may reassign it because it is protected.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public NfeRetRecepcaoCallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public NfeRetRecepcaoCallbackHandler(){
        // With no client data given, getClientData returns null, so result and error overrides
        // must allow for that.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for nfeRetRecepcao method
            * override this method for handling normal response..
            */
           public void receiveResultnfeRetRecepcao(
                    NfeRetRecepcaoStub.NfeRetRecepcaoResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response.. 
           */
            public void receiveErrornfeRetRecepcao(Exception e) {
            }
        


}
