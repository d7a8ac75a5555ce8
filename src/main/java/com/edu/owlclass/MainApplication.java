/*
 * Tinker entry point: enables all patch types and names MainApplicationLike and TinkerLoader by
 * class name, so these strings must follow any rename.
 */
package com.edu.owlclass;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * 清单中声明的 Application：Tinker 加载补丁后把生命周期交给 {@link MainApplicationLike}
 */
public class MainApplication extends TinkerApplication {

    public MainApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.edu.owlclass.MainApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
