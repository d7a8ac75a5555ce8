/*
 * Resolves a color resource id to its int value through the application context's resources.
 */
package com.edu.owlclass.utils;

import android.support.annotation.ColorRes;

import com.lordara.base.app.BaseApplicationLike;

/**
 * Color工具类
 */

public class ColorUtils {
    public static int getColor(@ColorRes int id) {
        return BaseApplicationLike.getContext().getResources().getColor(id);
    }
}
