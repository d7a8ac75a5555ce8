/*
 * Single public field for one node address; nothing here parses or validates it.
 */
package com.zalnotix.vc.bean;

/**
 * 资源响应中的节点，host 为 "ip:port"
 */
public class Host {
    public String host;
}
