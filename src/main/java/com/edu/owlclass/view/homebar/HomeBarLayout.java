/*
 * A TV top bar that inflates its children, binds them with ButterKnife and routes clicks to the
 * user center, live rooms, messages, search or an ad player. While attached it listens to
 * LiveRoomsHelper for room lists, which set the live button's text, width and click tag. It also
 * listens to HomeBarHelper for first-filling data, which shows an extra button whose focused and
 * normal icons are loaded from URLs. On detach it unregisters and unbinds. A title set through
 * setTitle replaces the logo and starts a marquee one second later.
 */
package com.edu.owlclass.view.homebar;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.edu.owlclass.MainApplicationLike;
import com.edu.owlclass.R;
import com.edu.owlclass.business.home.HomeActivity;
import com.edu.owlclass.business.live.LiveRoomsHelper;
import com.edu.owlclass.business.live.RoomActivity;
import com.edu.owlclass.business.live.RoomsActivity;
import com.edu.owlclass.business.voicesearch.SearchActivity;
import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.FirstFillingResp;
import com.edu.owlclass.data.LiveRoomsResp;
import com.edu.owlclass.utils.SlotUtils;
import com.lordara.base.debug.logger.Logger;
import com.lordara.ui.widget.SmearProgressBar;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

import java.util.ArrayList;

public class HomeBarLayout extends TvRelativeLayout implements LiveRoomsHelper.LiveRoomsListener, HomeBarHelper.FirstFillingListener {

    @BindView(R.id.btn_user)
    ImageView btnUser;
    @BindView(R.id.btn_live)
    TextView btnLive;
    @BindView(R.id.btn_message)
    ImageView btnMessage;
    @BindView(R.id.btn_search)
    ImageView btnSearch;
    @BindView(R.id.img_logo)
    ImageView imgLogo;

    @BindView(com.edu.owlclass.R.id.title)
    TextView titleView;

    @BindView(R.id.btn_first_filling_iv)
    ImageView btnFirstFillingIv;

    @BindView(R.id.load_bar)
    SmearProgressBar mLoadBar;

    Unbinder unbinder;
    /**
     * Latest first-filling data delivered by HomeBarHelper; null means the first-filling button is
     * hidden and its clicks do nothing.
     */
    private FirstFillingResp firstFilling;

    /**
     * Normal and focused icons for the first-filling button; the state drawable is built only
     * after both have loaded.
     */
    private Drawable iconDrawable;
    private Drawable focusIconDrawable;

    /**
     * Source label sent with each top-bar click report; if empty at click time it is replaced by a
     * fixed fallback.
     */
    private String dplusReporterFrom = "";

    public HomeBarLayout(Context context) {
        this(context, null);
    }

    public HomeBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Glide load tied to this view; on completion it stores the focused icon and tries to combine,
     * so whichever of the two loads finishes second builds the StateListDrawable.
     */
    private void loadFocusIconDrawable(String focusIcon) {
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                focusIconDrawable = resource;
                applyStateDrawable();
            }
        };
        Glide.with(this)
                .load(focusIcon)
                .into(target);
    }

    /**
     * Counterpart of loadFocusIconDrawable for the unfocused icon.
     */
    private void loadIconDrawable(String icon) {
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                iconDrawable = resource;
                applyStateDrawable();
            }
        };
        Glide.with(this)
                .load(icon)
                .into(target);
    }

    private void applyStateDrawable() {
        // Returns quietly until both icons exist and the button is bound, so the first of the two
        // load callbacks does nothing.
        if (focusIconDrawable == null) {
            return;
        }
        if (iconDrawable == null) {
            return;
        }
        if (btnFirstFillingIv == null) {
            return;
        }
        StateListDrawable drawable = new StateListDrawable();
        // The focused state must come before the empty wildcard state: StateListDrawable uses the
        // first matching entry, so in the other order the normal icon would also show when
        // focused.
        drawable.addState(new int[]{android.R.attr.state_focused}, focusIconDrawable);
        drawable.addState(new int[]{}, iconDrawable);
        btnFirstFillingIv.setBackground(drawable);
    }

    public String getFirstFillingName() {
        if (firstFilling != null) {
            return firstFilling.getName();
        }
        return "";
    }

    public HomeBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131361861, this);
        // Binding happens in the constructor, so the fields are usable before the first attach.
        unbinder = ButterKnife.bind(this, this);

        setFocusable(true); //设置当前层级为焦点true
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);//子控件优先获取焦点

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        logDebug("onAttachedToWindow !");
        // Views are unbound on detach, so they are bound again before listeners can call back.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, this);
        }
        // HomeBarHelper.addListener may call onFirstFillingChanged synchronously with cached data,
        // so the views must already be bound at this point.
        LiveRoomsHelper.getInstance().addListener(this);
        HomeBarHelper.getInstance().addListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        logDebug("onDetachedFromWindow !");
        // Unregistering happens before unbinding, so no helper callback arrives between the two
        // steps and meets null fields.
        LiveRoomsHelper.getInstance().removeListener(this);
        HomeBarHelper.getInstance().removeListener(this);
        if (unbinder != null) {
            unbinder.unbind();
            // A null unbinder marks the views as unbound; onAttachedToWindow and displayLiveRooms
            // both test it.
            unbinder = null;
        }
    }

    @OnFocusChange({R.id.btn_user, R.id.btn_live, R.id.btn_message, R.id.btn_search, R.id.img_logo})
    public void onFocusChange(View view, boolean hasFocus) {
        if (view.getId() == R.id.btn_live) {//直播间获得焦点自动滚动
            // Switching selection off and on restarts the button's selected-state text scrolling.
            btnLive.setSelected(false);
            btnLive.setSelected(true);
            logDebug("btnLive onFocusChange ! ");
        }
        // Forwards child focus changes to the listener set on this layout, so a caller can follow
        // focus moving inside the bar.
        if (getOnFocusChangeListener() != null) {
            getOnFocusChangeListener().onFocusChange(view, hasFocus);
        }
    }

    @OnClick({R.id.btn_user, R.id.btn_live, R.id.btn_message, R.id.btn_search, R.id.img_logo, R.id.btn_first_filling_iv})
    public void onViewClicked(View view) {
        if (TextUtils.isEmpty(dplusReporterFrom)) {
            dplusReporterFrom = "未知来源";
        }

        switch (view.getId()) {
            case R.id.btn_user:
                EventReporter2.reportTopBarClick(dplusReporterFrom, "个人中心");
                SlotUtils.startUserCenter(getContext(), "user");
                break;
            case R.id.btn_live:
                EventReporter2.reportTopBarClick(dplusReporterFrom, "直播间");
                // displayLiveRooms sets this tag to a room only when exactly one room is returned
                // and it is live; otherwise the tag is null. When RoomActivity.launch returns
                // false, the room list opens instead.
                LiveRoomsResp.RoomInfo roomInfo = (LiveRoomsResp.RoomInfo) view.getTag(R.id.btn_live_info_tag_id);
                if (!RoomActivity.launch(roomInfo)) {//如果只有一个频道，启动直播页
                    getContext().startActivity(new Intent(getContext(), RoomsActivity.class));
                }
                break;
            case R.id.btn_message:
                EventReporter2.reportTopBarClick(dplusReporterFrom, "消息中心");
                SlotUtils.startUserCenter(getContext(), "msg");
                break;
            case R.id.btn_search:
                EventReporter2.reportTopBarClick(dplusReporterFrom, "搜索");
                getContext().startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.btn_first_filling_iv:
                // Ignored until data has arrived. The click is reported only while the button
                // shows and the global activity is HomeActivity, but the ad player opens on any
                // screen.
                if (firstFilling != null) {
                    if (isFirstFillingShowing() && MainApplicationLike.getGlobalActivity() instanceof HomeActivity) {
                        EventReporter2.reportFirstFillingClick(SessionManager.getGradeName(), firstFilling.getName());
                    }
                    SlotUtils.startAdPlayer(getContext(), firstFilling.getActivityId());
                }
                break;
            default:

                break;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Call only while bound, since the fields are null after detach; the first-filling button's
     * focusability is not changed here.
     */
    public void setAllViewFocusable(boolean focusable) {
        btnUser.setFocusable(focusable);
        btnLive.setFocusable(focusable);
        btnMessage.setFocusable(focusable);
        btnSearch.setFocusable(focusable);
        imgLogo.setFocusable(focusable);
        titleView.setFocusable(focusable);

        this.setFocusable(focusable);//设置当前层级为焦点true
    }

    public void setDplusReporterFrom(String dplusReporterFrom) {
        this.dplusReporterFrom = dplusReporterFrom;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        super.setOnFocusChangeListener(l);
    }

    /**
     * An empty title brings back the logo and cancels a pending marquee. A non-empty one replaces
     * the logo and schedules the marquee one second later. While a title is visible, new titles
     * are ignored, so switching needs an empty call first.
     */
    public void setTitle(String newTitle) {
        if (titleView != null) {
            if (TextUtils.isEmpty(newTitle)) {
                titleView.setVisibility(View.GONE);
                imgLogo.setVisibility(View.VISIBLE);
                removeCallbacks(marqueeRunnable);
            } else {
                if (!isTitleShowing()) {
                    titleView.setText(newTitle);
                    titleView.setVisibility(View.VISIBLE);
                    imgLogo.setVisibility(View.GONE);
                    removeCallbacks(marqueeRunnable);
                    postDelayed(marqueeRunnable, 1000);
                }
            }
        }
    }

    public boolean isTitleShowing() {
        if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Re-selects the title to start its scrolling, but only if the title is still visible when the
     * delay ends.
     */
    private Runnable marqueeRunnable = new Runnable() {
        @Override
        public void run() {
            if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
                titleView.setSelected(false);
                titleView.setSelected(true);
            }
        }
    };


    //将RoomInfo转换成下个直播的提示文字，开播时间中没有数字时返回空串
    private String buildUpcomingText(LiveRoomsResp.RoomInfo info) {
        // Walks by code point up to the first digit and keeps the rest of openTime, dropping any
        // prefix before it. Example: openTime "Fri 19:30" with title "Math" gives the fixed prefix
        // followed by "19:30 Math".
        String tips = "";
        if (!TextUtils.isEmpty(info.openTime)) {
            int length = info.openTime.length();
            int index = 0;
            while (index < length) {
                int codePoint = Character.codePointAt(info.openTime, index);
                if (Character.isDigit(codePoint)) {
                    tips = "下个直播：" + info.openTime.substring(index, info.openTime.length()) + " " + info.title;
                    break;
                }
                index += Character.charCount(codePoint);
            }
        }
        return tips;
    }


    /**
     * 刷新展示直播状态
     *
     * @param roomInfo 直播间列表
     */

    public void displayLiveRooms(ArrayList<LiveRoomsResp.RoomInfo> roomInfo) {
        // Does nothing while unbound, including the visibility update at the end.
        if (unbinder == null) {
            return;
        }
        // No rooms: the default label, no click tag, width back to wrap content and scrolling
        // stopped.
        if (roomInfo == null || roomInfo.isEmpty()) {
            logDebug("displayLiveRoomInfo ! ");
            btnLive.setText("直播间");
            btnLive.setTag(R.id.btn_live_info_tag_id, null);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnLive.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            btnLive.setLayoutParams(layoutParams);

            btnLive.setSelected(false);
        } else {
            logDebug("displayLiveRoomInfo ! roomInfo = " + roomInfo.toString());
            String liveBtnText;
            LiveRoomsResp.RoomInfo oneRoom = null;
            //将RoomsInfo转换成一条直播内容，并设置对应的状态
            if (roomInfo.size() == 1) {
                // A single live room becomes the click target; an upcoming one only sets the text
                // and leaves the tag null, so a click opens the room list.
                LiveRoomsResp.RoomInfo tempRoomInfo = roomInfo.get(0);
                if (tempRoomInfo.status == 1) {//直播状态进行中
                    liveBtnText = "正在直播 " + tempRoomInfo.title;
                    oneRoom = tempRoomInfo;
                } else {
                    liveBtnText = buildUpcomingText(tempRoomInfo);
                }

            } else {
                // With several rooms no room is tagged; each entry is followed by a two-character
                // separator.
                liveBtnText = "";
                for (LiveRoomsResp.RoomInfo tempRoomInfo : roomInfo) {
                    if (tempRoomInfo.status == 1) {
                        liveBtnText += "正在直播 " + tempRoomInfo.title + "； ";
                    } else {
                        liveBtnText += buildUpcomingText(tempRoomInfo) + "； ";
                    }
                }
                // Drops the trailing separator; the list is non-empty here, so the text is always
                // at least two characters long. Example: two rooms give "A; B; ", which becomes
                // "A; B".
                liveBtnText = liveBtnText.substring(0, liveBtnText.length() - 2);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnLive.getLayoutParams();
            // Fixed width of 350 scaled units, so longer text scrolls inside the button instead of
            // widening it.
            layoutParams.width = (int) (LayoutScaler.getScale() * 350);
            btnLive.setLayoutParams(layoutParams);

            btnLive.setText(liveBtnText);
            btnLive.setTag(R.id.btn_live_info_tag_id, oneRoom);
            //延迟200ms后重新设置选中状态
            postDelayed(() -> {
                // The bar may be unbound during the 200 ms delay.
                if (btnLive == null) {
                    return;
                }
                btnLive.setSelected(false);
                btnLive.setSelected(true);
            }, 200);

        }
        // Runs on both branches, so the user's isLive flag decides visibility whatever room data
        // arrives.
        updateLiveButtonVisibility();
    }

    /**
     * 更新直播间按钮显示，当UserInfo中的isLive为false时隐藏直播间入口
     */
    public void updateLiveButtonVisibility() {
        // A missing user info also hides the live button.
        if (UserManager.getInstance().getUserInfo() != null && UserManager.getInstance().getUserInfo().isLive) {
            btnLive.setVisibility(View.VISIBLE);
        } else {
            btnLive.setVisibility(View.GONE);
        }
    }

    private void logDebug(String logInfo) {
        if (Logger.isEnabled()) {
            Logger.debug("HomeBarLayout", logInfo);
        }
    }

    @Override
    public void onRoomsChanged(ArrayList<LiveRoomsResp.RoomInfo> roomsInfo) {
        displayLiveRooms(roomsInfo);
    }

    @Override
    public void onFirstFillingChanged(FirstFillingResp firstFilling) {
        this.firstFilling = firstFilling;
        if (firstFilling != null) {
            getVisibility();
            btnFirstFillingIv.setVisibility(View.VISIBLE);
            // Right from search now leads to the first-filling button; in the else branch it
            // points back at search, so focus stays there.
            btnSearch.setNextFocusRightId(btnFirstFillingIv.getId());
            logDebug(firstFilling.toString());
            // Clearing the old icons keeps applyStateDrawable from pairing a new icon with one
            // left from the previous data.
            iconDrawable = null;
            focusIconDrawable = null;
            loadFocusIconDrawable(firstFilling.getFocusIcon());
            loadIconDrawable(firstFilling.getIcon());
        } else {
            btnFirstFillingIv.setVisibility(View.GONE);
            btnSearch.setNextFocusRightId(btnSearch.getId());
        }
        // Exposure is reported on every non-null delivery seen while HomeActivity is global,
        // including the cached value delivered on each attach.
        if (isFirstFillingShowing() && MainApplicationLike.getGlobalActivity() instanceof HomeActivity) {
            EventReporter2.reportFirstFillingExposure(SessionManager.getGradeName(), getFirstFillingName());
        }
    }

    public boolean isFirstFillingShowing() {
        if (btnFirstFillingIv != null && btnFirstFillingIv.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    public void setLoadingVisible(boolean visible) {
        // No-op while unbound.
        if (mLoadBar != null) {
            int visibility = visible ? VISIBLE : GONE;
            mLoadBar.setVisibility(visibility);
        }
    }

}
