/*
 * Posts a SOAP 1.2 body over HTTP with OkHttp and collects the reply text and the first peer
 * certificate into an HttpResult. The client is built lazily on first use, with connect, write and
 * read timeouts taken from MainConstants in seconds, and is kept in a static field for later
 * calls.
 */
package com.dralenia.peig.communication;

import java.io.IOException;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import com.dralenia.contansts.MainConstants;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Производит собственно отправку вопроса и получение ответа от сервера.
 */
public final class HttpComm {
	private static final MediaType soapMediaType = MediaType.parse("application/soap+xml; charset=utf-8");
	
	private static OkHttpClient httpClient = null;

	public static HttpResult callHttpPost(String url, String content, HashMap<String, String> headers) throws IOException {
		// Encoded as UTF-8 to match the declared media type charset.
		return postBytes(url, content.getBytes("UTF-8"), headers);
	}
	
	private static HttpResult postBytes(String url, byte[] content, HashMap<String, String> headers) throws IOException {
		HttpResult r = new HttpResult();
		if (httpClient == null) {
			httpClient = new OkHttpClient.Builder()
				.connectTimeout(MainConstants.HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
				.writeTimeout(MainConstants.HTTP_WRITE_TIMEOUT, TimeUnit.SECONDS)
				.readTimeout(MainConstants.HTTP_READ_TIMEOUT, TimeUnit.SECONDS)
				.build();
		}
		RequestBody body = RequestBody.create(soapMediaType, content);
		Request.Builder rb = new Request.Builder().url(url).post(body);
		if (headers != null) {
			for (String key : headers.keySet()) {
				rb.addHeader(key, headers.get(key));
			}
		}
		Request request = rb.build();
		Response response;
		response = httpClient.newCall(request).execute();
		try {
			// handshake() is null for plain HTTP; the resulting exception is caught and
			// certificate stays null. Only the first certificate of the chain is kept.
			for (Certificate certificate : response.handshake().peerCertificates()) {
				r.certificate = certificate.getEncoded();
				break;
			}
		} catch (Exception x) {
		}
		// Cleanup
		httpClient.dispatcher().executorService().shutdown();
		httpClient.connectionPool().evictAll();
		if (httpClient.cache() != null) {
			httpClient.cache().close();
		}
		// The status code is not checked, so an error response body is returned as data too.
		// string() reads the whole body.
		r.data = response.body().string();
		return r;
	}
}
