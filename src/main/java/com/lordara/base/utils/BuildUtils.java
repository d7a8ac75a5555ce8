/*
 * Keeps launch flags as a bit set in one static field and answers channel and environment
 * questions by testing single bits. Flags combine, for example 5 (1 | 4) marks both the HW channel
 * and the test environment.
 */
package com.lordara.base.utils;

/**
 * 构建/渠道标志，由 BaseApplicationHelper.getLaunchFlags 设置（小于 0 表示未设置）
 */
public class BuildUtils {

    /**
     * 华为渠道：使用固定域名
     */
    public static final int FLAG_HW_CHANNEL = 1;
    /**
     * 内测环境：升级使用内测 IP
     */
    public static final int FLAG_INNER_TEST = 1 << 1;
    /**
     * 测试环境：使用测试域名
     */
    public static final int FLAG_TEST_ENVIRONMENT = 1 << 2;

    /**
     * Volatile, so a value set on one thread is seen by readers on other threads. It starts at 0,
     * so every query returns false until setLaunchFlags runs.
     */
    private static volatile int sLaunchFlags = 0;

    public static void setLaunchFlags(int flags) {
        // Negative input is clamped to 0. Otherwise, for example, -1 would set every flag through
        // its all-ones bit pattern.
        sLaunchFlags = flags < 0 ? 0 : flags;
    }

    public static boolean isHwChannel() {
        return (sLaunchFlags & FLAG_HW_CHANNEL) != 0;
    }

    public static boolean isInnerTest() {
        return (sLaunchFlags & FLAG_INNER_TEST) != 0;
    }

    public static boolean isTestEnvironment() {
        return (sLaunchFlags & FLAG_TEST_ENVIRONMENT) != 0;
    }
}
