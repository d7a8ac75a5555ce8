/*
 * GET for the message endpoint on the "user" domain, carrying a member id, recId, priId and grade.
 * Unlike most requests here, it sets neither a retry count nor a timeout.
 */
package com.edu.owlclass.data;

import com.zalnotix.base.http.api.GetHttpRequest;

import java.io.Serializable;

public class MessageReq extends GetHttpRequest {

    /**
     * Values pass through unchecked; grade is sent alongside the three ids.
     */
    public MessageReq(int memberId, int recId, int priId, int grade) {
        setParamObject(new Params(memberId, recId, priId, grade));
    }

    @Override
    protected String getSecondDomainName() {
        return "user";
    }

    @Override
    public String getApi() {
        return "/v3/owl/message";
    }

    /**
     * toString prints the three ids only; grade is held but not shown in it.
     */
    private class Params implements Serializable {
        private int memberId;
        private int recId;
        private int priId;
        int grade;

        Params(int memberId, int recId, int priId, int grade) {
            this.memberId = memberId;
            this.recId = recId;
            this.priId = priId;
            this.grade = grade;
        }

        @Override
        public String toString() {
            return "Params{" +
                    "memberId=" + memberId +
                    ", recId=" + recId +
                    ", priId=" + priId +
                    '}';
        }
    }

}
