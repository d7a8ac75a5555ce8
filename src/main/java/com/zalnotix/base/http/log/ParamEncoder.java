/*
 * Singleton that writes a response info's string form to the debug log under HttpKeyLog; a null
 * info prints as null.
 */
package com.zalnotix.base.http.log;

import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.http.request.result.HttpResponseInfo;

/**
 * V3 响应的处理记录（排队、解密成功、解密失败）写入日志
 */
public class ParamEncoder {

    private static final ParamEncoder INSTANCE = new ParamEncoder();

    public static ParamEncoder getInstance() {
        return INSTANCE;
    }

    public void save(HttpResponseInfo info) {
        Logger.debug("HttpKeyLog", String.valueOf(info));
    }
}
