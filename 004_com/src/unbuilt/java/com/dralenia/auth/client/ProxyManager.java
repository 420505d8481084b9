package com.dralenia.auth.client;

import com.dralenia.protocol.DraleniaRequest;
import com.dralenia.protocol.DraleniaResponse;
import com.dralenia.protocol.BindingDocument;
import com.dralenia.protocol.BindingResponse;
import com.dralenia.client.ConnectionHandler;
import com.dralenia.error.BindingException;
import com.dralenia.security.provider.crypto.EntropyStream;
import com.dralenia.soap.XmlElement;
import com.dralenia.soap.XmlNode;
import com.dralenia.soap.XmlParser;
import com.dralenia.soap.XmlWriter;
import com.btr.proxy.search.ProxySearch;
import com.btr.proxy.util.PlatformUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Слой для управления настройками прокси, а также поиск настроек с дальнейшим кэшированием полученных данных в runtime.
 * Запросы к серверам АДУ ИД отправляем с заданного прокси-сервера(или без такового) с соотв. проверками.
 */
public class ProxyManager {

	private static HashMap<String, ProxyConfig> cache = new HashMap<>();
	/**
	 * Set when searchProxy gets a result and cleared when every task ends without one. While it
	 * still pings, searchProxy returns it without a lookup.
	 */
	private static ProxyConfig lastProxy = null;

	static {
		ConnectionHandler.getLogger(ProxyManager.class);
	}

	/**
	 * Posts the request as SOAP 1.2 and attaches the parsed DraleniaResponse to the returned
	 * SoapResponse. Any failure, including a null transport result or a parse error, becomes a
	 * bare BindingException.
	 */
	public static SoapResponse sendSoapRequest(DraleniaRequest body, String url) throws BindingException {
		SoapResponse response = null;
		try {
			String urlDecoded = decodeUrl(url);
			long startTime = System.currentTimeMillis();
			String requestBody = XmlWriter.serialize(body.toDocument().getRoot().getNode());
			HashMap<String, String> headers = new HashMap<>();
			headers.put("User-Agent", "PEIG");
			headers.put("Content-type", "application/soap+xml;charset=UTF-8;");
			if ((response = HttpTransport.post2(urlDecoded, requestBody, headers)) == null)
				throw new BindingException();
			DraleniaResponse result = new DraleniaResponse();
			XmlNode parsedData = (new XmlParser()).parse(new InputStreamReader(new ByteArrayInputStream(response.responseBody.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
			result.fromElement(new XmlElement(parsedData));
			// The round-trip time in milliseconds is fed to EntropyStream as a seed.
			EntropyStream.seed((System.currentTimeMillis() - startTime));
			response.setSessionData(result);
			return response;
		} catch (Exception req) {
			throw new BindingException();
		}
	}

	/**
	 * Same flow as sendSoapRequest for a BindingDocument. The parsed BindingResponse is stored as
	 * the session log.
	 */
	public static SoapResponse sendSoapRequestWithLog(BindingDocument body, String url) throws BindingException {
		SoapResponse resp = null;
		try {
			String urlDecoded = decodeUrl(url);
			long startTime = System.currentTimeMillis();

			String requestBody = XmlWriter.serialize(body.toXml().getRoot().getNode());
			String requestLogBody = "---> " + requestBody;
			String requestLogUrlEncoded = "---> URL (encoded) = " + urlDecoded;
			String requestLogUrl = "---> URL = " + url;

			HashMap<String, String> headers = new HashMap<>();
			headers.put("User-Agent", "PEIG");
			headers.put("Content-type", "application/soap+xml;charset=UTF-8;");
			if ((resp = HttpTransport.post2(urlDecoded, requestBody, headers)) == null)
				throw new BindingException();

			String responseDebugBody = "<--- " + resp.responseBody;

			BindingResponse result = new BindingResponse();
			XmlNode parsedData = (new XmlParser()).parse(new InputStreamReader(new ByteArrayInputStream(resp.responseBody.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
			result.fromElement(new XmlElement(parsedData));
			EntropyStream.seed((System.currentTimeMillis() - startTime));
			resp.setSessionLog(result);
			return resp;
		} catch (Exception req) {
			throw new BindingException();
		}
	}

	/**
	 * Picks a working config for the decoded url and writes it to JVM system properties. A cached
	 * entry is pinged again and dropped if it fails, and then a fresh search runs. Returns false
	 * only when nothing works.
	 */
	public static boolean applyProxy(String Url) {
		final String url = decodeUrl(Url);
		ProxyConfig proxyConfig = null;

		if (cache.containsKey(url)) {
			proxyConfig = cache.get(url);
			if (!pingProxy(url, proxyConfig)) {
				cache.remove(url);
				proxyConfig = null;
			}
		}

		if (proxyConfig == null) {
			if ((proxyConfig = searchProxy(url)) != null) {
				cache.put(url, proxyConfig);
			}
		}

		if (proxyConfig == null) {
			return false;
		} else {
			// useProxy false routes through proxyConfig.proxy. True means direct, so the proxy
			// properties are cleared.
			if (proxyConfig.useProxy != true) {
				InetSocketAddress proxyAddress;
				if ((proxyAddress = (InetSocketAddress) proxyConfig.proxy.address()) != null) {
					String msg = "System Http proxy " + proxyAddress.getHostName() + ":" + proxyAddress.getPort();
					System.setProperty("http.proxySet", "true");
					System.setProperty("http.proxyHost", proxyAddress.getHostName());
					System.setProperty("http.proxyPort", String.valueOf(proxyAddress.getPort()));
				}
			} else {
				System.setProperty("http.proxySet", "false");
				System.getProperties().remove("http.proxyHost");
				System.getProperties().remove("http.proxyPort");
			}
			return true;
		}
	}

	/**
	 * Runs every strategy for this platform in parallel and returns the first non-null result.
	 * Returns null once all tasks end without one.
	 */
	private static ProxyConfig searchProxy(final String url) {
		if (lastProxy != null) {
			if (pingProxy(url, lastProxy)) {
				return lastProxy;
			}
		}
		List<ProxyLookupTask> steps = new ArrayList<>();
		// This task returns its direct config immediately, without a ping, so it joins only when
		// a direct ping answers.
		if (pingProxy(url, null)) {
			steps.add(new ProxyLookupTask(url, null)); // Use direct connection
		}

		steps.add(new ProxyLookupTask(url, ProxySearch.Strategy.OS_DEFAULT)); // OS Default
		steps.add(new ProxyLookupTask(url, ProxySearch.Strategy.BROWSER));

		if (PlatformUtil.getCurrentPlattform() == PlatformUtil.Platform.WIN) {
			steps.add(new ProxyLookupTask(url, ProxySearch.Strategy.WIN));
			steps.add(new ProxyLookupTask(url, ProxySearch.Strategy.IE));
		}

		steps.add(new ProxyLookupTask(url, ProxySearch.Strategy.FIREFOX));

		if (PlatformUtil.getCurrentPlattform() == PlatformUtil.Platform.LINUX) {
			steps.add(new ProxyLookupTask(url, ProxySearch.Strategy.GNOME));
			steps.add(new ProxyLookupTask(url, ProxySearch.Strategy.KDE));
			steps.add(new ProxyLookupTask(url, ProxySearch.Strategy.ENV_VAR));
		}

		steps.add(new ProxyLookupTask(url, ProxySearch.Strategy.JAVA));

		ArrayList<FutureTask> futureTasks = new ArrayList<>();
		// Ten threads cover every task at once: up to 5 common ones, plus 2 on Windows (7) or 3 on
		// Linux (8).
		ExecutorService pool = Executors.newFixedThreadPool(10);
		for (ProxyLookupTask step : steps) {
			FutureTask<ProxyConfig> futureTask = new FutureTask<>(step);
			futureTasks.add(futureTask);
			pool.execute(futureTask);
		}
		pool.shutdown();

		// Polls without sleeping. Finished tasks are scanned in list order, so the earliest
		// finished task in the list wins, not the fastest.
		while (true) {
			int tasks = 0; //количество нерешенных задач
			for (FutureTask task : futureTasks) {
				if (!task.isDone()) {
					tasks++;
					continue;
				}
				try {
					//получить настройку прокси из очередной задачи
					ProxyConfig result = (ProxyConfig) task.get();
					if (result == null)
						continue;
					//если задача решена, получена настройка прокси result
					synchronized (ProxyManager.class) {
						lastProxy = result;
					}
					//result установлен, завершить все зависшие задачи
					for (FutureTask t : futureTasks) {
						// cancel(true) interrupts lookups that are still running. For finished
						// tasks it has no effect.
						t.cancel(true);
					}
					return result;
				} catch (Exception ex) {
					String exceptionMessage = ex.getMessage();
				}
			}
			if (tasks != 0)
				continue;
			synchronized (ProxyManager.class) {
				lastProxy = null;
			}
			break;
		}
		return null;
	}

	/**
	 * Passes only if GET url/ping returns 200 and its first line starts with "DRALENIA". Any
	 * exception yields false.
	 */
	static boolean pingProxy(String url, ProxyConfig proxy) {
		try {
			final String urlStr = url + "/ping";
			String pingLog = "Test PING connection: " + urlStr;
			URL urlobj = new URL(urlStr);
			HttpURLConnection urlconnection = null;
			// A null config or useProxy true connects directly. Otherwise the connection goes
			// through proxy.proxy when it is set.
			if (proxy == null || proxy.useProxy)
				urlconnection = (HttpURLConnection) urlobj.openConnection();
			else if (proxy.proxy != null)
				urlconnection = (HttpURLConnection) urlobj.openConnection(proxy.proxy);
			else
				urlconnection = (HttpURLConnection) urlobj.openConnection();
			urlconnection.setRequestMethod("GET");
			// The connect and read phases are each limited to 2 seconds.
			urlconnection.setConnectTimeout(2000); //2second
			urlconnection.setReadTimeout(2000);
			if (urlconnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				BufferedReader in = new BufferedReader(new InputStreamReader(urlconnection.getInputStream()));
				String line = in.readLine();
				if (line != null) {
					if (line.startsWith("DRALENIA")) {
						in.close();
						return true;
					} else {
						in.close();
						return false;
					}
				}
			}
			return false;
		} catch (Exception x) {
			String message = x.getMessage();
			return false;
		}
	}

	/**
	 * Decodes percent escapes as UTF-8, and '+' becomes a space. Malformed escapes throw
	 * IllegalArgumentException, which is not caught here.
	 */
	private static String decodeUrl(String url) {
		try {
			return URLDecoder.decode(url, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return url;
		}
	}
}
