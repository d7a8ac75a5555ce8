/*
 * Holds a reply shown beneath a comment: author name, decoded text and time. fromResponse fills it
 * from a response entry, and CommentItem.parseComments then sets the author name.
 */
package com.edu.owlclass.business.detail.model;

import com.edu.owlclass.data.CommentResp;
import com.edu.owlclass.utils.FormatUtils;

/**
 * 回复Model
 */

public class ReplyModel extends CommentItem {
    // 用户名
    String userName;
    // 内容
    String content;
    // 时间戳
    long timestamp;

    public ReplyModel() {
        // 514 is also the type a CommentModel takes once a reply is attached.
        type = 514;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getUserName() {
        return userName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getContent() {
        return content;
    }

    /**
     * 从response中获取回复
     *
     * @param response 响应
     * @return 回复
     */
    public static ReplyModel fromResponse(CommentResp.Response response) {
        // Only the timestamp and decoded content are kept; the star flag, rating, avatar and id
        // setters below discard their values, and userName is left null here.
        ReplyModel replyModel = new ReplyModel();
        replyModel.setCanStar(response.isCanStar());
        replyModel.setStars(response.getStars());
        replyModel.setTimestamp(response.getTimestamp());
        replyModel.setContent(FormatUtils.decodeBase64(response.getContent()));
        replyModel.setHeadPic(response.getHeadPic());
        replyModel.setCommentId(response.getId());

        return replyModel;
    }

    // 以下字段在回复中不保存，调用时忽略
    public void setCanStar(boolean canStar) {}

    public void setCommentId(int commentId) {}

    public void setHeadPic(String headPic) {}

    public void setStars(int stars) {}
}
