/*
 * Builds the GET request for "/v3/owl/exercise", with "live" from getSecondDomainName. It sends
 * the current member id, the type QUERY and the chapter id, and uses the retry count and timeout
 * from ContentTypes.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.user.UserManager;
import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class ExerciseReq extends GetHttpRequest {

    /**
     * QUERY = 1 is the type value for this read, while ExercisePost sends SUBMIT = 2 on the same
     * api.
     */
    public static final int QUERY = 1;

    public ExerciseReq(int chapterId) {
        // The member id is read from UserManager without a login check, unlike CommentReq, so it
        // carries whatever getMemberId returns at construction.
        int memberId = UserManager.getInstance().getMemberId();
        setParamObject(new Params(memberId, QUERY, chapterId));
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    public String getApi() {
        return "/v3/owl/exercise";
    }

    @Override
    protected String getSecondDomainName() {
        return "live";
    }

    private static class Params implements Serializable {

        private int memberId;
        private int type;
        private int chapterId;

        Params(int memberId, int type, int chapterId) {
            this.memberId = memberId;
            this.type = type;
            this.chapterId = chapterId;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "type=" + type +
                    ", memberId=" + memberId +
                    ", chapterId=" + chapterId +
                    '}';
        }
    }
}
