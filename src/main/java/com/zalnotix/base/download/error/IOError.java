/*
 * Save failure derived directly from DownloadError, not from HttpError.
 */
package com.zalnotix.base.download.error;

/**
 * 保存文件失败（路径、空间）
 */
public class IOError extends DownloadError {
    public IOError(String message, int code) {
        super(message, code);
    }
}
