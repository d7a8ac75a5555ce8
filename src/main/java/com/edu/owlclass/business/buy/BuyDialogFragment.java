/*
 * Shows a frameless payment dialog with a purchase QR code, a description image and the signed-in
 * user's avatar and name. Callers build it with newInstance. onViewCreated reads those bundle
 * arguments, loads the image and hands the content type, id and grade to the QR view, whose
 * callbacks report the fetched QR and each payment check. While resumed it listens on EventBus for
 * user info changes and redraws the user row. When a check reports success it records the
 * purchase, posts a PayResultEvent carrying the consult QR and dismisses itself.
 */
package com.edu.owlclass.business.buy;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.common.ContentTypes;
import com.edu.owlclass.data.BuyQrcodeResp;
import com.edu.owlclass.data.QrCheckResp;
import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.data.event.PayResultEvent;
import com.edu.owlclass.data.event.UserInfoUpdateEvent;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.view.CircleCropTransform;
import com.edu.owlclass.view.buyintro.BuyQrView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 支付对话框
 */

public class BuyDialogFragment extends DialogFragment {

    /**
     * The four view fields are assigned by ButterKnife.bind in onCreateView, so they are null
     * before that and must not be touched earlier.
     */
    @BindView(R.id.buy_qr_view)
    BuyQrView mBuyQrView;

    @BindView(R.id.buy_username)
    TextView mUsernameTxt;

    @BindView(R.id.buy_avatar)
    ImageView mAvatarImg;

    @BindView(R.id.buy_image)
    ImageView mDescImg;

    /**
     * Called from onPause with the dialog, so it fires on every pause of the fragment, not only on
     * final dismissal.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    /**
     * Invoked from onResume with the dialog whenever it is non-null.
     */
    private DialogInterface.OnShowListener onShowListener;

    /**
     * Packs the five values under the keys TYPE, ID, GRADE, URL and NAME. onViewCreated reads them
     * back with a default of 0 or an empty string, except URL, which is read with no default.
     */
    public static BuyDialogFragment newInstance(int type, int id, int grade, String url, String name) {
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        bundle.putInt("ID", id);
        bundle.putInt("GRADE", grade);
        bundle.putString("URL", url);
        bundle.putString("NAME", name);
        BuyDialogFragment dialogFragment = new BuyDialogFragment();
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    /**
     * Loads the avatar at high priority, center-cropped and then circle-cropped. The small default
     * avatar drawable shows while loading and on error.
     */
    private void loadAvatar(String url) {
        RequestBuilder<Drawable> requestBuilder = GlideUtils.getGlideRequestManager(getActivity()).load(url);
        requestBuilder.apply(new RequestOptions()
                .priority(Priority.HIGH)
                .placeholder(R.drawable.sync_avator_default_small)
                .error(R.drawable.sync_avator_default_small)
                .centerCrop()
                .transform(new CircleCropTransform(getContext())));
        requestBuilder.into(mAvatarImg);
    }

    /**
     * Loads the description image center-cropped with DiskCacheStrategy.NONE. The fetched image is
     * not written to Glide's disk cache, so a later load that misses the memory cache fetches it
     * again.
     */
    private void loadDescImage(String url) {
        RequestBuilder<Drawable> requestBuilder = GlideUtils.getGlideRequestManager(getActivity()).load(url);
        requestBuilder.apply(new RequestOptions()
                .centerCrop()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.NONE));
        requestBuilder.into(mDescImg);
    }

    /**
     * With user info, the avatar and name are shown and filled in. Without it, both views become
     * INVISIBLE, which keeps their layout space so the dialog does not shift.
     */
    private void refreshUserInfo() {
        UserInfoResp userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            mAvatarImg.setVisibility(View.VISIBLE);
            mUsernameTxt.setVisibility(View.VISIBLE);
            loadAvatar(userInfo.pic);
            mUsernameTxt.setText(userInfo.name);
        } else {
            mAvatarImg.setVisibility(View.INVISIBLE);
            mUsernameTxt.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME drops the default dialog frame, and the CommonDialogFrag theme supplies
        // the look.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CommonDialogFrag);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy_dialog, container, false);
        // Fills the annotated view fields before onViewCreated uses them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onPause() {
        // Pairs with the register in onResume, so registration stays balanced across pause and
        // resume cycles. User updates are only handled while resumed.
        EventBus.getDefault().unregister(this);
        super.onPause();
        if (onDismissListener != null) {
            onDismissListener.onDismiss(getDialog());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        if (onShowListener != null) {
            onShowListener.onShow(getDialog());
        }
    }

    /**
     * MainThread delivery lets refreshUserInfo change views even when the event is posted from
     * another thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserInfoChange(UserInfoUpdateEvent userInfoUpdateEvent) {
        refreshUserInfo();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the argument check, so the title is cleared even when no arguments were
        // supplied.
        mBuyQrView.setQrTitle(null);
        // Without arguments the method stops here, so neither the result listener nor the order
        // parameters reach the QR view.
        if (getArguments() == null) {
            return;
        }
        final int type = getArguments().getInt("TYPE", 0);
        final int id = getArguments().getInt("ID", 0);
        final int grade = getArguments().getInt("GRADE", 0);
        final String name = getArguments().getString("NAME", "");
        loadDescImage(getArguments().getString("URL"));
        refreshUserInfo();
        mBuyQrView.setCallBack(new BuyQrView.ResultListener() {
            @Override
            public void onQrcodeResult(BuyQrcodeResp qr) {
                LogUtils.logInfo("#BuyDialogFragment", "BuyQrView.QrCheckResp ! 免费试看购买界面，获取购买二维码：" + (qr != null));
            }

            @Override
            public void onCheckResult(QrCheckResp resp) {
                // resp is null-checked first, and TextUtils.equals is null-safe, so a null status
                // counts as unpaid. For example, a status of "success" gives true and any other
                // value gives false.
                boolean isPaySuccess = (resp != null && TextUtils.equals("success", resp.status));
                LogUtils.logInfo("#BuyDialogFragment", "BuyQrView.QrCheckResp ! 免费试看购买界面，是否购买成功：" + (isPaySuccess));
                if (isPaySuccess) {
                    // The reported name gets the free-trial suffix appended; a NAME of Math is
                    // reported as Math(免费试看).
                    EventReporter2.reportFreeTrialPurchase(id, ContentTypes.getContentTypeName(type), grade, name + "(免费试看)");
                    EventBus.getDefault().post(new PayResultEvent(2, true, resp.consultQr));
                    // Dismissing after the post removes the fragment, which runs onPause,
                    // unregisters from EventBus and calls the dismiss listener.
                    dismiss();
                }
            }
        });
        // Called last, once the result listener is already in place.
        mBuyQrView.setOrderParams(type, id, grade);
    }

    /**
     * Replaces any earlier listener; passing null stops onPause from notifying anyone.
     */
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

}
