/*
 * Describes a GET request to the agreement endpoint, giving its path, port and second domain name
 * to the GetHttpRequest base class.
 */
package com.zalnotix.plugin.api;

import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class AgreementReq extends GetHttpRequest implements Serializable {
    @Override
    public String getApi() {
        return "/v3/owl/agreement";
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
        return "AgreementReq{}";
    }
}
