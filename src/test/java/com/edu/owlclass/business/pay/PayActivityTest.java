/*
 * Runs the older pay page end to end for meal 9002. A guest opens PayActivity, logs in by having
 * the user routes scan the login QR, then waits for the card and its pay QR. The test marks that
 * QR paid on the buy routes and posts a PayStatusEvent, then checks the success text, the result
 * code, the single BuyEvent, the server's record and that the activity finishes. The test
 * registers itself on the default EventBus, so onBuyEvent collects what the page posts. tearDown
 * unregisters it first, then logs out and waits for that, then closes BrowseTestApp.
 */
package com.edu.owlclass.business.pay;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.business.BrowseTestApp;
import com.edu.owlclass.data.event.BuyEvent;
import com.edu.owlclass.data.event.PayStatusEvent;
import com.edu.owlclass.user.UserManager;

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
import stub.server.UserRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older pay page (PayActivity with PayPresenter2) for a meal (9002 of
 * stubs/resources/stub/server/buy.json, one card): a guest logs in by the login QR first, then the
 * focused card's pay QR is shown; it is paid only when the test says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class PayActivityTest {

    private ActivityController<PayActivity> controller;
    private BrowseTestApp app;
    /**
     * The buy routes hand out the pay QR ids and record which QR is paid.
     */
    private BuyRoutes billing;
    /**
     * The user routes hand out the login QR and log it in when scanned.
     */
    private UserRoutes users;
    /**
     * Filled by onBuyEvent; the test expects exactly one entry after the payment.
     */
    private final List<BuyEvent> bought = new ArrayList<>();

    /**
     * EventBus calls this for every BuyEvent posted while the test is registered.
     */
    @Subscribe
    public void onBuyEvent(BuyEvent event) {
        bought.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // BrowseTestApp sets up the app and its server; both route objects must exist before the
        // page asks for anything.
        app = new BrowseTestApp();
        billing = app.server.routes(BuyRoutes.class);
        users = app.server.routes(UserRoutes.class);
        assertNotNull(billing);
        assertNotNull(users);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistered first, so no event posted during teardown reaches the finished test.
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Logout answers asynchronously, so the wait makes sure the next test starts as a guest.
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().logout(null);
            runUntil(() -> !UserManager.getInstance().isLoggedIn());
        }
        app.close();
    }

    @Test
    public void aGuestLogsInThenPaysTheFocusedCard() {
        // BuyType 2 with the meal's id, name and source is what the page renders its title and
        // cards from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("BuyType", 2).putExtra("MealId", 9002).putExtra("MealName", "初二物理提分套餐")
                .putExtra("MealSource", "套餐");
        controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        PayActivity activity = controller.get();
        // A guest first sees layout_pay_off_term, and the page asks the server for a login QR.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_pay_off_term).getVisibility());
        runUntil(() -> users.lastQr() != null);

        // scan answers true only for a QR that has not been used yet.
        assertTrue(users.scan(users.lastQr()));
        // what the login push (event 2049) does
        UserManager.getInstance().forceRefreshUserInfo();
        // Once the user info is refreshed, layout_pay replaces the guest layout.
        runUntil(() -> activity.findViewById(R.id.layout_pay).getVisibility() == View.VISIBLE);
        assertEquals("初二物理提分套餐", text(activity, R.id.tv_title));
        RecyclerView cards = activity.findViewById(R.id.channel_list);
        // Meal 9002 has one card, so one row is expected.
        runUntil(() -> cards.getChildCount() == 1);
        assertEquals("初二物理提分套餐·半年", text(cards.getChildAt(0), R.id.tv_vip_card_name));
        assertEquals("129", text(cards.getChildAt(0), R.id.tv_price));
        // the focused card's QR
        runUntil(() -> billing.lastQrId() != null);
        String qrId = billing.lastQrId();
        // The pay QR is only settled once its loading view has hidden.
        runUntil(() -> activity.findViewById(R.id.loading_view_pay).getVisibility() == View.GONE);
        // settle lets status checks already in flight answer before the QR is marked paid.
        settle();

        // markPaid answers true for a known QR id.
        assertTrue(billing.markPaid(qrId));
        // Posting the status event tells the page to check the QR again.
        EventBus.getDefault().post(new PayStatusEvent(qrId));
        runUntil(() -> shadowOf(activity).getResultCode() == 100);
        assertEquals("付款成功", text(activity, R.id.tv_pay_status));
        assertEquals(1, bought.size());
        assertEquals(2, bought.get(0).buyType);
        // The server side now records the purchase for the logged-in member, type 2, meal 9002.
        assertTrue(billing.isPaid(UserManager.getInstance().getMemberId(), 2, 9002));
        // Four seconds of looper time let the page's delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(activity.isFinishing());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * This overload reads from a card row rather than the activity, since each row has its own
     * name and price views.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Half a second of the app's threads and the main looper: checks in flight have answered. */
    private static void settle() {
        // Ten rounds of 100 ms of looper time and 50 ms of real sleep: one second on the looper
        // clock and half a second in real time.
        for (int i = 0; i < 10; i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper (its clock too) and the app's threads until the condition holds. */
    private static void runUntil(Callable<Boolean> condition) {
        try {
            // The same polling loop as the other tests: up to 300 rounds of 100 ms of looper time
            // and 20 ms of sleep, then a final check.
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
