/*
 * Single-method callback that swaps a failed Authority for another one, given the file and the
 * reason.
 */
package com.zalnotix.loader;

import com.zalnotix.loader.bean.Authority;

/**
 * 更换节点：返回新的节点，没有可用节点时返回 null
 */
public interface HostReplacer {

    Authority replace(String fileId, Authority badAuthority, String reason);
}
