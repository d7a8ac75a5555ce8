/*
 * Drives the phone-login screen end to end against a local StubServer. setUp resets the app,
 * points the event reporter at the server's UDP sink and gives the HTTP layer fixed domains. The
 * test then types the number on the on-screen pad, asks for a code, reads the code the server
 * recorded, enters a corrupted copy and finally the real one. type and runUntil both advance
 * Robolectric's main looper: type does it once after its clicks, and runUntil does it repeatedly,
 * with real sleeps so background threads can answer. Each test assigns controller, and tearDown
 * winds that activity down before stopping the server.
 */
package com.edu.owlclass.business.usercenter.register;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.FreshStart;
import com.edu.owlclass.report.EventReporter2;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.reporter.bean.EventReporterConfig;
import com.zalnotix.base.http.request.presenter.RequestBuilder;
import com.zalnotix.ui.tvlayout.LayoutRadioInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.server.ReporterRoutes;
import stub.server.StubServer;
import stub.server.UserRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Phone login against the stand-in server: the number of member 1001 (usercenter.json), the SMS
 * code as the phone receives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class RegisterActivityTest {

    private static final String NUMBER = "13800001001";

    /**
     * Kept so the test can look up the server's route handlers, such as the UDP event sink and the
     * user routes that record SMS codes.
     */
    private StubServer server;
    private ActivityController<RegisterActivity> controller;

    @Before
    public void setUp() {
        // a guest device on a fresh install (no token, user or messages of earlier tests)
        FreshStart.app();
        // Creates and registers the LayoutRadioInitializer provider before any activity is built.
        Robolectric.setupContentProvider(LayoutRadioInitializer.class);
        server = FreshStart.server();
        // events go to the stand-in's UDP sink, as the app's start sets them up
        com.zalnotix.base.reporter.EventReporter2.getInstance().init(RuntimeEnvironment.getApplication(),
                new EventReporterConfig(0, "", true, false, "example", EventReporter2.startEventId, false));
        // The reporter sends to the sink's own port on the loopback address, so events from this
        // test reach this server.
        com.zalnotix.base.reporter.EventReporter2.getInstance().setHostAndPort("127.0.0.1",
                server.routes(ReporterRoutes.class).eventSink().getPort());
        HttpManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The second init supplies the domain names requests are built with; both calls run before
        // the activity exists and can issue a request.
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
        // Walks the activity through the rest of its lifecycle in order before the server is
        // stopped.
        controller.pause().stop().destroy();
        StubServer.stop();
    }

    @Test
    public void aWrongCodeIsRejectedAndTheSentOneLogsIn() {
        // setup() creates, starts and resumes the activity, so its views exist and it can accept
        // clicks right away.
        controller = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity activity = controller.get();
        View keyboard = activity.findViewById(R.id.nkb);
        // These routes keep the last SMS code sent for each number, which is how the test learns
        // the code.
        UserRoutes user = server.routes(UserRoutes.class);

        type(keyboard, NUMBER);
        // checked 2 s after the last digit: a member's number gets the get-code key
        runUntil(() -> activity.findViewById(R.id.btEnter).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btEnter).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.codeView).getVisibility());
        // The code is sent asynchronously, so the test waits until the server has stored it before
        // reading it.
        runUntil(() -> user.smsCode(NUMBER) != null);
        String code = user.smsCode(NUMBER);

        // Every digit is shifted up by one modulo 10, so each position differs from the real code;
        // for example "4096" becomes "5107", with 9 wrapping to 0.
        StringBuilder wrong = new StringBuilder();
        for (char digit : code.toCharArray()) {
            wrong.append((char) ('0' + (digit - '0' + 1) % 10));
        }
        type(keyboard, wrong.toString());
        runUntil(() -> activity.findViewById(R.id.errorView).getVisibility() == View.VISIBLE);
        assertEquals("校验验证码失败，请重试", ((TextView) activity.findViewById(R.id.tvError)).getText().toString());
        assertFalse(activity.isFinishing());

        // "清空" is not all digits, so type presses the single key with that tag, which clears the
        // wrong digits before the real code is typed.
        type(keyboard, "清空");
        type(keyboard, code);
        // Finishing the activity is the sign that the login succeeded.
        runUntil(activity::isFinishing);
    }

    /** Presses the number pad's keys: each digit of keys, or the one key named so. */
    private static void type(View keyboard, String keys) {
        // A digits-only string is pressed one tag per character; anything else is taken as one
        // tag, so a mixed string such as "1清" would look for a single key tagged "1清".
        if (keys.matches("\\d+")) {
            for (char key : keys.toCharArray()) {
                keyboard.findViewWithTag(String.valueOf(key)).performClick();
            }
        } else {
            keyboard.findViewWithTag(keys).performClick();
        }
        // idle() runs the tasks already queued on the main thread without moving its clock, so
        // delayed work such as the 2 s check needs runUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (its clock too) and the app's threads until the condition holds. */
    private static void runUntil(Callable<Boolean> condition) {
        try {
            // At most 300 rounds of 100 ms main-looper time, which is 30 s of virtual time, plus
            // about 6 s of real sleep.
            for (int i = 0; i < 300; i++) {
                if (condition.call()) {
                    return;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // The real sleep lets work on other threads progress, such as HTTP calls and the
                // server's replies, since idling the looper only runs main-thread tasks.
                Thread.sleep(20);
            }
            // A last check after the final advance, so a condition that becomes true in the last
            // round still passes.
            assertTrue("timed out", condition.call());
        } catch (Exception e) {
            // Checked exceptions from call() or sleep() become test failures; the AssertionError
            // from assertTrue is not an Exception and passes through unwrapped.
            throw new AssertionError(e);
        }
    }
}
