/*
 * Android fragment for a TV user-center page that shows either a login QR code with a phone-login
 * button, or the logged-in profile, membership expiry and a grid of channel memberships. It holds
 * a presenter that calls back through the UserInfoView methods. onStart and onStop start and stop
 * that presenter, while ButterKnife binds the views between onCreateView and onDestroyView. A
 * handler started in onCreate keeps asking UserManager to refresh while the user is logged out.
 * Grid items open a buy or upgrade screen, and a result from the upgrade screen triggers a
 * user-info refresh.
 */
package com.edu.owlclass.business.usercenter.userinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.EnhanceGridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.business.buy.BuyActivity;
import com.edu.owlclass.business.upgrade.UpgradeActivity;
import com.edu.owlclass.business.usercenter.register.RegisterActivity;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.bean.ChannelVipBean;
import com.edu.owlclass.utils.DictUtils;
import com.edu.owlclass.utils.ViewBlurUtils;
import com.edu.owlclass.view.CircleCropTransform;
import com.edu.owlclass.view.EduBlurDialog;
import com.edu.owlclass.view.QrCodeDrawable;
import com.edu.owlclass.utils.RoundedCropTransform;
import com.edu.owlclass.view.Toaster;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.NetworkUtils;
import app.focus.highlight.FocusHighlighter;
import com.zalnotix.ui.recyclerview.BaseRecyclerAdapter;
import com.zalnotix.ui.recyclerview.SpaceItemDecoration;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;
import app.focus.animation.FocusScaler;
import app.focus.helper.list.RecyclerFocusHelper;

import java.util.List;

public class UserInfoFragment extends Fragment implements UserInfoView {

    @BindView(R.id.layout_root)
    TvRelativeLayout mRoot;

    @BindView(R.id.iv_user_qrcode)
    ImageView mQrcodeImg;
    @BindView(R.id.usercenter_wechat_tips)
    ImageView mWeChatTips;

    @BindView(R.id.bt_login)
    Button mBtLogin;

    @BindView(R.id.iv_avatar)
    ImageView mAvatarImg;
    @BindView(R.id.tv_nickname)
    TextView mNicknameTxt;
    @BindView(R.id.tv_phoneNumber)
    TextView mPhoneNumber;
    @BindView(R.id.tv_username)
    TextView mUsernameTxt;
    @BindView(R.id.tv_vip_status)
    TextView mVipStatusTxt;

    @BindView(R.id.layout_vip)
    RecyclerView mRecyclerView;
    @BindView(R.id.bt_logout)
    Button mLogoutBtn;
    @BindView(R.id.layout_loading)
    View mLoadingView;
    /**
     * Created with this fragment as its view; the constructor also calls setPresenter with itself,
     * so the field ends up holding the same object.
     */
    private UserInfoPresenter presenter = new UserInfoPresenterImpl(this);

    /**
     * Grid item that last gained focus; focus search returns it when leaving the logout button
     * left or up, so focus lands back where it was in the list.
     */
    private View lastFocusedView = null;
    /**
     * Built on the first logout click and reused afterwards; after confirm it stays open until
     * showLoggedOut dismisses it.
     */
    private EduBlurDialog logoutDialog;
    private ChannelVipAdapter adapter;
    /**
     * Built lazily and shared across logged-out renders, so the placeholder bitmap is allocated
     * once.
     */
    private QrCodeDrawable qrcodeBackground = null;
    Unbinder unbinder;

    /**
     * True until showVipList delivers a result; reset on each onViewCreated and read by
     * isPageReady.
     */
    private boolean listPending = true;

    /**
     * Set in onCreate and cleared in onDestroy; the handler checks it before rescheduling, so
     * clearing it ends the loop at the next tick.
     */
    private boolean polling = false;
    private int pollCount = 0;
    // Re-checks the login state every 4 seconds while the fragment is alive, at most 1200 times
    private Handler pollHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Counted before the polling check, so every delivered message counts, including the
            // one that ends the loop. At 4000 ms per tick, 1200 ticks span 80 minutes.
            pollCount++;
            if (!polling) {
                return;
            }
            if (pollCount >= 1200) {
                return;
            }
            // A refresh is forced only while logged out; once logged in, ticks just reschedule
            // themselves.
            if (!UserManager.getInstance().isLoggedIn()) {
                UserManager.getInstance().forceRefreshUserInfo();
            }
            pollHandler.sendEmptyMessageDelayed(1, 4000L);
        }
    };

    private void showQrcodePlaceholder() {
        if (qrcodeBackground == null) {
            // Square placeholder 460 units per side, scaled to the screen by LayoutScaler and
            // filled with a translucent tint.
            int width = LayoutScaler.scaleWidth(460);
            int height = LayoutScaler.scaleHeight(460);
            Bitmap placeholder = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            placeholder.eraseColor(Color.parseColor("#80F5F5FF"));
            qrcodeBackground = new QrCodeDrawable(placeholder, LayoutScaler.scaleWidth(22));
        }
        mQrcodeImg.setBackground(qrcodeBackground);
    }

    /**
     * 显示加载界面
     */
    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches request code 100 used by openUpgrade; the upgrade screen must also return result
        // code 100 for the refresh to run.
        if (requestCode == 100 && resultCode == 100) {
            if (Logger.isDebug()) logDebug("VIP信息变化并同步后台用户数据 !");
            UserManager.getInstance().refreshUserInfo();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Polling is tied to the fragment rather than its view, so it keeps running while the view
        // is destroyed; handleMessage touches only UserManager, not views.
        this.polling = true;
        pollHandler.sendEmptyMessageDelayed(1, 4000L);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.polling = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field and click listener; it must run once per onCreateView,
        // since a second unbind throws.
        unbinder.unbind();
    }

    @OnClick(R.id.bt_login)
    public void onLoginClicked() {
        if (Logger.isDebug()) {
            logDebug("onLoginClicked");
        }
        EventReporter2.reportPhoneLogin();
        // Uses a plain startActivity, so no result comes back here; a login shows up through the
        // presenter's LoginEvent subscription or the polling refresh.
        Context context = requireContext();
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.start();
    }

    @Override
    public void onStop() {
        // The presenter stops before super.onStop, cancelling its requests and leaving the event
        // bus while the views are still bound.
        presenter.stop();
        super.onStop();
    }

    @OnClick(R.id.bt_logout)
    public void onViewClicked() {
        EventReporter2.reportLogout();
        if (logoutDialog == null) {
            logoutDialog = new EduBlurDialog(requireActivity(),
                    "登录状态更方便观看教学视频，是否确认退出？",
                    null, "确认退出", "保持登录", new EduBlurDialog.BlurDialogListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    EventReporter2.reportKeepLogin();
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(DialogInterface dialog) {
                    // Checked before calling the presenter: an offline confirm shows a toast and
                    // closes the dialog without logging out.
                    if (!NetworkUtils.isConnected(requireContext())) {
                        showToast(getString(R.string.toast_error_network_disabled));
                        dialog.dismiss();
                        return;
                    }
                    EventReporter2.reportLogoutConfirm();
                    // The dialog is left open here; showLoggedOut dismisses it on success, and on
                    // failure it stays open behind the error toast.
                    presenter.logout();
                }
            });
        }
        logoutDialog.show();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Drawable focusDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.focus);
        this.listPending = true;

        // Draws the focus drawable over mRoot, but the filter limits it to views inside the grid,
        // so the buttons get no highlight from it.
        FocusHighlighter combineFocus = new FocusHighlighter(focusDrawable, mRoot);
        combineFocus.setFocusFilter(new FocusHighlighter.FocusFilter() {
            @Override
            public boolean accept(@NonNull View focusView) {
                return RecyclerFocusHelper.containsView(mRecyclerView, focusView);
            }
        });

        mRoot.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Nullable
            @Override
            public View onFocusSearch(@Nullable View currentFocus, int direction, @Nullable View proposed) {
                // Right and down from logout return null; otherwise, while the grid is visible,
                // focus goes back to the last focused grid item. Every other case keeps the
                // proposed view.
                if (currentFocus == mLogoutBtn) {
                    if (direction == View.FOCUS_RIGHT || direction == View.FOCUS_DOWN) {
                        /*
                         * block focus move right and down on logout button
                         */
                        return null;
                    } else if (mRecyclerView.getVisibility() == View.VISIBLE) {
                        return lastFocusedView;
                    }
                }
                return proposed;
            }
        });

        // Four columns with 10-unit spacing between items.
        mRecyclerView.setLayoutManager(new EnhanceGridLayoutManager(requireContext(), 4));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(10, 10));
        adapter = new ChannelVipAdapter();
        adapter.setOnItemListener(new BaseRecyclerAdapter.OnItemListener() {
            @Override
            public void onItemClick(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull View itemView) {
                // Items the adapter cannot resolve for this position are ignored.
                ChannelVipBean vip = adapter.getItemAt(viewHolder.getAdapterPosition());
                if (vip == null) {
                    return;
                }
                // Status -1, an upgrade flag, or grade 11 or 100 goes to the buy screen; any other
                // item goes to upgrade. For example, status 1 with grade 5 and no upgrade flag
                // opens UpgradeActivity.
                if (vip.getStatus() == -1 || vip.isUpgrade() || vip.getGrade() == 11 || vip.getGrade() == 100) {
                    openBuy(vip);
                } else {
                    openUpgrade(vip);
                }
            }

            @Override
            public void onItemFocusChange(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull View itemView, boolean gainFocus) {
                if (gainFocus) {
                    // Remembered for focus search from the logout button; the focused item scales
                    // to 110% and returns to 100% when it loses focus.
                    lastFocusedView = itemView;
                    FocusScaler.scaleTo(itemView, 1.1f);
                } else {
                    FocusScaler.scaleTo(itemView, 1.0f);
                }
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showLoggedOut() {
        // Closes the confirm dialog left open by onConfirm once logout succeeds.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }

        // Switches to the logged-out layout: the QR area, tips and login button are shown, and the
        // profile fields, logout button, status line and grid are hidden.
        mQrcodeImg.setVisibility(View.VISIBLE);
        showQrcodePlaceholder();

        mWeChatTips.setVisibility(View.VISIBLE);
        mBtLogin.setVisibility(View.VISIBLE);

        mAvatarImg.setImageResource(R.drawable.pic_user_default);
        mAvatarImg.setVisibility(View.GONE);
        mNicknameTxt.setVisibility(View.GONE);
        mUsernameTxt.setVisibility(View.GONE);
        mPhoneNumber.setVisibility(View.GONE);
        mLogoutBtn.setVisibility(View.GONE);
        mVipStatusTxt.setVisibility(View.GONE);
        // Grid data is cleared too, so a later login never shows the previous account's
        // memberships before the new list arrives.
        adapter.setItems(null);
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * 隐藏加载中的view
     */
    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    private void logDebug(String msg) {
        Logger.debug("UserInfoFragment", msg);
    }

    @Override
    public void showVipList(@NonNull List<ChannelVipBean> items) {
        // Any result, even an empty one, marks the list as delivered.
        listPending = false;
        // An empty list hides the grid, so getDefaultFocusView and focus search fall back to the
        // logout button.
        if (items.isEmpty()) {
            mRecyclerView.setVisibility(View.GONE);
            adapter.setItems(null);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter.setItems(items);
        }
    }

    @Nullable
    public View getDefaultFocusView() {
        // Prefers a focusable grid item when the grid is visible, then the logout button if it is
        // on screen; in the logged-out layout neither exists and null is returned.
        View defaultFocus = null;
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            defaultFocus = RecyclerFocusHelper.findFocusView(mRecyclerView);
        }
        if (defaultFocus == null) {
            if (mLogoutBtn.isShown()) {
                defaultFocus = mLogoutBtn;
            }
        }
        return defaultFocus;
    }

    public boolean isPageReady() {
        // True only while resumed and logged in, and before any VIP list result has been shown
        // since the view was created.
        return (listPending && UserManager.getInstance().isLoggedIn()) && isResumed();
    }

    @Override
    public void showQrcode(String url) {
        // The QR image is center-cropped, given rounded corners with a scaled 12-unit radius and
        // loaded at immediate priority.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new RoundedCropTransform(requireContext(), LayoutScaler.scaleWidth(12)))
                .priority(Priority.IMMEDIATE);
        RequestBuilder<Bitmap> builder = Glide.with(this).asBitmap();
        builder.load(url);
        builder.apply(options);
        builder.into(mQrcodeImg);
    }

    private void openUpgrade(ChannelVipBean vip) {
        Intent intent = new Intent(requireActivity(), UpgradeActivity.class);
        // Passes a blurred capture of the current activity and the membership item; request code
        // 100 is what onActivityResult checks for.
        intent.putExtra("BG_BITMAP", ViewBlurUtils.captureActivityBlur(requireActivity()));
        intent.putExtra("CHANNEL_VIP", vip);
        startActivityForResult(intent, 100);
    }

    private void openBuy(ChannelVipBean vip) {
        // The grade name is looked up in the dictGrade dictionary by the item's grade; the other
        // arguments are passed as they are.
        BuyActivity.startForResult(getActivity(), "年级会员", DictUtils.getDictNameById("dictGrade", vip.grade), 0,
                3, vip.getId(), vip.grade);
    }

    @Override
    public void showUserInfo(String nickName, String userName, String phoneNumber, String pic, int status, String expire) {
        // Hides the QR code, loading view, tips and login button before filling the profile.
        mQrcodeImg.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);

        mWeChatTips.setVisibility(View.GONE);
        mBtLogin.setVisibility(View.GONE);

        int picWidth = LayoutScaler.scaleWidth(240);

        RequestBuilder<Bitmap> builder = Glide.with(this).asBitmap();
        builder.load(pic);
        // The avatar is decoded as a scaled 240-unit square and circle-cropped, and it falls back
        // to the default picture on error.
        builder.apply(new RequestOptions()
                .priority(Priority.HIGH)
                .override(picWidth, picWidth)
                .error(R.drawable.pic_user_default)
                .transform(new CircleCropTransform(requireContext())));
        builder.into(mAvatarImg);
        mAvatarImg.setVisibility(View.VISIBLE);

        mNicknameTxt.setText(nickName);
        mNicknameTxt.setVisibility(View.VISIBLE);

        mUsernameTxt.setText(userName);
        mUsernameTxt.setVisibility(View.VISIBLE);

        mPhoneNumber.setText(String.format("手机号码：%s", phoneNumber));
        mPhoneNumber.setVisibility(View.VISIBLE);

        // Status 1 shows the expiry date in white and -1 shows an expired notice in the status
        // colour. 0 hides the line but keeps its space, and other values leave the previous text
        // and visibility unchanged.
        switch (status) {
            case 1:
                mVipStatusTxt.setVisibility(View.VISIBLE);
                mVipStatusTxt.setText("会员有效期：" + expire);
                mVipStatusTxt.setTextColor(getResources().getColor(R.color.white));
                break;
            case -1:
                mVipStatusTxt.setVisibility(View.VISIBLE);
                mVipStatusTxt.setText("会员有效期：会员已过期");
                mVipStatusTxt.setTextColor(getResources().getColor(R.color.fragment_more_vipstatus));
                break;
            case 0:
                mVipStatusTxt.setVisibility(View.INVISIBLE);
                break;
        }
        mLogoutBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String msg) {
        Toaster.makeText(requireContext(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setPresenter(UserInfoPresenter presenter) {
        // Replaces the presenter used by the lifecycle and logout calls.
        this.presenter = presenter;
    }
}
