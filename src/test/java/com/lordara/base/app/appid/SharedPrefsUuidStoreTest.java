package com.lordara.base.app.appid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The uuid prefs store writes and reads through AppUtils' prefs manager and SharedPrefsWrapper.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedPrefsUuidStoreTest {

    @Test
    public void writtenUuidIsReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPrefsUuidStore store = new SharedPrefsUuidStore();
        assertTrue(store.writeUuid(context, "5f0e4c1a"));
        assertEquals("5f0e4c1a", store.readUuid(context));
    }
}
