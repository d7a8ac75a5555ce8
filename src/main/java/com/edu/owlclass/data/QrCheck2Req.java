/*
 * Builds the request that checks several QR ids in one call: the constructor wraps the id list in
 * Params and takes the retry count and timeout from ContentTypes, while getApi and
 * getSecondDomainName fix the qrcheck2 path and the order domain.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.comm.EduGetRequest;

import java.io.Serializable;
import java.util.List;

public class QrCheck2Req extends EduGetRequest {
    public QrCheck2Req(List<String> qrIds) {
        setParamObject(new Params(qrIds));
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    public String getApi() {
        return "v3/owl/qrcheck2";
    }

    @Override
    protected String getSecondDomainName() {
        return "order";
    }

    private static class Params implements Serializable {

        private List<String> qrIds;

        /**
         * Keeps the caller's list reference as given, so later changes to that list show up in
         * these parameters.
         */
        Params(List<String> qrId) {
            qrIds = qrId;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "qrId=" + qrIds +
                    '}';
        }
    }
}
