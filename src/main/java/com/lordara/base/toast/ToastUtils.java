/*
 * Shows toast messages by posting the display call through BaseApplicationLike.runOnIOThread, and
 * the posted runnable calls AppUtils2.showToast.
 */
package com.lordara.base.toast;

import android.content.Context;
import android.widget.Toast;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.utils.AppUtils2;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class ToastUtils {
    static Executor executor = BaseApplicationLike.getCacheThreadPool();
    static ArrayList<Toast> toasts = new ArrayList<Toast>();

    public static void show(String message) {
        // Passing a null context makes the runnable fall back to the context from
        // BaseApplicationLike.
        show(null, message);
    }

    public static void show(final Context ctx, final String message) {
        BaseApplicationLike.runOnIOThread(true, new Runnable() {
            @Override
            public void run() {
                AppUtils2.showToast(ctx == null ? BaseApplicationLike.getContext() : ctx, message);
            }
        });
    }
}
