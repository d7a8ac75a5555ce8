/*
 * Holds the about response, a single picture URL, and prints it in toString.
 */
package com.zalnotix.plugin.api;

import java.io.Serializable;

public class AboutResp implements Serializable {
    public String picUrl;

    @Override
    public String toString() {
        return "AboutResp{" +
                ": picUrl=" + picUrl +
                '}';
    }
}
