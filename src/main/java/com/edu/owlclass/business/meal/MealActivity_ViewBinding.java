/*
 * Connects MealActivity's fields and buy-button handlers to the views of its inflated layout and
 * reverses that on unbind. The constructor looks up each view by id as a required view of the
 * expected type and sets all eight fields. It gives the buy button a debounced click listener that
 * calls onClick and a focus listener that calls onFocusChange. unbind sets the target and all
 * eight fields to null, removes both listeners through the kept button reference, and throws if it
 * is called a second time.
 */
package com.edu.owlclass.business.meal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.edu.owlclass.view.BaseTvFrameLayout;
import com.edu.owlclass.view.DrawableFocusView;
import com.lordara.ui.widget.SmearProgressBar;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class MealActivity_ViewBinding implements Unbinder {
  private MealActivity target;

  /**
   * Kept apart from target.mBtBuy so unbind can still remove the listeners after that field is
   * cleared.
   */
  private View buyButtonView;

  @UiThread
  public MealActivity_ViewBinding(MealActivity target, View source) {
    this.target = target;

    View view;
    // The parent id comes from the constraint-layout library's R class rather than from the app's
    // R class.
    target.mParentView = Utils.findRequiredViewAsType(source, android.support.constraint.R.id.parent, "field 'mParentView'", BaseTvFrameLayout.class);
    target.mBackgroundImage = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mBackgroundImage'", ImageView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'mContainer'", TvFrameLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_buy, "field 'mBtBuy', method 'onClick', and method 'onFocusChange'");
    target.mBtBuy = Utils.castView(view, R.id.bt_buy, "field 'mBtBuy'", ImageView.class);
    buyButtonView = view;
    // Debounced, so clicks in quick succession collapse into one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // Focus changes reach MealActivity.onFocusChange, which swaps the button image.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    target.mFocusView = Utils.findRequiredViewAsType(source, R.id.v_focus, "field 'mFocusView'", DrawableFocusView.class);
    // Looked up as a plain View because only its visibility is used.
    target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
    target.tvLoadingText = Utils.findRequiredViewAsType(source, R.id.tv_loading_text, "field 'tvLoadingText'", TextView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", SmearProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MealActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mParentView = null;
    target.mBackgroundImage = null;
    target.mContainer = null;
    target.mBtBuy = null;
    target.mFocusView = null;
    target.mLoadingView = null;
    target.tvLoadingText = null;
    target.pbLoading = null;

    buyButtonView.setOnClickListener(null);
    buyButtonView.setOnFocusChangeListener(null);
    buyButtonView = null;
  }
}
