/*
 * Builds the JAX-WS service object from which callers get an UpdateSoap proxy. A static block
 * resolves the WSDL URL once, from a system property or a built-in default, and keeps either the
 * URL or the parse failure. The constructors that take no URL go through __getWsdlLocation, which
 * throws that kept failure. The others use the caller's URL as given.
 */
package com.obderel;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;
import javax.xml.ws.WebServiceFeature;

@WebServiceClient(name = "Update", targetNamespace = "http://obderel.com/", wsdlLocation = "http://updates.vendor.example/update.asmx?WSDL")
public class Update
    extends Service
{

    private final static URL UPDATE_WSDL_LOCATION;
    /**
     * Holds a malformed-URL failure so that it surfaces when an Update is constructed, not while
     * the class loads.
     */
    private final static WebServiceException UPDATE_EXCEPTION;
    private final static QName UPDATE_QNAME = new QName("http://obderel.com/", "Update");

    static {
        URL url = null;
        WebServiceException e = null;
        try {
            // The setting com.obderel.Update.wsdlLocation replaces the default location.
            url = new URL(System.getProperty("com.obderel.Update.wsdlLocation", "http://updates.vendor.example/update.asmx?WSDL"));
        } catch (MalformedURLException ex) {
            e = new WebServiceException(ex);
        }
        // Exactly one of the two fields ends up non-null, because url stays null only when the URL
        // constructor threw.
        UPDATE_WSDL_LOCATION = url;
        UPDATE_EXCEPTION = e;
    }

    public Update() {
        super(__getWsdlLocation(), UPDATE_QNAME);
    }

    public Update(WebServiceFeature... features) {
        super(__getWsdlLocation(), UPDATE_QNAME, features);
    }

    /**
     * Constructors that take a URL bypass the system property and the stored failure entirely.
     */
    public Update(URL wsdlLocation) {
        super(wsdlLocation, UPDATE_QNAME);
    }

    public Update(URL wsdlLocation, WebServiceFeature... features) {
        super(wsdlLocation, UPDATE_QNAME, features);
    }

    public Update(URL wsdlLocation, QName serviceName) {
        super(wsdlLocation, serviceName);
    }

    public Update(URL wsdlLocation, QName serviceName, WebServiceFeature... features) {
        super(wsdlLocation, serviceName, features);
    }

    /**
     * 
     * @return
     *     returns UpdateSoap
     */
    @WebEndpoint(name = "UpdateSoap")
    public UpdateSoap getUpdateSoap() {
        // The port QName must name the UpdateSoap port in the loaded WSDL, or getPort fails with a
        // WebServiceException.
        return super.getPort(new QName("http://obderel.com/", "UpdateSoap"), UpdateSoap.class);
    }

    /**
     * 
     * @param features
     *     A list of {@link javax.xml.ws.WebServiceFeature} to configure on the proxy.  Supported features not in the <code>features</code> parameter will have their default values.
     * @return
     *     returns UpdateSoap
     */
    @WebEndpoint(name = "UpdateSoap")
    public UpdateSoap getUpdateSoap(WebServiceFeature... features) {
        return super.getPort(new QName("http://obderel.com/", "UpdateSoap"), UpdateSoap.class, features);
    }

    private static URL __getWsdlLocation() {
        // The same stored exception instance is thrown on every call, so each no-URL construction
        // fails alike.
        if (UPDATE_EXCEPTION!= null) {
            throw UPDATE_EXCEPTION;
        }
        return UPDATE_WSDL_LOCATION;
    }

}
