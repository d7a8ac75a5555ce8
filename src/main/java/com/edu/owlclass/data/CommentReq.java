/*
 * Builds the GET request for "/v3/owl/comment". The caller passes type, index, pagesize, id and a
 * timestamp. The constructor adds the member id, logs the finished parameters under the
 * "CommentReq" tag, and then sets them on the request.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.LogUtils;
import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class CommentReq extends GetHttpRequest {

    public CommentReq(int type, int index, int pagesize, int id, long timeStamp) {
        // A logged-out user is sent as memberId -1, so the request can be built before login.
        // isLoggedIn is checked first, so getMemberId is only called for a logged-in user.
        int memberId = UserManager.getInstance().isLoggedIn() ? UserManager.getInstance().getMemberId() : -1;

        Params params = new Params(memberId, type, index, pagesize, id, timeStamp);
        LogUtils.logInfo("CommentReq", params.toString());
        setParamObject(params);
    }

    @Override
    public String getApi() {
        return "/v3/owl/comment";
    }

    @Override
    protected String getSecondDomainName() {
        return "user";
    }

    class Params implements Serializable {

        int memberId;
        int type;
        int index;
        int pagesize;
        int id;
        long timeStamp;

        Params(int memberId, int type, int index, int pagesize, int id, long timeStamp) {
            this.memberId = memberId;
            this.type = type;
            this.index = index;
            this.pagesize = pagesize;
            this.id = id;
            this.timeStamp = timeStamp;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "memberId=" + memberId +
                    ", type=" + type +
                    ", index=" + index +
                    ", pagesize=" + pagesize +
                    ", id=" + id +
                    ", timeStamp=" + timeStamp +
                    '}';
        }
    }
}
