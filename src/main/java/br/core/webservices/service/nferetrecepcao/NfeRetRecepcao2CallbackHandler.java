package br.core.webservices.service.nferetrecepcao;

import br.nfe.core.webservices.service.nferetrecepcao.NfeRetRecepcao2Stub;

/**
 *  NfeRetRecepcao2CallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class NfeRetRecepcao2CallbackHandler{
    /**
     * This is the same object the caller passed in, not a copy, so later changes to it show up in
     * the callback. Subclasses can reassign it because it is protected.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public NfeRetRecepcao2CallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public NfeRetRecepcao2CallbackHandler(){
        // getClientData returns null for handlers built this way, and result and error overrides
        // have to handle that.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for nfeRetRecepcao2 method
            * override this method for handling normal response..
            */
           public void receiveResultnfeRetRecepcao2(
                    NfeRetRecepcao2Stub.NfeRetRecepcao2Result result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response.. 
           */
            public void receiveErrornfeRetRecepcao2(Exception e) {
            }
        


}
