/*
 * Inflates layout_buy_intro into itself and keeps its picture view and BuyQrView. bindBuyInfo
 * loads the picture through Glide and passes the title and order parameters on to the BuyQrView,
 * whose result listener is set through setBuyQrCallBack.
 */
package com.edu.owlclass.view.buyintro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.edu.owlclass.R;
import com.edu.owlclass.utils.GlideUtils;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

/**
 * Purchase block of a course page: the course's buy picture beside a BuyQrView that shows the
 * purchase QR code for it.
 */
public class BuyIntroLayout extends TvRelativeLayout {

    private final ImageView introImg;
    private final BuyQrView buyQrView;

    public BuyIntroLayout(Context context) {
        this(context, null);
    }

    public BuyIntroLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuyIntroLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the root attaches the layout's views, so the findViewById calls
        // below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_buy_intro, this);
        introImg = findViewById(R.id.buy_intro_img);
        buyQrView = findViewById(R.id.buy_intro_qr_view);
    }

    /**
     * Set this before bindBuyInfo, which starts loading the code at once, so the listener is in
     * place when loading begins.
     */
    public void setBuyQrCallBack(BuyQrView.ResultListener listener) {
        buyQrView.setCallBack(listener);
    }

    /**
     * Loads the QR code for the product at once.
     *
     * @param introPic url of the buy picture shown beside the code
     */
    public void bindBuyInfo(int payType, int productId, int grade, String introPic, String title) {
        GlideUtils.getGlideRequestManager(getContext()).load(introPic).into(introImg);
        buyQrView.setQrTitle(title);
        buyQrView.setOrderParams(payType, productId, grade);
    }
}
