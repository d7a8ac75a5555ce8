/*
 * Immutable wrapper holding one P2PParams reference to hand to the engine.
 */
package com.zalnotix.p2p;

/**
 * 交给 P2P 引擎的一个下载或共享任务
 */
public class P2PTask {
    private final P2PParams params;

    public P2PTask(P2PParams params) {
        this.params = params;
    }

    public P2PParams getParams() {
        return params;
    }
}
