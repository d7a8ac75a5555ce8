/*
 * Event subtype whose datagram is the event content alone, tagged with format version 1.
 */
package com.zalnotix.base.reporter;

import com.zalnotix.base.reporter.bean.Event;

/**
 * UDP 事件:一个数据报即为事件内容本身
 */

public class UDPEvent extends Event {

    /**
     * default udp data format version : 1
     */
    private static final byte DEFAULT_UDP_DATAGRAM_FORMAT_VERSION = 1;

    public UDPEvent(short stbType) {
        super(DEFAULT_UDP_DATAGRAM_FORMAT_VERSION, stbType);
    }

    @Override
    public byte[] getBytes() {
        // Adds no header, so the bytes sent equal contentBytes().
        return contentBytes();
    }
}
