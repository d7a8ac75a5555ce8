/*
 * Returns the shared-preferences wrapper named "generalness_xmvideoview". It draws on the contexts
 * held by GeneralnessInitializer and HttpManager, so both must be initialized before the first
 * call, or a null context is passed on.
 */
package com.zalnotix.base.generalness.config;

import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.prefs.SharedPrefsWrapper;
import com.zalnotix.base.generalness.GeneralnessInitializer;
import com.zalnotix.base.http.HttpManager;

public class ConfigProvider {
    public static SharedPrefsWrapper getConfig() {
        return AppUtils.getSpManager(GeneralnessInitializer.getInstance().getContext())
                .getSharedPrefs(HttpManager.getInstance().getContext(), "generalness_xmvideoview", true);
    }
}
