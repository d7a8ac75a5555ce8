/*
 * Base for key sequence triggers. Each subclass supplies the target text and onMatched, while
 * feedKey collects key names and calls onMatched when the collected text equals the target.
 */
package com.lordara.base.keypattern;

import android.app.Activity;

/**
 * 键值序列（规则）
 */
public abstract class KeySequencePattern {

    private String pattern;
    private StringBuilder buffer;

    public KeySequencePattern(String pattern) {
        this.pattern = pattern;
        buffer = new StringBuilder();
    }

    /**
     * 序列匹配模块input接口
     */
    public void feedKey(Activity activity, String keyName) {
        // With pattern "1234", feeding 1, 2, 3, 4 matches. Feeding 1 then 5 clears the buffer
        // because "15" is not a prefix, and the 5 is dropped rather than kept as a new start.
        buffer.append(keyName);
        String cached = buffer.toString();
        if (cached.equals(pattern)) { //匹配
            onMatched(activity);
            buffer.setLength(0);
        } else if (!pattern.startsWith(cached)) {
            //不再是规则的前缀，清空已输入的键值
            buffer.setLength(0);
        }
    }

    /**
     * 键值序列匹配成功时回调
     */
    public abstract void onMatched(Activity activity);

    public String getPattern() {
        return pattern;
    }
}
