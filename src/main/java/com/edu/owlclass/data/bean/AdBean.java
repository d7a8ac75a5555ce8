/*
 * Mutable holder of a single background image URL, with a getter and a setter.
 */
package com.edu.owlclass.data.bean;

/**
 * 广告: 背景图
 */
public class AdBean {
    String bgUrl;

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }
}
