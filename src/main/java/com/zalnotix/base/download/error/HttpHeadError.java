/*
 * Http error subtype for invalid headers; it keeps the given code.
 */
package com.zalnotix.base.download.error;

/**
 * 请求头不合法
 */
public class HttpHeadError extends HttpError {
    public HttpHeadError(String message, int code) {
        super(message, code);
    }
}
