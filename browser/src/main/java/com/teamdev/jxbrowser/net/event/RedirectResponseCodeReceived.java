package com.teamdev.jxbrowser.net.event;

import com.teamdev.jxbrowser.net.UrlRequest;

/**
 * Tells that a server has answered a request with a redirect.
 */
public interface RedirectResponseCodeReceived extends NetworkEvent {

    /**
     * The request that is redirected.
     */
    default UrlRequest urlRequest() {
        return cast().getUrlRequest();
    }

    /**
     * The URL the request is redirected to.
     */
    default String newUrl() {
        return cast().getNewUrl();
    }

    /**
     * The HTTP status code of the redirect.
     */
    default int responseCode() {
        return cast().getResponseCode();
    }

    private com.teamdev.jxbrowser.net.internal.rpc.RedirectResponseCodeReceived cast() {
        return (com.teamdev.jxbrowser.net.internal.rpc.RedirectResponseCodeReceived) this;
    }
}
