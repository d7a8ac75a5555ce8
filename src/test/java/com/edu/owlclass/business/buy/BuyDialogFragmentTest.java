/*
 * Tests BuyDialogFragment, shown over a bare FragmentActivity, paying for course 701 by QR against
 * the server's BuyRoutes. The test waits for the dialog's QR to be issued and shown, marks it
 * paid, and posts the matching PayStatusEvent. It then checks that a PayResultEvent from the
 * dialog reached the bus and that the dialog removed itself from the host's fragment manager.
 * setUp and tearDown register and unregister the test on the default EventBus around each test and
 * close the app afterwards.
 */
package com.edu.owlclass.business.buy;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.edu.owlclass.R;
import com.edu.owlclass.business.BrowseTestApp;
import com.edu.owlclass.data.event.PayResultEvent;
import com.edu.owlclass.data.event.PayStatusEvent;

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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import stub.server.BuyRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying a course from the free-trial dialog (as the course page opens it for a locked lesson):
 * course 701 of the catalogue, priced by stubs/resources/stub/server/detail.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class BuyDialogFragmentTest {

    private ActivityController<FragmentActivity> controller;
    private BrowseTestApp app;
    private BuyRoutes billing;
    /**
     * Collected by onPayResult while the test is registered; a new list for each test instance.
     */
    private final List<PayResultEvent> results = new ArrayList<>();

    @Subscribe
    public void onPayResult(PayResultEvent event) {
        results.add(event);
    }

    @Before
    public void setUp() throws Exception {
        app = new BrowseTestApp();
        // Checked non-null so a missing route fails in setUp and not inside a test.
        billing = app.server.routes(BuyRoutes.class);
        assertNotNull(billing);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        app.close();
    }

    @Test
    public void aPaidCourseIsReportedToTheCoursePageAndTheDialogCloses() {
        // A plain FragmentActivity is enough as the host, because only its support fragment
        // manager is used.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = controller.get();
        // The tag "buy" is the one later used to find the dialog and to confirm it is gone.
        BuyDialogFragment.newInstance(1, 701, 7, null, "初一数学（上）").show(host.getSupportFragmentManager(), "buy");
        // show() commits the fragment asynchronously and the QR is requested off the main thread,
        // so the test waits until the server has issued one.
        runUntil(() -> billing.lastQrId() != null);
        String qrId = billing.lastQrId();
        // Looked up only after the wait, by which time the pending commit has run.
        Fragment dialog = host.getSupportFragmentManager().findFragmentByTag("buy");
        assertNotNull(dialog);
        // the QR's load view goes once the dialog has its answer (a push before that is not its QR)
        runUntil(() -> dialog.getView().findViewById(R.id.load_view).getVisibility() == View.GONE);

        assertTrue(billing.markPaid(qrId));
        EventBus.getDefault().post(new PayStatusEvent(qrId));
        // Waits on the event list because the dialog's check of the paid QR answers off the main
        // thread.
        runUntil(() -> !results.isEmpty());
        assertEquals(PayResultEvent.PayResultFromType.FROM_VOD_DETAIL_BUY_DIALOG, results.get(0).type);
        assertTrue(results.get(0).isPaySuccess);
        // The dismissal is carried out on the main looper, so one idle pass comes before the check
        // that the tag no longer resolves.
        idle();
        assertNull(host.getSupportFragmentManager().findFragmentByTag("buy"));
    }

    private static void idle() {
        // Runs the main looper and advances its clock by 100 ms each call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper (its clock too) and the app's threads until the condition holds. */
    private static void runUntil(Callable<Boolean> condition) {
        try {
            // Up to 300 passes of 100 ms of looper time and 20 ms of real sleep; the final
            // assertion gives a "timed out" failure, and its AssertionError passes through the
            // catch unchanged.
            for (int i = 0; i < 300; i++) {
                if (condition.call()) {
                    return;
                }
                idle();
                Thread.sleep(20);
            }
            assertTrue("timed out", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
