/*
 * Checksum mismatch error; its code is always 0 through the one-argument constructor.
 */
package com.zalnotix.base.download.error;

/**
 * md5 校验不通过
 */
public class MD5Error extends DownloadError {
    public MD5Error(String message) {
        super(message);
    }
}
