/*
 * Static helpers shared by the live-screen tests. setUp starts the stub server with the live
 * routes and the TV layout ratio provider, and returns the server; login needs that server to
 * drive the QR login, logout undoes it, and runUntil is the polling loop used by both.
 */
package com.edu.owlclass.business.live;

import android.os.Looper;

import com.edu.owlclass.data.LoginReq;
import com.edu.owlclass.data.LoginResp;
import com.edu.owlclass.user.UserManager;
import com.zalnotix.base.http.callback.base.BaseHttpCallback;
import com.zalnotix.ui.tvlayout.LayoutRadioInitializer;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.server.LiveRoutes;
import stub.server.StubServer;
import stub.server.UserRoutes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the live screens' tests share: the stand-in server and a member's login.
 */
public final class LiveTests {

    /**
     * Only static helpers; no instances are made.
     */
    private LiveTests() {
    }

    /**
     * The stand-in server (with the live routes) and the TV layout ratios; the app itself starts
     * as MainApplication (the tests' @Config), as on a device.
     */
    public static StubServer setUp() {
        StubServer server = StubServer.start();
        server.routes(LiveRoutes.class);
        Robolectric.setupContentProvider(LayoutRadioInitializer.class);
        return server;
    }

    /**
     * Logs the device in as the member a phone scans the login QR with (1001 of usercenter.json).
     */
    public static void login(StubServer server) {
        UserRoutes user = server.routes(UserRoutes.class);
        // The login request makes the server hand out a QR code; runUntil waits until the user
        // routes have recorded it.
        new LoginReq().execute(new BaseHttpCallback(), LoginResp.class);
        runUntil(() -> user.lastQr() != null);
        // Scanning is what the phone would do; the user info is then refreshed and the loop waits
        // until UserManager reports a logged-in member.
        assertTrue(user.scan(user.lastQr()));
        UserManager.getInstance().forceRefreshUserInfo();
        runUntil(() -> UserManager.getInstance().isLoggedIn());
    }

    public static void logout() {
        // Does nothing when nobody is logged in, so it can run after any test.
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().logout(null);
            runUntil(() -> !UserManager.getInstance().isLoggedIn());
        }
    }

    public static void idle() {
        // Advances the main looper by 100 ms of clock time without any real sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper (its clock too) and the app's threads until the condition holds. */
    public static void runUntil(Callable<Boolean> condition) {
        try {
            // At most 300 rounds, each advancing the looper by 100 ms and sleeping 20 ms of real
            // time; the condition is checked once more at the end and fails with "timed out". An
            // exception thrown by the condition is rethrown as an AssertionError.
            for (int i = 0; i < 300; i++) {
                if (condition.call()) {
                    return;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertTrue("timed out", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
