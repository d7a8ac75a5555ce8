/*
 * GET for the priceinfo endpoint on the "classify" domain, sending an id and the type of that id.
 * Retry count and timeout come from ContentTypes.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.comm.EduGetRequest;

import java.io.Serializable;

public class PriceinfoReq extends EduGetRequest {

    public PriceinfoReq(int id, int type) { //type为id的类型
        setParamObject(new Params(id, type));
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    protected String getSecondDomainName() {
        return "classify";
    }

    @Override
    public String getApi() {
        return "/v3/owl/priceinfo";
    }


    /**
     * Static, Serializable holder of id and type; toString prints both, and nothing checks either
     * value.
     */
    private static class Params implements Serializable {
        private int id;
        private int type;

        Params(int id, int type) {
            this.id = id;
            this.type = type;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "id=" + id +
                    ", type=" + type +
                    '}';
        }

    }
}
