/*
 * Builds a GET request for the live rooms of one member on the live domain; the member id is the
 * only parameter, and retry count and timeout are read from ContentTypes at construction.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class LiveRoomsReq extends GetHttpRequest {

    /**
     * The caller supplies the member id; no fallback for a guest is applied here.
     */
    public LiveRoomsReq(int memberId) {
        Params params = new Params(memberId);
        setParamObject(params);
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    public String getApi() {
        return "/v3/owl/live_rooms";
    }

    @Override
    protected String getSecondDomainName() {
        return "live";
    }

    private static class Params implements Serializable {

        private int memberId;

        Params(int memberId) {
            this.memberId = memberId;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "memberId=" + memberId +
                    '}';
        }
    }
}
