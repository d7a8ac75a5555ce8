/*
 * Extends the plain comment-row binding for rows that also show a teacher reply: the base
 * constructor binds the shared comment views first, then this one binds the reply's name, date and
 * text views. unbind releases the reply fields and then hands over to the base.
 */
package com.edu.owlclass.business.detail.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.edu.owlclass.R;

public class HotCommentAdapter$UserTeacherVH_ViewBinding extends HotCommentAdapter$UserVH_ViewBinding {
    /**
     * Kept apart from the base class's private target so each level detects its own second unbind.
     */
    private HotCommentAdapter.UserTeacherVH target3;

    @UiThread
    public HotCommentAdapter$UserTeacherVH_ViewBinding(HotCommentAdapter.UserTeacherVH target, View source) {
        super(target, source);
        this.target3 = target;
        target.tvTeacherUserName = Utils.findRequiredViewAsType(source, R.id.item_tv_teacher_username, "field 'tvTeacherUserName'", TextView.class);
        target.tvTeacherDate = Utils.findRequiredViewAsType(source, R.id.item_tv_teacher_date, "field 'tvTeacherDate'", TextView.class);
        target.tvTeacherContent = Utils.findRequiredViewAsType(source, R.id.item_tv_teacher_content, "field 'tvTeacherContent'", TextView.class);
    }

    @Override
    public void unbind() {
        HotCommentAdapter.UserTeacherVH target = this.target3;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target3 = null;
        target.tvTeacherUserName = null;
        target.tvTeacherDate = null;
        target.tvTeacherContent = null;
        // Runs last so the shared comment views are released too; the base throws if its bindings
        // were already cleared.
        super.unbind();
    }
}
