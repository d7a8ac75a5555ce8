/*
 * Binds CommentAty's loading view to the progress_bar view and releases it again; findRequiredView
 * is used for the lookup, and unbind clears the reference so the activity is not held.
 */
package com.edu.owlclass.business.detail.comment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;

public class CommentAty_ViewBinding implements Unbinder {
    private CommentAty target;

    @UiThread
    public CommentAty_ViewBinding(CommentAty target, View source) {
        this.target = target;

        target.mLoadingView = Utils.findRequiredView(source, R.id.progress_bar, "field 'mLoadingView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentAty target = this.target;
        // A second unbind call throws because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLoadingView = null;
    }
}
