/*
 * Shows the pay QR of one card and reacts to its presenter's callbacks. newInstance packs the
 * card, id, buy type, title and pay intent into the arguments. onViewCreated unpacks them, creates
 * the PayQrPresenter, registers it on the EventBus and asks for the first QR with the spinner
 * showing. The presenter answers through the PayQrView methods. On success, the page sets the
 * result, posts the BuyEvent and starts the closing countdown. onDestroyView cancels the
 * presenter's work, unregisters it and stops the countdown, so no callback or timer acts on a view
 * that is gone.
 */
package com.edu.owlclass.business.channelvip.pay;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.edu.owlclass.R;
import com.edu.owlclass.business.pay.model.CardModel;
import com.edu.owlclass.data.event.BuyEvent;
import com.edu.owlclass.utils.DecimalFormatUtils;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.view.Toaster;

import de.greenrobot.event.EventBus;

/**
 * The pay QR of one price card of ChannelVipActivity. Its PayQrPresenter asks for the QR, checks
 * it once and again on every PayStatusEvent; a payment counts only when that check answers
 * "success". Then the page tells its caller with result code 100 (PlayerActivity and
 * DetailActivity wait for it), posts BuyEvent(buyType, 1) and closes after 3 s.
 */
public class PayQrFragmen extends Fragment implements PayQrView {

    public static final int RESULT_PAID = 100;

    /**
     * Created in onViewCreated, so it is null before the view exists; onDestroyView relies on it
     * having been set.
     */
    private PayQrContract presenter;
    private int buyType;
    private int payIntent;
    /**
     * Null until showPaySuccess runs. onDestroyView cancels it so it cannot finish the activity
     * after the view is gone.
     */
    private CountDownTimer countDownTimer;

    private TextView tvTitle;
    private TextView tvCard;
    private ImageView ivQr;
    private View loadingView;
    private TextView tvStatus;
    private TextView tvCountDown;

    /**
     * @param channelId the id the pay QR is asked for (ChannelModel.getId)
     * @param buyType   1 course, 2 channel, 3 VIP
     * @param payIntent the lesson position waiting for the purchase, or -2 from the buy button
     */
    public static PayQrFragmen newInstance(CardModel card, int channelId, int buyType, String title, int payIntent) {
        // The card travels as a Serializable, so CardModel must stay serializable. The keys used
        // here must match the ones read in onViewCreated.
        Bundle args = new Bundle();
        args.putSerializable("card", card);
        args.putInt("channelId", channelId);
        args.putInt("buyType", buyType);
        args.putString("title", title);
        args.putInt("payIntent", payIntent);
        PayQrFragmen fragment = new PayQrFragmen();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pay_qr, container, false);
        tvTitle = view.findViewById(R.id.pay_qr_title);
        tvCard = view.findViewById(R.id.pay_qr_card);
        ivQr = view.findViewById(R.id.pay_qr_img);
        loadingView = view.findViewById(R.id.pay_qr_loading);
        tvStatus = view.findViewById(R.id.pay_qr_status);
        tvCountDown = view.findViewById(R.id.pay_qr_countdown);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Requires the arguments that newInstance sets; every value below is read from them.
        CardModel card = (CardModel) args.getSerializable("card");
        buyType = args.getInt("buyType");
        payIntent = args.getInt("payIntent");
        String title = args.getString("title");
        tvTitle.setText(title);
        // The card line is the name, two spaces, ¥, then the price as formatted by
        // DecimalFormatUtils.
        tvCard.setText(card.name + "  ¥" + DecimalFormatUtils.formatPrice(card.price));
        presenter = new PayQrPresenter(this, card, args.getInt("channelId"), title, buyType);
        // The presenter checks the QR on PayStatusEvent and refreshes the card on LoginEvent.
        EventBus.getDefault().register(presenter);
        // The spinner goes up before the request and stays until setLoading(false) arrives.
        setLoading(true);
        presenter.requestPayQr();
    }

    @Override
    public void onDestroyView() {
        presenter.cancelTasks();
        EventBus.getDefault().unregister(presenter);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void showQrCode(String qr) {
        // Glide loads the QR url into the image; a later call, for example after refreshCardState,
        // replaces the picture.
        GlideUtils.getGlideRequestManager(getContext()).load(qr).into(ivQr);
    }

    @Override
    public void setLoading(boolean isLoading) {
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showPaySuccess(boolean needRefresh, String type, String courseName, double price) {
        // The result code is set first, so the caller sees it even if the page is left before the
        // countdown ends.
        getActivity().setResult(RESULT_PAID);
        // needRefresh picks the already-bought text over the payment text. Passing true to
        // showMessage makes the status line visible.
        showMessage(true, needRefresh ? "已购买" : "付款成功");
        // Posted once per success with this page's buyType, so EventBus subscribers learn of the
        // purchase.
        EventBus.getDefault().post(new BuyEvent(buyType, 1));
        // A non-negative payIntent is a lesson position waiting to play, so the text says playback
        // starts automatically; -2 from the buy button says the page closes automatically.
        final String txt = payIntent >= 0 ? "自动开始播放" : "页面自动关闭";
        // Ticks once a second and finishes the activity in onFinish. Each tick shows whole seconds
        // by integer division; for example, 2999 ms left shows 2.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvCountDown.setText(millisUntilFinished / 1000 + "秒后" + txt);
            }

            @Override
            public void onFinish() {
                getActivity().finish();
            }
        };
        // Set at once so the line is not blank before the first tick arrives.
        tvCountDown.setText("3秒后" + txt);
        countDownTimer.start();
    }

    @Override
    public void refreshCardState() {
        // Same path as the first load: spinner on, then a new QR request.
        setLoading(true);
        presenter.requestPayQr();
    }

    @Override
    public void showMessage(boolean needRecharge, String message) {
        // needRecharge only controls whether the status line is visible; the text is set either
        // way.
        tvStatus.setVisibility(needRecharge ? View.VISIBLE : View.GONE);
        tvStatus.setText(message);
    }

    @Override
    public void showToast(String text) {
        Toaster.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }
}
