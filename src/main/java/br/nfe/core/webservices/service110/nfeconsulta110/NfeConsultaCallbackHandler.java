package br.nfe.core.webservices.service110.nfeconsulta110;

/**
 * Every receive method here is an empty default, so a subclass overrides only what it handles. A
 * result or error left without an override is silently ignored.
 */
public abstract class NfeConsultaCallbackHandler{

		protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public NfeConsultaCallbackHandler(Object clientData){
        // Stored as given, null included; getClientData returns this same reference, not a copy.
        this.clientData = clientData;
    }

    /**
    * Please use this constructor if you don't want to set any clientData
    */
    public NfeConsultaCallbackHandler(){
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        return clientData;
     }

        
           /**
            * call back method for nfeConsultaNF method
            * override this method for handling normal response from nfeConsultaNF operation
            */
           public void receiveResultnfeConsultaNF(
                    br.nfe.core.webservices.service110.nfeconsulta110.NfeConsultaStub.NfeConsultaNFResponse result
                        ) {
           }

          /**
           * Error handler
           * override this method for handling error response from 
           * nfeConsultaNF operation
           */
            public void receiveErrornfeConsultaNF(java.lang.Exception e) {
            }
                


}
