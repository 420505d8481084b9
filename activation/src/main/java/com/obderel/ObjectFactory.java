package com.obderel;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * XmlRegistry lets a JAXB context built from this class find every wrapper type through the return
 * types of the create methods. UpdateSoap lists it in XmlSeeAlso for that reason.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.obderel
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link CheckForUpdate2Response }
     * 
     */
    public CheckForUpdate2Response createCheckForUpdate2Response() {
        return new CheckForUpdate2Response();
    }

    /**
     * Create an instance of {@link ValidateKey }
     * 
     */
    public ValidateKey createValidateKey() {
        return new ValidateKey();
    }

    /**
     * Create an instance of {@link DownloadLocation2Response }
     * 
     */
    public DownloadLocation2Response createDownloadLocation2Response() {
        return new DownloadLocation2Response();
    }

    /**
     * Create an instance of {@link ValidateKeyResponse }
     * 
     */
    public ValidateKeyResponse createValidateKeyResponse() {
        return new ValidateKeyResponse();
    }

    /**
     * Create an instance of {@link CheckForUpdateWithValidationResponse }
     * 
     */
    public CheckForUpdateWithValidationResponse createCheckForUpdateWithValidationResponse() {
        return new CheckForUpdateWithValidationResponse();
    }

    /**
     * Create an instance of {@link CheckForUpdate }
     * 
     */
    public CheckForUpdate createCheckForUpdate() {
        return new CheckForUpdate();
    }

    /**
     * Create an instance of {@link Activate }
     * 
     */
    public Activate createActivate() {
        return new Activate();
    }

    /**
     * Create an instance of {@link CheckForUpdateResponse }
     * 
     */
    public CheckForUpdateResponse createCheckForUpdateResponse() {
        return new CheckForUpdateResponse();
    }

    /**
     * Create an instance of {@link CheckForUpdateWithValidation }
     * 
     */
    public CheckForUpdateWithValidation createCheckForUpdateWithValidation() {
        // UpdateSoap names this class as the request wrapper, so its elements must carry the
        // siteId, productId and otherInfo arguments.
        return new CheckForUpdateWithValidation();
    }

    /**
     * Create an instance of {@link CheckForUpdateWithValidationOSAS }
     * 
     */
    public CheckForUpdateWithValidationOSAS createCheckForUpdateWithValidationOSAS() {
        // UpdateSoap names this class as the request wrapper, so its elements must carry the
        // siteId, productId, productKey and otherInfo arguments.
        return new CheckForUpdateWithValidationOSAS();
    }

    /**
     * Create an instance of {@link ActivateResponse }
     * 
     */
    public ActivateResponse createActivateResponse() {
        return new ActivateResponse();
    }

    /**
     * Create an instance of {@link DownloadLocationResponse }
     * 
     */
    public DownloadLocationResponse createDownloadLocationResponse() {
        return new DownloadLocationResponse();
    }

    /**
     * Create an instance of {@link DownloadLocation2 }
     * 
     */
    public DownloadLocation2 createDownloadLocation2() {
        return new DownloadLocation2();
    }

    /**
     * Create an instance of {@link CheckForUpdate2 }
     * 
     */
    public CheckForUpdate2 createCheckForUpdate2() {
        return new CheckForUpdate2();
    }

    /**
     * Create an instance of {@link DownloadLocation }
     * 
     */
    public DownloadLocation createDownloadLocation() {
        return new DownloadLocation();
    }

    /**
     * Create an instance of {@link CheckForUpdateWithValidationOSASResponse }
     * 
     */
    public CheckForUpdateWithValidationOSASResponse createCheckForUpdateWithValidationOSASResponse() {
        return new CheckForUpdateWithValidationOSASResponse();
    }

}
