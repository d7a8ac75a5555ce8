/*
 * Immutable value holding an episode's description text and a VIP flag, both fixed at
 * construction.
 */
package com.zalnotix.ui.tv.widget.combination;

/**
 * 一集的信息：选中时在提示栏显示的描述，以及是否VIP剧集。
 */
public class EpiInfo {

    private final String description;
    private final boolean vip;

    public EpiInfo(String description, boolean vip) {
        this.description = description;
        this.vip = vip;
    }

    public String getDescription() {
        return description;
    }

    public boolean isVip() {
        return vip;
    }
}
