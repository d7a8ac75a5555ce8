/*
 * Holds the batch QR check reply: one QrCheckResult per checked id in list, each with a status, a
 * type and two integer time fields.
 */
package com.edu.owlclass.data;

import java.util.List;

public class QrCheck2Resp {

    public List<QrCheckResult> list;

    @Override
    public String toString() {
        return "QrCheck2Resp{" +
                "list=" + list +
                '}';
    }

    public class QrCheckResult {

        public String qrId;
        public String status;
        public String type;
        /**
         * expire and lastUpdateTime are int here, while the single-id QrCheckResp stores expire as
         * a long; toString prints status under the label chapterStatus.
         */
        public int expire;
        public int lastUpdateTime;

        @Override
        public String toString() {
            return "QrCheckResult{" +
                    "qrId='" + qrId + '\'' +
                    ", chapterStatus='" + status + '\'' +
                    ", type='" + type + '\'' +
                    ", expire=" + expire +
                    ", lastUpdateTime=" + lastUpdateTime +
                    '}';
        }
    }
}
