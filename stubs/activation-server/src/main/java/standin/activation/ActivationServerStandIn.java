package standin.activation;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFactory;
import javax.xml.ws.Endpoint;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.soap.SOAPFaultException;

import com.obderel.UpdateSoap;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the activation and update server that com.obderel.Update talks to (a licence
 * server, not part of this code base). It serves the UpdateSoap port and its WSDL on the loopback
 * address only, and it always refuses: no key is valid, no site is activated and no update or
 * download is offered. Each refusal names what it was asked about.
 */
@WebService(endpointInterface = "com.obderel.UpdateSoap", serviceName = "Update",
        portName = "UpdateSoap", targetNamespace = "http://obderel.com/")
public class ActivationServerStandIn implements UpdateSoap {

    private HttpServer server;
    private Endpoint endpoint;

    /** Starts a stand-in on the loopback address; port 0 picks a free port. */
    public static ActivationServerStandIn start(int port) throws IOException {
        ActivationServerStandIn standIn = new ActivationServerStandIn();
        standIn.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        standIn.endpoint = Endpoint.create(standIn);
        standIn.endpoint.publish(standIn.server.createContext("/update.asmx"));
        standIn.server.start();
        return standIn;
    }

    /** The WSDL location of this stand-in, for the com.obderel.Update.wsdlLocation setting. */
    public String wsdlLocation() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/update.asmx?WSDL";
    }

    public void stop() {
        endpoint.stop();
        server.stop(0);
    }

    /** Serves on the given port (default 8080) for the given seconds (default 300), then stops. */
    public static void main(String[] args) throws Exception {
        ActivationServerStandIn standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(standIn.wsdlLocation());
        Thread.sleep(1000L * (args.length > 1 ? Integer.parseInt(args[1]) : 300));
        standIn.stop();
    }

    private static SOAPFaultException refusal(String reason) {
        try {
            return new SOAPFaultException(SOAPFactory.newInstance().createFault(
                    "Refused: " + reason, new QName(SOAPConstants.URI_NS_SOAP_ENVELOPE, "Server")));
        } catch (SOAPException e) {
            throw new WebServiceException(e);
        }
    }

    @Override
    public String activate(String siteID, String productKey) {
        throw refusal("product key not accepted for site " + siteID);
    }

    @Override
    public boolean validateKey(String siteID, String productKey) {
        return false;
    }

    @Override
    public byte[] checkForUpdate() {
        throw refusal("no update without validation");
    }

    @Override
    public byte[] checkForUpdate2() {
        throw refusal("no update without validation");
    }

    @Override
    public byte[] checkForUpdateWithValidation(String siteId, String productId, String otherInfo) {
        throw refusal("no update of product " + productId + " for site " + siteId);
    }

    @Override
    public byte[] checkForUpdateWithValidationOSAS(String siteId, String productId, String productKey,
            String otherInfo) {
        throw refusal("product key not accepted for product " + productId + " at site " + siteId);
    }

    @Override
    public String downloadLocation() {
        throw refusal("no download without validation");
    }

    @Override
    public String downloadLocation2() {
        throw refusal("no download without validation");
    }
}
