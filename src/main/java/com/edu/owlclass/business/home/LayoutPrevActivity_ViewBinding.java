/*
 * Butter Knife view binding for LayoutPrevActivity. The constructor looks up each required view by
 * id, assigns it to the activity's fields and routes clicks on the back button to onClick.
 * unbind() clears those fields and the listener, and may be called only once.
 */
package com.edu.owlclass.business.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvListView;

public class LayoutPrevActivity_ViewBinding implements Unbinder {
  private LayoutPrevActivity target;

  private View backCurView;

  @UiThread
  public LayoutPrevActivity_ViewBinding(final LayoutPrevActivity target, View source) {
    this.target = target;

    View view;
    target.lvTime = Utils.findRequiredViewAsType(source, R.id.lv_prev_time, "field 'lvTime'", TvListView.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_prev_channel, "field 'tvChannel'", TextView.class);
    // A required lookup fails with an exception naming the field if the layout lacks the id.
    view = Utils.findRequiredView(source, R.id.bt_back_cur, "field 'btBackCur' and method 'onClick'");
    target.btBackCur = Utils.castView(view, R.id.bt_back_cur, "field 'btBackCur'", TextView.class);
    // The view is kept so unbind can remove its click listener later.
    backCurView = view;
    // The debouncing listener drops a click that arrives right after another one, so onClick does
    // not run twice from one double press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tvDataVersion = Utils.findRequiredViewAsType(source, R.id.tv_prev_data_version, "field 'tvDataVersion'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", TvLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LayoutPrevActivity target = this.target;
    // Calling unbind a second time throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvTime = null;
    target.tvChannel = null;
    target.btBackCur = null;
    target.tvDataVersion = null;
    target.loadingView = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    backCurView.setOnClickListener(null);
    backCurView = null;
  }
}
