/*
 * Listens for the shared debug broadcast and, for type 1 messages aimed at this package, switches
 * Logger output on or off. parse holds the message format and is also used by DebugReceiver for
 * type 2.
 */
package com.lordara.base.debug.logger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lordara.base.utils.StringCipher;

/**
 * 动态日志：接收调试广播（BroadcastKeyPattern 发出），extra PARAMS = "包名-类型-开关"，
 * 类型 1 为日志开关，例如 "com.example.app-1-true" 打开本应用日志
 */
public class LogReceiver extends BroadcastReceiver {

    private static final String TYPE_LOG = "1";

    public static void register(Context context) {
        String action = StringCipher.crypt(false, "k4%2BDZIn%2B0KoxmsuLyK%2FB9eHNy0qxp%2BmuYWW7QCd48Eo%3D", 16);
        context.getApplicationContext().registerReceiver(new LogReceiver(), new IntentFilter(action));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Boolean enabled = parse(context, intent.getStringExtra("PARAMS"), TYPE_LOG);
        if (enabled != null) {
            Logger.setEnabled(enabled);
        }
    }

    /**
     * @return 参数属于本应用且类型相符时为开关值，否则为 null
     */
    public static Boolean parse(Context context, String params, String type) {
        if (params == null) return null;
        int last = params.lastIndexOf('-');
        // Splits on the last two dashes, so the package part may contain dashes but the type and
        // value may not. Example: "com.example.app-1-true" gives package "com.example.app", type
        // "1" and value "true".
        int middle = last > 0 ? params.lastIndexOf('-', last - 1) : -1;
        // Text with fewer than two usable dashes returns null.
        if (middle < 0) return null;
        if (!params.substring(0, middle).equals(context.getPackageName())
                || !params.substring(middle + 1, last).equals(type)) return null;
        // Boolean.valueOf gives true only for "true", ignoring case; any other text yields false,
        // not null, and so switches output off.
        return Boolean.valueOf(params.substring(last + 1));
    }
}
