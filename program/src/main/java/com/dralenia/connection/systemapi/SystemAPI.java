/*
 * Looks up the proxy the operating system would use for a URL by turning on the JVM's system-proxy
 * property and asking the default ProxySelector.
 */
package com.dralenia.connection.systemapi;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.List;

public class SystemAPI {


	/**
	 * Only the first entry of the selector's list is examined: it is returned when it has a socket
	 * address, and null is returned for an entry with no address and for an empty list. The method
	 * is synchronized, so concurrent callers do not interleave the property write and the lookup.
	 */
	public static synchronized Proxy getSystemProxy(String URL) throws URISyntaxException{
		System.setProperty("java.net.useSystemProxies", "true");

		URI uri = new URI(URL);

		ProxySelector selector = ProxySelector.getDefault();

		List l = selector.select(uri);
		for (Iterator iter = l.iterator(); iter.hasNext();) {

			java.net.Proxy proxy = (java.net.Proxy) iter.next();

			java.net.InetSocketAddress addr = (InetSocketAddress) proxy.address();
			if (addr == null) {
				return null;
			} else {
				return proxy;
			}

		}
		return null;
	}

}
