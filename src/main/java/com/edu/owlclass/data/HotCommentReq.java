/*
 * Builds a GET request for hot comments on the layout domain for a given type and id, logs its
 * parameters, and sets no retry count or timeout of its own.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.LogUtils;
import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class HotCommentReq extends GetHttpRequest {

    public HotCommentReq(int type, int id) {

        // A guest is sent as memberId -1; getMemberId is only consulted when isLoggedIn reports
        // true.
        int memberId = UserManager.getInstance().isLoggedIn() ?UserManager.getInstance().getMemberId() :-1 ;

        Params params = new Params(memberId, type, id);
        LogUtils.logInfo("HotCommentReq", params.toString());
        setParamObject(params);
    }

    @Override
    public String getApi() {
        return "/v3/owl/hotcomment";
    }

    @Override
    protected String getSecondDomainName() {
        return "layout";
    }

    class Params implements Serializable{
        int memberId;
        int type;
        int id;

        Params(int memberId, int type, int id) {
            this.memberId = memberId;
            this.type = type;
            this.id = id;
        }

        @Override
        public String toString() {
            // Output looks like Params{memberId=-1, type=2, id=10} for a guest asking for type 2,
            // id 10.
            final StringBuilder sb = new StringBuilder("Params{");
            sb.append("memberId=").append(memberId);
            sb.append(", type=").append(type);
            sb.append(", id=").append(id);
            sb.append('}');
            return sb.toString();
        }
    }
}
