/*
 * Groups lists of "ip:port" strings into numbered pools of parsed hosts, giving back the same
 * number whenever the same valid hosts are seen again in any order. getOrAddPool parses and
 * filters the input, compares it with each stored pool, and stores a new pool only when none
 * matches; getPool reads one back and clear drops all pools.
 */
package com.zalnotix.vc.player;

import android.text.TextUtils;
import android.util.SparseArray;

import com.zalnotix.loader.bean.Host;
import com.zalnotix.vc.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class HostPool {

    /**
     * Keys run 0, 1, 2 and so on, because a new pool takes the current size as its key and pools
     * are only removed all at once.
     */
    private SparseArray<List<Host>> hostPools = new SparseArray<>();

    public synchronized void clear() {
        hostPools.clear();
    }

    public synchronized int getOrAddPool(List<String> hostPair) {
        if (hostPair == null || hostPair.isEmpty()) {
            return -1;
        }

        List<Host> currentHostList = new ArrayList<>();
        for (int i = 0; i < hostPair.size(); i++) {
            Host host = parseHost(hostPair.get(i));
            if (host != null && !host.invalid()) {
                currentHostList.add(host);
            }
        }

        for (int i = 0; i < hostPools.size(); i++) {
            List<Host> list = hostPools.valueAt(i);
            if (list == null) {
                continue;
            }
            if (sameHosts(currentHostList, list)) {
                return hostPools.keyAt(i);
            }
        }

        int index = hostPools.size();
        hostPools.put(index, currentHostList);
        return index;
    }

    private Host parseHost(String node) {
        if (TextUtils.isEmpty(node)) {
            return null;
        }

        // Exactly one colon is required, so a string with several colons, such as an IPv6 literal,
        // yields null.
        String[] split = node.split(":");
        if (split.length == 2) {
            try {
                int port = Integer.parseInt(split[1]);
                return new Host(split[0], port);
            } catch (NumberFormatException e) {
                LogUtil.e("HostPool", "节点不合法 host：" + node);
            }
        }
        return null;
    }

    /**
     * Equal sizes plus each host of the first list being found in the second, matched on ip and
     * port, make the lists equal regardless of order.
     */
    private boolean sameHosts(List<Host> currentPair, List<Host> nextPair) {
        if (currentPair == null || nextPair == null) {
            return false;
        }

        int pairLen = currentPair.size();
        if (pairLen != nextPair.size()) {
            return false;
        }

        for (int i = 0; i < pairLen; i++) {
            Host host = currentPair.get(i);
            if (host == null) { continue; }
            if (!containsHost(host, nextPair)) {
                return false;
            }
        }
        return true;
    }

    private boolean containsHost(Host host, List<Host> adhocHosts) {
        if (host == null) {
            return false;
        }

        for (int i = 0; i < adhocHosts.size(); i++) {
            Host tempHost = adhocHosts.get(i);
            if (tempHost != null && tempHost.ip.equals(host.ip) && tempHost.port == host.port) {
                return true;
            }
        }
        return false;
    }

    public synchronized List<Host> getPool(int index) {
        return hostPools.get(index);
    }
}
