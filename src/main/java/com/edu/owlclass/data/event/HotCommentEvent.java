/*
 * Wraps one CommentModel in a public field so it travels as a single event object.
 */
package com.edu.owlclass.data.event;

import com.edu.owlclass.business.detail.model.CommentModel;

public class HotCommentEvent {
    public CommentModel mCommentModel;
    public HotCommentEvent(CommentModel mCommentModel) {
        this.mCommentModel = mCommentModel;
    }
}
