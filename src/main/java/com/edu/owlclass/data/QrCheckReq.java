/*
 * Builds the single-id version of the QR check: one qrId is wrapped in Params, the retry count and
 * timeout come from ContentTypes, and the call goes to the qrcheck path on the order domain.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.comm.EduGetRequest;

import java.io.Serializable;

public class QrCheckReq extends EduGetRequest {
    public QrCheckReq(String qrId) {
        setParamObject(new Params(qrId));
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    public String getApi() {
        return "v3/owl/qrcheck";
    }

    @Override
    protected String getSecondDomainName() {
        return "order";
    }

    /**
     * Private holder whose only state is the qrId passed in, which toString prints.
     */
    private static class Params implements Serializable {

        private String qrId;

        Params(String qrId) {
            this.qrId = qrId;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "qrId=" + qrId +
                    '}';
        }
    }
}
