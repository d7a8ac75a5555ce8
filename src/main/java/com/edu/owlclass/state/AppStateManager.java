/*
 * Writes a persistent flag to SharedPrefs under a fixed key; markGradeSelected only ever stores
 * true and nothing here clears it.
 */
package com.edu.owlclass.state;

import com.edu.owlclass.utils.SharedPrefs;

/**
 * 应用的持久状态
 */
public class AppStateManager {
    private static final String GRADE_SELECTED = "GradeSelected";

    /**
     * 用户已在选择年级页选过年级 (或跳过)
     */
    public static void markGradeSelected() {
        SharedPrefs.getInstance().putBoolean(GRADE_SELECTED, true);
    }
}
