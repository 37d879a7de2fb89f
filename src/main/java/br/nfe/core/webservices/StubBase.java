package br.nfe.core.webservices;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axiom.soap.SOAP12Constants;
import org.apache.axiom.soap.SOAPEnvelope;
import org.apache.axiom.soap.SOAPFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.OperationClient;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.context.ConfigurationContext;
import org.apache.axis2.context.ConfigurationContextFactory;
import org.apache.axis2.context.MessageContext;
import org.apache.axis2.transport.http.HTTPConstants;
import org.apache.axis2.wsdl.WSDLConstants;

/**
 * Base of the SEFAZ web-service stubs: builds the SOAP 1.2 envelope, sends it with Axis2 and
 * returns the reply. The stubs only name the service, the operations and their result types.
 * <p>
 * 2.00/3.10 services carry the header nfeCabecMsg (cUF, versaoDados) and the message inside
 * nfeDadosMsg; the reply is the element inside {operation}Result. 1.10 services carry header and
 * message as text children of the {operation} element; the reply is the text of {operation}Result.
 * <p>
 * The nested types NfeCabecMsg, NfeCabecMsgE and NfeDadosMsg are inherited by every stub, so
 * callers name them through the stub (e.g. NfeConsulta2Stub.NfeDadosMsg).
 */
public abstract class StubBase {

    /**
     * The service name is appended to this, e.g. ".../wsdl/NfeAutorizacao". The trailing slash is
     * needed.
     */
    private static final String NS_WSDL = "http://www.portalfiscal.inf.br/nfe/wsdl/";

    /** Connection and read timeout, in milliseconds. */
    private static final int TIMEOUT = 60000;

    /** Axis2 configuration (default axis2.xml of the kernel jar), shared by all stubs. */
    private static ConfigurationContext contexto;

    private final String url;
    private final String ns;

    /**
     * @param url endpoint of the service
     * @param servico service name, last part of the namespace (e.g. NfeAutorizacao)
     */
    protected StubBase(String url, String servico) throws AxisFault {
        this.url = url;
        this.ns = NS_WSDL + servico;
        contexto();
    }

    /**
     * Synchronized so that concurrent first calls still create only one context.
     */
    private static synchronized ConfigurationContext contexto() throws AxisFault {
        if (contexto == null) {
            // With null repository and null axis2.xml, Axis2 uses its defaults.
            contexto = ConfigurationContextFactory.createConfigurationContextFromFileSystem(null, null);
        }
        return contexto;
    }

    /**
     * Calls a 2.00/3.10 operation: sets the reply element into the given result and returns it.
     */
    protected <T extends Resultado> T envia(String operacao, NfeDadosMsg dados, NfeCabecMsgE cabec, T resultado)
            throws AxisFault {
        OMFactory f = OMAbstractFactory.getOMFactory();
        // The empty prefix puts every element in the default namespace, so no child carries a
        // prefix.
        OMNamespace n = f.createOMNamespace(ns, "");

        NfeCabecMsg c = cabec.getNfeCabecMsg();
        OMElement header = f.createOMElement("nfeCabecMsg", n);
        f.createOMElement("cUF", n, header).setText(c.cUF);
        f.createOMElement("versaoDados", n, header).setText(c.versaoDados);

        OMElement body = f.createOMElement("nfeDadosMsg", n);
        if (dados.getExtraElement() != null) {
            body.addChild(dados.getExtraElement());
        }

        Resultado r = resultado; // the private field is reached through the base type
        // The body's first element is {operation}Result, and its first child is the reply itself.
        // That child is null if the result is empty.
        r.extraElement = chama(operacao, header, body).getFirstElement();
        return resultado;
    }

    /**
     * Calls a 1.10 operation: header and message go as text; sets the reply text into the given
     * response and returns it.
     */
    protected <T extends Resposta110> T envia110(String operacao, Requisicao110 requisicao, T resposta)
            throws AxisFault {
        OMFactory f = OMAbstractFactory.getOMFactory();
        OMNamespace n = f.createOMNamespace(ns, "");

        // In 1.10 the operation element is written by hand, and header and message go as escaped
        // text, not as XML children.
        OMElement body = f.createOMElement(operacao, n);
        f.createOMElement("nfeCabecMsg", n, body).setText(requisicao.nfeCabecMsg);
        f.createOMElement("nfeDadosMsg", n, body).setText(requisicao.nfeDadosMsg);

        // Takes the text of {operation}Result.
        resposta.resultado = chama(operacao, null, body).getFirstElement().getText();
        return resposta;
    }

    /**
     * Sends the envelope (with a header only when one is given) and returns the first element of
     * the reply body, fully read. A SOAP fault or a connection error comes as AxisFault.
     */
    private OMElement chama(String operacao, OMElement header, OMElement body) throws AxisFault {
        // A new client per call keeps stubs independent. Only the configuration context is shared.
        ServiceClient cliente = new ServiceClient(contexto(), null);
        try {
            Options o = cliente.getOptions();
            o.setTo(new EndpointReference(url));
            o.setSoapVersionURI(SOAP12Constants.SOAP_ENVELOPE_NAMESPACE_URI);
            // The action is namespace plus operation, e.g.
            // ".../wsdl/NfeAutorizacao/nfeAutorizacaoLote".
            o.setAction(ns + "/" + operacao);
            // Both waits are 60 000 ms, i.e. 60 s: this one for the reply, the next for opening
            // the connection.
            o.setTimeOutInMilliSeconds(TIMEOUT);
            o.setProperty(HTTPConstants.CONNECTION_TIMEOUT, TIMEOUT);

            SOAPFactory f = OMAbstractFactory.getSOAP12Factory();
            SOAPEnvelope envelope = f.createSOAPEnvelope();
            if (header != null) {
                f.createSOAPHeader(envelope).addChild(header);
            }
            f.createSOAPBody(envelope).addChild(body);
            MessageContext mc = new MessageContext();
            mc.setEnvelope(envelope);

            OperationClient op = cliente.createClient(ServiceClient.ANON_OUT_IN_OP);
            op.addMessageContext(mc);
            // Blocks until the reply arrives or the wait runs out.
            op.execute(true);
            OMElement reply = op.getMessageContext(WSDLConstants.MESSAGE_LABEL_IN_VALUE)
                    .getEnvelope().getBody().getFirstElement();
            // read it all before the connection is released
            reply.build();
            // Detached so the element no longer depends on the envelope, which is discarded with
            // the client.
            reply.detach();
            return reply;
        } finally {
            // Releases the HTTP connection. This is why the reply is fully built before returning.
            cliente.cleanupTransport();
            cliente.cleanup();
        }
    }

    /** Header of a 2.00/3.10 call. */
    public static class NfeCabecMsg {
        private String cUF;
        private String versaoDados;

        public void setCUF(String cUF) {
            this.cUF = cUF;
        }

        public void setVersaoDados(String versaoDados) {
            this.versaoDados = versaoDados;
        }
    }

    /** Holder of the header, as the call takes it. */
    public static class NfeCabecMsgE {
        private NfeCabecMsg nfeCabecMsg;

        public NfeCabecMsg getNfeCabecMsg() {
            return nfeCabecMsg;
        }

        public void setNfeCabecMsg(NfeCabecMsg nfeCabecMsg) {
            this.nfeCabecMsg = nfeCabecMsg;
        }
    }

    /** Message of a 2.00/3.10 call; a null element sends an empty nfeDadosMsg. */
    public static class NfeDadosMsg {
        private OMElement extraElement;

        public OMElement getExtraElement() {
            return extraElement;
        }

        public void setExtraElement(OMElement extraElement) {
            this.extraElement = extraElement;
        }
    }

    /** Result of a 2.00/3.10 call; each stub names its own subclass. */
    public abstract static class Resultado {
        private OMElement extraElement;

        /** The reply element (e.g. retEnviNFe). */
        public OMElement getExtraElement() {
            return extraElement;
        }
    }

    /** Request of a 1.10 call: header and message as XML text. */
    public abstract static class Requisicao110 {
        private String nfeCabecMsg;
        private String nfeDadosMsg;

        public void setNfeCabecMsg(String nfeCabecMsg) {
            this.nfeCabecMsg = nfeCabecMsg;
        }

        public void setNfeDadosMsg(String nfeDadosMsg) {
            this.nfeDadosMsg = nfeDadosMsg;
        }
    }

    /** Response of a 1.10 call; subclasses expose the reply text under the operation's name. */
    public abstract static class Resposta110 {
        protected String resultado;
    }
}
