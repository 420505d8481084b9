package com.dralenia.peig.communication;

import com.github.markusbernhardt.proxy.ProxySearch;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Система использует несколько методов для поиска настроек прокси.
 * Все они запускаются параллельно. Код запускаемой в отдельном потоке задачи.
 */
final class AsyncTestProxy implements Callable<ProxyInfo> {

	/**
	 * Each task runs one lookup strategy. A null strategy means the direct-connection probe.
	 */
	private ProxySearch.Strategy strategy = null;
	private ProxyInfo result = new ProxyInfo();
	private String url = "";

	public AsyncTestProxy(String url, ProxySearch.Strategy strategy) {
		this.url = url;
		this.strategy = strategy;
	}

	/**
	 * Returns the first selected proxy that has an InetSocketAddress and answers the ping. Returns
	 * null if the selector is null, selects nothing, or no proxy answers.
	 */
	private ProxyInfo findProxy(ProxySelector selector, String url) {
		if (selector == null)
			return null;
		List<Proxy> provider;

		if ((provider = selector.select(URI.create(url))) == null || provider.isEmpty()) {
			return null;
		}

		for (Proxy p : provider) {
			SocketAddress sa;

			if ((sa = p.address()) instanceof InetSocketAddress) {
				// direct false makes testCommunication connect through result.proxy. True means a
				// direct connection.
				result.direct = false;
				result.proxy = p;
				if (CommRequest.testCommunication(url, result)) {
					String host = ((InetSocketAddress) sa).getHostName();
					String port = Integer.toString(((InetSocketAddress) sa).getPort());
					// As soon as a proxy answers, its host and port are written to JVM-wide
					// properties, before the caller picks among the results.
					System.setProperty("http.proxyHost", host);
					System.setProperty("http.proxyPort", port);
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * Выполняет поиск настроек прокси указанным при создании методом.
	 * Без метода поиска возвращает настройку прямого соединения, если она отвечает на ping.
	 * @return найденная настройка ProxyInfo или null
	 * @throws Exception
	 */
	@Override
	public ProxyInfo call() throws Exception {
		// The direct configuration is returned only when it answers the ping.
		if (strategy == null) {
			result.direct = true;
			result.proxy = null;
			return CommRequest.testCommunication(url, result) ? result : null;
		} else {
			ProxySearch ps = new ProxySearch();
			ps.addStrategy(strategy);
			ProxySelector selector = ps.getProxySelector();
			return findProxy(selector, url);
		}
	}
}
