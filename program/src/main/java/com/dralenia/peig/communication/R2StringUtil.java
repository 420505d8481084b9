package com.dralenia.peig.communication;

import com.dralenia.iface.LocalParameterType;
import com.dralenia.peig_core.PeigCoreInput;
import com.dralenia.peig_core.PeigCoreResult;
import com.dralenia.util.encoding.Base64;
import com.dralenia.util.encoding.URLEncoder;

import java.util.HashMap;

/**
 * R2 string util
 * 
 *
 */
public class R2StringUtil
{

	/**
	 * build url
	 * 
	 * @param r2response
	 * @param optUrl
	 * @return
	 */
	public static String buildUrl(PeigCoreResult r2response, String optUrl)
	{
		String authId = null;
		String authKey = null;
		String retUrl = null;
		if (r2response != null)
		{
			if (r2response.getAuthId() != null)
				authId = r2response.getAuthIdAsString();
			if (r2response.getAuthKey() != null)
				authKey = r2response.getAuthKeyAsString();
			if (r2response.getPeigReturnName() != null)
				retUrl = r2response.getPeigReturnName();
		}
		// The result's own return name takes precedence; optUrl is only a fallback.
		if (retUrl == null)
			retUrl = optUrl;
		// Without an authId the URL is returned unchanged, including a null URL.
		if (authId == null)
			return retUrl;
		if (retUrl != null)
		{
			char c = '?';
			if (retUrl.indexOf('?') != -1)
			{
				c = '&';
			}
			// authKey is left out when it is null or is the literal text "null".
			retUrl += c + "authId=" + URLEncoder.encode(authId) + ((authKey == null || authKey.equals("null")) ? "" : "&authKey=" + URLEncoder.encode(authKey));
		}
		return retUrl;
	}
	
	/**
	 * input to string
	 * 
	 * @param req
	 * @return
	 */
	public static String inputToString(PeigCoreInput req)
	{
		String url = "dralenia://callback?";
		if (req.getAimUrl() != null)
		{
			try
			{
				// An encoding failure drops only this parameter; the rest of the URI is still
				// built.
				url += "r3Url=" + URLEncoder.encode(req.getAimUrl());
			}
			catch (Exception e)
			{
				// ignore
			}
		}
		if (req.getLocalIndex() != null)
		{
			try
			{
				url += "&localIndex=" + URLEncoder.encode(req.getLocalIndex());
			}
			catch (Exception e)
			{
				// ignore
			}
		}
		if (req.getLocalParameters() != null)
		{
			for (LocalParameterType lp : req.getLocalParameters())
			{
				try
				{
					url += "&" + URLEncoder.encode(lp.getParameterName()) + "=" + URLEncoder.encode(lp.getParameterValue());
				}
				catch (Exception e)
				{
					// ignore
				}
			}
		}
		return url;
	}

	/**
	 * prepare request
	 * 
	 * @param uri
	 * @param map
	 * @return
	 */
	public static PeigCoreInput prepareRequest(String uri, HashMap<String, String> map)
	{
		PeigCoreInput req = new PeigCoreInput();
		// "authId" is preferred, with "id" as the fallback; the AIM URL likewise prefers "r3Url"
		// over "url".
		String authId = map.get("authId");
		if (authId == null)
			authId = map.get("id");
		if (authId != null)
		{
			req.setAuthId(authId);
		}
		String r3Url = map.get("r3Url");
		if (r3Url == null)
			r3Url = map.get("url");
		if (r3Url == null)
		{
			try
			{
				int endIndex = uri.indexOf('?');
				String t = uri.substring(uri.indexOf("//") + 2, endIndex);
				t = t.substring(0, t.indexOf('/'));
				r3Url = "https://" + t + "/AIM/services/R3";
			}
			catch (Exception e)
			{

			}
		}
		req.setAimUrl(r3Url);

		String bindingId = map.get("bindingId");
		if (bindingId != null)
		{
			req.setBindingId(bindingId);
		}
		String bindingKey = map.get("bindingKey");
		if (bindingKey != null)
		{
			req.setBindingKeyString(bindingKey);
		}
		String localIndex = map.get("localIndex");
		if (localIndex != null)
		{
			req.setLocalIndex(localIndex);
		}
		// The key is case-sensitive and is carried as a local parameter rather than a dedicated
		// field.
		String localLinkSecret = map.get("LocalLinkSecret");
		if (localLinkSecret != null)
		{
			LocalParameterType llsParam = new LocalParameterType();
			llsParam.setParameterName("LocalLinkSecret");
			llsParam.setParameterValue(localLinkSecret);
			req.addLocalParameters(llsParam);
		}
		// look if offline parameter is set
		String offline = map.get("offline");
		if (offline != null)
		{
			req.setOffLineParameter(offline);
		}
		String gui = map.get("gui");
		if (gui != null)
		{
			req.setGuiControl(gui);
		}
		// The version is always "1.0", whatever the URI contains.
		req.setVersion("1.0");
		return req;
	}

	/**
	 * create qr string
	 * 
	 * @param req
	 * @param bindingKey
	 * @return
	 */
	public static String createQRString(PeigCoreInput req, byte[] bindingKey)
	{
		String authId = req.getAuthIdAsString();
		String r3Url = req.getAimUrl();
		String bindingId = req.getBindingIdAsString();
		String bindingKey64 = Base64.encode(bindingKey);
		StringBuilder sb = new StringBuilder();
		try
		{
			sb.append("dralenia://callback?authId=" + URLEncoder.encode(authId));
			if (r3Url != null)
				sb.append("&r3Url=" + URLEncoder.encode(r3Url));
			if (bindingId != null)
				sb.append("&bindingId=" + URLEncoder.encode(bindingId));
			if (bindingKey64 != null)
				sb.append("&bindingKey=" + URLEncoder.encode(bindingKey64));
		}
		catch (Exception e)
		{
			return null;
		}
		return sb.toString();
	}

	/**
	 * get auth id
	 * 
	 * @param r2response
	 * @return
	 */
	public static String getAuthId(PeigCoreResult r2response)
	{
		if (r2response != null)
		{
			if (r2response.getAuthId() != null)
			{
				return r2response.getAuthIdAsString();
			}
		}
		return null;
	}

	/**
	 * prepare return url
	 * 
	 * @param result
	 * @return
	 */
	public static String prepareReturnUrl(PeigCoreResult result)
	{
		if (result != null)
		{
			if (result.getPeigReturnName() != null)
			{
				String aim = result.getPeigReturnName();
				// Unlike buildUrl, only authId is appended and there is no fallback URL.
				if (result.getAuthId() != null)
					aim += (aim.indexOf('?') != -1 ? "&" : "?") + "authId=" + URLEncoder.encode(result.getAuthIdAsString());
				return aim;
			}
		}
		return null;
	}
}
