/*
 * Runs the launch screen. It first checks the saved agreement flag; when the flag is unset it
 * opens the agreement screen for a result, and only after agreement does it start
 * EntryPresenterImpl, which calls back into showStartApp, showSwitch or showLoading. Every route
 * out goes through leave, which runs once, cancels the timed jump to home and prefers an intent
 * resolved from the launch intent over its default target. While a start image is on screen, the
 * OK or Enter key can open its linked page above home.
 */
package com.edu.owlclass.business.entry;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.business.agreement.AgreementActivity;
import com.edu.owlclass.business.home.HomeActivity;
import com.edu.owlclass.business.switchgrade.SwitchGradeActivity;
import com.edu.owlclass.data.StartAppResp;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.SharedPrefs;

/**
 * 启动页（launcher）
 * 1,无token（首次启动）：按 switch 开关进入选择年级页或首页
 * 2,有token：显示缓存的启动图，OK键打开启动图的活动
 * 外部带 type 等参数启动时（EntryHelper.resolveIntent）进入对应页面
 * 未同意协议时先打开协议页，同意后继续，拒绝则退出
 */
public class StartActivity extends UiActivity implements EntryView {

    /**
     * 启动图显示时长
     */
    private static final long START_APP_DURATION = 3000;

    /**
     * Request code for the agreement screen; onActivityResult ignores results with any other code.
     */
    private static final int REQUEST_AGREEMENT = 1;

    private EntryPresenter presenter;
    private ImageView startAppImage;
    private View loadingView;
    private boolean startAppShowing;
    private boolean leaving;

    /**
     * Posted after the start image appears and removed in leave, so it fires only if nothing else
     * has left the screen first.
     */
    private final Runnable goHome = () -> leave(HomeActivity.class);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        startAppImage = findViewById(R.id.start_app_img);
        loadingView = findViewById(R.id.start_loading);
        if (SharedPrefs.getInstance().getBooleanOrFalse("auth_agreement")) {
            new EntryPresenterImpl(this).start();
        } else {
            startActivityForResult(new Intent(this, AgreementActivity.class), REQUEST_AGREEMENT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_AGREEMENT) {
            return;
        }
        // A missing result intent counts as refusal, the same as an explicit false, and closes the
        // launch screen.
        if (data != null && data.getBooleanExtra("auth_result", false)) {
            new EntryPresenterImpl(this).start();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.stop();
        }
        super.onDestroy();
    }

    @Override
    public void setPresenter(EntryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showStartApp(StartAppResp resp) {
        // With no image URL there is nothing to show, so the screen leaves at once instead of
        // waiting.
        if (resp == null || TextUtils.isEmpty(resp.picUrl)) {
            leave(HomeActivity.class);
            return;
        }
        loadingView.setVisibility(View.GONE);
        startAppImage.setVisibility(View.VISIBLE);
        GlideUtils.getGlideRequestManager(this).load(resp.picUrl).into(startAppImage);
        // Set only here, so the OK key handling below is active only while a start image is
        // displayed.
        startAppShowing = true;
        handler.postDelayed(goHome, START_APP_DURATION);
    }

    /**
     * @param ok 开关打开时首次启动先选择年级
     */
    @Override
    public void showSwitch(boolean ok) {
        leave(ok ? SwitchGradeActivity.class : HomeActivity.class);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (startAppShowing && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
            Intent adIntent = presenter.getAdIntent();
            // Without a linked intent the key falls through to the default handling.
            if (adIntent != null) {
                // 活动页打开在首页之上，返回时回到首页
                leave(HomeActivity.class);
                startActivity(adIntent);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 离开启动页：外部指定的页面优先，否则进入 next
     */
    private void leave(Class<?> next) {
        // Guards against a second exit, for example when the OK key and the 3000 ms timer both
        // fire; only the first call starts an activity.
        if (leaving) {
            return;
        }
        leaving = true;
        handler.removeCallbacks(goHome);
        Intent intent = EntryHelper.getInstance().resolveIntent(this, getIntent());
        startActivity(intent != null ? intent : new Intent(this, next));
        finish();
    }
}
