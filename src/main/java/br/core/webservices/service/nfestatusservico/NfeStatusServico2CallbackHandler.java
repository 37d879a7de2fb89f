package br.core.webservices.service.nfestatusservico;

import br.nfe.core.webservices.service.nfestatusservico.NfeStatusServico2Stub;

/**
 *  NfeStatusServico2CallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class NfeStatusServico2CallbackHandler{
    /**
     * The constructor stores the caller's reference directly, not a copy, so the callback reads
     * that object's state at the time it runs. Being protected, the field can be reassigned by
     * subclasses.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public NfeStatusServico2CallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public NfeStatusServico2CallbackHandler(){
        // Handlers created without client data return null from getClientData, so overrides must
        // check before use.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for nfeStatusServicoNF2 method
            * override this method for handling normal response..
            */
           public void receiveResultnfeStatusServicoNF2(
                    NfeStatusServico2Stub.NfeStatusServicoNF2Result result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response.. 
           */
            public void receiveErrornfeStatusServicoNF2(Exception e) {
            }
        


}
