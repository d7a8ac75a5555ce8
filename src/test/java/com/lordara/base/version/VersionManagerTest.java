/*
 * Runs VersionManager's update check against the StubServer, which serves both the version info
 * and the APK. Setup gives Downloader a temporary folder, starts the update service through
 * Robolectric, and registers its binder with the application shadow, then calls
 * VersionManager.init and builds a host activity. The installed versionCode is changed in the
 * package manager shadow before each check. With 100 installed, version 120 is found and its
 * downloaded APK matches the served bytes; with 120 installed, onNo reports 204. Hint records the
 * callback results and waits for them.
 */
package com.lordara.base.version;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.edu.owlclass.MainApplication;
import com.lordara.base.app.BaseActivity;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.download.VersionDownloader;
import com.lordara.base.version.listener.hint.HintUpdateListener;
import com.zalnotix.base.download.Downloader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import stub.server.FileRoutes;
import stub.server.StubServer;
import stub.server.UpdateRoutes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class VersionManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Fails setup early if the stub did not load its update routes.
        assertNotNull("update endpoint loaded", StubServer.start().routes(UpdateRoutes.class));
        app = RuntimeEnvironment.getApplication();
        // Downloads go to a per-test folder that the TemporaryFolder rule deletes afterwards.
        Downloader.init(app, folder.newFolder("download").getAbsolutePath());
        VersionDownloader.init(app);
        // the Android host runs the update service: a bind reaches its binder
        VService service = Robolectric.setupService(VServiceOnMainProcess.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VServiceOnMainProcess.class), service.onBind(null));
        VersionManager.getInstance().init(app);
        activity = Robolectric.buildActivity(HostActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // killService runs after each test, so every test starts from a fresh bind.
        VersionManager.getInstance().killService();
    }

    @Test
    public void checkFindsANewerVersionAndDownloadsIt() throws Exception {
        // 100 is lower than the 120 the stub serves, so an update is due.
        setInstalledVersion(100);
        Hint hint = new Hint(activity);
        VersionManager.getInstance().checkUpdateWithListener(hint);
        hint.await();

        assertEquals(120, hint.info.versionCode);
        assertEquals("1.2.0", hint.info.versionName);
        // The expected bytes come from the stub's file routes by file name, so the download must
        // match byte for byte.
        byte[] apk = StubServer.get().routes(FileRoutes.class).file("owlclass-1.2.0.apk");
        assertArrayEquals(apk, Files.readAllBytes(hint.apk.toPath()));
        assertTrue(hint.canCheckUp);
    }

    @Test
    public void checkFindsNoNewerVersion() throws Exception {
        // Installed equals served, so no update is offered.
        setInstalledVersion(120);
        Hint hint = new Hint(activity);
        VersionManager.getInstance().checkUpdateWithListener(hint);
        hint.await();

        // With no newer version, onNo receives 204 and showHint never sets apk.
        assertEquals(204, hint.noCode);
        assertNull(hint.apk);
    }

    private void setInstalledVersion(int versionCode) {
        // getInternalMutablePackageInfo changes the package info that the package manager returns
        // for this app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
    }

    /**
     * A concrete subclass that Robolectric can build as a BaseActivity for the check to run
     * against.
     */
    public static class HostActivity extends BaseActivity {
    }

    /**
     * Stores what the check reports; done is set by either callback, so await returns on an
     * offered update or on a refusal.
     */
    private static class Hint extends HintUpdateListener {
        AppVInfo info;
        File apk;
        boolean canCheckUp;
        int noCode;
        boolean done;

        Hint(Activity activity) {
            super(activity);
        }

        @Override
        public void showHint(Activity callerActivity, AppVInfo info, boolean canCheckUp, File zipFile) {
            this.info = info;
            this.canCheckUp = canCheckUp;
            this.apk = zipFile;
            done = true;
        }

        @Override
        public void onNo(int failType) {
            noCode = failType;
            done = true;
        }

        /**
         * Polls for up to 15000 ms, idling the main looper and sleeping 10 ms per round, then
         * asserts done, so a check that never answers fails here.
         */
        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("check finished", done);
        }
    }
}
