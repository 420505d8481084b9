/*
 * Builds a SOAP 1.2 envelope element that declares the soapenv, xsd and xsi prefixes and starts
 * with an empty header at child index 0 and a default body at index 1. addHeader and addBody
 * replace the child at those fixed positions.
 */
package com.dralenia.soap;

public final class SoapEnvelope
{
	private XmlElement envelope;

	public SoapEnvelope()
	{
		envelope = new XmlElement("soapenv:Envelope");
		envelope.setAttribute("xmlns:soa" +
				"penv", "http://www.w3.org/2003/05/soap-envelope");
		envelope.setAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
		envelope.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");

		envelope.addChild(new SoapHeader().getHeader());
		// The default body wraps an empty ns1:ADUCIDrequest element, from SoapRequest's
		// no-argument constructor.
		envelope.addChild(new SoapRequest().getBody());
	}

	public final XmlElement getEnvelope()
	{
		return envelope;
	}

	public final void addHeader(SoapHeader header)
	{
		placeAt(header.getHeader(), 0);
	}

	public final void addBody(SoapRequest request)
	{
		placeAt(request.getBody(), 1);
	}

	// Replaces the child at the given position
	private void placeAt(final XmlNode node, final int position)
	{
		envelope.removeChild(position);
		envelope.insertChild(node, position);
	}
}
