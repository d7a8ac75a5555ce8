/*
 * Connects LoginFragmen's fields to views in an inflated layout and later undoes that. The
 * constructor looks up the QR ImageView and the progress bar by id and stores them in the
 * fragment. It also attaches a debounced click listener that calls onQrCodeClick. unbind clears
 * those fields and the listener, and it may run only once.
 */
package com.edu.owlclass.business.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.lordara.ui.widget.SmearProgressBar;

public class LoginFragmen_ViewBinding implements Unbinder {
  private LoginFragmen target;

  private View qrLoginView;

  @UiThread
  public LoginFragmen_ViewBinding(final LoginFragmen target, View source) {
    this.target = target;

    View view;
    // Required lookup; the description string names the field and method for the error raised when
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_qr_login, "field 'ivQrLogin' and method 'onQrCodeClick'");
    target.ivQrLogin = Utils.castView(view, R.id.iv_qr_login, "field 'ivQrLogin'", ImageView.class);
    // Kept so unbind can remove the click listener after the fragment's field has been set to
    // null.
    qrLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQrCodeClick();
      }
    });
    target.loadingViewLogin = Utils.findRequiredViewAsType(source, R.id.loading_view_login, "field 'loadingViewLogin'", SmearProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragmen target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQrLogin = null;
    target.loadingViewLogin = null;

    qrLoginView.setOnClickListener(null);
    qrLoginView = null;
  }
}
