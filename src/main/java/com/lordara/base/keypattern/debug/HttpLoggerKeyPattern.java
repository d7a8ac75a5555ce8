/*
 * Key pattern that, on a match, turns on the HTTP logger and the Downloader. It saves
 * SP_HTTP_LOGGER as true through BaseApplicationLike.getSpBase and confirms with a toast. The work
 * runs on an IO thread; only the toast goes back to the UI thread.
 */
package com.lordara.base.keypattern.debug;

import android.app.Activity;
import android.widget.Toast;

import com.lordara.base.R;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.keypattern.KeyPatternManager;
import com.lordara.base.keypattern.KeySequencePattern;
import com.lordara.base.utils.StringCipher;
import com.zalnotix.base.download.Downloader;
import com.zalnotix.base.http.HttpManager;

/**
 * Http日志开关键值匹配
 */
public class HttpLoggerKeyPattern extends KeySequencePattern {

    public HttpLoggerKeyPattern() {
        super(StringCipher.crypt(false, BaseApplicationLike.getContext().getString(R.string.kp_l_http), 32));
    }

    @Override
    public void onMatched(final Activity activity) {
        BaseApplicationLike.runOnIOThread(true, new Runnable() {
            @Override
            public void run() {
                // Also fires any registered pattern whose text equals the kp_l resource after
                // StringCipher.crypt, the same text BroadcastKeyPattern uses. It runs as if that
                // sequence had been typed. If no registered pattern has that text, nothing
                // happens.
                KeyPatternManager.getInstance().dispatchKeyName(activity,
                        StringCipher.crypt(false, BaseApplicationLike.getContext().getString(R.string.kp_l), 32));
                HttpManager.getInstance().setOpenHttpLogger(true);
                Downloader.setEnabled(true);
                BaseApplicationLike.getSpBase().putBoolean("SP_HTTP_LOGGER", true);
                // A toast has to be shown on the UI thread, so it is posted back from the IO
                // thread.
                BaseApplicationLike.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BaseApplicationLike.getContext(), "Success to open Http Logger!", Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }
}
