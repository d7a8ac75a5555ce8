/*
 * Holds the app-wide set of key sequence patterns and feeds remote-control key presses to them.
 * Activities pass each key code to dispatchKeyCode, which maps D-pad directions to digits, turns
 * the code into its name without the KEYCODE_ prefix and hands it to every pattern's feedKey.
 * dispatchKeyName skips the sequence and fires onMatched on each pattern whose full text equals
 * the given name. Patterns must be registered first; nothing is dispatched while the map is empty.
 */
package com.lordara.base.keypattern;

import android.app.Activity;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;

public class KeyPatternManager {
    /**
     * Keyed by pattern text, so registering two patterns with the same text keeps only the last
     * one.
     */
    private final SimpleArrayMap<String, KeySequencePattern> patterns;
    private static volatile KeyPatternManager instance;

    private KeyPatternManager() {
        patterns = new SimpleArrayMap<>(3);
    }

    /**
     * Double-checked locking on the volatile field creates a single instance lazily.
     */
    public static KeyPatternManager getInstance() {
        if (instance == null) {
            synchronized (KeyPatternManager.class) {
                if (instance == null) instance = new KeyPatternManager();
            }
        }
        return instance;
    }

    public void register(KeySequencePattern... pattern) {
        for (KeySequencePattern p : pattern) {
            patterns.put(p.getPattern(), p);
        }
    }

    public void dispatchKeyCode(Activity activity, int keyCode) {
        if (patterns.isEmpty()) return;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:    //上键映射为数字键2
                keyCode = KeyEvent.KEYCODE_2;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:  //下键映射为数字键4
                keyCode = KeyEvent.KEYCODE_4;
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:  //左键映射为数字键1
                keyCode = KeyEvent.KEYCODE_1;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT://右键映射为数字键3
                keyCode = KeyEvent.KEYCODE_3;
                break;
            default:
                break;
        }
        // For example, KEYCODE_DPAD_UP becomes KEYCODE_2 and then the name "2", so a directional
        // press and a digit press feed the same text.
        String keyName = KeyEvent.keyCodeToString(keyCode);
        keyName = keyName.replace("KEYCODE_", "");
        for (int i = 0, count = patterns.size(); i < count; i++) {
            patterns.valueAt(i).feedKey(activity, keyName);
        }
    }

    public void dispatchKeyName(Activity activity, String keyName) {
        for (int i = 0, count = patterns.size(); i < count; i++) {
            KeySequencePattern pattern = patterns.valueAt(i);
            if (TextUtils.equals(pattern.getPattern(), keyName)) {
                pattern.onMatched(activity);
            }
        }
    }
}
