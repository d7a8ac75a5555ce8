/*
 * Key pattern whose trigger text is a string resource passed through StringCipher.crypt. On a
 * match it sends a broadcast from an IO-thread task.
 */
package com.lordara.base.keypattern.debug;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lordara.base.R;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.keypattern.KeySequencePattern;
import com.lordara.base.utils.StringCipher;

/**
 * 匹配后发送广播的键值匹配
 */
public class BroadcastKeyPattern extends KeySequencePattern {

    public BroadcastKeyPattern() {
        super(StringCipher.crypt(false, BaseApplicationLike.getContext().getString(R.string.kp_l), 32));
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public void onMatched(final Activity activity) {
        BaseApplicationLike.runOnIOThread(true, new Runnable() {
            @Override
            public void run() {
                // The action comes from StringCipher.crypt applied to a fixed string. The PARAMS
                // extra is the package name followed by -1-true.
                final Intent intent = new Intent(StringCipher.crypt(false, "k4%2BDZIn%2B0KoxmsuLyK%2FB9eHNy0qxp%2BmuYWW7QCd48Eo%3D", 16));
                // The broadcast is sent through the application context, not the activity itself.
                Context context = activity.getApplicationContext();
                intent.putExtra("PARAMS", context.getPackageName() + "-1-true");
                context.sendBroadcast(intent);
            }
        });
    }
}
