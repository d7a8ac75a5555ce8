/*
 * Builds a star request for one item, where the action string (one of the three constants) selects
 * query, add or delete; the member id is read from UserManager at construction and sent with id,
 * action and type to the user domain.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.user.UserManager;
import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class StarReq extends GetHttpRequest {
    public static final String QUERY_ACTION = "query";
    public static final String ADD_ACTION = "add";
    public static final String DEL_ACTION = "del";

    public StarReq(int id, String action /* query  del  add */, int type) {
        int memberId = UserManager.getInstance().getMemberId();
        setParamObject(new Params(id, action, memberId, type));
    }

    @Override
    public String getApi() {
        return "/v3/owl/star";
    }

    @Override
    protected String getSecondDomainName() {
        return "user";
    }

    /**
     * Holds the four values exactly as given; action is not checked against the constants.
     */
    class Params implements Serializable {
        int id;
        String action;
        int memberId;
        int type;

        Params(int id, String action, int memberId, int type) {
            this.id = id;
            this.action = action;
            this.memberId = memberId;
            this.type = type;
        }
    }
}
