/*
 * Namespace prefixes and URIs, MIME strings and the two action names used to build SOAP envelopes,
 * headers and bodies.
 */
package com.dralenia.net.soap;

public class SOAPConstants {
	/** SOAP constants **/
	public static final String TAG_SOAP_ENVELOPE = "soapenv";
	public static final String ATT_SOAP_XSD = "xsd";
	public static final String ATT_SOAP_XSI = "xsi";
	public static final String ATT_SOAP_ENVELOPE = "soapenv";
	public static final String TAG_SOAP_XMLNS = "xmlns";

	public static final String TAG_NS1 = "ns1";
	public static final String XMLNS_NS1_VALUE = "http://iface.dralenia.com";

	public static final String NS_SOAP_ENVELOPE = "http://www.w3.org/2003/05/soap-envelope";
	public static final String NS_SOAP_XSD = "http://www.w3.org/2001/XMLSchema";
	public static final String NS_SOAP_XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/**
	 * The MIME type and its charset parameter are separate strings, so a Content-Type value is
	 * formed by joining them.
	 */
	public static final String MIME_TYPE_APPLICATION_SOAP_XML = "application/soap+xml";
	public static final String MIME_TYPE_TEXT_PLAIN = "text/plain";
	public static final String MIME_CHARSET_UTF8 = "charset=UTF-8";
	
	public static final String SOAP_ACTION_BINDING = "ADUCIDbinding";
	/**
	 * The element name SOAPBody uses when it gets no request type.
	 */
	public static final String SOAP_ACTION_REQUEST = "ADUCIDrequest";
}
