/*
 * Application logic behind the Tinker shell. The constructor forwards Tinker's launch parameters
 * to the base class. The overrides supply the hot-patch id from manifest meta-data and
 * MainApplicationHelper as the app helper. runOnce sets up dictionaries, preview mode, the VC SDK
 * and push, in that order. getGlobalActivity exposes the base's current activity to static
 * callers.
 */
package com.edu.owlclass;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.edu.owlclass.common.PreviewLauncher;
import com.edu.owlclass.manager.push.OwlPushManager;
import com.edu.owlclass.utils.DictUtils;
import com.lordara.base.app.BaseApplicationHelper;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.utils.MetaDataUtils;
import com.zalnotix.vc.VcContext;

/**
 * 应用入口（Tinker 的 ApplicationLike，由 {@link MainApplication} 代理）
 */
public class MainApplicationLike extends BaseApplicationLike {

    public MainApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                               long applicationStartElapsedTime, long applicationStartMillisTime,
                               Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * @return 当前前台（最后 onResume）的页面，没有时为 null
     */
    public static Activity getGlobalActivity() {
        BaseApplicationLike instance = getInstance();
        // Null both before the instance exists and when no activity is current.
        return instance == null ? null : instance.getCurrAty();
    }

    /**
     * @return 热补丁版本号：清单 meta-data "TINKER_ID"
     */
    @Override
    public String initHotPatch() {
        return MetaDataUtils.getString(getApplication(), "TINKER_ID", "");
    }

    @Override
    public BaseApplicationHelper initApplicationListener() {
        return new MainApplicationHelper();
    }

    @Override
    protected void runOnce() {
        Application application = getApplication();
        DictUtils.init(application);
        // 体验模式的按键序列
        PreviewLauncher.init();
        // The VC app key is read from manifest meta-data "VC_APP_KEY", the same way the patch id
        // is read from "TINKER_ID".
        VcContext.INSTANCE.init(application, MetaDataUtils.getString(application, "VC_APP_KEY", ""));
        // 非正式环境注册模拟推送
        new OwlPushManager(application);
    }
}
