/*
 * Shows a consult QR image passed in the intent and closes itself ten seconds later. start puts
 * the URL under the consultQr extra. initData loads the image with Glide when the URL is non-empty
 * and schedules a message on FinishHandler, which finishes the activity when it arrives.
 */
package com.edu.owlclass.business.buy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.utils.GlideUtils;
import com.lordara.base.utils.AppUtils;

import java.lang.ref.WeakReference;

public class BuyTipActivity extends UiActivity {

    private FinishHandler finishHandler;

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, BuyTipActivity.class);
        intent.putExtra("consultQr", url);
        AppUtils.startActivity(context, intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        finishHandler = new FinishHandler(this);
        ImageView imageView = findViewById(R.id.buy_tip_img);
        String qrUrl = getIntent().getStringExtra("consultQr");
        if (!TextUtils.isEmpty(qrUrl)) {
            GlideUtils.getGlideRequestManager(this).load(qrUrl).into(imageView);
        }
        // 1000 * 10 ms = 10000 ms, so the screen closes after 10 seconds whether or not the image
        // loaded.
        finishHandler.sendEmptyMessageDelayed(0, 1000 * 10);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_tip;
    }

    public static class FinishHandler extends Handler {
        /**
         * The weak reference keeps the queued message from holding the activity alive. If the
         * activity has been collected, handleMessage does nothing.
         */
        private WeakReference<BuyTipActivity> activityRef;

        public FinishHandler(BuyTipActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Activity activity = activityRef.get();
            if (null != activity) {
                activity.finish();
            }
        }
    }

}
