package com.solrevex.extension.browser.util;

import com.solrevex.tools.RMUrlHandler;
import com.teamdev.jxbrowser.browser.Browser;
import com.teamdev.jxbrowser.engine.Engine;
import com.teamdev.jxbrowser.js.JsObject;
import com.teamdev.jxbrowser.navigation.callback.StartNavigationCallback;
import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.HttpStatus;
import com.teamdev.jxbrowser.net.UrlRequestJob;
import com.teamdev.jxbrowser.net.callback.InterceptUrlRequestCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Helpers for the browsers of this extension.
 */
public final class BrowserUtilities {

	/**
	 * Static entry points only.
	 */
	private BrowserUtilities() {
	}

	/**
	 * Opens the links of the browser's pages through the host's URL handler instead of the browser;
	 * the browser still loads the content it is given.
	 */
	public static void addRmUrlHandler(Browser browser) {
		browser.navigation().set(StartNavigationCallback.class, params -> {
			String url = params.url();
			if (url.equals("about:blank") || url.startsWith("data:")) {
				return StartNavigationCallback.Response.start();
			}
			RMUrlHandler.handleUrl(url);
			return StartNavigationCallback.Response.ignore();
		});
	}

	/**
	 * Makes the Java object available to the scripts of the browser's current page as the window
	 * property of the given name; the scripts call its public methods.
	 *
	 * @throws UnsupportedOperationException
	 * 		if the browser has no page to take the object
	 */
	public static void registerJavaCallbackObject(Browser browser, String name, Object callback) {
		JsObject window = browser.mainFrame()
				.map(frame -> frame.<JsObject>executeJavaScript("window"))
				.orElseThrow(() -> new UnsupportedOperationException("The browser has no page."));
		window.putProperty(name, callback);
	}

	/**
	 * Prepares the engine to load resources by URL: a request for a URL the map names is answered
	 * with the class path resource it maps to; other http and https requests go to the network if
	 * allowed, and are refused otherwise.
	 *
	 * @param allowHttp
	 * 		whether pages may load other http URLs
	 * @param allowHttps
	 * 		whether pages may load other https URLs
	 * @param resources
	 * 		the URLs answered with class path resources, mapped to the resources' names
	 */
	public static void prepareResourceURLLoading(Engine engine, boolean allowHttp, boolean allowHttps, Map<String, String> resources) {
		engine.network().set(InterceptUrlRequestCallback.class, params -> {
			String url = params.urlRequest().url();
			String resource = resources.get(url);
			if (resource != null) {
				return InterceptUrlRequestCallback.Response.intercept(answer(params, resource));
			}
			boolean allowed = url.startsWith("http:") ? allowHttp : !url.startsWith("https:") || allowHttps;
			if (allowed) {
				return InterceptUrlRequestCallback.Response.proceed();
			}
			UrlRequestJob job = params.newUrlRequestJob(UrlRequestJob.Options.newBuilder(HttpStatus.FORBIDDEN).build());
			job.complete();
			return InterceptUrlRequestCallback.Response.intercept(job);
		});
	}

	/**
	 * A job answering the request with the class path resource, or not found.
	 */
	private static UrlRequestJob answer(InterceptUrlRequestCallback.Params params, String resource) {
		try (InputStream in = BrowserUtilities.class.getClassLoader().getResourceAsStream(resource)) {
			if (in == null) {
				UrlRequestJob job = params.newUrlRequestJob(UrlRequestJob.Options.newBuilder(HttpStatus.NOT_FOUND).build());
				job.complete();
				return job;
			}
			String type = resource.endsWith(".html") ? "text/html" : "application/octet-stream";
			UrlRequestJob job = params.newUrlRequestJob(UrlRequestJob.Options.newBuilder(HttpStatus.OK)
					.addHttpHeader(HttpHeader.of("Content-Type", type)).build());
			job.write(in.readAllBytes());
			job.complete();
			return job;
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read resource " + resource, e);
		}
	}
}
