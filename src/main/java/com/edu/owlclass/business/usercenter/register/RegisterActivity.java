/*
 * Drives a TV phone-login screen in two stages: phone entry, then a four-digit SMS code, with a QR
 * panel for numbers the presenter reports as unregistered. Keys from the on-screen number keyboard
 * are routed by which stage is visible. Complete input is checked only after a 2000 ms pause,
 * through delayed handler messages that any further edit removes. The presenter answers through
 * the RegisterView callbacks, which reveal the enter button, the QR panel, countdown text or
 * errors. The screen closes when the code is verified or a LoginEvent arrives, and onDestroy stops
 * the presenter's requests and timer.
 */
package com.edu.owlclass.business.usercenter.register;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.data.event.LoginEvent;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.view.CodeView;
import com.edu.owlclass.view.CustomEditText;
import com.edu.owlclass.view.NumberKeyboardView;
import com.edu.owlclass.view.QrCodeDrawable;
import com.edu.owlclass.utils.RoundedCropTransform;
import com.edu.owlclass.view.TextKeyView;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.OnFocusSearchListener;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.regex.Pattern;

public class RegisterActivity extends UiActivity implements RegisterView, CustomEditText.TextChangeListener,
        NumberKeyboardView.KeyClickListener, OnFocusSearchListener{

    private static final String TAG = "RegisterActivity";

    /**
     * What values for the delayed checks; each message carries the text to check in obj and is
     * dispatched in handleMessage.
     */
    private final static int MSG_CHECK_PHONE = 1001;
    private final static int MSG_CHECK_CODE = 1002;

    @BindView(R.id.etPhone)
    CustomEditText editText;

    @BindView(R.id.tvNumber)
    TextView tvNumber;

    @BindView(R.id.tv_0)
    CodeView tvCode1;
    @BindView(R.id.tv_1)
    CodeView tvCode2;
    @BindView(R.id.tv_2)
    CodeView tvCode3;
    @BindView(R.id.tv_3)
    CodeView tvCode4;
    @BindView(R.id.tvTimes)
    TextKeyView tvTimes;

    @BindView(R.id.codeView)
    TvRelativeLayout codeView;

    @BindView(R.id.nkb)
    NumberKeyboardView numberKeyboard;

    @BindView(R.id.tvError)
    TextView tvError;

    @BindView(R.id.errorView)
    TvLinearLayout errorView;

    @BindView(R.id.btEnter)
    TextKeyView btEnter;

    @BindView(R.id.ivQrcode)
    ImageView ivQr;
    @BindView(R.id.qrView)
    TvLinearLayout qrView;

    @BindView(R.id.root)
    TvRelativeLayout root;

    /**
     * Set only when the presenter reports the number's status and cleared on every phone edit, so
     * it holds the number the enter button and the resend link act on.
     */
    private String phoneNumber = "";
    /**
     * Number of filled code boxes, from 0 to 4; box n is written while the count equals n.
     */
    private int codeDigitCount = 0;
    private QrCodeDrawable qrDrawable = null;
    private RegisterPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The constructor hands itself to setPresenter, so presenter is set before any key or
        // click handler can use it.
        new RegisterPresenterImpl(this).start();

        EventBus.getDefault().register(this);
        root.setOnFocusSearchListener(this);
        // Only the phone field is visible at first; whether editText or codeView is shown decides
        // how every keyboard callback is routed.
        editText.setVisibility(View.VISIBLE);
        codeView.setVisibility(View.GONE);
        qrView.setVisibility(View.GONE);
        btEnter.setVisibility(View.GONE);

        editText.setTextWatcher(this);
        numberKeyboard.setOnKeyClickListener(this);
    }

    /**
     * Builds the drawable once and reuses it on later calls; the logo is a scaled 345 by 345
     * bitmap filled with one translucent color.
     */
    private void initQrCode() {
        if (qrDrawable == null) {
            Bitmap logo = Bitmap.createBitmap(
                    LayoutScaler.scaleWidth(345),
                    LayoutScaler.scaleHeight(345),
                    Bitmap.Config.ARGB_8888);
            logo.eraseColor(Color.parseColor("#80F5F5FF"));

            qrDrawable = new QrCodeDrawable(logo, LayoutScaler.scaleWidth(22));
        }

        ivQr.setBackground(qrDrawable);
    }

    private boolean isValidPhone(String text) {
        // Accepts exactly 11 digits that start with 1 followed by a listed prefix; for example
        // 13812345678 matches through [38][0-9] and then eight digits, while a 12-digit string
        // fails the end anchor.
        String regex = "^1([38][0-9]|4[579]|5[0-3,5-9]|6[6]|7[0135678]|9[89])\\d{8}$";
        return Pattern.compile(regex).matcher(text).matches();
    }

    /**
     * Loads the image at the URL into ivQr as a bitmap, center-cropped with scaled 12-pixel
     * rounded corners at immediate priority.
     */
    private void loadQrImage(String url) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .transform(new RoundedCropTransform(this, LayoutScaler.scaleWidth(12)))
                .priority(Priority.IMMEDIATE);

        RequestBuilder<Bitmap> builder = Glide.with(this)
                .asBitmap();
        builder.load(url);
        builder.apply(options);

        builder.into(ivQr);
    }

    @OnClick(R.id.btEnter)
    public void onViewClicked() {
        // Acts only in the phone stage: it swaps to the code boxes and requests a code for the
        // number stored by onPhoneRegistered.
        if (editText.isShown()) {
            EventReporter2.reportSimpleEvent("手机登录页-获取验证码");
            editText.setVisibility(View.GONE);
            codeView.setVisibility(View.VISIBLE);
            tvNumber.setText(String.format("已发送短信验证码至：%s", phoneNumber));
            btEnter.setVisibility(View.GONE);
            presenter.requestAuthCode(phoneNumber);
        }
    }

    @OnClick(R.id.tvTimes)
    public void onTimesClicked() {
        if (codeView.isShown()) {
            // The tag holds the seconds last passed to onCountdownTick, so a value above 0 means
            // the resend wait is still running.
            int remain = (int)tvTimes.getTag();
            // 没到重新获取的时间
            if (remain > 0) {
                showError("请稍候再试");
            } else {
                resetCodes();
                EventReporter2.reportSimpleEvent("验证码页-重新获取");
                presenter.requestAuthCode(phoneNumber);
            }
        }
    }

    @Override
    public void onKeyInput(String keyText) {
        if (editText.isShown()) {
            // Input stops at 11 characters, the length onPhoneNumberEntered checks for.
            if(editText.getText().length() >= 11) {
                LogUtils.logError(TAG, "phone number is 11 bits");
                return;
            }
            editText.setKey(keyText);
        } else if (codeView.isShown()) {
            appendDigit(keyText);
        }
    }

    @Override
    public void onDelete() {
        if (editText.isShown()) {
            editText.deleteLastChar();
        } else if (codeView.isShown()) {
            deleteLastDigit();
        }
    }

    @Override
    public void onClear() {
        if (editText.isShown()) {
            editText.clearText();
        } else if (codeView.isShown()) {
            resetCodes();
        }
    }

    @Override
    public void onPhoneNumberEntered(String text) {
        if (!editText.isShown()) {
            return;
        }

        // Removing the pending check and clearing phoneNumber on every change means a number is
        // checked only once it has stayed 11 valid digits for 2000 ms, and the enter button stays
        // hidden until the presenter replies.
        handler.removeMessages(MSG_CHECK_PHONE);
        errorView.setVisibility(View.GONE);
        btEnter.setVisibility(View.GONE);
        phoneNumber = "";

        // Shorter input is left without a message; only an 11-character number that fails the
        // pattern shows an error.
        if(text.length() == 11) {
            if(isValidPhone(text)) {
                Message message = new Message();
                message.what = MSG_CHECK_PHONE;
                message.obj = text;
                handler.sendMessageDelayed(message, 2000);
            } else {
                EventReporter2.reportSimpleEvent("手机登录页-号码错误");
                showError("手机号码不合法");
            }
        }
    }

    /**
     * Stores the confirmed number so the enter button's SMS request uses it.
     */
    @Override
    public void onPhoneRegistered(String phoneNumber) {
        EventReporter2.reportSimpleEvent("手机登录页-号码已注册");

        editText.setStatusVisibility(View.VISIBLE);
        btEnter.setVisibility(View.VISIBLE);
        btEnter.setText("获取短信验证码");
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onPhoneNotRegistered(String phoneNumber, String codeUrl) {
        EventReporter2.reportSimpleEvent("手机登录页-号码未注册");

        editText.setStatusVisibility(View.GONE);
        btEnter.setVisibility(View.GONE);
        this.phoneNumber = phoneNumber;
        // While this panel is visible, onFocusSearch holds focus in place and back hides the panel
        // instead of leaving the screen.
        qrView.setVisibility(View.VISIBLE);

        initQrCode();
        loadQrImage(codeUrl);
    }

    @Override
    public void onCountdownTick(int seconds) {
        // At 0 the text switches to the retry label and the tag becomes 0, which lets
        // onTimesClicked request again.
        tvTimes.setText((seconds > 0) ? seconds + "秒后重新获取" : "重新获取");
        tvTimes.setTag(seconds);
    }

    @Override
    public void showError(String text) {
        errorView.setVisibility(View.VISIBLE);
        tvError.setText(text);
    }

    @Override
    public void onCodeVerified() {
        // Both this and onLoginEvent finish the screen, so each first checks that it is not
        // already finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (qrView.isShown()) {
            qrView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the presenter clears its request tags through HttpManager and cancels the
        // countdown.
        presenter.stop();
        EventBus.getDefault().unregister(this);

        // The exit event is reported only when the phone field is empty as the screen closes.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            EventReporter2.reportSimpleEvent("手机登录页-退出");
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLoginEvent(LoginEvent event) {
        if (!isFinishing() && !isDestroyed()) {
            finish();
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_PHONE:
                presenter.checkPhoneNumber((String) msg.obj);
                break;

            case MSG_CHECK_CODE:
                presenter.checkAuthCode((String) msg.obj);
                break;

            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onFocusSearch(@Nullable View focused, int direction, @Nullable
            View recommend) {
        // While the QR panel is shown, focus stays on the current view, so direction keys cannot
        // move out of the panel.
        return qrView.isShown() ? focused : recommend;
    }

    @Override
    public void setPresenter(RegisterPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Clears the four boxes, the count, the error and any pending code check, so a new code starts
     * again from the first box.
     */
    public void resetCodes() {
        errorView.setVisibility(View.GONE);
        handler.removeMessages(MSG_CHECK_CODE);
        codeDigitCount = 0;
        tvCode1.setText("");
        tvCode2.setText("");
        tvCode3.setText("");
        tvCode4.setText("");
    }

    public void appendDigit(String digit) {
        // Once all four boxes are filled, further digits are ignored.
        if (codeDigitCount > 3) {
            return;
        }

        codeDigitCount++;
        setCodeDigit(digit);
    }

    public void deleteLastDigit() {
        if (codeDigitCount < 1) {
            return;
        }

        // Clears the box numbered by the current count, then decrements; with two digits typed,
        // tvCode2 is emptied and the count drops to 1.
        setCodeDigit("");
        codeDigitCount--;
    }

    public void setCodeDigit(String digit) {
        // Any change to the code cancels a pending check and hides the error, so only the latest
        // full code is sent.
        handler.removeMessages(MSG_CHECK_CODE);
        errorView.setVisibility(View.GONE);
        switch (codeDigitCount) {
            case 0:
                break;
            case 1:
                tvCode1.setText(digit);
                break;

            case 2:
                tvCode2.setText(digit);
                break;

            case 3:
                tvCode3.setText(digit);
                break;

            case 4:
                tvCode4.setText(digit);
                // Deleting the fourth digit passes an empty string, which clears the box without
                // scheduling a check; entering it joins the first three boxes with the new digit,
                // so 1, 2, 3 then 4 gives 1234, checked 2000 ms later.
                if (!digit.isEmpty()) {
                    // 检查验证码
                    String text = String.format("%s%s%s%s", tvCode1.getText().toString(),
                            tvCode2.getText().toString(), tvCode3.getText().toString(), digit);
                    Message message = new Message();
                    message.what = MSG_CHECK_CODE;
                    message.obj = text;
                    handler.sendMessageDelayed(message, 2000);
                }
                break;

            default:
                break;
        }
    }
}
