/*
 * Tells whether the device is one specific board by matching either of two system properties. The
 * answer is cached in a static flag, so the properties are read only on the first call.
 */
package com.edu.owlclass.utils;

import com.lordara.base.utils.SystemPropUtils;

/**
 * 平台工具类
 *
 */

public class PlatformUtils {
    private static int platformFlag = -1;  // -1 未检查, 1 是, 0 否

    /**
     * 通过系统属性判断当前是否为指定平台
     */
    private static boolean checkBoardPlatform() {
        String boardPlatform = SystemPropUtils.get("ro.board.platform", "");
        // Either match is enough, and the product name is read only when the board property does
        // not match.
        if ("zx296716".equals(boardPlatform)) {
            return true;
        }
        String productName = SystemPropUtils.get("ro.product.name", "");
        if ("aosp_a16t28".equals(productName)) {
            return true;
        }
        return false;
    }

    public static boolean isBoardPlatform() {
        if (platformFlag == -1) {  // 避免重复检查
            platformFlag = checkBoardPlatform() ? 1 : 0;
        }
        return platformFlag == 1;
    }
}
