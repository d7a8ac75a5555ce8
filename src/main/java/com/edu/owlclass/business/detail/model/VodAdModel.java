/*
 * Ad data from AdBean extended with two button image URLs, one for the normal state and one for
 * the focused state.
 */
package com.edu.owlclass.business.detail.model;

import com.edu.owlclass.data.bean.AdBean;

public class VodAdModel extends AdBean {

    String btnUrl;
    String btnFocusUrl;

    public String getBtnFocusUrl() {
        return btnFocusUrl;
    }

    public String getBtnUrl() {
        return btnUrl;
    }

    public void setBtnFocusUrl(String btnFocusUrl) {
        this.btnFocusUrl = btnFocusUrl;
    }

    public void setBtnUrl(String btnUrl) {
        this.btnUrl = btnUrl;
    }

    /**
     * Prints only the two button URLs, not the inherited AdBean fields.
     */
    @Override
    public String toString() {
        return "VOD_AD_MODEL{" +
                "btnUrl='" + btnUrl + '\'' +
                ", btnFocusUrl='" + btnFocusUrl + '\'' +
                '}';
    }
}
