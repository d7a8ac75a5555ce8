/*
 * Butter Knife binding that fills the seven view fields of a comment holder from its inflated item
 * view and clears them again on unbind. The constructor runs on the UI thread with the item view
 * already inflated. unbind may succeed only once, and subclasses extend both steps by calling
 * through to this class.
 */
package com.edu.owlclass.business.detail.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;

public class CommentAdapter$UserVH_ViewBinding implements Unbinder {
    private CommentAdapter.UserVH target;

    @UiThread
    public CommentAdapter$UserVH_ViewBinding(CommentAdapter.UserVH target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of another class throws, so any layout
        // bound through this class must contain all seven views.
        target.imgvAvatar = Utils.findRequiredViewAsType(source, R.id.imgv_avatar, "field 'imgvAvatar'", ImageView.class);
        target.tvCommentUserName = Utils.findRequiredViewAsType(source, R.id.tv_comment_user_name, "field 'tvCommentUserName'", TextView.class);
        target.tvCommentDate = Utils.findRequiredViewAsType(source, R.id.tv_comment_date, "field 'tvCommentDate'", TextView.class);
        target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tvCommentContent'", TextView.class);
        target.tvCommentStars = Utils.findRequiredViewAsType(source, R.id.tv_comment_stars, "field 'tvCommentStars'", TextView.class);
        // The star layout is kept as a plain View, so no type check or cast is applied to it.
        target.layoutCommentStar = Utils.findRequiredView(source, R.id.layout_comment_star, "field 'layoutCommentStar'");
        target.imgvStar = Utils.findRequiredViewAsType(source, R.id.imgv_star, "field 'imgvStar'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentAdapter.UserVH target = this.target;
        // Clearing target before the fields makes a repeated unbind throw instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgvAvatar = null;
        target.tvCommentUserName = null;
        target.tvCommentDate = null;
        target.tvCommentContent = null;
        target.tvCommentStars = null;
        target.layoutCommentStar = null;
        target.imgvStar = null;
    }
}
