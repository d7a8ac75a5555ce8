/*
 * Reads the channel name from application meta-data on every call and caches nothing.
 */
package com.edu.owlclass.config;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.utils.MetaDataUtils;

/**
 * 渠道配置
 */
public class ChannelConfig {

    /**
     * @return 清单 meta-data "UMENG_CHANNEL" 中的渠道名, 未配置时为空串
     */
    public static String getChannel() {
        return MetaDataUtils.getString(BaseApplicationLike.getContext(), "UMENG_CHANNEL", "");
    }
}
