/*
 * Paged search GET request. The constructor packs key and page into a private Params object used
 * as the request parameters, sent under the "search" second-domain name.
 */
package com.edu.owlclass.data;

import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

/**
 * 按关键字搜索, 分页 (page 从 1 开始)
 */
public class SearchReq extends GetHttpRequest {
    /**
     * page is not checked, so a value below 1 is sent as given.
     */
    public SearchReq(String key, int page) {
        setParamObject(new Params(key, page));
    }

    @Override
    public String getApi() {
        return "/v3/owl/search";
    }

    @Override
    protected String getSecondDomainName() {
        return "search";
    }

    private static class Params implements Serializable {
        String key;
        int page;

        Params(String key, int page) {
            this.key = key;
            this.page = page;
        }
    }
}
