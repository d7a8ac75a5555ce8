/*
 * Tracks nodes by ip and port so each node is handed out to only one user at a time. Every node
 * ever created stays in the active list, and the used list holds the ones currently lent out.
 * obtainAuthority reuses a registered node or creates and registers a new one, and marks it used.
 * It returns null while that node is still in use. release returns the node so a later
 * obtainAuthority can hand it out again. The public methods synchronize on the pool.
 */
package com.zalnotix.loader;

import com.zalnotix.loader.bean.Authority;
import com.zalnotix.loader.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证节点池
 *
 */
public class AuthorityPool {

    /**
     * Nodes are added here when first created and are removed only by clear(). release() leaves
     * them in place.
     */
    private List<Authority> activeAuthorities = new ArrayList<>();
    /**
     * Lookup compares ip and port (isNodeInUse), but release() removes by object equality through
     * List.remove.
     */
    private List<Authority> usedAuthorities = new ArrayList<>();


    /**
     * Has no lock of its own and is called only from synchronized methods, so it relies on the
     * caller holding the pool's lock.
     */
    private boolean isNodeInUse(String ip, int port) {
        for (int i = 0; i < usedAuthorities.size(); i++) {
            Authority activeNode = usedAuthorities.get(i);
            if (activeNode != null && activeNode.mIp.equals(ip) && activeNode.mPort == port) {
                LogUtil2.error("AuthorityPool", "节点 " + activeNode.mIp + " 已经被使用");
                return true;
            }
        }
        return false;
    }

    /**
     * 已创建的全部节点，包括正在使用的
     *
     * @return 节点列表
     */
    public synchronized List<Authority> getActiveAuthorities() {
        // Returns the pool's own list rather than a copy, so changes made through it change the
        // pool.
        return activeAuthorities;
    }

    public synchronized List<Authority> getUsedAuthorities() {
        return usedAuthorities;
    }

    private void markUsed(Authority node) {
        boolean success = usedAuthorities.add(node);
        if (success) {
            LogUtil2.debug("AuthorityPool", "使用节点 " + node.mIp + " 成功");
        } else {
            LogUtil2.error("AuthorityPool", "使用节点 " + node.mIp + " 失败");
        }
    }

    /**
     * 获得可用的验证节点，只有未被任务使用的才算可用
     *
     * @param ip 节点IP
     * @param port 节点端口号
     * @return 节点
     */
    public synchronized Authority obtainAuthority(String ip, int port) {
        // Example: two calls with the same ip and port and no release in between. The first
        // creates the node and marks it used, and the second finds it in use and returns null.
        for (Authority node : activeAuthorities) {
            if (node != null && node.mIp.equals(ip) && node.mPort == port) {
                boolean inUse = isNodeInUse(node.mIp, node.mPort);
                if (inUse) {
                    return null;
                } else {
                    // 使用
                    markUsed(node);
                    return node;
                }
            }
        }
        Authority node = new Authority(ip, port);
        activeAuthorities.add(node);
        // 使用
        markUsed(node);
        return node;
    }

    public synchronized boolean isUsed(String ip, int port) {
        return isNodeInUse(ip, port);
    }

    public synchronized void clear() {
        activeAuthorities.clear();
        usedAuthorities.clear();
    }

    public synchronized void release(Authority activeNode) {
        // List.remove returns false when the node is not currently marked used, for example when
        // it is released twice.
        boolean sucess = usedAuthorities.remove(activeNode);
        if (sucess) {
            LogUtil2.debug("AuthorityPool", "释放节点 " + activeNode.mIp + " 成功");
        } else {
            LogUtil2.error("AuthorityPool", "释放节点 " + activeNode.mIp + " 失败");
        }
    }
}
