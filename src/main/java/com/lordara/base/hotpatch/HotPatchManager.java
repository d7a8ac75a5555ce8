/*
 * Bundles Tinker setup, the SP_HOTPATCH preferences and the report of a patch's effect: init
 * installs Tinker for the application, getPrefs opens the private preference file through
 * AppUtils' SP manager, and reportEffect sends a UDP event with the effect code and the current
 * hotpatch version.
 */
package com.lordara.base.hotpatch;

import android.content.Context;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.prefs.SharedPrefsWrapper;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.zalnotix.base.reporter.EventReporter2;
import com.zalnotix.base.reporter.UDPEvent;

import java.util.HashMap;

/**
 * 热补丁（Tinker）
 */
public class HotPatchManager {

    /**
     * 为 true 时每次进入页面都弹出不可取消的重启弹窗
     */
    public static volatile boolean forceHotPatch = false;

    /**
     * 安装 Tinker（有热补丁版本时调用）
     */
    public static void init(ApplicationLike applicationLike) {
        TinkerInstaller.install(applicationLike);
    }

    /**
     * 热补丁状态（SP_HOTPATCH_IS_SUCCESS 等）
     */
    public static SharedPrefsWrapper getPrefs() {
        // Uses the application context held by BaseApplicationLike, so call this only after that
        // context is set.
        Context context = BaseApplicationLike.getContext();
        return AppUtils.getSpManager(context).getSharedPrefs(context, "SP_HOTPATCH", Context.MODE_PRIVATE, true);
    }

    /**
     * 上报热补丁生效事件
     *
     * @param effect 生效结果，2 为已生效
     */
    public static void reportEffect(int effect) {
        // The effect code and hotpatch_version become the event's extra fields; the event id comes
        // from the shared EventReporter2.
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("effect", effect);
        ext.put("hotpatch_version", BaseApplicationLike.getHotpatchVersion());
        new UDPEvent(EventReporter2.getInstance().getEventId()).addActionName("热补丁生效")
                .addExtObj(ext)
                .setReporterVersion(3)
                .setLogTag("HotPatchManager").report();
    }
}
