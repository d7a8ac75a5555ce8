/*
 * POST request with no parameters of its own; the base request class gets only the API path and
 * the second-domain name "user".
 */
package com.edu.owlclass.data;

import com.zalnotix.base.http.api.PostHttpRequest;

/**
 * 确认同意全部协议 (按设备记录)
 */
public class AgreementConfirmReq extends PostHttpRequest {

    @Override
    public String getApi() {
        return "/v3/owl/agreement_confirm";
    }

    @Override
    protected String getSecondDomainName() {
        return "user";
    }
}
