package com.teamdev.jxbrowser.net;

/**
 * A request that the engine sends.
 */
public interface UrlRequest {

    /**
     * The URL of the request.
     */
    default String url() {
        return cast().getUrl();
    }

    /**
     * The HTTP method of the request.
     */
    default String method() {
        return cast().getMethod();
    }

    /**
     * The id of the request.
     */
    default Id id() {
        return cast().getId();
    }

    private com.teamdev.jxbrowser.net.internal.rpc.UrlRequest cast() {
        return (com.teamdev.jxbrowser.net.internal.rpc.UrlRequest) this;
    }

    /**
     * The id of a request.
     */
    interface Id {

        default long value() {
            return ((com.teamdev.jxbrowser.internal.rpc.UrlRequestId) this).getValue();
        }
    }
}
