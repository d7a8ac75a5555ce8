/*
 * Resets the app, starts the StubServer and sets up HttpManager with fixed domains. It then checks
 * that SessionManager.checkToken reports one failure and leaves no token, neither in memory nor
 * under the "TokenResp" preference.
 */
package com.edu.owlclass.common;

import android.os.Looper;

import com.edu.owlclass.FreshStart;
import com.edu.owlclass.utils.SharedPrefs;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.request.presenter.RequestBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    private StubServer server;

    @Before
    public void setUp() {
        // no token saved by an earlier test
        FreshStart.app();
        // Started even though the check is expected to fail before any request, so the HTTP layer
        // has a server to talk to.
        server = FreshStart.server();
        HttpManager.getInstance().init(RuntimeEnvironment.getApplication());
        HttpManager.getInstance().init(RuntimeEnvironment.getApplication(), new RequestBuilder() {
            @Override
            public String getDomainName() {
                return "api.example";
            }

            @Override
            public String getTestDomainName() {
                return "test-api.example";
            }
        });
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Polls the main looper every 10 ms until the list has an element or about 10 s have passed.
     * It returns quietly on timeout, so a caller must assert on the list itself.
     */
    static void await(List<?> results) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void tokenCheckFailsWithoutTheSigningKeyAndKeepsNoToken() {
        List<Boolean> results = new CopyOnWriteArrayList<>();

        // TkReq's signing key is a hidden constant, so no token request can be made: the check
        // stays in force and reports failure (SessionManager then retries later).
        SessionManager.checkToken(results::add);

        // No await is used: the assertion expects the callback to have run exactly once, with
        // false, before checkToken returns.
        assertEquals("[false]", results.toString());
        assertFalse(SessionManager.hasToken());
        assertEquals("", SharedPrefs.getInstance().getString("TokenResp", ""));
    }
}
