/*
 * Builds the token request over HTTPS: it takes the current time in milliseconds, derives an MD5
 * key from that time, the session user id and two parts of a deciphered constant, and sends time,
 * key and user id as p2pSn. The retry count comes from ContentTypes, while the timeout is fixed at
 * 30 seconds.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.data.comm.EduGetRequest;
import com.lordara.base.utils.Md5Utils;
import com.lordara.base.utils.StringCipher;

import java.io.Serializable;

public class TkReq extends EduGetRequest {
    private static final String KEY = "Hm9bRxBwHqFpDYiqRrOeu9hRFsQSZfF9QOqct%2BEjGf0%3D";

    public TkReq() {
        // The same time string goes into both the key and the time parameter, so the two always
        // match.
        String time = String.valueOf(System.currentTimeMillis());
        String key = getKey(time);
        setParamObject(new Params(time, key, SessionManager.getUserId()));
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(30 * 1000);
    }

    private String getKey(String time) {
        String cipherStr = StringCipher.crypt(false, KEY, 48);
        // The deciphered text needs at least one comma, since reading keyArr[1] with fewer than
        // two parts throws; the parts are joined as part0,time,userId,part1, so parts a and b with
        // time t and user u give "a,t,u,b" before hashing.
        String[] keyArr = cipherStr.split(",");
        String keyString = String.format("%s,%s,%s,%s", keyArr[0], time, SessionManager.getUserId(), keyArr[1]);
        return Md5Utils.md5(keyString);
    }

    @Override
    public String getApi() {
        return "v2/owl/tk";
    }

    @Override
    protected String getSecondDomainName() {
        return "tk";
    }

    @Override
    public boolean isHttps() {
        return true;
    }

    private static class Params implements Serializable {
        String time;
        String key;
        String p2pSn;

        Params(String time, String key, String p2pSn) {
            this.time = time;
            this.key = key;
            this.p2pSn = p2pSn;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "time='" + time + '\'' +
                    ", key='" + key + '\'' +
                    ", p2pSn='" + p2pSn + '\'' +
                    '}';
        }
    }
}
