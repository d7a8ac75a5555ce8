/*
 * An account slot that shows a background cover from its bound item, with a round avatar and a
 * name for the current user drawn over it. While attached, it listens on the default EventBus. On
 * attach and on each LoginEvent it reads the user info from UserManager again and reloads the
 * avatar, and the name is set in the same Glide callback. The avatar and name sizes and offsets
 * are raw pixel values, unlike the LayoutScaler-scaled corner radius used for the cover.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.edu.owlclass.MainApplicationLike;
import com.edu.owlclass.R;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.data.bean.LayoutUserInfo;
import com.edu.owlclass.data.event.LoginEvent;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.RoundedCropTransform;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.LayoutScaler;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class ItemUserCenter extends TvFrameLayout implements Slot2<LayoutUserInfo> {
    private ImageView coverView;
    private ImageView avatarView;
    private TextView nameView;

    public ItemUserCenter(Context context) {
        super(context);
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow. The refresh here
        // lets a view that was detached during a login show the new account, since it received no
        // events while unregistered.
        EventBus.getDefault().register(this);
        updateVipInfo(UserManager.getInstance().getUserInfo());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }


    /**
     * MainThread delivery keeps the view updates in updateVipInfo on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginEvent(LoginEvent event) {
        updateVipInfo(UserManager.getInstance().getUserInfo());
    }

    public ItemUserCenter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        coverView = new ImageView(getContext());
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, layoutParams);

        // The 78x78 avatar box matches override(78, 78) in updateVipInfo and starts 36 px below
        // the top.
        layoutParams = new FrameLayout.LayoutParams(78, 78);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = 36;
        avatarView = new ImageView(getContext());
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(avatarView, layoutParams);

        layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // 144 px puts the name below the avatar: 36 + 78 = 114 px, leaving a 30 px gap.
        layoutParams.topMargin = 144;

        nameView = new TextView(getContext());
        nameView.setGravity(Gravity.CENTER);
        nameView.setIncludeFontPadding(false);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        nameView.setTextColor(Color.rgb(241,241,241));
        addView(nameView, layoutParams);
    }

    public ItemUserCenter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void setItemSelected(boolean selected) {

    }

    @Override
    public void bind(LayoutUserInfo data, int row, int col) {

        // data is used without a null check, so bind needs a non-null item with a url.
        RequestBuilder<Bitmap> requestBuilder = GlideUtils.getGlideRequestManager(MainApplicationLike.getGlobalActivity()).asBitmap();
        requestBuilder.thumbnail(0.1f); //thumb的采样率
        requestBuilder.load(data.url);
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.default_bg)
                .error(R.drawable.default_bg)
                .centerCrop()
                .transform(new RoundedCropTransform(getContext(), LayoutScaler.scaleSize(4.0F)));
        requestBuilder.apply(requestOptions);
        requestBuilder.into(coverView);
    }

    private void updateVipInfo(UserInfoResp userInfoResp) {
        LogUtils.logInfo("ItemUserCenter", "updateVipInfo: " + userInfoResp);

        RequestBuilder<Bitmap> requestBuilder = GlideUtils.getGlideRequestManager(MainApplicationLike.getGlobalActivity()).asBitmap();
        // With no user info, the default avatar resource itself is loaded. The same resource is
        // the placeholder and the error image, so a failed user picture also falls back to it.
        requestBuilder.load(userInfoResp != null ? userInfoResp.pic : R.drawable.personal_avatar);
        RequestOptions requestOptions = new RequestOptions()
                .override(78, 78)
                .placeholder(R.drawable.personal_avatar)
                .error(R.drawable.personal_avatar)
                .transform(new CircleCropTransform(getContext()));
        requestBuilder.apply(requestOptions);
        // The name is changed only inside these callbacks, together with the avatar image.
        requestBuilder.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The name falls back to the fixed default label if either the info this load
                // started with or the info UserManager holds now is null. A logout before the
                // callback arrives therefore shows the default label even when the image came from
                // the old account.
                avatarView.setImageBitmap(resource);
                if (UserManager.getInstance().getUserInfo() == null || userInfoResp == null) {
                    nameView.setText("我的账号");
                } else {
                    nameView.setText(userInfoResp.name);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // errorDrawable is the personal_avatar resource set with error() above; the name
                // is decided exactly as in onResourceReady.
                avatarView.setImageDrawable(errorDrawable);
                if (UserManager.getInstance().getUserInfo() == null || userInfoResp == null) {
                    nameView.setText("我的账号");
                } else {
                    nameView.setText(userInfoResp.name);
                }
            }

        });
    }

    @Override
    public String getSlotType() {
        return "userInfo";
    }

    public void setValid(boolean isValid) {

    }

}
