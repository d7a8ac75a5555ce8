/*
 * Pairs an ip with a port and adds a validity check.
 */
package com.zalnotix.loader.bean;

import android.text.TextUtils;

/**
 * 数据节点 ip:port
 */
public class Host {

    public String ip;

    public int port;

    public Host(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public boolean invalid() {
        // Valid ports run from 1 to 65535, so port 0, port 70000 or an empty ip makes invalid()
        // return true.
        return TextUtils.isEmpty(ip) || port <= 0 || port > 65535;
    }
}
