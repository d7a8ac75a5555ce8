/*
 * GET request for one agreement text. The constructor wraps the type in a serializable Params
 * object and hands it to the base class as the request parameters. The request uses the "user"
 * second-domain name.
 */
package com.edu.owlclass.data;

import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

/**
 * 协议内容: type 1 用户协议, 2 隐私政策, 3 儿童隐私保护
 */
public class AgreementReq extends GetHttpRequest {
    public AgreementReq(int type) {
        setParamObject(new Params(type));
    }

    @Override
    public String getApi() {
        return "/v3/owl/agreement";
    }

    @Override
    protected String getSecondDomainName() {
        return "user";
    }

    /**
     * Private and nested, so type can only be set through the AgreementReq constructor.
     */
    private static class Params implements Serializable {
        int type;

        Params(int type) {
            this.type = type;
        }
    }
}
