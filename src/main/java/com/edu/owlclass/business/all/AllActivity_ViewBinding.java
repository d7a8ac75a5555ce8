/*
 * Binds the five views of the list screen into AllActivity's fields and clears them again on
 * unbind. The constructor looks each view up by id in the given root, and ButterKnife's
 * findRequiredViewAsType throws when a view is absent or of another type.
 */
package com.edu.owlclass.business.all;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.edu.owlclass.view.BaseTvFrameLayout;
import com.edu.owlclass.view.DrawableFocusView;
import com.edu.owlclass.view.ScrapLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

public class AllActivity_ViewBinding implements Unbinder {

  private AllActivity target;

  @UiThread
  public AllActivity_ViewBinding(AllActivity target, View source) {
    this.target = target;
    target.mScrapLayout = Utils.findRequiredViewAsType(source, R.id.container,
        "field 'mScrapLayout'", ScrapLayout.class);
    target.mFocusView = Utils.findRequiredViewAsType(source, R.id.focusView,
        "field 'mFocusView'", DrawableFocusView.class);
    target.mParentView = Utils.findRequiredViewAsType(source, R.id.parent,
        "field 'mParentView'", BaseTvFrameLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view,
        "field 'loadingView'", TvLinearLayout.class);
    target.tvNoContent = Utils.findRequiredViewAsType(source, R.id.tv_no_content,
        "field 'tvNoContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is set to null first, so a second unbind throws instead of clearing the fields again;
    // the activity must not use its view fields after this.
    AllActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mScrapLayout = null;
    target.mFocusView = null;
    target.mParentView = null;
    target.loadingView = null;
    target.tvNoContent = null;
  }
}
