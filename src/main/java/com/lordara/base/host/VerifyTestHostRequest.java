/*
 * Defines only the API path and the second-level domain name; sending the request and reading its
 * status are left to GetHttpRequest.
 */
package com.lordara.base.host;

import com.zalnotix.base.http.api.GetHttpRequest;

/**
 * 验证切换测试环境的密码：状态码 200 表示密码正确
 */
public class VerifyTestHostRequest extends GetHttpRequest {

    @Override
    public String getApi() {
        return "/v2/host/verify";
    }

    @Override
    protected String getSecondDomainName() {
        return "host";
    }
}
