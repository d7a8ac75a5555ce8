/*
 * Subclasses IOException, so a parse failure travels along the same I/O error paths as read
 * failures.
 */
package com.zalnotix.vc.bean.exception;

import java.io.IOException;

/**
 * m3u8 标签解析失败
 */
public class ParserException extends IOException {

    public ParserException(String message) {
        super(message);
    }
}
