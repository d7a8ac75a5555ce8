package com.edu.owlclass.data;

import com.zalnotix.base.http.api.GetHttpRequest;

/**
 * Parameterless request to the switch path on the layout domain; it extends GetHttpRequest
 * directly and sets no retry count or timeout.
 */
public class SwitchReq extends GetHttpRequest {
    @Override
    public String getApi() {
        return "/v3/owl/switch";
    }

    @Override
    protected String getSecondDomainName() {
        return "layout";
    }
}
