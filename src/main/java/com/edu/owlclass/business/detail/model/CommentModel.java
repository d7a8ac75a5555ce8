/*
 * Holds one displayable comment: author, avatar, decoded text, time, rating and an optional reply
 * list. Instances are filled by CommentItem.parseComments, which also assigns the replies field
 * directly through package access.
 */
package com.edu.owlclass.business.detail.model;

import java.util.List;

/**
 * 评论的Model
 */

public class CommentModel extends CommentItem {
    // 评论ID
    int commentId;
    public static int defaultValue = 1;
    // 头像
    String headPic;
    // 用户名
    String userName;
    // 评论内容
    String content;
    // 评论时间
    long timestamp;
    // 是否可以打分
    boolean canStar = true;
    // 打分
    int stars;
    // 回复列表
    List<ReplyModel> replies;

    /**
     * Starts as the reply-less comment type; parseComments switches it to 514 when a reply is
     * attached.
     */
    public CommentModel() {
        this.type = 513;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public int getCommentId() {
        return commentId;
    }

    /**
     * Null unless parseComments attached a reply, in which case it is a one-element fixed-size
     * list from Arrays.asList, so adding to it throws.
     */
    public List<ReplyModel> getReplies() {
        return replies;
    }

    public int getStars() {
        return stars;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * Defaults to true when never set.
     */
    public boolean isCanStar() {
        return canStar;
    }

    @Override
    public String toString() {
        return "CommentModel{" +
                "id=" + commentId +
                ", headPic='" + headPic + '\'' +
                ", userName='" + userName + '\'' +
                ", content='" + content + '\'' +
                ", timeStamp=" + timestamp +
                ", stars=" + stars +
                ", canStar=" + canStar +
                ", relist=" + replies +
                '}';
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getContent() {

        return content;
    }

    public void setCanStar(boolean canStar) {
        this.canStar = canStar;
    }

    /**
     * Negative ratings are clamped, e.g. -2 is stored as 0 while 4 stays 4.
     */
    public void setStars(int stars) {
        this.stars = Math.max(0, stars);
    }
}
