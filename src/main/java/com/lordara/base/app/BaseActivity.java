/*
 * Base activity that hands each key-down code to KeyPatternManager before normal dispatch and
 * supplies a default page name and parameters for reporting, which subclasses override.
 */
package com.lordara.base.app;

import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.lordara.base.keypattern.KeyPatternManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面基类：页面上报时（BaseApplicationLike 的页面曝光）提供页面名称与参数；
 * 按键交给 KeyPatternManager 匹配键值序列
 */
public abstract class BaseActivity extends FragmentActivity {

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is forwarded, so each press counts once; the event then goes on to
        // normal dispatch whatever the manager does.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            KeyPatternManager.getInstance().dispatchKeyCode(this, event.getKeyCode());
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * @return 上报的页面名称，默认为类名
     */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /**
     * @return 上报的页面参数，默认无参数
     */
    public Map<String, Object> getPageParams() {
        // A new empty map on each call, so callers may add entries to it.
        return new HashMap<>();
    }
}
