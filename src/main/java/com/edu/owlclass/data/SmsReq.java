/*
 * Builds the SMS request in two forms: GetCodeParams (type 1) asks for a code and CheckCodeParams
 * (type 2) submits one, and whichever object is passed becomes the parameter object. GetCodeParams
 * fixes its sn, a seconds timestamp and a token re-signed from the session token when it is
 * constructed.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.data.comm.EduGetRequest;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.PlayUrlUtils;

public class SmsReq extends EduGetRequest {
    private static final String TAG = "SmsReq";

    public SmsReq(GetCodeParams getCodeParams) {
        setParamObject(getCodeParams);
    }

    public SmsReq(CheckCodeParams checkCodeParams) {
        setParamObject(checkCodeParams);
    }

    @Override
    public String getApi() {
        return "/v3/owl/sms";
    }

    @Override
    protected String getSecondDomainName() {
        return "user";
    }


    public static class CheckCodeParams {
        /**
         * The fixed type 2 marks the code-check form and has no setter.
         */
        private int type = 2;
        private String authCode;
        private String number;

        public CheckCodeParams(String authCode, String number) {
            this.authCode = authCode;
            this.number = number;
        }

        @Override
        public String toString() {
            return "CheckCodeParams{" +
                    "type=" + type +
                    ", authCode='" + authCode + '\'' +
                    ", number='" + number + '\'' +
                    '}';
        }
    }

    public static class GetCodeParams {
        private int type = 1;
        private int sn;
        private String token;
        private String requestId;
        private String tm;//时间戳
        private String number;

        public GetCodeParams(String requestId, String number) {
            String devGuid = SessionManager.getUserId();
            // A user id that is not a decimal int, including null or a value outside the int
            // range, falls back to sn 0; for example "12345" gives 12345 and "abc" gives 0.
            try {
                this.sn = Integer.parseInt(devGuid);
            } catch (Exception e) {
                this.sn = 0;
            }
            // One timestamp in seconds feeds both the signed token and tm, so the two always
            // agree; sn must be set first because getToken is passed this.sn.
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            this.token = getToken("/v3/owl/sms", time, String.valueOf(this.sn));
            this.requestId = requestId;
            this.tm = time;
            this.number = number;
        }

        // 旧 token 的最后 8 位是 ip，其余部分参与 md5 计算
        private String getToken(String api, String tm, String sn) {
            String oldToken = SessionManager.getToken();
            // With no stored token a warning is logged and an empty token is sent instead of
            // stopping the request.
            if (oldToken.isEmpty()) {
                LogUtils.logWarning(TAG, "getTokenResp isEmpty");
                return "";
            }
            // Expects the stored token to have at least 8 characters; for example, a 40-character
            // token gives a 32-character prefix for hashing and keeps its last 8 characters.
            String oldTokenPre = oldToken.substring(0, oldToken.length() - 8);
            String ip = oldToken.substring(oldToken.length() - 8);
            LogUtils.logInfo(TAG, "Ip = " + ip + ", sn: " + sn);
            // The hash input is api + tm + sn + prefix joined with no separators, and the kept 8
            // characters are appended to the digest.
            String md5 = PlayUrlUtils.md5(api + tm + sn + oldTokenPre);
            String newToken = md5 + ip;
            LogUtils.logInfo(TAG, "newToken length = " + newToken.length());
            return newToken;
        }

        @Override
        public String toString() {
            return "GetCodeParams{" +
                    "type=" + type +
                    ", sn=" + sn +
                    ", token='" + token + '\'' +
                    ", requestId='" + requestId + '\'' +
                    ", tm='" + tm + '\'' +
                    ", number='" + number + '\'' +
                    '}';
        }
    }
}
