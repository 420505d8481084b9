package com.obderel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import javax.xml.ws.soap.SOAPFaultException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

import standin.activation.ActivationServerStandIn;

/** Each call of the update service, through Update's default location set to the refusing stand-in. */
class UpdateTest {

    private static ActivationServerStandIn server;
    private static UpdateSoap soap;

    @BeforeAll
    static void connect() throws Exception {
        server = ActivationServerStandIn.start(0);
        System.setProperty("com.obderel.Update.wsdlLocation", server.wsdlLocation());
        soap = new Update().getUpdateSoap();
    }

    @AfterAll
    static void stop() {
        server.stop();
    }

    private static void assertRefused(String reason, Executable call) {
        SOAPFaultException e = assertThrows(SOAPFaultException.class, call);
        assertEquals("Refused: " + reason, e.getFault().getFaultString());
    }

    @Test
    void activateIsRefused() {
        assertRefused("product key not accepted for site SITE-7", () -> soap.activate("SITE-7", "KEY-1"));
    }

    @Test
    void validateKeyIsRefused() {
        assertFalse(soap.validateKey("SITE-7", "KEY-1"));
    }

    @Test
    void checkForUpdateIsRefused() {
        assertRefused("no update without validation", () -> soap.checkForUpdate());
    }

    @Test
    void checkForUpdate2IsRefused() {
        assertRefused("no update without validation", () -> soap.checkForUpdate2());
    }

    @Test
    void checkForUpdateWithValidationIsRefused() {
        assertRefused("no update of product GL for site SITE-7",
                () -> soap.checkForUpdateWithValidation("SITE-7", "GL", "7.5"));
    }

    @Test
    void checkForUpdateWithValidationOSASIsRefused() {
        assertRefused("product key not accepted for product GL at site SITE-7",
                () -> soap.checkForUpdateWithValidationOSAS("SITE-7", "GL", "KEY-1", "7.5"));
    }
}
