/*
 * Package name mismatch error; its code is always 0 through the one-argument constructor.
 */
package com.zalnotix.base.download.error;

/**
 * 包名校验不通过
 */
public class PackageError extends DownloadError {
    public PackageError(String message) {
        super(message);
    }
}
