/*
 * Builds a GET request to the "live" second-level domain at path /v3/owl/livetk. It carries a
 * member id, a cid and a type as its param object. Retry count and timeout come from ContentTypes,
 * so they follow the shared defaults.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class LiveTKReq extends GetHttpRequest {

    /**
     * The three ints pass through unchanged with no range checks, so zero or negative ids reach
     * the server as given.
     */
    public LiveTKReq(int memberId, int cid, int type) {
        setParamObject(new Params(memberId, cid, type));
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    protected String getSecondDomainName() {
        return "live";
    }

    @Override
    public String getApi() {
        return "/v3/owl/livetk";
    }

    /**
     * Static nested, so it holds no reference to the enclosing request; its toString gives a
     * readable form of all three values.
     */
    private static class Params implements Serializable {
        private int memberId;
        private int cid;
        private int type;

        Params(int memberId, int cid, int type) {
            this.memberId = memberId;
            this.cid = cid;
            this.type = type;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "memberId=" + memberId +
                    ", cid=" + cid +
                    ", type=" + type +
                    '}';
        }
    }
}
