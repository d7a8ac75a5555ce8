/*
 * Exception carrying an error code and URL that may be left unset, as 0 and null. HttpCore.deliver
 * fills an unset code from the response status and an unset URL from the task.
 */
package com.zalnotix.base.http.request.error;

/**
 * Http 请求错误：错误码（http 状态码或内部错误码）与请求地址
 */
public class HttpError extends Exception {

    private int code;
    private String url;

    public HttpError(String message) {
        super(message);
    }

    public HttpError(String message, int code) {
        super(message);
        this.code = code;
    }

    public HttpError(String message, Throwable cause) {
        super(message, cause);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
