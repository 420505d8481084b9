package com.dralenia.peig.communication;

import java.net.Proxy;

/**
 * ProxyInfo
 *
 */
final class ProxyInfo
{
	/**
	 * proxy field
	 */
	Proxy proxy = null;
	
	/**
	 * direct field
	 */
	Boolean direct = false;

	/**
	 * ProxyInfo constructor
	 */
	public ProxyInfo()
	{
		// Sets no proxy and not direct, the same values as the field initializers.
		proxy = null;
		direct = false;
	}
}
