/*
 * Registers a receiver on the application context for a fixed action and, when the PARAMS extra
 * names this package with type 2, sets Logger's debug switch to the given value.
 */
package com.lordara.base.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lordara.base.debug.logger.LogReceiver;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.StringCipher;

/**
 * 动态调试：接收调试广播，extra PARAMS = "包名-2-开关" 时设置调试开关（Logger.isDebug）
 */
public class DebugReceiver extends BroadcastReceiver {

    private static final String TYPE_DEBUG = "2";

    public static void register(Context context) {
        // Uses the same action as LogReceiver, so one broadcast reaches both, and each acts only
        // on its own type.
        String action = StringCipher.crypt(false, "k4%2BDZIn%2B0KoxmsuLyK%2FB9eHNy0qxp%2BmuYWW7QCd48Eo%3D", 16);
        context.getApplicationContext().registerReceiver(new DebugReceiver(), new IntentFilter(action));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // parse returns null for another package, another type or malformed text, which leaves the
        // switch unchanged.
        Boolean debug = LogReceiver.parse(context, intent.getStringExtra("PARAMS"), TYPE_DEBUG);
        if (debug != null) {
            Logger.setDebug(debug);
        }
    }
}
