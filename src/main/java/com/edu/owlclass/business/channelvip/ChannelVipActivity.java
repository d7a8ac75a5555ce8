/*
 * Purchase screen that loads pricing for a PayModel and shows the resulting cards as a horizontal
 * strip. initData reads the PayModel from the intent and starts ChannelVipPresenterImpl, which
 * calls back showChannel or showError. showChannel loads the background image and builds the strip
 * whether or not the image loads. Through ScreenCallback the strip calls showDescription and
 * showPayQr, and showPayQr pushes a PayQrFragmen onto the back stack. A buyType of 3 leaves the
 * title and description text unset.
 */
package com.edu.owlclass.business.channelvip;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.business.channelvip.landscape.LandScapeScreenView;
import com.edu.owlclass.business.channelvip.model.ChannelModel;
import com.edu.owlclass.business.channelvip.model.PayModel;
import com.edu.owlclass.business.channelvip.pay.PayQrFragmen;
import com.edu.owlclass.business.pay.model.CardModel;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.view.BaseChannelScreenView;
import com.edu.owlclass.view.BaseTvFrameLayout;
import com.edu.owlclass.view.DrawableFocusView;
import com.lordara.ui.widget.SmearProgressBar;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

@Deprecated
public class ChannelVipActivity extends UiActivity implements ChannelVipView, BaseTvFrameLayout.OnGlobalChangeCallBack, BaseChannelScreenView.ScreenCallback {
    /**
     * Looked up by the constraint library's parent id. initData registers this activity as its
     * global focus callback.
     */
    @BindView(android.support.constraint.R.id.parent)
    BaseTvFrameLayout mParentView;

    @BindView(R.id.iv_background_image)
    ImageView mBackgroundImage;
    @BindView(R.id.rl_channel_vip_container)
    TvRelativeLayout mContainer;

    @BindView(R.id.diff_view)
    DrawableFocusView mFocusView;
    @BindView(R.id.ll_loading)
    TvLinearLayout mLoadingView;
    @BindView(R.id.tv_loading)
    TextView tvLoadingText;
    @BindView(R.id.pb_loading)
    SmearProgressBar pbLoading;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    /**
     * Created on the first showLandscape and reused by later calls.
     */
    private BaseChannelScreenView landscapeView = null;
    /**
     * Copied from the PayModel in initData; a value of 3 suppresses the title and description
     * text.
     */
    private int buyType;
    private int payIntent;

    @Override
    protected void onDestroy() {
        // Stops the presenter, which clears its request tag in HttpManager, before the activity is
        // torn down.
        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The intent must carry a PayModel under PAY_MODEL, because its fields are read on the
        // next lines.
        PayModel payModel = getIntent().getParcelableExtra("PAY_MODEL");
        buyType = payModel.getBuyType();
        payIntent = payModel.getPayIntent();
        // The presenter's constructor already calls setPresenter with itself, so this assignment
        // stores the same object.
        presenter = new ChannelVipPresenterImpl(this, payModel);
        presenter.start();
        mParentView.setOnGlobalChangeCallBack(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel_vip;
    }

    @Override
    public View onFocusSearch(View view, View view1, int i) {
        // Returns the proposed next focus unchanged, so focus search keeps its default result.
        return view1;
    }

    @Override
    public void onFocusChanged(View view, View view1) {

    }

    private ChannelVipPresenter presenter;

    @Override
    public void setPresenter(ChannelVipPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(int code) {
        pbLoading.setVisibility(View.GONE);
        // Keeps the loading panel visible with the spinner hidden and shows the error text. For
        // example, code 404 shows the error tip followed by " ( code:404 )".
        tvLoadingText.setText(getResources().getText(R.string.request_error_tip) + " ( code:" + code + " )");
    }

    private void showLandscape(ChannelModel channel) {
        mLoadingView.setVisibility(View.GONE);
        if (landscapeView == null) {
            landscapeView = new LandScapeScreenView(this, true);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(14, RelativeLayout.TRUE);
            mContainer.addView(landscapeView, params);
        }

        landscapeView.setOnScreenCallback(this);
        // The callback is set again on every call, and setData receives the channel's card list.
        landscapeView.setData("landscape", channel.getCardList());

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // focus the first card once the strip is laid out
                landscapeView.requestFocus();
            }
        }, 100);
    }

    @Override
    public void showChannel(final ChannelModel channel) {
        // A finishing or destroyed activity or a null channel goes through showError(999) instead
        // of the normal display.
        if (isDestroyed() || isFinishing() || channel == null) {
            showError(999);
            return;
        }
        LogUtils.logInfo("ChannelVipActivity", "resp = " + channel);
        if (buyType != 3) {
            tvTitle.setText(channel.getTitle());
        }

        RequestBuilder<Drawable> requestBuilder = GlideUtils.getGlideRequestManager(this).load(channel.getBgUrl());
        requestBuilder.apply(new RequestOptions().priority(Priority.IMMEDIATE));
        // Both outcomes call showLandscape, so the card strip appears once the background attempt
        // ends, loaded or not. Returning false lets Glide still apply the image or error to the
        // target.
        requestBuilder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                showLandscape(channel);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                showLandscape(channel);
                return false;
            }
        });
        requestBuilder.into(mBackgroundImage);
    }

    @Override
    public void showPayQr(View bg, CardModel model) {
        // Only this method adds to the back stack, so a non-empty stack means a pay QR is already
        // open. Further selections are ignored until it is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            return;
        }
        // Relies on the presenter having loaded its channel model; getChannelModel returns null
        // before a successful price response.
        ChannelModel channelModel = presenter.getChannelModel();
        PayQrFragmen payQrFragmen = PayQrFragmen.newInstance(model, channelModel.getId(), buyType, channelModel.getTitle(), payIntent);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_channel_vip_container, payQrFragmen);
        // Back navigation pops the QR fragment, which empties the stack and re-enables the check
        // above.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        EventReporter2.reportCardClick(channelModel.getTitle(), model.name);
    }

    @Override
    public void showDescription(Rect currentFrame, View view, CardModel model) {
        // currentFrame and view are not used; only the card's desc is shown.
        if (buyType != 3) {
            tvDesc.setText(model.desc);
        }
    }
}
