/*
 * Binds AboutFragment's five view fields from its inflated layout and sends clicks on the update
 * span through a debounced listener to onViewClicked. The update span is looked up once and stored
 * both as the fragment's aboutUpdateSpan and as aboutUpdateSpanView here. That second reference
 * lets unbind detach the click listener after the fragment's fields have been nulled.
 */
package com.edu.owlclass.business.usercenter.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.lordara.ui.widget.SmearProgressBar;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  /**
   * Held separately because unbind must still reach the view after target.aboutUpdateSpan has been
   * nulled.
   */
  private View aboutUpdateSpanView;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    target.mRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", TvConstraintLayout.class);
    target.mVersionTxt = Utils.findRequiredViewAsType(source, R.id.textView4, "field 'mVersionTxt'", TextView.class);
    target.mLoadingBar = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'mLoadingBar'", SmearProgressBar.class);
    target.mTipTxt = Utils.findRequiredViewAsType(source, R.id.textView3, "field 'mTipTxt'", TextView.class);
    // The description names both the field and the click method; it appears in the failure message
    // if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.about_update_span, "field 'aboutUpdateSpan' and method 'onViewClicked'");
    target.aboutUpdateSpan = Utils.castView(view, R.id.about_update_span, "field 'aboutUpdateSpan'", TvConstraintLayout.class);
    aboutUpdateSpanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoot = null;
    target.mVersionTxt = null;
    target.mLoadingBar = null;
    target.mTipTxt = null;
    target.aboutUpdateSpan = null;

    aboutUpdateSpanView.setOnClickListener(null);
    aboutUpdateSpanView = null;
  }
}
