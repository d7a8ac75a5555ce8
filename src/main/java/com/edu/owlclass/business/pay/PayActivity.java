/*
 * Shows the purchase screen for either a single course (BuyType 1, read from a HomeDetailResp
 * extra) or a meal package (any other BuyType, read from id, name and source extras), and acts as
 * the PayView that a PayPresenter drives. initData parses the intent. If no user is logged in, it
 * shows the login panel and asks the presenter to log in; otherwise initPage either closes at once
 * or builds the meal list and asks for meals. Focusing a meal card asks the presenter for that
 * card's QR code, and the presenter answers through showQrCode, showPayStatus, showPaySuccess and
 * the other view methods. The login and pay panels are never both shown, and showLoading and
 * showQrCode write into whichever panel is visible.
 */
package com.edu.owlclass.business.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.business.pay.model.CardModel;
import com.edu.owlclass.business.player.PlayerActivity;
import com.edu.owlclass.data.HomeDetailResp;
import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.data.event.BuyEvent;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.DecimalFormatUtils;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.StyledString;
import com.edu.owlclass.view.FrozenLayoutManager;
import com.lordara.ui.widget.SmearProgressBar;
import com.zalnotix.ui.tvlayout.LayoutScaler;

import de.greenrobot.event.EventBus;

import java.util.List;

@Deprecated
public class PayActivity extends UiActivity implements PayView {

    private PayPresenter presenter;

    @BindView(R.id.layout_pay_off_term)
    View layoutLogin;
    @BindView(R.id.layout_pay)
    View layoutPay;

    @BindView(R.id.iv_qr_login)
    ImageView ivQrLogin;
    @BindView(R.id.loading_view_pay_login)
    SmearProgressBar loadingViewLogin;
    @BindView(R.id.tv_pay_off_term_title)
    TextView tvTitleLogin;
    @BindView(R.id.tv_pay_msg_login)
    TextView tvMsgLogin;
    @BindView(R.id.tv_pay_status_login)
    TextView tvStatusLogin;

    @BindView(R.id.iv_qr)
    ImageView ivQr;
    @BindView(R.id.loading_view_pay)
    SmearProgressBar loadingView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_pay_msg)
    TextView tvMsg;
    @BindView(R.id.tv_pay_status)
    TextView tvStatus;

    @BindView(R.id.channel_list)
    RecyclerView mealList;
    private CardAdapter adapter;

    @BindView(R.id.tv_countdown)
    TextView tvCountDown;
    private CountDownTimer countDownTimer;
    /**
     * -1 means no card has had focus yet, so the first focused card always triggers
     * requestPayment.
     */
    private int focusedPosition = -1;
    private int lessonPos = -1; //选课到第几集
    private HomeDetailResp detail;
    /**
     * 1 selects the course path in parseIntent, showPayView and showPaySuccess. Any other value
     * selects the meal path.
     */
    private int buyType = 1;
    private int courseId;
    private String source;
    private String title;

    /**
     * Returns false only on the course path when the DetailResp extra is missing. In that case the
     * activity is already finishing and initData does nothing more.
     */
    private boolean parseIntent() {
        Intent intent = getIntent();
        buyType = intent.getIntExtra("BuyType", 1);
        if (buyType == 1) {
            detail = intent.getParcelableExtra("DetailResp");
            lessonPos = intent.getIntExtra("LessonPos", -1);
            if (detail == null) {
                //错误处理
                finish();
                return false;
            }
            courseId = detail.getCourseId();
            title = detail.getName();
            source = detail.getFrom();

        } else {
            courseId = intent.getIntExtra("MealId", 0);
            title = intent.getStringExtra("MealName");
            source = intent.getStringExtra("MealSource");
            intent.getStringExtra("MealGrade");
        }
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_off_term;
    }

    private void setupMealList() {
        FrozenLayoutManager layoutManager = new FrozenLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mealList.setLayoutManager(layoutManager);
        adapter = new CardAdapter(this);
        adapter.setOnItemFocusListener(new CardAdapter.ItemFocusListener() {
            @Override
            public void onItemFocusChange(final View view, final int position, final boolean hasFocus) {
                // The holder lookup can return null for a card that is not laid out, so the
                // title's marquee or end ellipsis is toggled only when the holder exists.
                CardAdapter.CardViewHolder holder = (CardAdapter.CardViewHolder) mealList.
                        findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    if (hasFocus) {
                        holder.title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    } else {
                        holder.title.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
                Log.d("test", "onItemFocusChange: position = " + position);
                if (hasFocus) {
                    // A payment request goes out only when focus moves to a different card, so
                    // focus that returns to the same card does not reload its QR code.
                    if (focusedPosition != position) {
                        focusedPosition = position;
                        requestPayment(position);
                    }
                }
                mealList.invalidateItemDecorations();
            }
        });
        adapter.setOnItemClickListener(new CardAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("test", "setItemClickListener: position = " + position);
            }
        });
        mealList.setAdapter(adapter);
    }

    private void showLoginView() {
        layoutPay.setVisibility(View.GONE);
        layoutLogin.setVisibility(View.VISIBLE);
        tvTitleLogin.setText(getResources().getString(R.string.pay_info));
        tvMsgLogin.setText(getResources().getString(R.string.login_tip));
        tvMsgLogin.setTextColor(getResources().getColor(R.color.andes_text_gray_b1));
        ivQrLogin.setBackgroundResource(R.drawable.pay_qr_bg_login);
    }

    private void showPayView() {
        layoutLogin.setVisibility(View.GONE);
        layoutPay.setVisibility(View.VISIBLE);
        // On the course path the title is built by showTitle, which reads detail. The meal path
        // has no detail and sets the plain title.
        if (buyType == 1) {
            showTitle(title);
        } else {
            tvTitle.setText(title);
        }
        tvMsg.setText("");
        ivQr.setBackgroundResource(R.drawable.pay_qr_bg);
        ivQr.setImageBitmap(null);
    }

    private void showTitle(String title) {
        // When a book version exists, it is appended in full-width brackets and only that part is
        // resized. For example, title "Math" with version "A" becomes "Math（A）", and only "（A）" is
        // resized.
        if (TextUtils.isEmpty(detail.getBookVersion())) {
            tvTitle.setText(title);
        } else {
            String bookText = "（" + detail.getBookVersion() + "）";
            String wrapTitle = title + bookText;

            StyledString ss = new StyledString(wrapTitle);
            ss.selectText(bookText);
            ss.setRelativeSize((int) LayoutScaler.scale(36.0F));
            tvTitle.setText(ss);
        }
    }

    /**
     * If the target card lies beyond the last fully visible card, the list is scrolled first. With
     * no card laid out yet, that last position is -1, so position 0 also scrolls. The focus
     * request is posted so that the view lookup runs after the pending scroll and layout;
     * otherwise findViewByPosition could return null.
     */
    private void focusMealItem(final int position) {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) mealList.getLayoutManager();
        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        if (lastPosition < position) {
            mealList.scrollToPosition(position);
        }
        mealList.post(new Runnable() {
            @Override
            public void run() {
                View item = mealList.getLayoutManager().findViewByPosition(position);
                if (item != null && !item.isFocused()) {
                    item.requestFocus();
                }
            }
        });
    }

    /**
     * The presenter reports whether this card's QR code is already loaded. Only when it is not
     * does this clear the current QR image, show the spinner and ask for a new code.
     */
    private void requestPayment(int pos) {
        if (!presenter.isQrLoaded(pos)) {
            ivQr.setImageResource(0);
            showLoading(true);
            presenter.loadQrCode(courseId, buyType, pos);
        }
    }

    /**
     * The timer runs 4000 ms with 1000 ms ticks. Each tick shows the whole seconds left by integer
     * division, so 3999 ms shows 3. Playback wording is used when a lesson position was given,
     * otherwise closing wording. When the timer ends it finishes the page unless the page is
     * already finishing or destroyed.
     */
    public void startCountDown() {
        String txt = (lessonPos >= 0) ? "自动开始播放" : "页面自动关闭";
        final String variableTxt = txt;
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountDown.setText(millisUntilFinished / 1000 + "秒后" + variableTxt);
            }

            @Override
            public void onFinish() {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                finish();
            }
        };
        // The first text is set before start so the label is filled before the first tick arrives.
        tvCountDown.setText("3秒后" + txt);
        countDownTimer.start();
    }

    @Override
    public void showPayStatus(String payStatus) {
        loadingView.setVisibility(View.GONE);
        // An empty status shows the scan-QR background, "already bought" shows the bought
        // background, and any other text is shown as a failure on the failed colour.
        if (TextUtils.isEmpty(payStatus)) {
            tvStatus.setText("");
            tvStatus.setBackgroundResource(R.drawable.pay_status_bg_scan_qr);
        } else if ("已购买".equals(payStatus)) {
            tvStatus.setText("");
            tvStatus.setBackgroundResource(R.drawable.pay_status_bg_bought);
        } else {
            tvStatus.setText(payStatus);
            tvStatus.setBackgroundResource(R.color.pay_status_bg_failed);
        }
        tvStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void scrollToMeal(int position) {
        focusMealItem(position);
    }

    @Override
    public void showMessage(String message) {
        tvMsg.setText(message);
    }

    @Override
    protected void onDestroy() {
        // This matches the EventBus registration in initData.
        EventBus.getDefault().unregister(presenter);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventReporter2.reportPayPageShown();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.stop();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void showQrCode(String qrUrl) {
        RequestBuilder<Bitmap> r = GlideUtils.getGlideRequestManager(this).asBitmap();
        r.load(qrUrl);
        r.into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                showLoading(false);
                if (layoutLogin.getVisibility() == View.VISIBLE) {
                    ivQrLogin.setImageBitmap(bitmap);
                } else {
                    ivQr.setImageBitmap(bitmap);
                }
            }
        });
    }

    @Override
    public void showMeals(List<CardModel> meals) {
        LogUtils.logInfo("PayActivity", meals.toString());
        adapter.setCards(meals);
        // The first card is focused after the list is filled, which through the focus listener
        // requests its QR code.
        focusMealItem(0);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registration below uses the presenter field, which only setPresenter assigns, so that
        // call has to have happened by this point.
        new PayPresenter2(this).start();
        EventBus.getDefault().register(presenter);
        if (parseIntent()) {
            if (UserManager.getInstance().getUserInfo() == null) {
                showLoginView();
                presenter.requestLogin();
            } else {
                initPage();
            }
        }
    }

    @Override
    public void initPage() {
        UserInfoResp user = UserManager.getInstance().getUserInfo();
        // A user who is free or has status 1 and came with a lesson position above 0 skips
        // payment: result 100 is set and the page closes. Only status 1 also posts a BuyEvent.
        if (lessonPos > 0 && user != null && (user.isFree || user.status == 1)) {
            setResult(100);
            if (user.status == 1) {
                EventBus.getDefault().post(new BuyEvent(buyType, 1));
            }
            finish();
        } else {
            // The list and its adapter are set up before loadMeals, because showMeals writes into
            // the adapter when meals arrive.
            setupMealList();
            showLoading(true);
            showPayView();
            presenter.loadMeals(courseId, buyType);
        }
    }

    @Override
    public void showStatus(boolean success, String msg) {
        // The status view is shown only on success, but its text is set in both cases.
        tvStatus.setVisibility(success ? View.VISIBLE : View.GONE);
        tvStatus.setText(msg);
    }

    @Override
    public void showLoading(boolean visible) {
        // The spinner used is the one in the visible panel, so this gives a different result
        // before and after showLoginView or showPayView.
        if (layoutLogin.getVisibility() == View.VISIBLE) {
            loadingViewLogin.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            loadingView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showPaySuccess(boolean isBought, String channel, String orderNume, double price) {
        setResult(100);
        int drawableHeight = LayoutScaler.scale(150);
        Drawable drawable = getResources().getDrawable(R.drawable.pay_success);
        // The bounds start the drawable drawableHeight pixels below its normal top, with its
        // minimum size, because setCompoundDrawables uses the bounds as given.
        drawable.setBounds(0, drawableHeight, drawable.getMinimumWidth(), drawableHeight + drawable.getMinimumHeight());
        tvStatus.setCompoundDrawables(null, drawable, null, null);
        // A paid event is reported only for a new payment, through the course or meal report
        // depending on buyType. An item that was already bought is not reported.
        if (isBought) {
            showStatus(true, "已购买");
        } else {
            showStatus(true, "付款成功");
            if (buyType == 1) {
                EventReporter2.reportCoursePaid(detail, channel, orderNume, price);
            } else {
                EventReporter2.reportMealPaid(title, source, DecimalFormatUtils.formatPrice(price), channel, orderNume);
            }
        }
        startCountDown();
        LogUtils.logInfo("PayActivity", "updatePaySuccess isBought = " + isBought + ", way = " + channel);
        EventBus.getDefault().post(new BuyEvent(buyType, 1));
    }

    @Override
    public void setPresenter(PayPresenter payPresenter) {
        presenter = payPresenter;
    }

    @Override
    protected void handleMessage(Message msg) {
        // 1002 opens the player with the same detail and lesson position and marks it as bought,
        // then closes this page. 1001 only closes the page.
        switch (msg.what) {
            case 1002: {
                Intent intent = new Intent(this, PlayerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("DetailResp", detail);
                intent.putExtra("LessonPos", lessonPos);
                intent.putExtra("IsBuy", true);
                startActivity(intent);
                finish();
                break;
            }
            case 1001: {
                finish();
                break;
            }
        }
    }
}
