package com.lordara.base.codes;

import com.lordara.base.utils.CodeUtils;

public class ErrorCodes {
    /**
     * 错误码说明
     *
     * @param code 错误码
     * @return 错误码对应说明
     */
    public static String describe(int code) {
        // Delegates entirely to CodeUtils, so unknown codes give whatever it returns.
        return CodeUtils.getDescription(code);
    }
}
