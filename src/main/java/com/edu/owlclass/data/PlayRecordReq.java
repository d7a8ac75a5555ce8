/*
 * POST to the playrecord endpoint on the "play" domain that uploads play records. The query params
 * hold the action and the member id. The body is a PlayRecordResp wrapping the given
 * PlayRecordEntity list. Action supplies the two known action strings, replace and add.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.comm.EduPostRequest;
import com.edu.owlclass.greendao.PlayRecordEntity;

import java.io.Serializable;
import java.util.List;

public class PlayRecordReq extends EduPostRequest {

    @Override
    protected String getSecondDomainName() {
        return "play";
    }

    public PlayRecordReq(String action, List<PlayRecordEntity> list) {
        // The member id is read from UserManager when the request is built; without user info it
        // becomes 0 and the request is still built.
        UserInfoResp userInfoResp = UserManager.getInstance().getUserInfo();
        int memberId = userInfoResp != null ? userInfoResp.memberId : 0;
        setParamObject(new Params(action, memberId));
        // The list reference is stored as is, not copied.
        setPostObject(new PlayRecordResp(list));
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());

    }

    @Override
    public String getApi() {
        return "v3/owl/playrecord";
    }

    private static class Params implements Serializable {
        private String action;
        private int memberId;

        Params(String action, int memberId) {
            this.action = action;
            this.memberId = memberId;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "action='" + action + '\'' +
                    ", memberId=" + memberId +
                    '}';
        }
    }

    public static class Action {
        public static final String REPLACE = "replace";
        public static final String ADD = "add";
    }

}
