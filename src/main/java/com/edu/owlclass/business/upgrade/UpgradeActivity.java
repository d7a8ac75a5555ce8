/*
 * Screen that upgrades one grade membership card. initData reads the card and an optional blurred
 * background from the intent, shows the card picture and a grade-and-expiry line, and wires the
 * confirm and cancel buttons. Confirm sends VipUpReq with the card's order number and grade.
 * upgradeRequest holds the pending request's tag: it blocks repeated confirms and is cancelled in
 * onDestroy. Both callbacks clear it, so the user can try again after a failure.
 */
package com.edu.owlclass.business.upgrade;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.data.VipUpReq;
import com.edu.owlclass.data.VipUpResp;
import com.edu.owlclass.data.bean.ChannelVipBean;
import com.edu.owlclass.utils.DictUtils;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.view.Toaster;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * 年级会员升级: 个人中心的一张年级会员卡 (extra "CHANNEL_VIP") 升到下一年级, 由后台 (VipUpReq) 完成;
 * 背景为个人中心的模糊截图 (extra "BG_BITMAP"). 升级成功以结果码 100 返回, 个人中心随即刷新用户信息.
 */
public class UpgradeActivity extends UiActivity {

    private ChannelVipBean vip;
    private String upgradeRequest;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upgrade;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        vip = (ChannelVipBean) getIntent().getSerializableExtra("CHANNEL_VIP");
        // Without a card there is nothing to show or upgrade, so the screen closes before touching
        // any views.
        if (vip == null) {
            finish();
            return;
        }
        // The background is optional; without it the layout's own background stays.
        Bitmap background = getIntent().getParcelableExtra("BG_BITMAP");
        if (background != null) {
            ((ImageView) findViewById(R.id.upgrade_bg_img)).setImageBitmap(background);
        }
        GlideUtils.getGlideRequestManager(this)
                .load(vip.picture)
                .apply(new RequestOptions().placeholder(R.drawable.pic_user_default))
                .into((ImageView) findViewById(R.id.upgrade_card_img));
        ((TextView) findViewById(R.id.upgrade_info_txt)).setText(String.format("%s会员（有效期至%s）将升级为下一年级会员",
                DictUtils.getDictNameById("dictGrade", vip.getGrade()), vip.expire));

        findViewById(R.id.upgrade_confirm_btn).setOnClickListener(v -> upgrade());
        findViewById(R.id.upgrade_cancel_btn).setOnClickListener(v -> finish());
        // Focus starts on the confirm button, so the first OK press upgrades.
        findViewById(R.id.upgrade_confirm_btn).requestFocus();
    }

    private void upgrade() {
        // A request is already pending, so repeated presses are ignored.
        if (upgradeRequest != null) {
            return;
        }
        upgradeRequest = new VipUpReq(vip.orderSn, vip.getGrade()).execute(new HttpCallback() {
            @Override
            public void onHttpSuccess(String tag, Object result) {
                upgradeRequest = null;
                // An HTTP success alone is not enough: only status 1 counts as upgraded. Any other
                // status shows the failure toast and keeps the screen open.
                if (((VipUpResp) result).getStatus() == 1) {
                    Toaster.makeText(UpgradeActivity.this, "升级成功", Toast.LENGTH_SHORT).show();
                    // Set before finish so the result reaches the caller.
                    setResult(100);
                    finish();
                } else {
                    Toaster.makeText(UpgradeActivity.this, "升级失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onHttpError(String tag, int code, HttpError error) {
                upgradeRequest = null;
                Toaster.makeText(UpgradeActivity.this, "升级失败，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }, VipUpResp.class);
    }

    @Override
    protected void onDestroy() {
        if (upgradeRequest != null) {
            // Cancels the pending request so its callback doesn't act on a destroyed activity.
            HttpManager.getInstance().clearTag(upgradeRequest);
        }
        super.onDestroy();
    }
}
