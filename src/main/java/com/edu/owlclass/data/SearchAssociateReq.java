/*
 * GET request for associated words. The constructor stores key in a private serializable Params
 * object that becomes the request parameters. The request uses the "search" second-domain name.
 */
package com.edu.owlclass.data;

import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

/**
 * 联想词: 拼音首字母以 key 开头的课程名
 */
public class SearchAssociateReq extends GetHttpRequest {
    public SearchAssociateReq(String key) {
        setParamObject(new Params(key));
    }

    @Override
    public String getApi() {
        return "/v3/owl/search_associate";
    }

    @Override
    protected String getSecondDomainName() {
        return "search";
    }

    private static class Params implements Serializable {
        String key;

        Params(String key) {
            this.key = key;
        }
    }
}
