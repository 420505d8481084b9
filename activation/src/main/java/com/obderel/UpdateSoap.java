/*
 * Declares the update and activation SOAP operations as a Java interface, which the JAX-WS runtime
 * implements as the proxy that Update.getUpdateSoap returns. Each call packs its arguments into
 * the named request wrapper class and unwraps the single result element of the response wrapper
 * into the return value. Four operations return raw bytes, three return a string, and ValidateKey
 * returns a boolean. Element names come from each @WebParam, so siteID in Activate and ValidateKey
 * and siteId elsewhere differ in case and must stay as written.
 */
package com.obderel;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.RequestWrapper;
import javax.xml.ws.ResponseWrapper;

@WebService(name = "UpdateSoap", targetNamespace = "http://obderel.com/")
@XmlSeeAlso({
    // Pulls ObjectFactory, and through it every request and response wrapper it creates, into the
    // JAXB context built for this interface.
    ObjectFactory.class
})
public interface UpdateSoap {


    /**
     * 
     * @param productKey
     * @param productId
     * @param siteId
     * @param otherInfo
     * @return
     *     returns byte[]
     */
    @WebMethod(operationName = "CheckForUpdateWithValidationOSAS", action = "http://obderel.com/CheckForUpdateWithValidationOSAS")
    @WebResult(name = "CheckForUpdateWithValidationOSASResult", targetNamespace = "http://obderel.com/")
    @RequestWrapper(localName = "CheckForUpdateWithValidationOSAS", targetNamespace = "http://obderel.com/", className = "com.obderel.CheckForUpdateWithValidationOSAS")
    @ResponseWrapper(localName = "CheckForUpdateWithValidationOSASResponse", targetNamespace = "http://obderel.com/", className = "com.obderel.CheckForUpdateWithValidationOSASResponse")
    public byte[] checkForUpdateWithValidationOSAS(
        @WebParam(name = "siteId", targetNamespace = "http://obderel.com/")
        String siteId,
        @WebParam(name = "productId", targetNamespace = "http://obderel.com/")
        String productId,
        @WebParam(name = "productKey", targetNamespace = "http://obderel.com/")
        String productKey,
        @WebParam(name = "otherInfo", targetNamespace = "http://obderel.com/")
        String otherInfo);

    /**
     * 
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "DownloadLocation2", action = "http://obderel.com/DownloadLocation2")
    @WebResult(name = "DownloadLocation2Result", targetNamespace = "http://obderel.com/")
    @RequestWrapper(localName = "DownloadLocation2", targetNamespace = "http://obderel.com/", className = "com.obderel.DownloadLocation2")
    @ResponseWrapper(localName = "DownloadLocation2Response", targetNamespace = "http://obderel.com/", className = "com.obderel.DownloadLocation2Response")
    public String downloadLocation2();

    /**
     * 
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "DownloadLocation", action = "http://obderel.com/DownloadLocation")
    @WebResult(name = "DownloadLocationResult", targetNamespace = "http://obderel.com/")
    @RequestWrapper(localName = "DownloadLocation", targetNamespace = "http://obderel.com/", className = "com.obderel.DownloadLocation")
    @ResponseWrapper(localName = "DownloadLocationResponse", targetNamespace = "http://obderel.com/", className = "com.obderel.DownloadLocationResponse")
    public String downloadLocation();

    /**
     * 
     * @param productId
     * @param siteId
     * @param otherInfo
     * @return
     *     returns byte[]
     */
    @WebMethod(operationName = "CheckForUpdateWithValidation", action = "http://obderel.com/CheckForUpdateWithValidation")
    @WebResult(name = "CheckForUpdateWithValidationResult", targetNamespace = "http://obderel.com/")
    @RequestWrapper(localName = "CheckForUpdateWithValidation", targetNamespace = "http://obderel.com/", className = "com.obderel.CheckForUpdateWithValidation")
    @ResponseWrapper(localName = "CheckForUpdateWithValidationResponse", targetNamespace = "http://obderel.com/", className = "com.obderel.CheckForUpdateWithValidationResponse")
    public byte[] checkForUpdateWithValidation(
        @WebParam(name = "siteId", targetNamespace = "http://obderel.com/")
        String siteId,
        @WebParam(name = "productId", targetNamespace = "http://obderel.com/")
        String productId,
        @WebParam(name = "otherInfo", targetNamespace = "http://obderel.com/")
        String otherInfo);

    /**
     * 
     * @return
     *     returns byte[]
     */
    @WebMethod(operationName = "CheckForUpdate2", action = "http://obderel.com/CheckForUpdate2")
    @WebResult(name = "CheckForUpdate2Result", targetNamespace = "http://obderel.com/")
    @RequestWrapper(localName = "CheckForUpdate2", targetNamespace = "http://obderel.com/", className = "com.obderel.CheckForUpdate2")
    @ResponseWrapper(localName = "CheckForUpdate2Response", targetNamespace = "http://obderel.com/", className = "com.obderel.CheckForUpdate2Response")
    public byte[] checkForUpdate2();

    /**
     * 
     * @return
     *     returns byte[]
     */
    @WebMethod(operationName = "CheckForUpdate", action = "http://obderel.com/CheckForUpdate")
    @WebResult(name = "CheckForUpdateResult", targetNamespace = "http://obderel.com/")
    @RequestWrapper(localName = "CheckForUpdate", targetNamespace = "http://obderel.com/", className = "com.obderel.CheckForUpdate")
    @ResponseWrapper(localName = "CheckForUpdateResponse", targetNamespace = "http://obderel.com/", className = "com.obderel.CheckForUpdateResponse")
    public byte[] checkForUpdate();

    /**
     * 
     * @param productKey
     * @param siteID
     * @return
     *     returns java.lang.String
     */
    @WebMethod(operationName = "Activate", action = "http://obderel.com/Activate")
    @WebResult(name = "ActivateResult", targetNamespace = "http://obderel.com/")
    @RequestWrapper(localName = "Activate", targetNamespace = "http://obderel.com/", className = "com.obderel.Activate")
    @ResponseWrapper(localName = "ActivateResponse", targetNamespace = "http://obderel.com/", className = "com.obderel.ActivateResponse")
    public String activate(
        @WebParam(name = "siteID", targetNamespace = "http://obderel.com/")
        String siteID,
        @WebParam(name = "productKey", targetNamespace = "http://obderel.com/")
        String productKey);

    /**
     * 
     * @param productKey
     * @param siteID
     * @return
     *     returns boolean
     */
    @WebMethod(operationName = "ValidateKey", action = "http://obderel.com/ValidateKey")
    @WebResult(name = "ValidateKeyResult", targetNamespace = "http://obderel.com/")
    @RequestWrapper(localName = "ValidateKey", targetNamespace = "http://obderel.com/", className = "com.obderel.ValidateKey")
    @ResponseWrapper(localName = "ValidateKeyResponse", targetNamespace = "http://obderel.com/", className = "com.obderel.ValidateKeyResponse")
    public boolean validateKey(
        @WebParam(name = "siteID", targetNamespace = "http://obderel.com/")
        String siteID,
        @WebParam(name = "productKey", targetNamespace = "http://obderel.com/")
        String productKey);

}
