/*
 * Describes a GET request to the about endpoint, giving its path, port and second domain name to
 * the GetHttpRequest base class.
 */
package com.zalnotix.plugin.api;

import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class AboutReq extends GetHttpRequest implements Serializable {
    @Override
    public String getApi() {
        return "/v3/owl/about";
    }

    @Override
    protected int getPort() {
        return 0;
    }

    @Override
    protected String getSecondDomainName() {
        return "agree";
    }

    @Override
    public String toString() {
        return "AboutReq{}";
    }
}
