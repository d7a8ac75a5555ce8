package com.edu.owlclass;

import android.os.Looper;

import com.edu.owlclass.data.BuyQrcodeReq;
import com.edu.owlclass.data.BuyQrcodeResp;
import com.zalnotix.base.http.callback.base.BaseHttpCallback;

import java.time.Duration;
import java.util.Objects;

import stub.server.BuyRoutes;
import stub.server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A purchase made before a test, as a member's phone makes it: the app asks the running stand-in
 * for a pay QR (BuyQrcodeReq) and the test marks it paid, the only way anything gets owned.
 */
public final class Purchase {

    private Purchase() {
    }

    /**
     * The member pays for the product (type 1 a course, 2 a meal, 3 a VIP channel, 20 a live course).
     */
    public static void pay(int type, int id, int memberId) {
        BuyRoutes billing = StubServer.get().routes(BuyRoutes.class);
        // The id from before the request tells a fresh QR apart from one an earlier call left.
        String before = billing.lastQrId();
        new BuyQrcodeReq(type, id, 0, memberId).execute(new BaseHttpCallback(), BuyQrcodeResp.class);
        // The request completes on other threads, so each round runs the main looper for 100 ms
        // and sleeps 20 ms. The loop stops when lastQrId changes or after 300 rounds, about 6 s of
        // wall time.
        for (int i = 0; i < 300 && Objects.equals(before, billing.lastQrId()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The test fails if the server refuses to mark the id paid.
        assertTrue(billing.markPaid(billing.lastQrId()));
    }
}
