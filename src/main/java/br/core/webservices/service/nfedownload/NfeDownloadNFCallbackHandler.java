package br.core.webservices.service.nfedownload;

import br.nfe.core.webservices.service.nfedownload.NfeDownloadNFStub;

/**
 *  NfeDownloadNFCallbackHandler Callback class, Users can extend this class and implement
 *  their own receiveResult and receiveError methods.
 */
public abstract class NfeDownloadNFCallbackHandler{
    /**
     * The constructor stores the caller's reference itself rather than a copy, so the callback
     * sees the object's state at the time it runs. Being protected, it can be reassigned by
     * subclasses.
     */
    protected Object clientData;

    /**
    * User can pass in any object that needs to be accessed once the NonBlocking
    * Web service call is finished and appropriate method of this CallBack is called.
    * @param clientData Object mechanism by which the user can pass in user data
    * that will be avilable at the time this callback is called.
    */
    public NfeDownloadNFCallbackHandler(Object clientData){
        this.clientData = clientData;
    }

    /**
     * Please use this constructor if you don't want to set any clientData
     */
    public NfeDownloadNFCallbackHandler(){
        // Handlers made with this constructor hand back null from getClientData, and overrides
        // have to allow for that.
        this.clientData = null;
    }

    /**
     * Get the client data
     */

     public Object getClientData() {
        return clientData;
     }

        
           /**
            * auto generated Axis2 call back method for nfeDownloadNF method
            * override this method for handling normal response..
            */
           public void receiveResultnfeDownloadNF(
                    NfeDownloadNFStub.NfeDownloadNFResult result
                        ) {
           }

          /**
           * auto generated Axis2 Error handler
           * override this method for handling error response.. 
           */
            public void receiveErrornfeDownloadNF(Exception e) {
            }
        


}
