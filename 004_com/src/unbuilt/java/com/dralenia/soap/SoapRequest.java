/*
 * Builds a soapenv:Body holding one ns1-prefixed request element named after the service argument,
 * with ADUCIDrequest used when it is null or empty; addParameter appends to that request element,
 * not to the body.
 */
package com.dralenia.soap;

public final class SoapRequest
{
	private XmlElement body, request;

	public SoapRequest()
	{
		this(null);
	}

	public SoapRequest(String service)
	{
		if (service == null || service.length() == 0)
			service = "ADUCIDrequest";
		request = new XmlElement("ns1:" + service);
		request.setAttribute("xmlns:ns1", "http://iface.service.example");

		body = new XmlElement("soapenv:Body");
		body.addChild(request);
	}

	public final XmlElement getBody()
	{
		return body;
	}

	public final void addParameter(XmlElement node)
	{
		request.addChild(node);
	}
}
