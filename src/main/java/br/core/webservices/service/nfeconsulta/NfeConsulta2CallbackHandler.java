package br.core.webservices.service.nfeconsulta;

import br.nfe.core.webservices.service.nfeconsulta.NfeConsulta2Stub;

/**
 *  NfeConsulta2CallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class NfeConsulta2CallbackHandler{
    /**
     * The reference passed to the constructor is kept as is, not copied, so later changes the
     * caller makes to that object are seen by the callback. Because the field is protected,
     * subclasses may reassign it.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public NfeConsulta2CallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public NfeConsulta2CallbackHandler(){
        // getClientData returns null for handlers built this way, so result and error overrides
        // must not assume client data is present.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for nfeConsultaNF2 method
            * override this method for handling normal response..
            */
           public void receiveResultnfeConsultaNF2(
                    NfeConsulta2Stub.NfeConsultaNF2Result result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response.. 
           */
            public void receiveErrornfeConsultaNF2(Exception e) {
            }
        


}
