/*
 * Tests ChannelVipActivity's card strip and its PayQrFragmen QR page against the server's
 * BuyRoutes and UserRoutes. A test opens the page through open with a PayModel, waits for the
 * cards, and clicks one to bring up the pay page. Because the device starts as a guest, the page
 * first shows a login QR. The test scans it through UserRoutes and forces a user-info refresh, and
 * only then does the page request a payment QR from BuyRoutes. Paying is driven by markPaid plus a
 * posted PayStatusEvent, and the page's BuyEvents are collected on the default EventBus. tearDown
 * logs out if needed so the next test starts as a guest.
 */
package com.edu.owlclass.business.channelvip;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.owlclass.Purchase;
import com.edu.owlclass.R;
import com.edu.owlclass.business.BrowseTestApp;
import com.edu.owlclass.business.channelvip.model.PayModel;
import com.edu.owlclass.business.channelvip.pay.PayQrFragmen;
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Picking a price card and paying by QR (ChannelVipActivity with PayQrFragmen), as the player and
 * the old detail page open it for a locked lesson: the VIP channel 3 of
 * stubs/resources/stub/server/buy.json (three cards). The device starts as a guest, so the stand-in
 * asks it to log in first (a phone scans the login QR); the QR is paid only when the test says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class ChannelVipActivityTest {

    /**
     * Set by open; tearDown destroys it only when a test got that far.
     */
    private ActivityController<ChannelVipActivity> controller;
    private BrowseTestApp app;
    private BuyRoutes billing;
    /**
     * Gives access to the login QR the page shows and lets the test scan it as a phone would.
     */
    private UserRoutes users;
    /**
     * Filled by onBuyEvent while the test is registered on the bus.
     */
    private final List<BuyEvent> bought = new ArrayList<>();

    @Subscribe
    public void onBuyEvent(BuyEvent event) {
        bought.add(event);
    }

    @Before
    public void setUp() throws Exception {
        app = new BrowseTestApp();
        billing = app.server.routes(BuyRoutes.class);
        users = app.server.routes(UserRoutes.class);
        assertNotNull(billing);
        assertNotNull(users);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Logging out is asynchronous, so tearDown waits until the user manager reports a guest
        // before it closes the app.
        if (UserManager.getInstance().isLoggedIn()) {
            UserManager.getInstance().logout(null);
            runUntil(() -> !UserManager.getInstance().isLoggedIn());
        }
        app.close();
    }

    @Test
    public void aCardIsPaidAfterLoggingInAndThePageReturnsResult100() {
        // Channel id 3 with buy type 3; both values come back in the isPaid check and in the
        // BuyEvent's buyType below.
        ChannelVipActivity activity = open(3, 3);
        RecyclerView cards = cards(activity);
        // The cards bind asynchronously after the loading view goes, so the test waits for all
        // three item views.
        runUntil(() -> cards.getChildCount() == 3);
        assertEquals("月卡", text(cards.getChildAt(0), R.id.tv_card_name));
        assertEquals("268", text(cards.getChildAt(2), R.id.tv_card_price));
        // the first card is focused; a VIP page keeps its own title and description
        assertTrue(cards.getChildAt(0).isFocused());
        assertEquals(activity.getString(R.string.buy_vip_title), text(activity, R.id.tv_title));
        assertEquals(activity.getString(R.string.buy_vip_desc), text(activity, R.id.tv_desc));

        // The click replaces the content of fl_channel_vip_container with the pay page; the idle
        // lets that transaction run before payPage looks it up.
        cards.getChildAt(1).performClick();
        idle();
        PayQrFragmen pay = payPage(activity);
        assertNotNull(pay);
        // The label on the pay page combines the name and price of the clicked card.
        assertEquals("季卡  ¥78", text(pay.getView(), R.id.pay_qr_card));

        // a guest is asked to log in: the QR slot shows the login QR until a phone scans it
        runUntil(() -> users.lastQr() != null);
        // No payment QR exists yet, which shows the page waits for login before asking billing for
        // one.
        assertNull(billing.lastQrId());
        assertTrue(users.scan(users.lastQr()));
        // what the login push (event 2049) does
        UserManager.getInstance().forceRefreshUserInfo();
        // The payment QR is requested only after the refreshed user info shows a logged-in member.
        runUntil(() -> billing.lastQrId() != null);
        String qrId = billing.lastQrId();
        // The QR's loading view going away means the page has the QR and is showing it.
        runUntil(() -> pay.getView().findViewById(R.id.pay_qr_loading).getVisibility() == View.GONE);

        // unpaid: a status push changes nothing (its check is given time to answer)
        EventBus.getDefault().post(new PayStatusEvent(qrId));
        // A fixed half-second settle is used here instead of runUntil, because nothing visible
        // changes when the check comes back unpaid.
        settle();
        assertEquals(View.GONE, pay.getView().findViewById(R.id.pay_qr_status).getVisibility());
        // Result code 100 is what the page sets on success, so its absence shows the unpaid check
        // did not count as a purchase.
        assertNotEquals(100, shadowOf(activity).getResultCode());

        assertTrue(billing.markPaid(qrId));
        EventBus.getDefault().post(new PayStatusEvent(qrId));
        // Waits for the page's result, set once its check of the now-paid QR comes back.
        runUntil(() -> shadowOf(activity).getResultCode() == 100);
        assertEquals("付款成功", text(pay.getView(), R.id.pay_qr_status));
        assertEquals(1, bought.size());
        // buyType echoes the PayModel's buy type given to open.
        assertEquals(3, bought.get(0).buyType);
        assertEquals(1, bought.get(0).buyStatus);
        // The member id comes from the user manager after the scan, so the purchase is recorded
        // under the member who scanned.
        assertTrue(billing.isPaid(UserManager.getInstance().getMemberId(), 3, 3));
        // the page closes by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aChannelTheMemberOwnsCountsAsBoughtWithoutAQr() {
        // the scanning member (1001) paid for the VIP channel 7 before
        Purchase.pay(3, 7, 1001);
        // Captured before the page opens so the test can later show that no new payment QR was
        // issued.
        String paid = billing.lastQrId();
        ChannelVipActivity activity = open(7, 3);
        RecyclerView cards = cards(activity);
        // Channel 7 has a single price card.
        runUntil(() -> cards.getChildCount() == 1);
        cards.getChildAt(0).performClick();
        runUntil(() -> users.lastQr() != null);
        assertTrue(users.scan(users.lastQr()));
        UserManager.getInstance().forceRefreshUserInfo();

        // The member already owns the channel, so after login the page sets result 100 without any
        // markPaid or PayStatusEvent.
        runUntil(() -> shadowOf(activity).getResultCode() == 100);
        assertEquals("已购买", text(payPage(activity).getView(), R.id.pay_qr_status));
        // The last QR id is unchanged, so the page never asked billing for a payment QR.
        assertEquals(paid, billing.lastQrId());
    }

    private ChannelVipActivity open(int id, int buyType) {
        PayModel model = new PayModel();
        model.setId(id);
        model.setBuyType(buyType);
        // The pay intent value is passed through to the page as it stands.
        model.setPayIntent(-2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelVipActivity.class).putExtra("PAY_MODEL", model);
        controller = Robolectric.buildActivity(ChannelVipActivity.class, intent).setup();
        ChannelVipActivity activity = controller.get();
        // ll_loading going away means the page has its card data; the extra idle lets the views
        // bound from it run.
        runUntil(() -> activity.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
        idle();
        return activity;
    }

    /** The card strip: the LandScapeScreenView in rl_channel_vip_container holds it. */
    private static RecyclerView cards(ChannelVipActivity activity) {
        // Relies on the layout shape described above: the strip's holder is child 0 of the
        // container, and the RecyclerView is its child 0.
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.rl_channel_vip_container)).getChildAt(0);
        return (RecyclerView) screen.getChildAt(0);
    }

    private static PayQrFragmen payPage(ChannelVipActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fl_channel_vip_container);
        // The cast fails if the container holds any other fragment, so callers use this only after
        // a card was clicked.
        return (PayQrFragmen) fragment;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Half a second of the app's threads and the main looper: checks in flight have answered. */
    private static void settle() {
        // Ten passes of 100 ms of looper time and 50 ms of real sleep.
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
        // Runs the main looper and advances its clock by 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper (its clock too) and the app's threads until the condition holds. */
    private static void runUntil(Callable<Boolean> condition) {
        try {
            // Up to 300 passes (30 s of looper time); only exceptions from the condition or the
            // sleep are wrapped, and the timeout's AssertionError passes through unchanged.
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
