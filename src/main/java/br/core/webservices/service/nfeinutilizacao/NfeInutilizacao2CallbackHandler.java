package br.core.webservices.service.nfeinutilizacao;

import br.nfe.core.webservices.service.nfeinutilizacao.NfeInutilizacao2Stub;

/**
 *  NfeInutilizacao2CallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class NfeInutilizacao2CallbackHandler{
    /**
     * This holds the very object given to the constructor, not a copy, so changes the caller makes
     * afterwards are visible when the callback runs. Subclasses may reassign it, since it is
     * protected.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public NfeInutilizacao2CallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public NfeInutilizacao2CallbackHandler(){
        // getClientData yields null for handlers created this way, so result and error overrides
        // must check before using it.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for nfeInutilizacaoNF2 method
            * override this method for handling normal response..
            */
           public void receiveResultnfeInutilizacaoNF2(
                    NfeInutilizacao2Stub.NfeInutilizacaoNF2Result result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response.. 
           */
            public void receiveErrornfeInutilizacaoNF2(Exception e) {
            }
        


}
