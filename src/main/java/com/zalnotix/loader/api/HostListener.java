/*
 * Asks the caller for a new Host when the current ip and port failed, passing the reason.
 */
package com.zalnotix.loader.api;

import com.zalnotix.loader.bean.Host;

/**
 * 节点超时或被拒绝时，向调用方索取新的节点
 */
public interface HostListener {

    Host replaceHost(int taskId, String fileId, String ip, int port, String reason);
}
