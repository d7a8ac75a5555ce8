/*
 * Fills RegisterActivity's view fields from a root view by resource id and wires two click
 * handlers, then undoes both in unbind. Each lookup uses the Butterknife required-view helpers,
 * which throw when an id is missing or the view has the wrong type, so a layout that drops one of
 * these ids fails at bind time. The tvTimes and btEnter views are also kept in fields so unbind
 * can detach their listeners.
 */
package com.edu.owlclass.business.usercenter.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.edu.owlclass.view.CodeView;
import com.edu.owlclass.view.CustomEditText;
import com.edu.owlclass.view.NumberKeyboardView;
import com.edu.owlclass.view.TextKeyView;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View viewTvTimes;

  private View viewBtEnter;

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.editText = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'editText'", CustomEditText.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
    target.tvCode1 = Utils.findRequiredViewAsType(source, R.id.tv_0, "field 'tvCode1'", CodeView.class);
    target.tvCode2 = Utils.findRequiredViewAsType(source, R.id.tv_1, "field 'tvCode2'", CodeView.class);
    target.tvCode3 = Utils.findRequiredViewAsType(source, R.id.tv_2, "field 'tvCode3'", CodeView.class);
    target.tvCode4 = Utils.findRequiredViewAsType(source, R.id.tv_3, "field 'tvCode4'", CodeView.class);
    // Found as a plain View first so the same reference serves both the typed field and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tvTimes, "field 'tvTimes' and method 'onTimesClicked'");
    target.tvTimes = Utils.castView(view, R.id.tvTimes, "field 'tvTimes'", TextKeyView.class);
    viewTvTimes = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid repeated
    // press runs onTimesClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimesClicked();
      }
    });
    target.codeView = Utils.findRequiredViewAsType(source, R.id.codeView, "field 'codeView'", TvRelativeLayout.class);
    target.numberKeyboard = Utils.findRequiredViewAsType(source, R.id.nkb, "field 'numberKeyboard'", NumberKeyboardView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.errorView, "field 'errorView'", TvLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btEnter, "field 'btEnter' and method 'onViewClicked'");
    target.btEnter = Utils.castView(view, R.id.btEnter, "field 'btEnter'", TextKeyView.class);
    viewBtEnter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.ivQr = Utils.findRequiredViewAsType(source, R.id.ivQrcode, "field 'ivQr'", ImageView.class);
    target.qrView = Utils.findRequiredViewAsType(source, R.id.qrView, "field 'qrView'", TvLinearLayout.class);
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", TvRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to these views even if this binding
    // object is kept.
    target.editText = null;
    target.tvNumber = null;
    target.tvCode1 = null;
    target.tvCode2 = null;
    target.tvCode3 = null;
    target.tvCode4 = null;
    target.tvTimes = null;
    target.codeView = null;
    target.numberKeyboard = null;
    target.tvError = null;
    target.errorView = null;
    target.btEnter = null;
    target.ivQr = null;
    target.qrView = null;
    target.root = null;

    // Listeners are removed through the saved views rather than through target, whose fields were
    // just set to null.
    viewTvTimes.setOnClickListener(null);
    viewTvTimes = null;
    viewBtEnter.setOnClickListener(null);
    viewBtEnter = null;
  }
}
