/*
 * Binds five views of a SubjectActivity by id in the constructor and clears them again in unbind.
 * This is the ButterKnife binding form: a missing id, or a view of the wrong type, fails with the
 * quoted field name in the message.
 */
package com.edu.owlclass.business.subject;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.EnhanceRecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.lordara.ui.widget.SmearProgressBar;

public class SubjectActivity_ViewBinding implements Unbinder {
  private SubjectActivity target;

  @UiThread
  public SubjectActivity_ViewBinding(SubjectActivity target, View source) {
    this.target = target;

    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'mBackgroundImage'", ImageView.class);
    // mLoadingView is bound as a plain View, with no cast.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_layout, "field 'mLoadingView'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_course, "field 'mRecyclerView'", EnhanceRecyclerView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", SmearProgressBar.class);
    target.tvLoadingText = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoadingText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubjectActivity target = this.target;
    // A second unbind throws instead of doing nothing. Clearing target marks the binding as spent
    // and drops its reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundImage = null;
    target.mLoadingView = null;
    target.mRecyclerView = null;
    target.pbLoading = null;
    target.tvLoadingText = null;
  }
}
