/*
 * Shows a single agreement, taking its title and HTML body from the "title" and "content" intent
 * extras and rendering the body in a WebView with a transparent background.
 */
package com.edu.owlclass.business.agreement;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;

public class AgreementDetailActivity extends UiActivity {

    TextView tvTitle;

    WebView mWebView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agreement_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String content = getIntent().getStringExtra("content");
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        // Colour 0 and alpha 0 make the WebView see-through, so the screen's own background shows
        // behind the text.
        mWebView.setBackgroundColor(0);
        mWebView.getBackground().setAlpha(0);
        // A null base URL means the HTML is loaded from the string with no origin for relative
        // links.
        mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
    }


}
