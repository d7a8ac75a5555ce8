/*
 * Tests BuyActivity's QR checkout for a meal under Robolectric, with the page's server reached
 * through BuyRoutes so a test can read the QR id the page last fetched and mark it paid. Each test
 * opens the page through open, which waits until both the QR load view and the loading cover are
 * gone. The test then posts a PayStatusEvent for that QR, which makes the page check it, and pumps
 * the main looper with runUntil until the expected page state shows. setUp registers the test on
 * the default EventBus so PayResultEvents collect in results, and tearDown unregisters it before
 * destroying the activity and closing the app.
 */
package com.edu.owlclass.business.buy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Paying for a meal by QR (stubs/resources/stub/server/buy.json: meal 9001 has an after-sale
 * consult QR, 9002 none). The stand-in answers every QR unpaid until the test marks it paid; the
 * test then posts PayStatusEvent as the push of the payment would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class BuyActivityTest {

    /**
     * Set only by open; tearDown destroys it only when non-null, so a test that fails before
     * opening still tears down cleanly.
     */
    private ActivityController<BuyActivity> controller;
    private BrowseTestApp app;
    private BuyRoutes billing;
    /**
     * Filled by onPayResult while the test is registered on the bus; JUnit builds a fresh instance
     * per test, so each test starts with an empty list.
     */
    private final List<PayResultEvent> results = new ArrayList<>();

    @Subscribe
    public void onPayResult(PayResultEvent event) {
        results.add(event);
    }

    @Before
    public void setUp() throws Exception {
        app = new BrowseTestApp();
        // The routes object is looked up once per test; the assertNotNull stops setUp before any
        // test can run against missing routes.
        billing = app.server.routes(BuyRoutes.class);
        assertNotNull(billing);
        // Registration must happen before any PayStatusEvent is posted, or a PayResultEvent fired
        // in reply would be missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default bus outlives the test, so unregistering first keeps it from holding this
        // instance or feeding it events raised while the activity is torn down.
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        app.close();
    }

    @Test
    public void aShownQrStaysUnpaid() {
        // Read right after open, which returns only once the load view is gone, so this is the QR
        // the page is showing.
        BuyActivity activity = open(9001);
        String qrId = billing.lastQrId();

        // a status push for the QR makes the page check it: the stand-in answers it unpaid
        EventBus.getDefault().post(new PayStatusEvent(qrId));
        // The status container appearing is the sign that the page's check of the QR has come
        // back.
        runUntil(() -> status(activity).getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.pay_failed), text(activity, R.id.pay_status_tv));
        assertFalse(activity.isFinishing());
        // RESULT_CANCELED is the default result code, so this shows the page set no result for an
        // unpaid QR.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(results.isEmpty());
        // The second and third arguments match the TYPE and ID extras that open puts into the
        // intent.
        assertFalse(billing.isPaid(-1, 2, 9001));
    }

    @Test
    public void aPaidQrReportsSuccessReturnsItsResultAndClosesOnTheConsultQr() {
        BuyActivity activity = open(9001);
        String qrId = billing.lastQrId();

        // markPaid returns true only the first time for a QR, as the final assertion of this test
        // shows.
        assertTrue(billing.markPaid(qrId));
        EventBus.getDefault().post(new PayStatusEvent(qrId));
        // Waiting on isFinishing covers the whole path: the check, the result and the start of the
        // tip page all happen before the page finishes.
        runUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, results.size());
        assertTrue(results.get(0).isPaySuccess);
        assertEquals(PayResultEvent.PayResultFromType.FROM_BUY_ACTIVITY, results.get(0).type);
        // getNextStartedActivity removes the intent it returns, so it can be read only once per
        // started activity.
        Intent tip = shadowOf(activity).getNextStartedActivity();
        assertEquals(BuyTipActivity.class.getName(), tip.getComponent().getClassName());
        // The tip page gets the same consult QR that the PayResultEvent carried; the next line
        // makes sure it is not null on both sides.
        assertEquals(results.get(0).consultQr, tip.getStringExtra("consultQr"));
        assertNotNull(tip.getStringExtra("consultQr"));
        // a QR is paid once
        assertFalse(billing.markPaid(qrId));
    }

    @Test
    public void afterPayingEnterKeepsTheQrAndThePageClosesAfterTenSeconds() {
        // Meal 9002 has no consult QR, so the page has no tip page to start and has to close by
        // itself.
        BuyActivity activity = open(9002);
        String qrId = billing.lastQrId();
        assertTrue(billing.markPaid(qrId));
        EventBus.getDefault().post(new PayStatusEvent(qrId));
        // This waits on the result code and not on isFinishing, because the page stays open for
        // ten seconds after a payment with no consult QR.
        runUntil(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        assertEquals(activity.getString(R.string.pay_success), text(activity, R.id.pay_status_tv));

        // once paid, neither the centre key nor ENTER asks for a new QR
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        // Gives any work the key handler posted a chance to run before the QR id is compared.
        idle();
        assertEquals(qrId, billing.lastQrId());
        assertFalse(activity.isFinishing());
        // no consult QR: the page closes by itself after 10 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(activity.isFinishing());
        // null means no intent was recorded, so no tip page was started for a meal without a
        // consult QR.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anExpiredQrIsFetchedAgain() {
        BuyActivity activity = open(9001);
        String first = billing.lastQrId();

        // the stand-in's QRs live 300 s; the page asks for a new one when that has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        // The new QR is fetched off the main thread, so the test waits for the id to change before
        // asserting.
        runUntil(() -> !first.equals(billing.lastQrId()));
        assertNotEquals(first, billing.lastQrId());
        assertFalse(activity.isFinishing());
    }

    private BuyActivity open(int mealId) {
        // The TYPE and ID extras are what the billing check in aShownQrStaysUnpaid matches (2 and
        // the meal id).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class)
                .putExtra("TYPE", 2).putExtra("ID", mealId).putExtra("GRADE", 7)
                .putExtra("REPORT_TYPE", "套餐").putExtra("REPORT_NAME", "meal " + mealId);
        // setup() drives the activity through create, start and resume and makes it visible, which
        // starts its QR request.
        controller = Robolectric.buildActivity(BuyActivity.class, intent).setup();
        // the QR's load view goes once the page has its answer and the QR picture is there
        runUntil(() -> controller.get().findViewById(R.id.load_view).getVisibility() == View.GONE);
        // the "loading" cover goes once the background picture is there
        runUntil(() -> controller.get().findViewById(R.id.loading_container).getVisibility() == View.GONE);
        return controller.get();
    }

    private static View status(Activity activity) {
        return activity.findViewById(R.id.status_container);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        // Runs the main looper and moves its clock forward by 100 ms, so page timers advance
        // together with the waits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper (its clock too) and the app's threads until the condition holds. */
    private static void runUntil(Callable<Boolean> condition) {
        try {
            // At most 300 passes, each adding 100 ms of looper time and 20 ms of real sleep, which
            // is 30 s of page time and about 6 s of wall time; long waits therefore also move the
            // page's timers forward.
            for (int i = 0; i < 300; i++) {
                if (condition.call()) {
                    return;
                }
                idle();
                Thread.sleep(20);
            }
            // The timeout assertion throws an AssertionError, which the catch below does not catch
            // (it is not an Exception), so JUnit reports it with its own message.
            assertTrue("timed out", condition.call());
        } catch (Exception e) {
            // Only exceptions thrown by the condition or by the sleep are wrapped here, so they
            // fail the test as assertion errors.
            throw new AssertionError(e);
        }
    }
}
