/*
 * Binds the seven views of a user comment row, namely avatar, name, date, text, star count, star
 * layout and star icon, from the inflated row onto the holder, and clears them again in unbind.
 * The holder's fields are usable only between construction and unbind; a second unbind throws.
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

public class HotCommentAdapter$UserVH_ViewBinding implements Unbinder {
    private HotCommentAdapter.UserVH target;

    @UiThread
    public HotCommentAdapter$UserVH_ViewBinding(HotCommentAdapter.UserVH target, View source) {
        this.target = target;
        // Every lookup is required: a missing id or a wrong view type throws during holder
        // creation instead of leaving a null field.
        target.imgvAvatar = Utils.findRequiredViewAsType(source, R.id.item_imgv_avatar, "field 'imgvAvatar'", ImageView.class);
        target.tvCommentUserName = Utils.findRequiredViewAsType(source, R.id.item_tv_comment_username, "field 'tvCommentUserName'", TextView.class);
        target.tvCommentDate = Utils.findRequiredViewAsType(source, R.id.item_tv_comment_date, "field 'tvCommentDate'", TextView.class);
        target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.item_tv_comment_content, "field 'tvCommentContent'", TextView.class);
        target.tvCommentStars = Utils.findRequiredViewAsType(source, R.id.item_tv_comment_stars, "field 'tvCommentStars'", TextView.class);
        // The star layout is fetched as a plain View with no type check, since the holder only
        // toggles its selected state.
        target.layoutCommentStar = Utils.findRequiredView(source, R.id.item_comment_star, "field 'layoutCommentStar'");
        target.imgvStar = Utils.findRequiredViewAsType(source, R.id.item_imgv_star, "field 'imgvStar'", ImageView.class);
    }

    /**
     * Subclass bindings call this after clearing their own fields, so the comment views are
     * released as well.
     */
    @CallSuper
    @Override
    public void unbind() {
        HotCommentAdapter.UserVH target = this.target;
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
