/*
 * Exercises HomeBarLayout's user and message buttons and its first-filling entry in a live
 * activity. FreshStart resets the app and the stub server, HttpManager gets its domain names, and
 * the reporter is sent to a local EventSink. The main looper is then idled so work posted while
 * the bar attaches has run before any test acts. click() presses a view, idles the looper, and
 * takes the next started intent from the application's shadow. The second test posts a user
 * change, waits for the first filling, then detaches and reattaches the bar.
 */
package com.edu.owlclass.view.homebar;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.edu.owlclass.R;
import com.edu.owlclass.FreshStart;
import com.edu.owlclass.business.usercenter.UserCenterActivity;
import com.edu.owlclass.data.event.UserInfoUpdateEvent;
import com.edu.owlclass.report.EventReporter2;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.request.presenter.RequestBuilder;
import com.zalnotix.base.reporter.bean.EventReporterConfig;
import com.zalnotix.ui.tvlayout.LayoutRadioInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.greenrobot.event.EventBus;
import stub.server.EventSink;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeBarLayoutTest {

    private Activity activity;
    private HomeBarLayout homeBar;
    private EventSink sink;

    @Before
    public void setUp() throws Exception {
        // clicks enabled again (ButterKnife), as on a fresh start
        FreshStart.app();
        // The LayoutRadioInitializer provider is started before the bar is built.
        Robolectric.setupContentProvider(LayoutRadioInitializer.class);
        // tearDown's StubServer.stop pairs with this start.
        FreshStart.server();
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
        // the bar reports its presses, as the app's start would have set up
        sink = new EventSink();
        com.zalnotix.base.reporter.EventReporter2.getInstance().init(RuntimeEnvironment.getApplication(),
                new EventReporterConfig(0, "", true, false, "example", EventReporter2.startEventId, false));
        com.zalnotix.base.reporter.EventReporter2.getInstance().setHostAndPort("127.0.0.1", sink.getPort());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        homeBar = new HomeBarLayout(activity);
        activity.setContentView(homeBar);
        // Lets anything posted while the bar attached and laid out run before a test clicks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        sink.close();
        StubServer.stop();
    }

    private Intent click(int id) {
        homeBar.findViewById(id).performClick();
        // lets ButterKnife's click debouncing enable the next click
        shadowOf(Looper.getMainLooper()).idle();
        // Started activities are read from the application's shadow, and each read removes the
        // intent, so consecutive clicks return their own intents.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void userAndMessageButtonsOpenTheUserCentreAtTheirPage() {
        Intent user = click(R.id.btn_user);
        Intent message = click(R.id.btn_message);

        assertEquals(UserCenterActivity.class.getName(), user.getComponent().getClassName());
        // The user button opens the user centre at page "user", and the message button opens it at
        // "msg".
        assertEquals("user", user.getStringExtra("UserPos"));
        assertEquals(UserCenterActivity.class.getName(), message.getComponent().getClassName());
        assertEquals("msg", message.getStringExtra("UserPos"));
    }

    @Test
    public void reattachedBarShowsTheCachedFirstFillingAndStillClicks() throws Exception {
        // a user change makes the shared helper fetch the entry afresh, whatever earlier screens left
        EventBus.getDefault().post(new UserInfoUpdateEvent());
        // Polls for up to 10 s, idling the main looper and sleeping 10 ms each round; on timeout
        // the loop just ends.
        long end = System.currentTimeMillis() + 10000;
        while (!homeBar.isFirstFillingShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The loop ends silently on timeout, so this assert is what fails a missing entry.
        assertTrue("first filling served", homeBar.isFirstFillingShowing());

        // the bar leaves the window and comes back; the cached entry is handed over at once
        ((ViewGroup) homeBar.getParent()).removeView(homeBar);
        activity.setContentView(homeBar);
        // Runs the attach callbacks, which must hand over the cached entry without waiting for a
        // new fetch.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(homeBar.isFirstFillingShowing());
        // The user button still opens the user centre after the bar was reattached.
        assertEquals(UserCenterActivity.class.getName(), click(R.id.btn_user).getComponent().getClassName());
    }
}
