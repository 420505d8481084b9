/*
 * Builds a SOAP Body element that wraps a single ns1-prefixed content element named after the
 * request type and declares the ns1 namespace. Children added through either add method go into
 * that content element, not directly under Body.
 */
package com.dralenia.net.soap;

public class SOAPBody {
	private SOAPElement elSoapBody;
	private SOAPElement elBodyContent;
	
	public SOAPBody() {
		this(null);
	}
	
	public SOAPBody(String requestType) {
		init(requestType);
	}

	public SOAPElement getSOAPBodyElement() {
		return elSoapBody;
	}
	
	/**
	 * Does the same as addChild; both append to the content element.
	 */
	public void addElementToBody(SOAPElement el) {
		elBodyContent.addChild(el);
	}

	public void addChild(SOAPElement el) {
		elBodyContent.addChild(el);
	}
	
	private void init(String requestType) {
		// A null or empty request type falls back to SOAP_ACTION_REQUEST, so new SOAPBody() gives
		// soapenv:Body containing ns1:ADUCIDrequest.
		if (requestType == null || requestType.length() == 0) {
			requestType = SOAPConstants.SOAP_ACTION_REQUEST;
		}
		
		elBodyContent = new SOAPElement(SOAPConstants.TAG_NS1 + ":" + requestType);
		elBodyContent.setAttribute(SOAPConstants.TAG_SOAP_XMLNS + ":" + SOAPConstants.TAG_NS1, SOAPConstants.XMLNS_NS1_VALUE);

		elSoapBody = new SOAPElement(SOAPConstants.ATT_SOAP_ENVELOPE + ":Body");
		elSoapBody.addChild(elBodyContent);
	}
}
