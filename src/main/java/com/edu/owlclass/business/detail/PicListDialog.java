/*
 * Dialog that binds a page viewer, an index layout and left and right arrow views by id. It is
 * marked deprecated, and its constructor only passes the context on to BaseDialog.
 */
package com.edu.owlclass.business.detail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.lordara.ui.widget.BaseDialog;
import com.zalnotix.ui.tvlayout.TvLinearLayout;

@Deprecated
public class PicListDialog extends BaseDialog {

    @BindView(2131231136)
    ViewPager picPager;
    @BindView(2131231024)
    TvLinearLayout layoutIndex;
    @BindView(2131230760)
    View arrowLeft;
    @BindView(2131230761)
    View arrowRight;

    public PicListDialog(Context context) {
        super(context);
    }
}
