package com.teamdev.jxbrowser.net.callback;

import com.teamdev.jxbrowser.annotation.Immutable;
import com.teamdev.jxbrowser.internal.rpc.ProtobufUtil;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.MimeType;
import com.teamdev.jxbrowser.net.UrlRequest;
import com.teamdev.jxbrowser.net.internal.rpc.HttpHeaderList;
import com.teamdev.jxbrowser.net.internal.rpc.ReceiveHeaders;

import java.util.Collections;
import java.util.List;

/**
 * A callback which is invoked when response headers have been received.
 */
public interface ReceiveHeadersCallback
  extends NetworkSyncCallback<ReceiveHeadersCallback.Params, ReceiveHeadersCallback.Response> {

  /**
   * Every accessor casts this to ReceiveHeaders.Request, so Params is usable only with that RPC
   * message. Other implementations throw ClassCastException.
   */
  interface Params {

    /**
     * Returns information about request being made.
     */
    default UrlRequest urlRequest() {
      return ((ReceiveHeaders.Request) this).getUrlRequest();
    }

    /**
     * Returns response headers.
     */
    @Immutable
    default List<HttpHeader> httpHeaders() {
      // Read-only view of the received headers. To replace them, answer with Response.override.
      return Collections.unmodifiableList(((ReceiveHeaders.Request) this).getHttpHeaderList());
    }

    /**
     * Returns the expected number of bytes of expected content downloaded.
     */
    default long contentLength() {
      return ((ReceiveHeaders.Request) this).getContentLength();
    }

    /**
     * Returns the charset of the response (if encoding is known).
     */
    default String charset() {
      return ((ReceiveHeaders.Request) this).getCharset();
    }

    /**
     * Returns the MIME type of the response (if it's known).
     */
    default MimeType mimeType() {
      return ((ReceiveHeaders.Request) this).getMimeType();
    }

    /**
     * Returns the HTTP status line text of the headers.
     */
    default String statusLine() {
      return ((ReceiveHeaders.Request) this).getStatusLine();
    }

    /**
     * Returns the HTTP status text of the status line.
     * <p>
     * For example, if the status line is "HTTP/1.1 200 OK", then the status text is "OK".
     */
    default String statusText() {
      return ((ReceiveHeaders.Request) this).getStatusText();
    }

    /**
     * Returns the HTTP status code of the response.
     */
    default int responseCode() {
      // Example: for the status line "HTTP/1.1 404 Not Found" this returns 404, and statusText()
      // returns "Not Found".
      return ((ReceiveHeaders.Request) this).getResponseCode();
    }
  }

  interface Response {

    /**
     * Instead of proposed headers the {@code httpHeaders} will be used for further processing.
     */
    static Response override(List<HttpHeader> httpHeaders) {
      Preconditions.checkNotNull(httpHeaders);

      HttpHeaderList.Builder builder = HttpHeaderList.newBuilder();
      // Each header is cast to the RPC HttpHeader, so headers from any other implementation throw
      // ClassCastException. List order is kept. An empty list means further processing sees no
      // headers at all.
      httpHeaders.forEach(httpHeader ->
        builder.addHttpHeader((com.teamdev.jxbrowser.net.internal.rpc.HttpHeader) httpHeader));

      return ReceiveHeaders.Response.newBuilder()
        .setOverrideWith(builder.build())
        .build();
    }

    /**
     * The request will continue unchanged.
     */
    static Response proceed() {
      // Leaves the received headers untouched for further processing.
      return ReceiveHeaders.Response.newBuilder()
        .setContinue(ProtobufUtil.empty())
        .build();
    }
  }
}
