/*
 * Shows one meal bundle on a TV-style layout: its background, a buy button and a landscape list of
 * items, and opens the purchase and course screens. initData reads the MealId extra and starts a
 * MealDetailPresenter, which calls back showMealDetail or showError. showMealDetail loads the
 * background through Glide and then, on success or failure, calls showMeal. showMeal hides the
 * loading view, styles the buy button and fills the screen view. Focus is tracked through
 * BaseTvFrameLayout callbacks, so moving down from the buy button or returning from a purchase
 * restores the last focused item. The click, focus and button-image methods read the mealDetail
 * field set by showMealDetail.
 */
package com.edu.owlclass.business.meal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.business.buy.BuyActivity;
import com.edu.owlclass.business.meal.landscape.LandScapeScreenView;
import com.edu.owlclass.data.MealDetailResp;
import com.edu.owlclass.data.bean.MealBean;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.DictUtils;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.SlotUtils;
import com.edu.owlclass.utils.ViewUtils;
import com.edu.owlclass.view.BaseMealScreenView;
import com.edu.owlclass.view.BaseTvFrameLayout;
import com.edu.owlclass.view.DrawableFocusView;
import com.lordara.ui.widget.SmearProgressBar;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.LayoutScaler;

public class MealActivity extends UiActivity implements MealView, BaseTvFrameLayout.OnGlobalChangeCallBack, BaseMealScreenView.OnScreenCallback {
    private static final String TAG = "MealActivity";
    /**
     * Root layout; once initData registers this activity, its global focus callbacks go to
     * onFocusChanged and onFocusSearch.
     */
    @BindView(android.support.constraint.R.id.parent)
    BaseTvFrameLayout mParentView;
    @BindView(R.id.iv_bg)
    ImageView mBackgroundImage;
    @BindView(R.id.fl_content)
    TvFrameLayout mContainer;
    @BindView(R.id.bt_buy)
    ImageView mBtBuy;
    /**
     * Highlight frame that onMealFocus moves and that is hidden when the buy button takes focus.
     */
    @BindView(R.id.v_focus)
    DrawableFocusView mFocusView;
    /**
     * Covers the screen until showMeal hides it; showError keeps it visible to show the error
     * text.
     */
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindView(R.id.tv_loading_text)
    TextView tvLoadingText;
    @BindView(R.id.pb_loading)
    SmearProgressBar pbLoading;
    /**
     * Taken from the MealId extra, defaulting to 0, and also passed to BuyActivity.
     */
    private int mealId;
    /**
     * Created on the first showMeal and reused if the detail is loaded again.
     */
    private BaseMealScreenView screenView = null;
    /**
     * Set by MealDetailPresenter's constructor through setPresenter.
     */
    private MealPresenter presenter;

    /**
     * Last focused item inside screenView, restored when focus leaves the buy button downward or
     * after a successful purchase.
     */
    private View lastFocusedView = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_meal;
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        mealId = getIntent().getIntExtra("MealId", 0);
        // The presenter registers itself through setPresenter in its constructor, so no local
        // reference is kept here.
        new MealDetailPresenter(this, mealId).start();

        // Login state at load time; onActivityResult compares against it to detect a login made
        // during the buy flow.
        loggedIn = UserManager.getInstance().isLoggedIn();

        mParentView.setOnGlobalChangeCallBack(this);

    }

    @Override
    public void showMealDetail(MealDetailResp resp) {
        // A response that arrives while the activity is closing, or a null body, is shown as error
        // code 999 instead.
        if (isDestroyed() || isFinishing() || resp == null) {
            showError(999);
            return;
        }
        // Stored before the image load because the Glide listener and the later button, focus and
        // click handlers read this field.
        this.mealDetail = resp;
        LogUtils.logInfo(TAG, "resp = " + resp);

        EventReporter2.reportMealDetail(mealDetail.name, mealDetail.source, mealDetail.grade, mealDetail.getBuyStatusString());

        RequestBuilder<Drawable> builder = GlideUtils.getGlideRequestManager(this).load(resp.bg);
        // Immediate priority puts the background ahead of other queued image loads.
        builder.apply(new RequestOptions().priority(Priority.IMMEDIATE));

        // Both outcomes call showMeal, so the content appears once the background attempt ends
        // either way; returning false leaves Glide to set the image or the error result as usual.
        builder.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                showMeal(mealDetail);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                showMeal(mealDetail);
                return false;
            }
        });
        builder.into(mBackgroundImage);
    }

    private void showMeal(MealDetailResp resp) {
        mLoadingView.setVisibility(View.GONE);
        applyBuyState(resp.isBuy, resp.canBuy);
        if (screenView == null) {
            // The second argument tells the landscape view whether isBuy is non-zero.
            screenView = new LandScapeScreenView(this, resp.isBuy != 0);
            mContainer.addView(screenView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        screenView.setOnScreenCallback(this);
        // The listener and items are set on every call, so a reload after login refreshes the
        // list.
        screenView.setItems("landscape", resp.list);

        // The buy button takes focus only when isBuy is 0; otherwise focus stays with the item
        // list.
        if (resp.isBuy == 0) {
            mBtBuy.requestFocus();
        }


    }

    /**
     * Sets the buy button's focusability and image for a purchase state. A state of 0 keeps the
     * button focusable and clickable, and any other value disables it. A focused button shows the
     * focused image; otherwise 1 picks the bought image, 2 the sold image and any other value the
     * normal image. Each choice has a local fallback drawable, so isBuy 2 on an unfocused button
     * loads soldBt with meal_button_sold as fallback.
     */
    private void updateBuyButton(int isBuy) {
        int defaultDrawableId;
        String url;
        if (isBuy == 0) {
            mBtBuy.setFocusable(true);
            mBtBuy.setClickable(true);
        } else {
            mBtBuy.setFocusable(false);
            mBtBuy.setClickable(false);
        }
        // Checked after focusability changes; removing focusability from a focused view clears its
        // focus, so a bought or sold state reaches its own image.
        if (mBtBuy.isFocused()) {
            defaultDrawableId = R.drawable.meal_button_active;
            url = mealDetail.buyBtFoc;
        } else {
            if (isBuy == 1) {
                defaultDrawableId = R.drawable.meal_button_buyed;
                url = mealDetail.boughtBt;
            } else if (isBuy == 2) {
                defaultDrawableId = R.drawable.meal_button_sold;
                url = mealDetail.soldBt;
            } else {
                defaultDrawableId = R.drawable.meal_button_transparent;
                url = mealDetail.buyBtNor;
            }
        }

        LogUtils.logInfo(TAG, "load url = " + url);
        RequestBuilder<Drawable> builder = GlideUtils.getGlideRequestManager(this).load(url);
        builder.listener(imageListener);
        // error() supplies the local drawable when the URL fails, and dontAnimate stops a fade
        // when the image swaps.
        builder.apply(new RequestOptions().priority(Priority.IMMEDIATE).error(defaultDrawableId).dontAnimate());
        builder.into(mBtBuy);
    }

    /**
     * Detail from the last showMealDetail; it is null until then, which onClick checks.
     */
    private MealDetailResp mealDetail;

    /**
     * Shared by every buy-button load; it only logs and returns false, leaving Glide's default
     * handling in place.
     */
    RequestListener imageListener = new RequestListener() {
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            LogUtils.logInfo(TAG, "isFromMemoryCache = " + isFirstResource);
            LogUtils.logInfo(TAG, "isFirstResource = " + isFirstResource);
            return false;
        }
    };

    @Override
    public void showError(int code) {
        // The loading view stays visible but swaps the spinner for the failure text, which ends in
        // "( code:999 )" for a null response.
        pbLoading.setVisibility(View.GONE);
        tvLoadingText.setText(getResources().getText(R.string.http_data_failure) + " ( code:" + code + " )");
    }

    @Override
    public void setPresenter(MealPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK marks the meal as bought: the button is redrawn with state 1 and focus returns
        // to the last item, or to the first item if none was tracked.
        if (resultCode == Activity.RESULT_OK) {
            updateBuyButton(1);
            if (lastFocusedView != null) {
                lastFocusedView.requestFocus();
            } else if (screenView.getFirstItemView() != null) {
                screenView.getFirstItemView().requestFocus();
            }
        } else {
            // Any other result reloads the detail only when the user logged in during the buy
            // flow.
            if (!loggedIn && UserManager.getInstance().isLoggedIn()) {
                loggedIn = true;
                // Starts a new detail request; the presenter overwrites its stored request id with
                // the new one.
                presenter.start();
            }
        }
    }

    private boolean loggedIn;

    @OnClick(R.id.bt_buy)
    public void onClick() {
        // Ignores clicks that arrive before the detail has loaded.
        if (mealDetail == null) {
            LogUtils.logInfo(TAG, "onClick bt_buy mMealResp == null");
            return;
        }

        EventReporter2.reportBuyClick(mealDetail.name, mealDetail.source, mealDetail.grade);
        // The grade name is mapped to an id in the dictGrade dictionary; Integer.parseInt throws
        // if that id is null or not numeric.
        String did = DictUtils.getDictIdByName("dictGrade", mealDetail.grade);
        // Opened for a result so onActivityResult can react to a purchase or a login.
        BuyActivity.startForResult(this, "套餐", mealDetail.name, 0, 2, this.mealId, Integer.parseInt(did));
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Clears the detail request tagged with the presenter's stored id.
            presenter.stop();
        }
        super.onDestroy();

    }

    @OnFocusChange(R.id.bt_buy)
    public void onFocusChange(View v, boolean hasFocus) {
        LogUtils.logInfo(TAG, "onFocusChange bt_buy, hasFocus = " + hasFocus);
        // Requires mealDetail to be loaded. A bought meal that cannot be bought again keeps its
        // fixed image; in every other state the button swaps between the focused and normal
        // images.
        if (mealDetail.isBuy != 0 && !mealDetail.canBuy) {
            return;
        }
        // The current image serves as placeholder so the button does not go blank while the new
        // image loads.
        Drawable drawable = mBtBuy.getDrawable();
        RequestBuilder<Drawable> builder = GlideUtils.getGlideRequestManager(MealActivity.this).load(hasFocus ? mealDetail.buyBtFoc : mealDetail.buyBtNor);
        builder.listener(imageListener);
        builder.apply(new RequestOptions().placeholder(drawable).error(hasFocus ? R.drawable.meal_button_active : R.drawable.meal_button_transparent).dontAnimate());

        builder.into(mBtBuy);
    }

    /**
     * When canBuy is true the button stays focusable and shows the focused or normal buy image
     * whatever isBuy holds; otherwise updateBuyButton applies the state for isBuy.
     */
    private void applyBuyState(int isBuy, boolean canBuy) {
        if (canBuy) {
            mBtBuy.setFocusable(true);
            mBtBuy.setClickable(true);
            int defaultDrawableId = R.drawable.meal_button_transparent;
            String url = mealDetail.buyBtNor;
            if (mBtBuy.isFocused()) {
                defaultDrawableId = R.drawable.meal_button_active;
                url = mealDetail.buyBtFoc;
            }
            LogUtils.logInfo(TAG, "load url = " + url);
            RequestBuilder<Drawable> builder = GlideUtils.getGlideRequestManager(this).load(url);
            builder.listener(imageListener);
            builder.apply(new RequestOptions().priority(Priority.IMMEDIATE).error(defaultDrawableId).dontAnimate());
            builder.into(mBtBuy);
        } else {
            updateBuyButton(isBuy);
        }
    }

    @Override
    public void onFocusChanged(View lastFocusedView, View currentFocusedView) {
        if (currentFocusedView != null) {
            if (mBtBuy.equals(currentFocusedView)) {
                // The item highlight is hidden while the buy button has focus.
                mFocusView.setVisibility(View.GONE);
            } else if (ViewUtils.isDescendantOf(currentFocusedView, screenView)) {
                this.lastFocusedView = currentFocusedView;
            }
        }
    }

    @Override
    public View onFocusSearch(View focused, View view, int direction) {
        // Moving down from the buy button goes to the remembered item, or else to the first item;
        // any other move returns the proposed view unchanged.
        if (mBtBuy.equals(focused) && direction == View.FOCUS_DOWN) {
            if (ViewUtils.isDescendantOf(lastFocusedView, screenView)) {
                view = lastFocusedView;
            } else if (screenView.getFirstItemView() != null) {
                view = screenView.getFirstItemView();
            }
        }
        return view;
    }

    @Override
    public void onMealFocus(Rect focusRect, View focusView, MealBean data) {
        lastFocusedView = focusView;
        // Shifts the item's focus rectangle right by 80 units, scaled through LayoutScaler, before
        // the highlight is drawn there.
        int up = LayoutScaler.scale(80);
        focusRect.offset(up, 0);
        mFocusView.moveTo(focusRect);
    }

    @Override
    public void onMealClick(View view, MealBean data) {
        EventReporter2.reportMealItemClick(mealDetail.name, mealDetail.source, data.name, data.isGift, data.bookVersion);
        // Opens the course behind the clicked item by its courseId.
        SlotUtils.startCourseActivity(this, data.courseId);
    }

}
