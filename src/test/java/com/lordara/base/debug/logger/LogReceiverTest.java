/*
 * Turns Logger off, registers LogReceiver on the application, and sends the debug broadcast twice:
 * first naming another package, then naming this app's own package. Broadcasts are delivered on
 * the main looper, so it is idled after each send before Logger is checked.
 */
package com.lordara.base.debug.logger;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.lordara.base.utils.StringCipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The debug broadcast ("<package>-1-true", as BroadcastKeyPattern sends it) turns logging on for
 * its own package only.
 */
@RunWith(RobolectricTestRunner.class)
public class LogReceiverTest {

    @Test
    public void broadcastForThisPackageTurnsLoggingOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Starting disabled means any later enabled state comes from the broadcast.
        Logger.setEnabled(false);
        LogReceiver.register(app);
        // The action name is produced at run time by StringCipher.crypt decrypting with flag 16;
        // the receiver must listen for this same action.
        String action = StringCipher.crypt(false, "k4%2BDZIn%2B0KoxmsuLyK%2FB9eHNy0qxp%2BmuYWW7QCd48Eo%3D", 16);

        app.sendBroadcast(new Intent(action).putExtra("PARAMS", "other.app-1-true"));
        ShadowLooper.idleMainLooper();
        // The first broadcast names another package, so Logger stays off.
        assertFalse(Logger.isEnabled());

        app.sendBroadcast(new Intent(action).putExtra("PARAMS", app.getPackageName() + "-1-true"));
        ShadowLooper.idleMainLooper();
        // The broadcast naming this package turns logging on.
        assertTrue(Logger.isEnabled());
    }
}
