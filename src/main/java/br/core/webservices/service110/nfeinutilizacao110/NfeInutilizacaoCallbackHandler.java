package br.core.webservices.service110.nfeinutilizacao110;

import br.nfe.core.webservices.service110.nfeinutilizacao110.NfeInutilizacaoStub;

/**
 *  NfeInutilizacaoCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class NfeInutilizacaoCallbackHandler{
    /**
     * The constructor keeps the caller's own reference rather than a copy, so the callback sees
     * the object's state at the time it runs. Subclasses can reassign it, since it is protected.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public NfeInutilizacaoCallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public NfeInutilizacaoCallbackHandler(){
        // Handlers made this way return null from getClientData, and result and error overrides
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
            * auto generated Axis2 call back method for nfeInutilizacaoNF method
            * override this method for handling normal response..
            */
           public void receiveResultnfeInutilizacaoNF(
                    NfeInutilizacaoStub.NfeInutilizacaoNFResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response.. 
           */
            public void receiveErrornfeInutilizacaoNF(Exception e) {
            }
        


}
