/*
 * Checks whether a newer base library version exists and, when one does, may show an update
 * dialog, but only in debug packages that are not on the production host. check() applies that
 * gate, cancels any earlier run, waits on an IO thread for connectivity and sends one synchronous
 * request typed as CheckBaseVersionRsp. The status code routes the result to onHttpSuccess or
 * onHttpError. onHttpSuccess skips blacklisted apps, logs a report and compares versions against
 * the fixed value 10670, which it passes to buildReport as the app's base version. checkFuture is
 * the only state kept between calls.
 */
package com.lordara.base.check_base_version;

import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.trans_aty.TransparentActivity;
import com.lordara.base.utils.AppUtils2;
import com.lordara.base.utils.NetworkUtils;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.api.GetHttpRequest;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.result.SimpleHttpResponse;

import java.util.concurrent.Future;

public class CheckBaseVersionTask extends GetHttpRequest implements HttpCallback {
    public static String TAG = "CheckBaseVersion";

    /**
     * Handle of the running check, kept so that a later check() call can cancel the earlier run
     * before starting a new one.
     */
    Future<?> checkFuture;

    public CheckBaseVersionTask() {
        // Retries are set to zero; the loop in check() first waits for a connection and then sends
        // exactly one request.
        setMaxRetry(0);
    }

    /**
     * 生成基础库版本检查报告
     *
     * @param rsp         返回数据
     * @param baseVersion 当前基础库版本
     */
    private StringBuilder buildReport(CheckBaseVersionRsp rsp, long baseVersion) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("应用包名: ").append(BaseApplication.getContext().getPackageName()).append("\n");
        stringBuilder.append("应用版本: ").append(AppUtils2.getVersionName(BaseApplication.getContext())).append("\n");
        stringBuilder.append("应用基础库版本 : ").append(baseVersion).append("\n");
        stringBuilder.append("最新基础库版本 : ").append(rsp.baseVersion).append("\n");
        stringBuilder.append("最低基础库版本（强制）：").append(rsp.forceVersion).append("\n");

        return stringBuilder;
    }

    @Override
    protected boolean isFixed() {
        return true;
    }

    @Override
    protected String getDomainName() {
        return "192.168.1.199";
    }

    @Override
    protected String getSecondDomainName() {
        return null;
    }

    @Override
    public String getApi() {
        return "/v2/base/info";
    }

    @Override
    public int reqType() {
        return 0;
    }

    @Override
    public void onHttpError(String api, int code, HttpError error) {
        // Any non-200 outcome lands here and is only logged as "no update needed"; the code and
        // the error are not inspected.
        Logger.info(TAG, "当前无新基础库版本信息，无需升级基础库");
    }

    @Override
    public void onHttpSuccess(String api, Object response) {
        CheckBaseVersionRsp rsp = (CheckBaseVersionRsp) response;
        if (rsp != null) {

            // A package on the server's blacklist gets neither the report nor the dialog.
            if (isAppBlackListed(rsp.appBlackList)) {
                return;
            }

            final StringBuilder stringBuilder = buildReport(rsp, 10670L);
            Logger.info(TAG, stringBuilder.toString());

            // Only a server version above 10670 leads to the warning and the possible dialog; an
            // equal or lower version is only logged.
            if (10670L < rsp.baseVersion) {
                try {
                    stringBuilder.append("基础库版本更新结论：").append("\n").append("当前基础库版本 小于 最新基础库版本，请开发人员尽快升级基础库");
                    Logger.warn(TAG, "基础库版本更新结论：\n当前基础库版本 小于 最新基础库版本，请开发人员尽快升级基础库");
                } finally {
                    // This runs in finally, so the dialog step is reached even if appending the
                    // warning text throws.
                    if (rsp.isShowDialog) {
                        //版本升级日志说明
                        if (rsp.desc != null && rsp.desc.length > 0) {
                            stringBuilder.append("\n\n").append("======== ").append(rsp.baseVersion).append("版本升级内容").append(" ========").append("\n").append(rsp.descriptions());
                        }

                        //是否强制更新
                        boolean isForceUpdate = 10670L < rsp.forceVersion && rsp.baseVersion >= rsp.forceVersion;
                        showDialog(stringBuilder, isForceUpdate);
                    }
                }
            } else {
                Logger.info(TAG, "当前基础库版本号大于等于最新基础库版本号，无需升级最新基础库版本");
            }
        }
    }

    /**
     * 判断当前app是否处于黑名单中
     */
    private boolean isAppBlackListed(String[] blackList) {
        //如果在黑名单中
        if (blackList != null && blackList.length > 0) {
            final String currentAppPackageName = BaseApplication.getContext().getPackageName();
            for (String packageName : blackList) {
                // TextUtils.equals accepts null on either side, so null entries in the list simply
                // fail to match.
                if (TextUtils.equals(currentAppPackageName, packageName)) {
                    Logger.warn(TAG, "基础库版本更新结果：当前App处于黑名单中，不执行基础课版本更新逻辑，不会弹出基础库版本更新提示框");
                    //处于黑名单中，不弹出基础库更新提示框
                    return true;
                }
            }
        }
        return false;
    }


    private void showDialog(StringBuilder stringBuilder, boolean isForceUpdate) {
        TransparentActivity.showUpdateDialog(stringBuilder.toString(), isForceUpdate);
    }

    public void check() {
        final boolean isDebug = BaseApplicationLike.isDebug();
        // The debug-package check runs only in a debug build, so a release build never counts as a
        // debug package.
        final boolean isDebugPackageName = isDebug && AppUtils2.isDebugPackage(BaseApplicationLike.getContext());
        // A host status of 0 is treated as the production environment.
        final boolean isProductEnvironment = HttpManager.getInstance().getHostStatus() == 0;

        Logger.info(TAG, "当前应用为版本：" + (isDebugPackageName ? "Debug" : "Release"));
        Logger.info(TAG, "当前应用运行环境：" + (isProductEnvironment ? "正式" : "非正式"));

        //只有debug版本且非正式环境才自动检测基础库版本，提示基础库更新
        if (isDebugPackageName && !isProductEnvironment) {
            if (checkFuture != null) {
                // Interrupts the earlier run, whose loop stops at its next interrupt check.
                checkFuture.cancel(true);
            }
            checkFuture = BaseApplicationLike.runOnIOThread(new Runnable() {
                private void syncRequest() {
                    Logger.info(TAG, "当前应用为Debug版本且不是正式环境，发起Http请求，检测基础库版本更新逻辑");
                    SimpleHttpResponse httpResponse = executeSyn(CheckBaseVersionRsp.class);
                    // Only status 200 counts as success; its result goes to onHttpSuccess, which
                    // casts it to CheckBaseVersionRsp.
                    if (httpResponse.getStatusCode() == 200) {
                        CheckBaseVersionTask.this.onHttpSuccess("", httpResponse.getResult());
                    } else {
                        CheckBaseVersionTask.this.onHttpError("", httpResponse.getStatusCode(), new HttpError(httpResponse.getException().toString()));
                    }
                }

                @Override
                public void run() {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                    // Polls connectivity every 2 seconds until it is connected or interrupted;
                    // SystemClock.sleep does not throw on interrupt, so a cancel that arrives
                    // during the sleep is seen at the next loop check.
                    while (!Thread.currentThread().isInterrupted()) {
                        if (NetworkUtils.isConnected(BaseApplication.getContext())) {
                            syncRequest();
                            break;
                        } else if (!Thread.currentThread().isInterrupted()) {
                            SystemClock.sleep(2000);
                        }
                    }
                }
            });
        } else {
            Logger.info(TAG, "当前应用为Release版本或为正式环境，不执行检测基础库版本更新逻辑");
        }
    }
}
