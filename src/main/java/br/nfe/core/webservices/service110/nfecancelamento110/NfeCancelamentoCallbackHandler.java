package br.nfe.core.webservices.service110.nfecancelamento110;

/**
 * Every receive method here is an empty default, so a subclass overrides only the callbacks it
 * needs. A result or error without an override is silently ignored. Two operations,
 * nfeCancelamentoNF and teste, each have a result method and an error method.
 */
public abstract class NfeCancelamentoCallbackHandler{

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
        // Without clientData, getClientData returns null, so callbacks built this way must not
        // rely on it.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        return clientData;
     }

        
           /**
            * call back method for nfeCancelamentoNF method
            * override this method for handling normal response from nfeCancelamentoNF operation
            */
           public void receiveResultnfeCancelamentoNF(
                    br.nfe.core.webservices.service110.nfecancelamento110.NfeCancelamentoStub.NfeCancelamentoNFResponse result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * nfeCancelamentoNF operation
           */
            public void receiveErrornfeCancelamentoNF(java.lang.Exception e) {
            }
                
           /**
            * call back method for teste method
            * override this method for handling normal response from teste operation
            */
           public void receiveResultteste(
                    br.nfe.core.webservices.service110.nfecancelamento110.NfeCancelamentoStub.TesteResponse result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * teste operation
           */
            public void receiveErrorteste(java.lang.Exception e) {
            }
                


}
