/*
 * Holds a list of comments with their replies, filled from the response body into private fields
 * and read only through getters, so nothing can change it after parsing. Each Comment carries its
 * own list of Response replies. A reply has the same shape as a comment minus the user name and
 * the nested list, so nesting stops at one level. Content strings in both types are still encoded
 * and must be decoded before display.
 */
package com.edu.owlclass.data;

import java.util.List;

/**
 * CommentReq / HotCommentReq 的返回: 评论列表, 每条评论带回复列表
 */
public class CommentResp {
    /**
     * An int flag rather than a boolean, so callers test it as a number.
     */
    private int hasHotComment;      // 是否有热门评论
    private List<Comment> list;

    public int getHasHotComment() {
        return hasHotComment;
    }

    public List<Comment> getList() {
        return list;
    }

    public static class Comment {
        private int id;
        private String headPic;
        private String userName;
        private String content;     // Base64 编码
        private long timestamp;
        private int stars;
        /**
         * canStar and stars are independent values from the server; nothing here derives one from
         * the other.
         */
        private boolean canStar;
        private List<Response> relist;

        public int getId() {
            return id;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getUserName() {
            return userName;
        }

        public String getContent() {
            return content;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getStars() {
            return stars;
        }

        public boolean isCanStar() {
            return canStar;
        }

        public List<Response> getRelist() {
            return relist;
        }
    }

    /**
     * 对评论的回复
     */
    public static class Response {
        private int id;
        private String headPic;
        private String content;     // Base64 编码
        private long timestamp;
        private int stars;
        private boolean canStar;

        public int getId() {
            return id;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getContent() {
            return content;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public int getStars() {
            return stars;
        }

        public boolean isCanStar() {
            return canStar;
        }
    }
}
