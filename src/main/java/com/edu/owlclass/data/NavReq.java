/*
 * GET for the nav endpoint on the "layout" domain, sending only a long version; no retry count or
 * timeout is set.
 */
package com.edu.owlclass.data;

import com.zalnotix.base.http.api.GetHttpRequest;

public class NavReq extends GetHttpRequest {

    public NavReq(long version) {
        setParamObject(new Params(version));
    }

    @Override
    protected String getSecondDomainName() {
        return "layout";
    }

    @Override
    public String getApi() {
        return "v3/owl/nav";
    }


    /**
     * Unlike most Params here, it is not Serializable and has no toString.
     */
    private static class Params {
        private long version;

        Params(long version) {
            this.version = version;
        }
    }

}
