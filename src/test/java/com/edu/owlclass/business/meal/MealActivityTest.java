/*
 * Checks the course package screen under Robolectric. setUp points the event reporter at a local
 * EventSink, starts the stub server with its buy routes, sets up the HTTP manager and loads the
 * grade dictionary. Each test then opens MealActivity for one package id and waits until its
 * loading view hides. Assertions read the course strip's adapter and views, the buy button's focus
 * state, and the intent the button starts. tearDown destroys the activity before stopping the
 * server and closing the sink.
 */
package com.edu.owlclass.business.meal;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.edu.owlclass.R;
import com.edu.owlclass.TestAppLike;
import com.edu.owlclass.base.adapter.BaseAdapter;
import com.edu.owlclass.business.buy.BuyActivity;
import com.edu.owlclass.data.bean.MealBean;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.DictUtils;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.Callable;

import stub.server.BuyRoutes;
import stub.server.EventSink;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A course package (meal) as the stand-in server serves it (stubs/resources/stub/server/buy.json):
 * 9001 on sale with three courses (the last a gift), 9003 withdrawn; the device is a guest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class MealActivityTest {

    /**
     * Stays null when a test fails before open, which tearDown checks.
     */
    private ActivityController<MealActivity> controller;
    /**
     * Receives the reporter's events on its own port for the lifetime of one test.
     */
    private EventSink events;

    @Before
    public void setUp() throws Exception {
        TestAppLike.attach();
        events = new EventSink();
        // The reporter is initialised before its host and port are pointed at the EventSink on the
        // loopback address.
        com.zalnotix.base.reporter.EventReporter2.getInstance().init(RuntimeEnvironment.getApplication(),
                new EventReporterConfig(0, "", true, false, "api.example", EventReporter2.startEventId, false));
        com.zalnotix.base.reporter.EventReporter2.getInstance().setHostAndPort("127.0.0.1", events.getPort());
        Robolectric.setupContentProvider(LayoutRadioInitializer.class);
        // The server must be up with its buy routes before any screen asks for data; assertNotNull
        // stops setUp at once if the routes are missing.
        assertNotNull(StubServer.start().routes(BuyRoutes.class));
        HttpManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The second init passes the RequestBuilder whose domain names the app's requests are
        // built from.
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
        // the app's start loads the grade dictionary (the buy button sends the grade's id)
        DictUtils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Pause, stop and destroy are run in the order a real lifecycle would use.
            controller.pause().stop().destroy();
        }
        // The server stops before the sink closes, so the teardown order matches the setup order
        // reversed.
        StubServer.stop();
        events.close();
    }

    @Test
    public void aPackageShowsItsServedCoursesAndItsBuyButton() {
        MealActivity activity = open(9001);

        RecyclerView strip = strip(activity);
        // An unchecked cast; the strip's adapter is expected to hold MealBean items.
        BaseAdapter<MealBean> adapter = (BaseAdapter<MealBean>) strip.getAdapter();
        // Package 9001 serves three courses, and the gift is the third, as the flags below check.
        assertEquals(3, adapter.getItemCount());
        assertEquals("初一数学（上）", adapter.getItem(0).name);
        assertEquals(701, adapter.getItem(0).courseId);
        assertFalse(adapter.getItem(0).isGift);
        assertTrue(adapter.getItem(2).isGift);
        // The adapter holds its items before the RecyclerView lays out rows, so the views are read
        // only once three children exist.
        runUntil(() -> strip.getChildCount() == 3);
        assertEquals(View.VISIBLE, strip.getChildAt(2).findViewById(R.id.gift).getVisibility());
        assertEquals(View.GONE, strip.getChildAt(0).findViewById(R.id.gift).getVisibility());
        // a meal not bought yet starts on its buy button
        View buy = activity.findViewById(R.id.bt_buy);
        // A package not bought yet keeps its buy button focusable and gives it the initial focus.
        assertTrue(buy.isFocusable());
        assertTrue(buy.isFocused());
    }

    @Test
    public void theBuyButtonBuysThePackageAndABoughtPackageKeepsItsButtonOff() {
        MealActivity activity = open(9001);

        activity.findViewById(R.id.bt_buy).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), buy.getComponent().getClassName());
        // The button passes TYPE 2 and ID 9001 to the buy screen for this package.
        assertEquals(2, buy.getIntExtra("TYPE", 0));
        assertEquals(9001, buy.getIntExtra("ID", 0));
        // the meal's grade "初一" goes as its dictionary id
        assertEquals(7, buy.getIntExtra("GRADE", 0));

        // BuyActivity answers RESULT_OK once the payment is checked
        shadowOf(activity).receiveResult(buy, Activity.RESULT_OK, null);
        // One idle step lets the activity handle the result before the button is read.
        idle();
        View button = activity.findViewById(R.id.bt_buy);
        // After a purchase the button is switched off for both focus and clicks.
        assertFalse(button.isFocusable());
        assertFalse(button.isClickable());
    }

    @Test
    public void aWithdrawnPackageCannotBeBought() {
        // Package 9003 is withdrawn, so its button never takes focus and its strip shows a single
        // course.
        MealActivity activity = open(9003);

        View button = activity.findViewById(R.id.bt_buy);
        assertFalse(button.isFocusable());
        assertFalse(button.isFocused());
        assertEquals(1, strip(activity).getAdapter().getItemCount());
    }

    private MealActivity open(int mealId) {
        // The package id travels in the MealId extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MealActivity.class).putExtra("MealId", mealId);
        controller = Robolectric.buildActivity(MealActivity.class, intent).setup();
        MealActivity activity = controller.get();
        // The loading view hiding is the sign that the package request has answered.
        runUntil(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        return activity;
    }

    /** The course strip: the LandScapeScreenView in fl_content holds it. */
    private static RecyclerView strip(MealActivity activity) {
        // The strip is reached by position: the first child of fl_content, then its first child. A
        // change to that layout breaks every test here with a ClassCastException.
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.fl_content)).getChildAt(0);
        return (RecyclerView) screen.getChildAt(0);
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms, running every task that is due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper (its clock too) and the app's threads until the condition holds. */
    private static void runUntil(Callable<Boolean> condition) {
        try {
            // 300 rounds advance the looper clock by up to 30 seconds while sleeping about 6
            // seconds in real time, for the app's threads.
            for (int i = 0; i < 300; i++) {
                if (condition.call()) {
                    return;
                }
                idle();
                Thread.sleep(20);
            }
            // One last check after the loop turns a timeout into an assertion failure with the
            // message "timed out".
            assertTrue("timed out", condition.call());
        } catch (Exception e) {
            // Exceptions from the condition or from sleep are wrapped here; the AssertionError of
            // a timeout is an Error and passes through unwrapped.
            throw new AssertionError(e);
        }
    }
}
