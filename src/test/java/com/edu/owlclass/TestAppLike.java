/*
 * Binds a BaseApplicationLike to the Robolectric application. attach creates one with fixed
 * arguments and calls onBaseContextAttached with the application. It must run before any code that
 * reaches the application through BaseApplicationLike.getInstance().
 */
package com.edu.owlclass;

import android.app.Application;

import com.lordara.base.app.BaseApplicationHelper;
import com.lordara.base.app.BaseApplicationLike;

import org.robolectric.RuntimeEnvironment;

/**
 * Binds a BaseApplicationLike to Robolectric's application, as the app's start does, so that
 * BaseApplicationLike.getInstance().getApplication() (SharedPrefs, GreenHelper) works in tests.
 */
public class TestAppLike extends BaseApplicationLike {

    private TestAppLike(Application application) {
        super(application, 0, false, 0L, 0L, null);
    }

    public static void attach() {
        Application application = RuntimeEnvironment.getApplication();
        new TestAppLike(application).onBaseContextAttached(application);
    }

    @Override
    public String initHotPatch() {
        return "";
    }

    @Override
    public BaseApplicationHelper initApplicationListener() {
        return null;
    }
}
