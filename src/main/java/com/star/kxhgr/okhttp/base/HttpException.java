/*
 * Checked exception that keeps the HTTP status beside the message. getCode answers the status
 * unchanged.
 */
package com.star.kxhgr.okhttp.base;

/**
 * A reply with a non-2xx HTTP status.
 */
public class HttpException extends Exception {
    private final int code;

    public HttpException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
