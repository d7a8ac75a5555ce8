/*
 * Presenter for the launch screen, wired to an EntryView. start branches on whether a session
 * token exists. Without one, it shows loading, requests the switch flag and fetches splash data
 * with no cached version. With one, it shows the cached splash right away while refreshing it in
 * the background. getAdIntent relies on the response loaded in that second branch. Both branches
 * end with a token check.
 */
package com.edu.owlclass.business.entry;

import android.content.Intent;
import android.text.TextUtils;

import com.edu.owlclass.business.ad.AdPlayerActivity;
import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.data.StartAppResp;
import com.edu.owlclass.data.SwitchReq;
import com.edu.owlclass.data.SwitchResp;
import com.edu.owlclass.data.bean.ActionActivity;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.LogUtils;
import com.google.gson.Gson;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;

/**
 * 启动页 - Presenter
 * 1,显示启动页
 * 2,请求start接口
 */
public class EntryPresenterImpl implements EntryPresenter {

    private EntryView view;
    /**
     * Set only by displayStartAppResp; on the no-token path it stays null, so getAdIntent returns
     * null.
     */
    private StartAppResp startAppResp;
    /**
     * Empty means no switch request is in flight, which keeps repeated calls from sending
     * duplicate requests.
     */
    private String switchTaskId = "";

    public EntryPresenterImpl(EntryView view) {
        this.view = view;
        // The presenter registers itself with the view as soon as it is constructed.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        if (!SessionManager.hasToken()) {//没有token
            view.showLoading();
            requestSwitch();
            EntryHelper.getInstance().requestStartApp(null);
        } else {//已有token，展示缓存的启动页数据
            displayStartAppResp();
        }
        // Runs after either branch.
        SessionManager.checkToken(null);
    }

    @Override
    public void stop() {
    }

    @Override
    public Intent getAdIntent() {
        Intent intent = null;
        if (startAppResp != null && !TextUtils.isEmpty(startAppResp.picUrl) && !TextUtils.isEmpty(startAppResp
                .action)) {
            // The data field is parsed as ActionActivity JSON, but only when both picUrl and
            // action are non-empty.
            ActionActivity action = new Gson().fromJson(startAppResp.data, ActionActivity.class);
            if (action != null) {
                intent = new Intent(BaseApplicationLike.getContext(), AdPlayerActivity.class);
                intent.putExtra("id", action.activityId);
                // The splash is reported only when an ad intent was actually built.
                EventReporter2.reportSplashOk(startAppResp.pageName);
            }
        }
        return intent;
    }

    /**
     * 请求switch开关
     */
    private void requestSwitch() {
        // A call made while a request is pending does nothing.
        if (TextUtils.isEmpty(switchTaskId)) {
            switchTaskId = new SwitchReq().execute(new HttpCallback() {
                @Override
                public void onHttpError(String s, int i, HttpError httpError) {
                    // The id is cleared first so a later call can retry, and an error shows the
                    // switch as open (true).
                    switchTaskId = "";
                    // 出错默认开关为开
                    LogUtils.logWarning("StartPresenter", "SwitchReq onHttpError: " + i);
                    view.showSwitch(true);
                }

                @Override
                public void onHttpSuccess(String s, Object o) {
                    switchTaskId = "";
                    SwitchResp resp = (SwitchResp) o;
                    if (Logger.isEnabled()) {
                        log("SwitchReq onHttpSuccess: " + resp);
                    }
                    view.showSwitch(resp.isOpen());
                }
            }, SwitchResp.class);
        }
    }

    /**
     * 显示启动页 &&　更新缓存数据
     */
    private void displayStartAppResp() {
        if (Logger.isEnabled()) {
            log("displayStartAppResp !");
        }

        // The cache is read before the refresh, so the refresh compares against the cached
        // version. This launch shows the old data, and any new data is shown on the next launch.
        startAppResp = EntryHelper.getInstance().getCachedStartAppResp();

        //每次都请求start接口（无论有无缓存）
        EntryHelper.getInstance().requestStartApp(startAppResp);

        view.showStartApp(startAppResp);
    }

    private void log(String msg) {
        Logger.debug("StartPresenter", msg);
    }
}
