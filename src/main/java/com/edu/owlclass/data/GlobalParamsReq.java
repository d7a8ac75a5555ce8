/*
 * Parameterless GET request for global configuration on the layout domain, with no retry count or
 * timeout set here.
 */
package com.edu.owlclass.data;

import com.zalnotix.base.http.api.GetHttpRequest;

/**
 * 请求全局配置
 */
public class GlobalParamsReq extends GetHttpRequest {

    @Override
    public String getApi() {
        return "/v3/owl/global";
    }

    @Override
    protected String getSecondDomainName() {
        return "layout";
    }
}
