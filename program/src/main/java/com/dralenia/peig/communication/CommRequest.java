/*
 * Sends SOAP requests to an AIM application over HTTP and chooses the network route used to reach
 * it. The doRequestAIM overloads serialize a message and post it through HttpComm. They parse the
 * reply into the matching response object and feed the round-trip time to EntropySeed.
 * hasAimConnection looks for a route whose ping answers: first a per-URL cache, then the last
 * winning route, then a parallel discovery over proxy search strategies. It then writes the route
 * into JVM-wide HTTP proxy properties. All state is static, so every caller in the process shares
 * the cache and those properties.
 */
package com.dralenia.peig.communication;

import com.dralenia.common.log.Log;
import com.dralenia.exception.NetworkOperationException;
import com.dralenia.iface.ADUCIDbinding;
import com.dralenia.iface.ADUCIDbindingResponse;
import com.dralenia.iface.ADUCIDrequest;
import com.dralenia.iface.ADUCIDresponse;
import com.dralenia.net.soap.Element;
import com.dralenia.net.soap.SOAPElement;
import com.dralenia.net.soap.SOAPMessage;
import com.dralenia.net.soap.SOAPUtils;
import com.dralenia.net.soap.XMLParser;
import com.dralenia.security.provider.crypto.EntropySeed;
import com.github.markusbernhardt.proxy.ProxySearch;
import com.github.markusbernhardt.proxy.util.PlatformUtil;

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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Handle communitacion to application.
 */
public class CommRequest {

	/**
	 * Routes keyed by the URL after encodeUrl. An entry is pinged again on every lookup and
	 * dropped when that ping fails.
	 */
	private static HashMap<String, ProxyInfo> proxies = new HashMap<String, ProxyInfo>();
	/**
	 * Route from the most recent successful discovery, shared by all URLs. getProxy tries it first
	 * for any URL and clears it when a full discovery finds nothing.
	 */
	private static ProxyInfo lastProxy = null;

    private static final String TAG = Log.getLogTag(CommRequest.class);

    /**
     * Names of the system properties that hasAimConnection sets or clears. http.proxyHost and
     * http.proxyPort are the standard properties that default Java HTTP connections read.
     */
    protected static final String HTTP_PROXYSET = "http.proxySet";
    protected static final String HTTP_PROXYHOST = "http.proxyHost";
    protected static final String HTTP_PROXYPORT = "http.proxyPort";

    /**
     * Do SOAP request to AIM.
     *
     * @param msg             Msg to sent
     * @param aimApplicationUrl AIM application URL
     * @return Result of request
     * @throws NetworkOperationException Exception for error on comm.
     */
    public static HttpResult doRequestAIM(ADUCIDrequest msg, String aimApplicationUrl) throws NetworkOperationException {
        HttpResult result = null;
        try {
            // Despite its name, encodeUrl percent-decodes, so the URL that gets posted is the
            // decoded form.
            String url = encodeUrl(aimApplicationUrl);
            // Timing starts here and stops after the reply is parsed, so the entropy sample covers
            // serialization, the HTTP round trip and parsing.
            long start = System.currentTimeMillis();
            SOAPMessage soap = msg.serialize();
            SOAPElement requestXml = soap.getsEnvelope().getSOAPEnvelopeElement();
            String requestMsg = SOAPUtils.elementToString(requestXml);
            Log.v(TAG, "---> " + requestMsg);
            Log.v(TAG, "---> URL (encoded) = " + url);
            Log.v(TAG, "---> URL = " + aimApplicationUrl);

            java.util.HashMap<String, String> map = new java.util.HashMap<>();
            map.put("User-Agent", "PEIG");
            map.put("Content-type", "application/soap+xml;charset=UTF-8;");
            // The headers mark the body as SOAP 1.2 XML in UTF-8.
            result = HttpComm.callHttpPost(url, requestMsg, map);
            Log.v(TAG, "<--- " + result);
            
            if ( (result == null) ) {
                throw new NetworkOperationException();
            }

            ADUCIDresponse response = new ADUCIDresponse();
            XMLParser xp = new XMLParser();
            // The reply text is turned into UTF-8 bytes and read back with the same charset, so
            // the parser sees exactly the characters HttpComm returned.
            Element el = xp.parse(new InputStreamReader(new ByteArrayInputStream(result.getData().getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
            response.deserialize(new SOAPElement(el));

            long communication_timestamp = System.currentTimeMillis() - start;
            // The elapsed milliseconds, for example 350, go into the entropy pool.
            EntropySeed.addLong(communication_timestamp);
            
            result.setDraleniaResponse(response);
        
        } catch (Exception ex) {
            throw new NetworkOperationException();
        }
        return result;
    }

    /**
     * Do SOAP request to AIM.
     *
     * @param msg             Msg to sent
     * @param aimApplicationUrl AIM application URL
     * @return Result of request
     * @throws NetworkOperationException Exception for error on comm.
     */
    public static HttpResult doRequestAIM(ADUCIDbinding msg, String aimApplicationUrl) throws NetworkOperationException {
        // Same flow as the request overload, except the reply is parsed into an
        // ADUCIDbindingResponse and stored with setDraleniaBindingResponse. Here the reply is
        // logged only after the null check.
        HttpResult result = null;
        try {
            String url = encodeUrl(aimApplicationUrl);
            long start = System.currentTimeMillis();
            SOAPMessage soap = msg.serialize();
            SOAPElement requestXml = soap.getsEnvelope().getSOAPEnvelopeElement();
            String requestMsg = SOAPUtils.elementToString(requestXml);
            Log.v(TAG, "---> " + requestMsg);
            Log.v(TAG, "---> URL (encoded) = " + url);
            Log.v(TAG, "---> URL = " + aimApplicationUrl);

            java.util.HashMap<String, String> map = new java.util.HashMap<>();
            map.put("User-Agent", "PEIG");
            map.put("Content-type", "application/soap+xml;charset=UTF-8;");
            result = HttpComm.callHttpPost(url, requestMsg, map);
            if (result == null) {
                throw new NetworkOperationException();
            }
            Log.v(TAG, "<--- " + result.data);
            ADUCIDbindingResponse response = new ADUCIDbindingResponse();
            XMLParser xp = new XMLParser();
            Element el = xp.parse(new InputStreamReader(new ByteArrayInputStream(result.getData().getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
            response.deserialize(new SOAPElement(el));

            long communication_timestamp = System.currentTimeMillis() - start;
            EntropySeed.addLong(communication_timestamp);
            result.setDraleniaBindingResponse(response);
            
        } catch (Exception ex) {
            throw new NetworkOperationException();
        }
        return result;
    }

    /**
     * Has connection to AIM application?
     *
     * @param url Url
     * @return Whether the connection is available
     */
    public static boolean hasAimConnection(String url) {
        // The decoded form is also the cache key, so encoded and decoded spellings of one URL
        // share an entry.
        url = encodeUrl(url);
        // Each call pings at least once, because even a cached route is tested again.
        ProxyInfo proxyinfo = getValidatedCachedProxy(url);
        if (proxyinfo == null) {
            return false;
        }
        // The chosen route is published through system properties. It therefore affects every
        // later HTTP connection in the JVM that uses default proxy selection, not only AIM
        // traffic.
        if ( !proxyinfo.direct) {
	        // A non-direct route is expected to carry an InetSocketAddress. A null address leaves
	        // the properties as they were.
	        InetSocketAddress addr = (InetSocketAddress) proxyinfo.proxy.address();
            if (addr != null) {
                Log.d(TAG, "System Http proxy " + addr.getHostName() + ":" + addr.getPort());

                System.setProperty(HTTP_PROXYSET, "true");
                System.setProperty(HTTP_PROXYHOST, addr.getHostName());
                System.setProperty(HTTP_PROXYPORT, String.valueOf(addr.getPort()));
            }
        }
        else {
            // Clearing the properties makes default connections go direct.
            System.setProperty(HTTP_PROXYSET, "false");
            System.getProperties().remove(HTTP_PROXYHOST);
            System.getProperties().remove(HTTP_PROXYPORT);
        }
        return true;
    }

    /**
     * Returns a working route for the URL, or null. A cached entry that still pings wins;
     * otherwise getProxy runs. Its result is cached only when non-null, so a failed discovery is
     * retried on the next call.
     */
    private static ProxyInfo getValidatedCachedProxy(String requestedURL) {
    	if(proxies.containsKey(requestedURL)) {
    		ProxyInfo proxyinfo = proxies.get(requestedURL);
    		if(testCommunication(requestedURL, proxyinfo)) {
    			return proxyinfo;
    		}
    		else {
    			proxies.remove(requestedURL);
    		}
    	}
   		ProxyInfo proxyinfo = getProxy(requestedURL);
   		if(proxyinfo != null) {
   			proxies.put(requestedURL, proxyinfo);
   		}
   		return proxyinfo;
    }

    /**
     * Finds a route by testing several proxy search strategies at once and returning the first one
     * that answers the ping.
     */
    private static ProxyInfo getProxy(String testURL) {
    	
    	ProxyInfo newproxy = new ProxyInfo();
    	
    	// Fast path: when the recorded entry still answers the ping, discovery is skipped and a
    	// copy of the recorded entry is returned.
    	if(lastProxy != null) {
        	if(testCommunication(testURL, lastProxy)) {
        		newproxy.proxy = lastProxy.proxy;
        		newproxy.direct = lastProxy.direct;
        		return newproxy;
        	}
    	}
    	
    	// Windows adds WIN and IE, and Linux adds GNOME, KDE and ENV_VAR. So the list holds 7
    	// tasks on Windows, 8 on Linux and 5 elsewhere, and all of them fit in the 10-thread pool
    	// and run at once.
    	ArrayList<AsyncTestProxy> tasks = new ArrayList<AsyncTestProxy>();

    	tasks.add(new AsyncTestProxy(testURL, null));			                // no proxy
    	tasks.add(new AsyncTestProxy(testURL, ProxySearch.Strategy.OS_DEFAULT));
    	tasks.add(new AsyncTestProxy(testURL, ProxySearch.Strategy.BROWSER));
    	if(PlatformUtil.getCurrentPlattform() == PlatformUtil.Platform.WIN) {
	    	tasks.add(new AsyncTestProxy(testURL, ProxySearch.Strategy.WIN));
	        tasks.add(new AsyncTestProxy(testURL, ProxySearch.Strategy.IE));
    	}
        tasks.add(new AsyncTestProxy(testURL, ProxySearch.Strategy.FIREFOX));
    	if(PlatformUtil.getCurrentPlattform() == PlatformUtil.Platform.LINUX) {
	        tasks.add(new AsyncTestProxy(testURL, ProxySearch.Strategy.GNOME));
            tasks.add(new AsyncTestProxy(testURL, ProxySearch.Strategy.KDE));
	        tasks.add(new AsyncTestProxy(testURL, ProxySearch.Strategy.ENV_VAR));
    	}
        tasks.add(new AsyncTestProxy(testURL, ProxySearch.Strategy.JAVA));

        ArrayList<FutureTask<ProxyInfo>> futuretasks = new ArrayList<FutureTask<ProxyInfo>>();
        
        ExecutorService executor = Executors.newFixedThreadPool(10);
	    for(AsyncTestProxy task: tasks) {
	    	FutureTask<ProxyInfo> ft = new FutureTask<ProxyInfo>(task);
	    	futuretasks.add(ft);
        	executor.execute(ft);
	    }
        // shutdown only stops new submissions. Running tests continue until they finish or are
        // cancelled below.
        executor.shutdown();

        // On each pass, isdone counts the tasks still running. The loop scans again, without
        // pausing, until a task yields a route or no task is left pending.
        int isdone = 0;
        do {
        	isdone = 0;
	        for(FutureTask<ProxyInfo> ftask: futuretasks) {
	        	// Among the tasks found done on a pass, the earliest in list order wins. So when
	        	// several have finished, the no-proxy test comes first.
	        	if(ftask.isDone()) {
	        		try {
	                    ProxyInfo proxinfo = ftask.get();
	                    if(proxinfo != null) {
	                    	synchronized (CommRequest.class) {
				    			lastProxy = proxinfo;
				    		}
	                    	for(FutureTask<ProxyInfo> other: futuretasks) {
	                    		// cancel(true) interrupts the remaining tests. On the winner,
	                    		// which is already done, it has no effect.
	                    		other.cancel(true);
	                    	}
	                    	return proxinfo;
	                    }
	                } catch(Exception ex) {
	                    Log.v(TAG, ex.getMessage(), ex);
	                }
	        	}
	        	else {
	        		isdone++;
	        	}
	        }
        }
        while(isdone != 0);
        
        // No strategy worked, so the shared route is cleared and the next call runs a full
        // discovery again.
        synchronized (CommRequest.class) {
			lastProxy = null;
		}
        return null;
    }
    
    static boolean testCommunication(String testUrl, ProxyInfo proxyinfo) {
    	HttpURLConnection connection = null;
    	try {
   			String urlAdd = testUrl+"/ping";
   			Log.d(TAG, "Test PING connection: "+urlAdd);

    		URL url = new URL(urlAdd);
	    	if(proxyinfo != null && !proxyinfo.direct && proxyinfo.proxy != null) {
	    		connection = (HttpURLConnection) url.openConnection(proxyinfo.proxy);
	    	} else {
	    		// Without an explicit proxy, the connection uses default proxy selection, which
	    		// can include properties that hasAimConnection set earlier.
	    		connection = (HttpURLConnection) url.openConnection();
	    	}
		    connection.setRequestMethod("GET");
		    // Two seconds bounds connecting and reading.
		    connection.setConnectTimeout(2000);
		    connection.setReadTimeout(2000);
		    int code = connection.getResponseCode();
		    // Success needs HTTP 200 and a first body line starting with "DRALENIA". An empty body,
		    // another status or any exception counts as failure.
		    if(code == 200) {
		    	// The body is read with the platform default charset, and only the prefix of the
		    	// first line is checked.
		    	BufferedReader rd = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				String line;
				if((line = rd.readLine()) != null) {
					if(line.startsWith("DRALENIA")) {
						rd.close();
			   			Log.d(TAG, "Test: DONE1");
			   			return true;
					} else {
						rd.close();
			   			Log.d(TAG, "Test: DONE2");
			   			return false;
					}
				}
				rd.close();
		    }
    	} catch(Exception ex) {
        	Log.v(TAG, ex.getMessage(), ex);
        	return false;
        } finally {
        	if(connection != null) {
        		connection.disconnect();
        	}
        }
   		Log.d(TAG, "Test: DONE3");
   		return false;		    
    }
    
    private static String encodeUrl(String url) {
        try{
            return URLDecoder.decode(url, "UTF-8");
        } catch(UnsupportedEncodingException ex) {
            return url;
        }
    }
}
