/*
 * Base for http-level failures; it passes the message and status code up.
 */
package com.zalnotix.base.download.error;

/**
 * http 请求失败
 */
public class HttpError extends DownloadError {
    public HttpError(String message, int code) {
        super(message, code);
    }
}
