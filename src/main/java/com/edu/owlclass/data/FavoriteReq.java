/*
 * Builds a POST request to the favorite API that carries an action string and the signed-in
 * member's id as its parameter object, while the list of collected entries travels as the post
 * object wrapped in a FavoriteResp. The retry count and timeout are read from ContentTypes when
 * the request is constructed.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.comm.EduPostRequest;
import com.edu.owlclass.greendao.CollectEntity;

import java.io.Serializable;
import java.util.List;

public class FavoriteReq extends EduPostRequest {

    public FavoriteReq(String action, List<CollectEntity> list) {

        // With no user info available, memberId falls back to 0 rather than failing, so the
        // request is still built.
        UserInfoResp info = UserManager.getInstance().getUserInfo();
        int memberId = info != null ? info.memberId : 0;
        Params params = new Params(action, memberId);

        setParamObject(params);
        setPostObject(new FavoriteResp(list));
        setMaxRetry(ContentTypes.getRetryCount());
        setTimeout(ContentTypes.getTimeout());
    }

    @Override
    public String getApi() {
        return "v3/owl/favorite";
    }

    @Override
    protected String getSecondDomainName() {
        return "play";
    }

    /**
     * String constants to pass as the action argument of the constructor.
     */
    public static class Action {
        public static final String ADD = "add";
        public static final String REPLACE = "replace";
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
}
