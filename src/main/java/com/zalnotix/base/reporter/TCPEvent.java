/*
 * Serialises an Event with a length prefix: contentBytes() is preceded by an Integer EventValue
 * holding its byte count.
 */
package com.zalnotix.base.reporter;

import com.lordara.base.utils.CodeUtils;
import com.zalnotix.base.reporter.bean.Event;

/**
 * TCP 事件:内容前附加一个表示内容长度的 int 值
 */

public class TCPEvent extends Event {

    /**
     * default tcp data format version : 1
     */
    private static final byte DEFAULT_TCP_DATAGRAM_FORMAT_VERSION = 1;

    public TCPEvent(short stbType) {
        super(DEFAULT_TCP_DATAGRAM_FORMAT_VERSION, stbType);
    }

    @Override
    public byte[] getBytes() {
        byte[] contentBytes = contentBytes();
        int contentSize = contentBytes.length;
        // The boxed int takes the INT tag, descriptor 0x4004; 10 content bytes give a 16-byte
        // result.
        EventValue eventValue = new EventValue(contentSize, true);
        return CodeUtils.concat(eventValue.getBytes(), contentBytes);
    }
}
