/*
 * Finds AgreementDetailActivity's title TextView and WebView by id, throwing if either is missing,
 * and clears both fields in unbind.
 */
package com.edu.owlclass.business.agreement;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;

public class AgreementDetailActivity_ViewBinding implements Unbinder {
  private AgreementDetailActivity target;

  public AgreementDetailActivity_ViewBinding(AgreementDetailActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    AgreementDetailActivity t = this.target;
    // A second unbind call throws, because the target was set to null by the first.
    if (t == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    t.tvTitle = null;
    t.mWebView = null;
  }
}
