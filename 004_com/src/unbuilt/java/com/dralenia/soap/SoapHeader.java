package com.dralenia.soap;

/**
 * Capable of building a SOAP Header
 */
public final class SoapHeader
{
	private XmlElement header;

	public SoapHeader()
	{
		// Starts empty. getHeader returns this same element, and callers add entries to it.
		header = new XmlElement("soapenv:Header");
	}

	public final XmlElement getHeader()
	{
		return header;
	}
}
