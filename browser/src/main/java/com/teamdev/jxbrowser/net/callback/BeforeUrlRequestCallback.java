package com.teamdev.jxbrowser.net.callback;

import com.teamdev.jxbrowser.internal.rpc.ProtobufUtil;
import com.teamdev.jxbrowser.internal.util.Preconditions;
import com.teamdev.jxbrowser.net.UrlRequest;
import com.teamdev.jxbrowser.net.internal.rpc.BeforeUrlRequest;

/**
 * A callback which is invoked before an URL request is initiated.
 * <p>
 * It can redirect the request to another URL.
 */
public interface BeforeUrlRequestCallback
  extends NetworkSyncCallback<BeforeUrlRequestCallback.Params, BeforeUrlRequestCallback.Response> {

  /**
   * The accessor assumes this is a BeforeUrlRequest.Request and throws ClassCastException for any
   * other implementation.
   */
  interface Params {

    /**
     * Returns information about request being made.
     */
    default UrlRequest urlRequest() {
      return ((BeforeUrlRequest.Request) this).getUrlRequest();
    }
  }

  interface Response {

    /**
     * URL requested by the frame will be redirected to the provided {@code newUrl}.
     */
    static Response redirect(String newUrl) {
      // Null, empty or blank targets are rejected before a response is built. The URL's format is
      // not checked here.
      Preconditions.checkNotNullEmptyOrBlank(newUrl);
      return BeforeUrlRequest.Response.newBuilder()
        .setChangeUrlTo(newUrl)
        .build();
    }

    /**
     * The request will continue unchanged.
     */
    static Response proceed() {
      return BeforeUrlRequest.Response.newBuilder()
        .setContinue(ProtobufUtil.empty())
        .build();
    }

    /**
     * Cancels the request.
     */
    static Response cancel() {
      return BeforeUrlRequest.Response.newBuilder()
        .setCancel(ProtobufUtil.empty())
        .build();
    }
  }
}
