package com.teamdev.jxbrowser.net;

/**
 * The status of an HTTP response.
 */
public enum HttpStatus {

    OK(200),
    NO_CONTENT(204),
    MOVED_PERMANENTLY(301),
    FOUND(302),
    NOT_MODIFIED(304),
    TEMPORARY_REDIRECT(307),
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    FORBIDDEN(403),
    NOT_FOUND(404),
    INTERNAL_SERVER_ERROR(500),
    SERVICE_UNAVAILABLE(503);

    private final int code;

    HttpStatus(int code) {
        this.code = code;
    }

    /**
     * The numeric status code.
     */
    public int code() {
        return code;
    }
}
