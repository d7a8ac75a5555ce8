/*
 * Http error subtype for failed data reads or writes, carrying a code.
 */
package com.zalnotix.base.download.error;

/**
 * 读写数据失败
 */
public class HttpIOError extends HttpError {
    public HttpIOError(String message, int code) {
        super(message, code);
    }
}
