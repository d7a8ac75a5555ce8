/*
 * Fetches the report-control settings, caches them with their interval and fetch time, and applies
 * them through com.zalnotix.base.http.b_2. request() reuses the cached settings while the interval
 * has not passed; otherwise it runs this object as its own callback. Both callbacks store a result
 * through saveCache on the cache thread pool, and a failure stores a default ReportControlRsp.
 */
package com.zalnotix.base.reporter;

import android.text.TextUtils;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.a;
import com.lordara.base.f.aa;
import com.zalnotix.base.http.d.a_2;
import com.zalnotix.base.http.request.b_2;
import com.zalnotix.base.http.request.error.HttpError;

public class ReportControlReq extends b_2 implements a_2 {

    private static final String REPOR_CONTROL = "SP_REPOR_CONTROL";

    @Override
    public String getApi() {
        return "/v2/report_control";
    }

    @Override
    protected String getSecondDomainName() {
        return "rp";
    }

    @Override
    public int getCacheStrategy() {
        return 0;
    }

    @Override
    public void onHttpSuccess(String tag, Object data) {
        // The unchecked cast relies on request() passing ReportControlRsp.class to execute.
        ReportControlRsp reportControlRsp = (ReportControlRsp) data;
        saveCache(reportControlRsp);
    }

    @Override
    public void onHttpError(String tag, int errorCode, HttpError error) {
        // Caching a default response also stamps the current time, so a failed fetch is not
        // retried until the default object's interval has passed.
        saveCache(new ReportControlRsp());
    }

    private void saveCache(final ReportControlRsp reportControlRsp) {
        BaseApplication.getCacheThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                long curTime = System.currentTimeMillis();
                long interval = reportControlRsp.interval;
                //缓存响应信息
                String cacheRes = EventReporter.GSON.toJson(reportControlRsp) + "**" + interval + "**" + curTime;
                BaseApplication.getSpBase().b(REPOR_CONTROL, aa.b(true, cacheRes, 32));
                //应用上报控制配置
                com.zalnotix.base.http.b_2.a().a(reportControlRsp);
            }
        });
    }

    @Override
    public boolean isCheckRepeatRequest() {
        return false;
    }

    public void request() {
        boolean isRequest = false;
        String cache = BaseApplicationLike.getSpBase().a(REPOR_CONTROL);
        String content = "";
        try {
            a.a(REPOR_CONTROL, "rpCache = " + cache);
            if (!TextUtils.isEmpty(cache)) {
                // Decoded with aa.b(false, ...) to pair with aa.b(true, ...) in saveCache, then
                // split on the literal "**".
                String[] rpCacheArray = aa.b(false, cache, 32).split("\\*\\*");
                a.a(REPOR_CONTROL, "length = " + rpCacheArray.length);
                long lastTime;
                long curTime;
                long interval;
                if (rpCacheArray.length >= 3) {
                    content = rpCacheArray[0];
                    interval = Long.parseLong(rpCacheArray[1]);
                    lastTime = Long.parseLong(rpCacheArray[2]);
                    curTime = System.currentTimeMillis();
                    long diffTime = curTime - lastTime;
                    a.a(REPOR_CONTROL, "content = " + content);
                    a.a(REPOR_CONTROL, "interval = " + interval + " , lastTime = " + lastTime + " curTime = " + curTime + " tempTime = " + diffTime);
                    // interval is compared directly with a millisecond difference. If saved at
                    // 1000 with interval 600, at 1500 the difference is 500 and the cache is used;
                    // at 1700 it is 700 and a fetch runs. A zero or negative difference, as after
                    // a clock change, also fetches.
                    if (diffTime <= 0 || diffTime >= interval) {
                        isRequest = true;
                    }
                } else {
                    isRequest = true;
                }
            } else {
                isRequest = true;
            }
        } catch (Exception e) {
            // A decoding or number-parse failure falls back to a fresh request.
            e.printStackTrace();
            isRequest = true;
        } finally {
            // Runs whatever the outcome above, so each call either starts a fetch or applies the
            // cached settings.
            a.a(REPOR_CONTROL, "isRequest = " + isRequest);
            if (isRequest) {
                execute(this, ReportControlRsp.class);
            } else {
                // An empty cached JSON field yields default settings instead of being parsed.
                ReportControlRsp reportControlRsp = TextUtils.isEmpty(content) ? new ReportControlRsp() : EventReporter.GSON.fromJson(content, ReportControlRsp.class);
                com.zalnotix.base.http.b_2.a().a(reportControlRsp);
            }
        }
    }
}
