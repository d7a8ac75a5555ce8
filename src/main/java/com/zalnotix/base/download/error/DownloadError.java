/*
 * Base checked exception for download failures, carrying a message and a numeric code; the
 * one-argument constructor sets the code to 0.
 */
package com.zalnotix.base.download.error;

/**
 * 下载错误，message 描述原因，code 为 http 状态码（无则为 0）
 */
public class DownloadError extends Exception {
    private final int code;

    public DownloadError(String message) {
        this(message, 0);
    }

    public DownloadError(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
