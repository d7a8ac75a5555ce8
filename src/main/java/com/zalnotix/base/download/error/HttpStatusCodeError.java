/*
 * Http error subtype that carries the unexpected status as its code.
 */
package com.zalnotix.base.download.error;

/**
 * 状态码不是 200/206
 */
public class HttpStatusCodeError extends HttpError {
    public HttpStatusCodeError(String message, int code) {
        super(message, code);
    }
}
