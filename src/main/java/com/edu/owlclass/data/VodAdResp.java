/*
 * Read-only image URLs for the ad: a background plus two button images, one for the normal state
 * and one for focus. Private fields are filled when parsed and only read through getters; toString
 * prints all three.
 */
package com.edu.owlclass.data;

/**
 * VodAdReq 的返回: 点播详情页广告的背景及按钮图片
 */
public class VodAdResp {
    private String bgUrl;
    private String btnUrl;
    private String btnFocusUrl;

    public String getBgUrl() {
        return bgUrl;
    }

    public String getBtnUrl() {
        return btnUrl;
    }

    public String getBtnFocusUrl() {
        return btnFocusUrl;
    }

    @Override
    public String toString() {
        return "VodAdResp{" +
                "bgUrl='" + bgUrl + '\'' +
                ", btnUrl='" + btnUrl + '\'' +
                ", btnFocusUrl='" + btnFocusUrl + '\'' +
                '}';
    }
}
