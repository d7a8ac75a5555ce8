/*
 * Turns a comment response into a flat list of view items whose int type tells the list which
 * layout each entry needs. parseComments builds one CommentModel per comment and, when the comment
 * carries replies, attaches only the first one as a ReplyModel built by ReplyModel.fromResponse.
 * The two subclasses set their starting type in their constructors.
 */
package com.edu.owlclass.business.detail.model;

import com.edu.owlclass.data.CommentResp;
import com.edu.owlclass.utils.FormatUtils;
import com.edu.owlclass.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 评论的单项
 */

public class CommentItem {
    // Item的类型
    int type;

    public int getType() {
        return type;
    }

    /**
     * Plain downcast that only works when this object is a CommentModel; calling it on a
     * ReplyModel or a bare CommentItem throws ClassCastException.
     */
    public CommentModel asCommentModel() {
        return (CommentModel) this;
    }

    public void setType(int type) {
        this.type = type;
    }


    /**
     * Output keeps the response order with one entry per comment; resp.getList() must not be null.
     */
    public static List<CommentItem> parseComments(CommentResp resp) {
        List<CommentItem> commentModels = new ArrayList<>();

        CommentModel commentModel;
        ReplyModel reply;
        for (CommentResp.Comment comment : resp.getList()) {
            commentModel = new CommentModel();
            commentModel.setHeadPic(comment.getHeadPic());
            commentModel.setCanStar(comment.isCanStar());
            // Content arrives Base64-encoded and is stored decoded.
            commentModel.setContent(FormatUtils.decodeBase64(comment.getContent()));
            commentModel.setUserName(comment.getUserName());
            commentModel.setCommentId(comment.getId());
            commentModel.setTimestamp(comment.getTimestamp());
            commentModel.setStars(comment.getStars());
            // 513 marks a comment without a reply; it becomes 514 below only once a reply has been
            // built.
            commentModel.setType(513);


            if (comment.getRelist() == null || comment.getRelist().isEmpty()) {
                commentModels.add(commentModel);
                continue;
            }

            // Only the first reply is used; any further entries in the list are ignored.
            CommentResp.Response response = comment.getRelist().get(0);
            try {
                reply = ReplyModel.fromResponse(response);
                // The reply is shown under the comment author's name, since fromResponse leaves
                // the reply's user name unset.
                reply.setUserName(commentModel.getUserName());
                commentModel.replies = Arrays.asList(reply);
                commentModel.setType(514);
            } catch (Exception e) {
                LogUtils.logError("CommentItem", "fail to get responseModel errMsg = " + e.toString());
                e.printStackTrace();
            }
            // Reached both on success and after a failed reply parse, so a bad reply never drops
            // its comment; in the failure case the comment stays type 513 with no replies.
            commentModels.add(commentModel);
        }
        return commentModels;
    }
}
