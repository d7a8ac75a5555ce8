/*
 * Serializable holder for a home advertisement: an ad type and name, background and button image
 * URLs (one of them for the focused state), and the grade. Fields are package-private and exposed
 * through plain getters and setters, with no validation or defaults.
 */
package com.edu.owlclass.data;

import java.io.Serializable;

public class HomeAdResp implements Serializable {
    int adType;
    String adName;
    String bgUrl;
    String btnUrl;
    String btnFocusUrl;
    int grade;

    public String getAdName() {
        return adName;
    }

    public int getAdType() {
        return adType;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public String getBtnFocusUrl() {
        return btnFocusUrl;
    }

    public String getBtnUrl() {
        return btnUrl;
    }

    public int getGrade() {
        return grade;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public void setBtnFocusUrl(String btnFocusUrl) {
        this.btnFocusUrl = btnFocusUrl;
    }

    public void setBtnUrl(String btnUrl) {
        this.btnUrl = btnUrl;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }
}
