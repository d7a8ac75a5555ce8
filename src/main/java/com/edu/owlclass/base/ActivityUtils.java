/*
 * Static exit helper: asks the base application to kill the current process.
 */
package com.edu.owlclass.base;

import com.lordara.base.app.BaseApplicationLike;

public class ActivityUtils {

    /**
     * 关闭所有界面并结束进程
     */
    public static void exitApp() {
        BaseApplicationLike.killCurrProcess(false);
    }
}
