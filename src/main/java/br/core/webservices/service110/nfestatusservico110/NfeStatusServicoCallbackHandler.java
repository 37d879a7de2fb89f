package br.core.webservices.service110.nfestatusservico110;

import br.nfe.core.webservices.service110.nfestatusservico110.NfeStatusServicoStub;

/**
 *  NfeStatusServicoCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class NfeStatusServicoCallbackHandler{
    /**
     * This holds the reference given to the constructor, not a copy, so later changes by the
     * caller show up in the callback. Being protected, the field can be reassigned by subclasses.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public NfeStatusServicoCallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public NfeStatusServicoCallbackHandler(){
        // getClientData returns null for handlers created this way, so result and error overrides
        // must not rely on client data being set.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for nfeStatusServicoNF method
            * override this method for handling normal response..
            */
           public void receiveResultnfeStatusServicoNF(
                    NfeStatusServicoStub.NfeStatusServicoNFResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response.. 
           */
            public void receiveErrornfeStatusServicoNF(Exception e) {
            }
        


}
