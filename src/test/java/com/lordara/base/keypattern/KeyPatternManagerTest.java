/*
 * Registers a KeySequencePattern for "0213" with the KeyPatternManager singleton and feeds it key
 * names one at a time. A run that ends on a wrong key does not fire, and the full sequence
 * afterwards fires once. A single name sent through dispatchKeyName also reaches the pattern. The
 * activity argument is null throughout; onMatched here never uses it.
 */
package com.lordara.base.keypattern;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A pattern fires on its whole key sequence; a key off the sequence starts over. Keys are fed by
 * name: under Robolectric KeyEvent.keyCodeToString gives the bare number ("9" for KEYCODE_2),
 * not "KEYCODE_2" as on a device, so dispatchKeyCode is not driven here.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyPatternManagerTest {

    /**
     * Counts onMatched calls; JUnit builds a new instance for each test, so it starts at 0.
     */
    private int matched;

    @Test
    public void patternFiresOnItsSequenceOnly() {
        KeySequencePattern pattern = new KeySequencePattern("0213") {
            @Override
            public void onMatched(Activity activity) {
                matched++;
            }
        };
        KeyPatternManager.getInstance().register(pattern);
        // The fourth key is "5" instead of "3", so nothing fires.
        feed(pattern, "0", "2", "1", "5");
        assertEquals(0, matched);
        // The full sequence right after the failed run fires, so the off key did not leave the
        // pattern stuck partway.
        feed(pattern, "0", "2", "1", "3");
        assertEquals(1, matched);
        // The single name "0213" sent through the manager reaches the registered pattern and fires
        // it a second time.
        KeyPatternManager.getInstance().dispatchKeyName(null, "0213");
        assertEquals(2, matched);
    }

    private static void feed(KeySequencePattern pattern, String... keys) {
        for (String key : keys) {
            pattern.feedKey(null, key);
        }
    }
}
