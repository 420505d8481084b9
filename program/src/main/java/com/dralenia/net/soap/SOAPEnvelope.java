/*
 * Builds a soapenv:Envelope element that declares the soapenv, xsd and xsi namespaces and holds an
 * empty Header at child index 0 and a default Body at index 1. The setters replace those slots by
 * position, so the layout of header first and body second must hold for them to hit the right
 * child.
 */
package com.dralenia.net.soap;

public class SOAPEnvelope {
	private static final int HEADER_INDEX = 0;
	private static final int BODY_INDEX = 1;
	
	private SOAPElement elSoapEnvelope;

	public SOAPEnvelope() {
		elSoapEnvelope = new SOAPElement(SOAPConstants.TAG_SOAP_ENVELOPE + ":Envelope");
		elSoapEnvelope.setAttribute(SOAPConstants.TAG_SOAP_XMLNS + ":" + SOAPConstants.ATT_SOAP_ENVELOPE, SOAPConstants.NS_SOAP_ENVELOPE);
		elSoapEnvelope.setAttribute(SOAPConstants.TAG_SOAP_XMLNS + ":" + SOAPConstants.ATT_SOAP_XSD, SOAPConstants.NS_SOAP_XSD);
		elSoapEnvelope.setAttribute(SOAPConstants.TAG_SOAP_XMLNS + ":" + SOAPConstants.ATT_SOAP_XSI, SOAPConstants.NS_SOAP_XSI);

		elSoapEnvelope.addChild(new SOAPHeader().getSOAPHeaderElement());	// index 0
		elSoapEnvelope.addChild(new SOAPBody().getSOAPBodyElement());		// index 1
	}
	
	public SOAPElement getSOAPEnvelopeElement() {
		return elSoapEnvelope;
	}

	public void setsHeader(SOAPHeader sHeader) {
		this.replaceElement(sHeader.getSOAPHeaderElement(), HEADER_INDEX);
	}

	public void setsBody(SOAPBody sBody) {
		this.replaceElement(sBody.getSOAPBodyElement(), BODY_INDEX);
	}

	/**
	 * Puts any element into the body slot, for example one built elsewhere, without wrapping it in
	 * a SOAPBody.
	 */
	public void setsBody(SOAPElement sElement) {
		this.replaceElement(sElement, BODY_INDEX);
	}

	/**
	 * Removes and then inserts at the same index, so the other children keep their positions; the
	 * envelope must already have a child at index.
	 */
	public void replaceElement(Element elem, int index) {
		elSoapEnvelope.removeChildAt(index);
		elSoapEnvelope.insertChildAt(elem, index);
	}

}
