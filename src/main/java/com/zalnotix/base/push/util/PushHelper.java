/*
 * Static helpers shared by the push code: executors, a blocking delay, main-thread detection,
 * Handler signalling and status-code labels. PushReporter relies on isMainThread and executor to
 * decide where its reports run.
 */
package com.zalnotix.base.push.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.CodeUtils;

import java.util.concurrent.ExecutorService;

public class PushHelper {

    public static ExecutorService executor = AppUtils.BACKGROUND_EXECUTOR;
    /**
     * Math.max(4, n) > 4 holds exactly when n > 4. So the background executor is reused only on
     * devices with more than four processors, and AppUtils.EXECUTOR is used otherwise.
     */
    public static ExecutorService poolExecutor = Math.max(4, Runtime.getRuntime().availableProcessors()) > 4 ? executor : AppUtils.EXECUTOR;

    public synchronized static byte[] encodeShort(short data) {
        // Puts a single byte of value 1 in front of the bytes that CodeUtils.shortToBytes
        // produces.
        return CodeUtils.concat(new byte[]{1}, CodeUtils.shortToBytes(data));
    }

    /**
     * Blocks the calling thread until delayedMs of uptime has passed, then runs the task on that
     * same thread.
     */
    public static void runDelayed(long delayedMs, Runnable runnable) {
        long target = SystemClock.uptimeMillis() + delayedMs;
        long dur = delayedMs;
        boolean interrupted = false;
        for (; ; ) {
            try {
                Thread.sleep(dur);
            } catch (InterruptedException e) {
                interrupted = true;
            }
            // The remainder is recomputed from a fixed target, so an early wake sleeps only what
            // is left. With 500 ms and a wake at 200 ms, the next sleep is about 300 ms.
            dur = target - SystemClock.uptimeMillis();
            if (dur <= 0) {
                break;
            }
        }
        // An interrupt does not shorten the wait, but it cancels the task. The interrupt flag is
        // then restored for the caller.
        if (interrupted) {
            Thread.currentThread().interrupt();
        } else {
            runnable.run();
        }
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void sendWhat(Handler handler, int what) {
        Message msg = Message.obtain();
        msg.arg1 = what;
        // Every message shares what 314, so handlers must read the actual code from arg1.
        msg.what = 314;
        handler.sendMessage(msg);
    }

    public static String getStatusDesc(int status) {
        String result = "";
        // Codes 257 to 261 map to labels; any other status yields an empty string.
        switch (status) {
            case 257:
                result = "开始连接";
                break;
            case 258:
                result = "连接超时";
                break;
            case 259:
                result = "断开连接";
                break;
            case 260:
                result = "连接成功";
                break;
            case 261:
                result = "断开重连";
                break;

        }
        return result;
    }
}
