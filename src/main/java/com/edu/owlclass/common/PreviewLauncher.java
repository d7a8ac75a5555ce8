/*
 * Registers a key-sequence pattern with KeyPatternManager and lets callers feed key names into it.
 * When the registered sequence matches, the session is marked initialized and a PreviewModelEvent
 * is posted on the default EventBus. init must run before launch can trigger that pattern.
 */
package com.edu.owlclass.common;

import android.app.Activity;

import com.edu.owlclass.MainApplicationLike;
import com.edu.owlclass.data.event.PreviewModelEvent;
import com.lordara.base.keypattern.KeyPatternManager;
import com.lordara.base.keypattern.KeySequencePattern;

import de.greenrobot.event.EventBus;

public class PreviewLauncher {

    private static void dispatchActions(KeySequencePattern... keySequencePatterns) {
        KeyPatternManager.getInstance().register(keySequencePatterns);
    }

    public static void init() {
        registerPreviewAction();
    }

    private static void registerPreviewAction() {
        dispatchActions(
                new KeySequencePattern("05041027") {
                    @Override
                    public void onMatched(Activity activity) {
                        // The session flag is set before the event is posted, so subscribers see
                        // an initialized session.
                        SessionManager.markInitialized();
                        EventBus.getDefault().post(new PreviewModelEvent());
                    }
                }
        );
    }


    /**
     * Feeds one key name to the manager together with the application's current global activity.
     */
    public static void launch(String key) {
        KeyPatternManager.getInstance().dispatchKeyName(MainApplicationLike.getGlobalActivity(),key);
    }
}
