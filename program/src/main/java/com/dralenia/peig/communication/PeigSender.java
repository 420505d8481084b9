package com.dralenia.peig.communication;

import com.dralenia.R2.LocalRequestType;
import com.dralenia.R2.LocalResponseType;
import com.dralenia.exception.NetworkOperationException;
import com.dralenia.iface.ADUCIDbinding;
import com.dralenia.iface.ADUCIDbindingResponse;
import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.ADUCIDresponse;

/**
 * abstract class PeigSender
 *
 */
public abstract class PeigSender
{
	/**
	 * localTtransport
	 *
	 * @param req
	 *            input req parameter
	 * 
	 * @return LocalResponseType
	 */
	public abstract LocalResponseType localTtransport(LocalRequestType req);

	/**
	 * localTtransportAsync
	 *
	 * @param req
	 *            input req parameter
	 */
	public abstract void localTtransportAsync(LocalRequestType req);

	/**
	 * doRequestAIM
	 * 
	 * @param binding
	 *            input binding parameter
	 * @param url2
	 *            input url parameter
	 * 
	 * @return ADUCIDbindingResponse
	 * @throws NetworkOperationException
	 *             throws Exception
	 */
	public abstract ADUCIDbindingResponse doRequestAIM(ADUCIDbinding binding, String url2) throws NetworkOperationException;

	/**
	 * transportXML
	 *
	 * @param req
	 *            input req parameter
	 * @param url
	 *            input url parameter
	 * 
	 * @return ADUCIDresponse
	 * @throws NetworkOperationException
	 *             throws Exception
	 */
	public abstract ADUCIDresponse transportXML(ADUCIDrequest req, String url) throws NetworkOperationException;

	/**
	 * getR3Certificate
	 *
	 * @param aimUrl
	 *            input aimUrl parameter
	 * 
	 * @return byte[]
	 */
	public abstract byte[] getR3Certificate(String aimUrl);

	/**
	 * isPEIG2Ready
	 *
	 * @return boolean
	 */
	public boolean isPEIG2Ready()
	{
		// Defaults to not ready; subclasses override this when supported. The other methods are
		// abstract: localTtransport and localTtransportAsync, the AIM binding request, XML
		// transport and certificate lookup. doRequestAIM and transportXML may throw
		// NetworkOperationException.
		return false;
	}
}
