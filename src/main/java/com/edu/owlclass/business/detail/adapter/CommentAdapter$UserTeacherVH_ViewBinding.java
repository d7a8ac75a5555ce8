/*
 * Butter Knife binding for the teacher-reply comment holder. The superclass constructor binds the
 * shared comment views first, then this constructor binds the three teacher fields. unbind clears
 * them before passing control to the superclass.
 */
package com.edu.owlclass.business.detail.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.edu.owlclass.R;

public class CommentAdapter$UserTeacherVH_ViewBinding extends CommentAdapter$UserVH_ViewBinding {
    private CommentAdapter.UserTeacherVH target;

    @UiThread
    public CommentAdapter$UserTeacherVH_ViewBinding(CommentAdapter.UserTeacherVH target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup throws if the id is missing from the source view or belongs to another view
        // class, so the teacher layout must contain all three views.
        target.tvTeacherUserName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_user_name, "field 'tvTeacherUserName'", TextView.class);
        target.tvTeacherDate = Utils.findRequiredViewAsType(source, R.id.tv_teacher_date, "field 'tvTeacherDate'", TextView.class);
        target.tvTeacherContent = Utils.findRequiredViewAsType(source, R.id.tv_teacher_content, "field 'tvTeacherContent'", TextView.class);
    }

    @Override
    public void unbind() {
        CommentAdapter.UserTeacherVH target = this.target;
        // A second unbind fails here, before the superclass fields are touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTeacherUserName = null;
        target.tvTeacherDate = null;
        target.tvTeacherContent = null;

        super.unbind();
    }
}
