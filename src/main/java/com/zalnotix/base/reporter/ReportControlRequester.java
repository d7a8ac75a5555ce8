/*
 * Fetches report-control settings over HTTP and caches them with a refresh interval. loadControl
 * reads the cache and, if the cached interval has not yet passed, broadcasts the cached settings.
 * Otherwise it issues a GET, and the success or error callback saves and broadcasts the result.
 * The cache is the settings JSON, the interval and the save time joined by "**", encrypted and
 * stored in both a file and shared preferences. readCache must run before saveCache, because it
 * sets the file path that saveCache writes to.
 */
package com.zalnotix.base.reporter;

import android.content.Context;
import android.text.TextUtils;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.StringCipher;
import com.lordara.base.version.path.PathUtils;
import com.zalnotix.base.http.api.GetHttpRequest;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.reporter.bean.ReportControlRsp;

public class ReportControlRequester extends GetHttpRequest implements HttpCallback {

    private static final String SP_REPOR_CONTROL = "SP_REPOR_CONTROL";

    @Override
    protected String getSecondDomainName() {
        return "rp";
    }

    @Override
    public String getApi() {
        return "/v2/report_control";
    }

    /**
     * 拉取参数配置信息
     */
    public void loadControl() {
        // Also sets cacheFilePath, which any later saveCache call depends on.
        String rpCache = readCache(BaseApplication.getContext());
        boolean isRequest = true;
        String content = "";
        try {
            Logger.debug(SP_REPOR_CONTROL, "rpCache = " + rpCache);
            if (!TextUtils.isEmpty(rpCache)) {
                // Expects content**interval**savedAt. Fewer than three parts forces a fresh
                // request.
                String[] result = rpCache.split("\\*\\*");
                Logger.debug(SP_REPOR_CONTROL, "length = " + result.length);
                if (result.length >= 3) {
                    content = result[0];
                    final long interval = Long.parseLong(result[1]);
                    final long lastTime = Long.parseLong(result[2]);
                    final long curTime = System.currentTimeMillis();
                    final long tempTime = (curTime - lastTime);
                    Logger.debug(SP_REPOR_CONTROL, "content = " + content);
                    Logger.debug(SP_REPOR_CONTROL, "interval = " + interval + " , lastTime = " + lastTime + " curTime = " + curTime + " tempTime = " + tempTime);
                    // A negative elapsed time also reuses the cache. Example: interval 3600000,
                    // saved at 1000, now 2000 gives elapsed 1000 < 3600000, so no request is made.
                    if (tempTime < 0 || tempTime < interval) {
                        isRequest = false;
                    }
                } else {
                    isRequest = true;
                }
            }
        } catch (Exception e) {
            isRequest = true;
            e.printStackTrace();
        } finally {
            Logger.debug(SP_REPOR_CONTROL, "isRequest = " + isRequest);
            // The finally block ensures every path ends in either a request or a broadcast.
            if (isRequest) {
                execute(this, ReportControlRsp.class);
            } else {
                ReportControlRsp reportControlRsp;
                // An empty JSON part falls back to a default ReportControlRsp.
                if (TextUtils.isEmpty(content)) {
                    reportControlRsp = new ReportControlRsp();
                } else {
                    reportControlRsp = EventReporter2.gson.fromJson(content, ReportControlRsp.class);
                }
                Logger.debug(SP_REPOR_CONTROL, "reportControlRsp = " + reportControlRsp);
                ReportControlBroadcast.sendControlBroadcast(reportControlRsp);
            }
        }
    }

    @Override
    public void onHttpSuccess(String requestId, Object data) {
        saveControl((ReportControlRsp) data);
    }

    @Override
    public void onHttpError(String requestId, int errorType, HttpError error) {
        // On failure a default ReportControlRsp is saved and broadcast, so its interval decides
        // when the next request may happen.
        saveControl(new ReportControlRsp());
    }

    private void saveControl(ReportControlRsp rsp) {
        long curTime = System.currentTimeMillis();
        long intervalTime = rsp.interval;
        // Writes the same layout loadControl parses: the JSON, then the interval, then the current
        // time as the save time.
        StringBuilder result = new StringBuilder(EventReporter2.gson.toJson(rsp));
        result.append("**").append(intervalTime).append("**").append(curTime);
        // 广播上报控制配置
        ReportControlBroadcast.sendControlBroadcast(rsp);
        saveCache(BaseApplication.getContext(), result.toString());
    }

    private static String cacheFilePath;

    private static void saveCache(Context context, String result) {
        // The value is encrypted once, then written to both preferences and the file, so either
        // copy can restore the other.
        String cache = StringCipher.crypt(true, result, 32);
        BaseApplication.getSpBase().putString(SP_REPOR_CONTROL, cache);
        FileUtils.writeString(cacheFilePath, cache, false);
    }

    private static String readCache(Context context) {
        String dirPath = PathUtils.getDirPath(context, "other", 0L);
        cacheFilePath = dirPath + "report_control.txt";
        String cache = null;
        if (FileUtils.isFileExists(cacheFilePath)) {
            cache = FileUtils.readString(cacheFilePath);
        }
        // When the file is missing or empty, preferences act as the backup and also rewrite the
        // file.
        if (TextUtils.isEmpty(cache)) {
            cache = BaseApplication.getSpBase().getString(SP_REPOR_CONTROL, "");
            if (!TextUtils.isEmpty(cache))
                FileUtils.writeString(cacheFilePath, cache, false);
        }

        // Returns the decrypted string, or an empty string when neither store has data.
        return TextUtils.isEmpty(cache) ? "" : (StringCipher.crypt(false, cache, 32));
    }
}
