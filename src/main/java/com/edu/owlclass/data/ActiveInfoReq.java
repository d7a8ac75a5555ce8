/*
 * Builds the GET request for "/v3/owl/activeinfo", with "layout" from getSecondDomainName. The
 * constructor wraps the given id in a Params object as the request parameters, and takes the retry
 * count and timeout from ContentTypes.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class ActiveInfoReq extends GetHttpRequest {

    public ActiveInfoReq(int id) {
        setParamObject(new Params(id));
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    public String getApi() {
        return "/v3/owl/activeinfo";
    }

    @Override
    protected String getSecondDomainName() {
        return "layout";
    }

    /**
     * Params is the object handed to setParamObject, and its id is the only value it holds;
     * toString prints just that id.
     */
    private static class Params implements Serializable {

        private int id;

        Params(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "id=" + id +
                    '}';
        }
    }
}
