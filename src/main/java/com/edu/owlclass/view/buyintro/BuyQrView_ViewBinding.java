/*
 * Connects BuyQrView's annotated fields to the views of the inflated layout and later clears them.
 * The constructor assigns each field by looking up its id in source; ButterKnife's required
 * lookups fail with an exception when a view is missing or has the wrong type. unbind, which
 * BuyQrView calls on detach, sets every field back to null.
 */
package com.edu.owlclass.view.buyintro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.edu.owlclass.R;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

public class BuyQrView_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind; its null state marks the bindings
     * as cleared.
     */
    private BuyQrView target;

    @UiThread
    public BuyQrView_ViewBinding(BuyQrView target, View source) {
        this.target = target;

        target.mQrTitle = Utils.findRequiredViewAsType(source, com.edu.owlclass.R.id.title, "field 'mQrTitle'", TextView.class);
        target.mBuyQrImg = Utils.findRequiredViewAsType(source, R.id.buy_qr_img, "field 'mBuyQrImg'", ImageView.class);
        target.mErrorTip = Utils.findRequiredViewAsType(source, R.id.error_tip, "field 'mErrorTip'", TextView.class);
        target.mWAlpayTipLayout = Utils.findRequiredViewAsType(source, R.id.w_alpay_info_layout, "field 'mWAlpayTipLayout'", TvLinearLayout.class);
        target.mWTipLayout = Utils.findRequiredViewAsType(source, R.id.w_info_layout, "field 'mWTipLayout'", TvLinearLayout.class);
        target.mLoadView = Utils.findRequiredViewAsType(source, R.id.load_view, "field 'mLoadView'", TvRelativeLayout.class);
        // This field is typed as a plain View, so the lookup needs no cast.
        target.mQrCodeAnimView = Utils.findRequiredView(source, R.id.buy_qr_code_anim, "field 'mQrCodeAnimView'");
        target.mStatusContainer = Utils.findRequiredViewAsType(source, R.id.status_container, "field 'mStatusContainer'", LinearLayout.class);
        target.mPayStatusIv = Utils.findRequiredViewAsType(source, R.id.pay_status_img, "field 'mPayStatusIv'", ImageView.class);
        target.mPayStatusTv = Utils.findRequiredViewAsType(source, R.id.pay_status_tv, "field 'mPayStatusTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BuyQrView target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point BuyQrView code that reaches these fields must cope with null, which is
        // why several of its methods check them first.
        target.mQrTitle = null;
        target.mBuyQrImg = null;
        target.mErrorTip = null;
        target.mWAlpayTipLayout = null;
        target.mWTipLayout = null;
        target.mLoadView = null;
        target.mQrCodeAnimView = null;
        target.mStatusContainer = null;
        target.mPayStatusIv = null;
        target.mPayStatusTv = null;
    }
}
