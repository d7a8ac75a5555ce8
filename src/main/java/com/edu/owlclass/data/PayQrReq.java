/*
 * GET for the payqr endpoint on the "order" domain, sending id, type and priceId, with retry count
 * and timeout from ContentTypes.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.comm.EduGetRequest;

import java.io.Serializable;

/**
 * 支付二维码接口
 */
public class PayQrReq extends EduGetRequest {

    /**
     * No check is made on the three ints, so zero or negative values are sent as given.
     */
    public PayQrReq(int id, int type, int priceId) {
        setParamObject(new Params(id, type, priceId));
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    protected String getSecondDomainName() {
        return "order";
    }

    @Override
    public String getApi() {

        return "v3/owl/payqr";
    }

    /**
     * Static, Serializable holder of the three values; toString lists all three for logging.
     */
    private static class Params implements Serializable {
        private int id;
        private int type;
        private int priceId;

        Params(int id, int type, int priceId) {
            this.id = id;
            this.type = type;
            this.priceId = priceId;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "id=" + id +
                    ", type=" + type +
                    ", priceId=" + priceId +
                    '}';
        }

    }
}
