/*
 * Submits an exercise answer as a POST to "/v3/owl/exercise", the same api that ExerciseReq reads
 * with GET. The query parameters carry the current member id, the type SUBMIT and the chapter id.
 * The body is a PostObj wrapping a Submit with the chosen option and the exercise id. The retry
 * count and timeout come from ContentTypes.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.user.UserManager;
import com.zalnotix.base.http.api.PostHttpRequest;

import java.io.Serializable;

public class ExercisePost extends PostHttpRequest {

    /**
     * Sent as the type parameter to mark a submission, while ExerciseReq sends QUERY = 1 on the
     * same api.
     */
    public static final int SUBMIT = 2;

    public ExercisePost(int chapterId, int submitId, String answerOption) {
        int memberId = UserManager.getInstance().getMemberId();
        setParamObject(new Params(memberId, SUBMIT, chapterId));
        // Submit takes the option first and the id second, so submitId and answerOption swap
        // places here. For example, ExercisePost(10, 42, "B") sends chapterId 10 in the parameters
        // and option "B" with id 42 in the body.
        setPostObject(new PostObj(new Submit(answerOption, submitId)));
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

    public static class PostObj implements Serializable {

        Submit submit;

        public PostObj(Submit answer) {
            this.submit = answer;
        }

        @Override
        public String toString() {
            return "PostObj{" +
                    "submit=" + submit +
                    '}';
        }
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

    public static class Submit implements Serializable {
        public String option;
        public int id;

        public Submit(String option, int id) {
            this.option = option;
            this.id = id;
        }

        @Override
        public String toString() {
            return "Submit{" +
                    "option='" + option + '\'' +
                    ", id=" + id +
                    '}';
        }
    }
}
