package com.teamdev.jxbrowser.net.callback;

import com.teamdev.jxbrowser.annotation.Immutable;
import com.teamdev.jxbrowser.internal.rpc.ProtobufUtil;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.net.HttpHeader;
import com.teamdev.jxbrowser.net.UrlRequest;
import com.teamdev.jxbrowser.net.internal.rpc.BeforeSendHeaders;
import com.teamdev.jxbrowser.net.internal.rpc.HttpHeaderList;

import java.util.Collections;
import java.util.List;

/**
 * A callback which is invoked before sending headers.
 */
public interface BeforeSendHeadersCallback
  extends NetworkSyncCallback<BeforeSendHeadersCallback.Params, BeforeSendHeadersCallback.Response> {

  /**
   * As with the other Params, the accessors assume this is a BeforeSendHeaders.Request and throw
   * ClassCastException otherwise.
   */
  interface Params {

    /**
     * Returns information about request being made.
     */
    default UrlRequest urlRequest() {
      return ((BeforeSendHeaders.Request) this).getUrlRequest();
    }

    /**
     * Returns request headers.
     */
    @Immutable
    default List<HttpHeader> httpHeaders() {
      // Callers get a read-only view. Headers are changed only through Response.override.
      return Collections.unmodifiableList(((BeforeSendHeaders.Request) this).getHttpHeaderList());
    }
  }

  interface Response {

    /**
     * Instead of proposed headers, the request will be sent with {@code httpHeaders}.
     */
    static Response override(List<HttpHeader> httpHeaders) {
      Preconditions.checkNotNull(httpHeaders);

      HttpHeaderList.Builder builder = HttpHeaderList.newBuilder();
      // Each header is cast to the RPC HttpHeader, so only headers obtained from this API are
      // accepted. Others throw ClassCastException. Order is kept, and an empty list sends the
      // request with no headers.
      httpHeaders.forEach(httpHeader ->
        builder.addHttpHeader((com.teamdev.jxbrowser.net.internal.rpc.HttpHeader) httpHeader));

      return BeforeSendHeaders.Response.newBuilder()
        .setOverrideWith(builder.build())
        .build();
    }

    /**
     * Send the request to the server with headers which were originally intended to be sent.
     */
    static Response proceed() {
      return BeforeSendHeaders.Response.newBuilder()
        .setContinue(ProtobufUtil.empty())
        .build();
    }
  }
}
