package br.core.webservices.service110.nfecancelamento110;

import br.nfe.core.webservices.service110.nfecancelamento110.NfeCancelamentoStub;

/**
 *  NfeCancelamentoCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class NfeCancelamentoCallbackHandler{
    /**
     * The constructor keeps the caller's reference, not a copy, and subclasses may reassign it
     * because it is protected. Both the nfeCancelamentoNF and the teste callbacks of one instance
     * read this same value, so data meant for one call is also seen by the other.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public NfeCancelamentoCallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public NfeCancelamentoCallbackHandler(){
        // getClientData returns null for handlers built this way, so every result and error
        // override must allow for a null value.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for nfeCancelamentoNF method
            * override this method for handling normal response..
            */
           public void receiveResultnfeCancelamentoNF(
                    NfeCancelamentoStub.NfeCancelamentoNFResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response.. 
           */
            public void receiveErrornfeCancelamentoNF(Exception e) {
            }
        
                
           /**
            * auto generated Axis2 call back method for teste method
            * override this method for handling normal response..
            */
           public void receiveResultteste(
                    NfeCancelamentoStub.TesteResponse result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response.. 
           */
            public void receiveErrorteste(Exception e) {
            }
        


}
