/*
 * Drives a QR login and a logout of UserManager end to end against the local StubServer. A
 * LoginReq fetches the login QR, the stub's user routes mark that QR as scanned, and a
 * RefreshManager refresh makes UserManager load the user. Setup points HTTP and the event reporter
 * at local endpoints and registers the test on the default EventBus, so login and logout events
 * collect in a list. Teardown must unregister the test and stop both servers so the next test
 * starts clean. Callbacks are posted to the main looper, so awaitTrue pumps that looper between
 * its polls.
 */
package com.edu.owlclass.user;

import android.os.Looper;

import com.edu.owlclass.TestAppLike;
import com.edu.owlclass.data.LoginReq;
import com.edu.owlclass.data.LoginResp;
import com.edu.owlclass.data.event.LoginEvent;
import com.edu.owlclass.data.event.LogoutEvent;
import com.edu.owlclass.greendao.OwlDataHelper;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.refresh.RefreshManager;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.http.request.presenter.RequestBuilder;
import com.zalnotix.base.reporter.bean.EventReporterConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import stub.server.EventSink;
import stub.server.StubServer;
import stub.server.UserRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    /**
     * Started fresh for each test; routes(UserRoutes.class) gives the test the scan call a phone
     * would make.
     */
    private StubServer server;
    private EventSink sink;
    /**
     * A thread-safe list, so subscriber calls from whichever thread posts an event can be read
     * safely by the test thread.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestAppLike.attach();
        server = StubServer.start();
        HttpManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The RequestBuilder supplies one domain name for normal requests and one for test
        // requests.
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
        // The app's start points the event reporter at its collection server; a login is reported.
        sink = new EventSink();
        // After init, setHostAndPort sends reports to the EventSink on loopback, so the reported
        // login never leaves the machine.
        com.zalnotix.base.reporter.EventReporter2.getInstance().init(RuntimeEnvironment.getApplication(),
                new EventReporterConfig(0, "", true, false, "api.example", EventReporter2.startEventId, false));
        com.zalnotix.base.reporter.EventReporter2.getInstance().setHostAndPort("127.0.0.1", sink.getPort());
        // Registration lets onLoginEvent and onLogoutEvent receive posts; it must happen before
        // the login starts, or the first event is lost.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus is process-wide, so a test left registered would keep collecting events
        // posted by later tests.
        EventBus.getDefault().unregister(this);
        sink.close();
        StubServer.stop();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onLogoutEvent(LogoutEvent event) {
        events.add(event);
    }

    /**
     * Polls for up to 10000 ms, idling the main looper and then sleeping 10 ms each round. It
     * returns without failing on timeout, so each caller checks the outcome itself.
     */
    private static void awaitTrue(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void scannedLoginQrLogsInAndLogoutLogsOut() throws Exception {
        final List<Object> qr = new CopyOnWriteArrayList<>();
        // qr receives either the parsed LoginResp or the HttpError, whichever arrives, and the
        // assert message below prints it.
        new LoginReq().execute(new HttpCallback() {
            @Override
            public void onHttpSuccess(String s, Object o) {
                qr.add(o);
            }

            @Override
            public void onHttpError(String s, int i, HttpError httpError) {
                qr.add(httpError);
            }
        }, LoginResp.class);
        awaitTrue(() -> !qr.isEmpty());
        UserManager users = UserManager.getInstance();
        // Baseline check: nobody is logged in before the scan.
        assertFalse(users.isLoggedIn());

        // A phone scans the QR; the login push makes the app refresh its user.
        assertTrue("login QR served: " + qr, server.routes(UserRoutes.class).scan(((LoginResp) qr.get(0)).qr));
        RefreshManager.getInstance().refresh();
        // Returns once the refresh has loaded the scanned user, or after the 10 s limit; the
        // assert below tells the two apart.
        awaitTrue(users::isLoggedIn);

        assertTrue("logged in after the scan", users.isLoggedIn());
        // 1001 is the member id the stub's user routes hand out for the scanned QR.
        assertEquals(1001, users.getMemberId());
        assertEquals("owl_1001", users.getUserInfo().userName);
        // nothing is bought until a test pays for it
        assertFalse(users.isPaid());
        // The list fills only after registration in setUp, so the first entry is the login this
        // test caused.
        assertTrue(events.get(0) instanceof LoginEvent);
        // The user is also written to OwlDataHelper storage, not only held in memory.
        assertEquals(1001, OwlDataHelper.getInstance().loadUserInfoResp().memberId);
        // the next start reads the user back from storage as logged in
        assertTrue(OwlDataHelper.getInstance().loadUserInfoResp().hasLogin);

        final List<Boolean> logout = new CopyOnWriteArrayList<>();
        // logout reports its outcome as a Boolean through the callback, which is collected and
        // awaited.
        users.logout(logout::add);
        awaitTrue(() -> !logout.isEmpty());

        // "[true]" means exactly one callback, and it reported success.
        assertEquals("[true]", logout.toString());
        assertFalse(users.isLoggedIn());
        // After logout the member id is -1.
        assertEquals(-1, users.getMemberId());
        assertTrue(events.get(events.size() - 1) instanceof LogoutEvent);
        // Logout also deletes the stored user, so loading it gives null.
        assertNull(OwlDataHelper.getInstance().loadUserInfoResp());
    }
}
