/*
 * Wraps a soapenv:Header element that starts with no children.
 */
package com.dralenia.net.soap;

public class SOAPHeader {
	private SOAPElement elSoapheader;
	
	public SOAPHeader() {
		elSoapheader = new SOAPElement(SOAPConstants.ATT_SOAP_ENVELOPE + ":Header");
	}
	
	public SOAPElement getSOAPHeaderElement() {
		return elSoapheader;
	}
}
