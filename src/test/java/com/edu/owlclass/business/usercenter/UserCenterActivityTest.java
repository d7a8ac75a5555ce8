/*
 * Exercises the user centre screen. setUp resets the app to a fresh guest install, starts the
 * server, points the event reporter at the server's event sink and sets up the HTTP manager. Each
 * test opens UserCenterActivity on the tab named by the UserPos extra and gives its window focus.
 * The tests cover switching tabs by focus, QR login and the profile it shows, deleting a local
 * favourite and play record, and opening a message's target. tearDown destroys the activity, logs
 * out if a test logged in, and stops the server.
 */
package com.edu.owlclass.business.usercenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.FreshStart;
import com.edu.owlclass.Purchase;
import com.edu.owlclass.business.detail.CourseActivity;
import com.edu.owlclass.business.usercenter.collect.CollectFragment;
import com.edu.owlclass.business.usercenter.message.MessageFragment;
import com.edu.owlclass.business.usercenter.playrecord.PlayRecordFragment;
import com.edu.owlclass.data.HomeDetailResp;
import com.edu.owlclass.data.message.MsgManager;
import com.edu.owlclass.favorite.FavoriteManager;
import com.edu.owlclass.greendao.PlayRecordEntity;
import com.edu.owlclass.manager.record.PlayRecordManager;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.view.MessageItemView;
import com.google.gson.Gson;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.concurrent.Callable;

import stub.server.ReporterRoutes;
import stub.server.StubServer;
import stub.server.UserRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user centre against the stand-in server (stubs/resources/stub/server/usercenter.json): a
 * guest device, which a phone may log in by scanning its login QR.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-mdpi")
public class UserCenterActivityTest {

    /**
     * Returned by FreshStart.server; its route objects give the login QR and the event sink's
     * port.
     */
    private StubServer server;
    /**
     * Replaced by open; a test that opens a second page must destroy the first itself.
     */
    private ActivityController<UserCenterActivity> controller;

    @Before
    public void setUp() {
        // a guest device on a fresh install (no token, user or messages of earlier tests)
        FreshStart.app();
        // The layout initializer provider is created before any activity is built.
        Robolectric.setupContentProvider(LayoutRadioInitializer.class);
        server = FreshStart.server();
        // events go to the stand-in's UDP sink, as the app's start sets them up
        com.zalnotix.base.reporter.EventReporter2.getInstance().init(RuntimeEnvironment.getApplication(),
                new EventReporterConfig(0, "", true, false, "example", EventReporter2.startEventId, false));
        // The sink's port comes from the server's reporter routes, so events reach the same server
        // process.
        com.zalnotix.base.reporter.EventReporter2.getInstance().setHostAndPort("127.0.0.1",
                server.routes(ReporterRoutes.class).eventSink().getPort());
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
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // the next test starts as a guest again
        if (UserManager.getInstance().isLoggedIn()) {
            // Logout answers asynchronously, so the next test only starts once the guest state is
            // back.
            UserManager.getInstance().logout(null);
            runUntil(() -> !UserManager.getInstance().isLoggedIn());
        }
        StubServer.stop();
    }

    @Test
    public void opensOnTheTabNamedByUserPos() {
        // UserPos "msg" selects the message page as the first page.
        UserCenterActivity activity = open("msg");
        assertTrue(page(activity) instanceof MessageFragment);
        // Since the window has focus, the focused view is the tab of the opened page.
        View tab = focus(activity);
        assertEquals("消息中心", ((TextView) tab).getText().toString());
        assertTrue(tab.isSelected());

        // focus moving down the tabs opens the next page
        tab.focusSearch(View.FOCUS_DOWN).requestFocus();
        idle();
        assertEquals("我的订单", ((TextView) focus(activity)).getText().toString());
        assertFalse(tab.isSelected());
        assertEquals("OrderFragment", page(activity).getClass().getSimpleName());
    }

    @Test
    public void aScannedLoginQrLogsInAndShowsTheProfile() {
        // the scanning member (1001) paid for the VIP channel 7 (365 days) before
        Purchase.pay(3, 7, 1001);
        // UserPos "user" opens the profile page, which for a guest requests a login QR.
        UserCenterActivity activity = open("user");
        UserRoutes user = server.routes(UserRoutes.class);
        // The QR request reaches the server asynchronously, so it is polled before scanning.
        runUntil(() -> user.lastQr() != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_user_qrcode).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_login).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_nickname).getVisibility());

        // Scanning logs member 1001 in on the server side; the page only learns of it by asking
        // again.
        assertTrue(user.scan(user.lastQr()));
        // the page asks again every 4 seconds until the login shows
        runUntil(() -> activity.findViewById(R.id.tv_nickname).getVisibility() == View.VISIBLE);

        assertEquals("小明", text(activity, R.id.tv_nickname));
        assertEquals("owl_1001", text(activity, R.id.tv_username));
        assertEquals("手机号码：13800001001", text(activity, R.id.tv_phoneNumber));
        // The expected expiry is today's date in the GMT+8 zone plus the 365 days of channel 7.
        assertEquals("会员有效期：" + LocalDate.now(ZoneId.of("GMT+8")).plusDays(365), text(activity, R.id.tv_vip_status));
        assertEquals(View.GONE, activity.findViewById(R.id.iv_user_qrcode).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_logout).getVisibility());
        // The VIP cards are filled after login, once the channel list is fetched.
        RecyclerView cards = activity.findViewById(R.id.layout_vip);
        // a card per VIP channel of buy.json
        runUntil(() -> cards.getAdapter().getItemCount() == 3);
        assertTrue(UserManager.getInstance().isLoggedIn());
        // a used QR logs nobody in
        assertFalse(user.scan(user.lastQr()));
    }

    @Test
    public void aFavouriteAndAPlayRecordAppearAndCanBeDeleted() {
        // a guest keeps both on the device
        FavoriteManager.getInstance().clearFavorites(success -> { });
        // The callbacks are ignored; the list wait below shows that the favourite was stored.
        FavoriteManager.getInstance().addFavorite(new Gson().fromJson(
                "{\"courseId\":701,\"name\":\"七年级数学\",\"thumb\":\"http://img/701.png\"}", HomeDetailResp.class), success -> { });
        // Old records are cleared first, so the history page shows only the one saved here.
        PlayRecordManager.getInstance().deleteAllRecords(null);
        PlayRecordEntity record = new PlayRecordEntity();
        record.setCourseId(801);
        record.setName("八年级物理");
        record.setLesson("第2课");
        // The record is saved with schedule 1 and lesson "第2课", which the card's hint line shows.
        record.setSchedule(1);
        PlayRecordManager.getInstance().saveRecord(record, null);

        // UserPos "collect" opens the favourites page.
        UserCenterActivity activity = open("collect");
        assertTrue(page(activity) instanceof CollectFragment);
        RecyclerView favourites = activity.findViewById(R.id.collect_recycler);
        runUntil(() -> favourites.getChildCount() == 1);
        // BACK leaves the edit mode of a page before it leaves the user centre
        activity.findViewById(R.id.edit_span).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_all_span).getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.delete_all_span).getVisibility());

        // The favourite is deleted through its card and the confirm dialog, then the store is
        // asked for its contents.
        deleteTheOnlyItem(activity, R.id.collect_recycler, R.id.edit_span);
        FavoriteManager.getInstance().fetchAll(list -> assertTrue(list.isEmpty()));

        // The first page is destroyed before the history page opens, so controller holds only the
        // new one for tearDown.
        controller.pause().stop().destroy();
        activity = open("history");
        assertTrue(page(activity) instanceof PlayRecordFragment);
        RecyclerView records = activity.findViewById(R.id.rv_play_record);
        // The play-record card's second child holds the lesson line.
        assertEquals("第2课", hint(records.getChildAt(0)));
        // The history page uses its own edit span id, tll_edit_span.
        deleteTheOnlyItem(activity, R.id.rv_play_record, R.id.tll_edit_span);
        PlayRecordManager.getInstance().getRecords(list -> assertTrue(list.isEmpty()));
        // This time BACK finishes the user centre.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aMessageOpensItsTarget() throws Exception {
        UserCenterActivity activity = open("msg");
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Four messages are served; the extra idle lets their rows lay out.
        runUntil(() -> list.getAdapter().getItemCount() == 4);
        idle();

        // newest first: 14 (no target), 12 (a meal), 11 (a course), 13 (an activity, offline)
        MessageItemView course = (MessageItemView) list.getChildAt(2);
        course.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
        // The course message opens course 801 under the CourseId extra.
        assertEquals(801, next.getIntExtra("CourseId", 0));
        // Opening the message marks it read; the check goes through a notice built by the helper
        // below.
        assertTrue(MsgManager.getInstance().isRead(notice(11)));

        // an offline target opens nothing and says so
        list.getChildAt(3).performClick();
        // No activity starts for an offline target; a dialog says so instead.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        assertEquals("内容已下线", ((TextView) offline.findViewById(R.id.blur_dialog_title)).getText().toString());
    }

    private UserCenterActivity open(String pos) {
        // The UserPos extra names the page to open first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class).putExtra("UserPos", pos);
        // the window gets the focus, as the host gives it to the front activity
        controller = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().windowFocusChanged(true);
        // One idle step lets the page and its first fragment settle before the test reads them.
        idle();
        return controller.get();
    }

    /**
     * Edit mode, the one card, its delete dialog confirmed: the list empties.
     */
    private void deleteTheOnlyItem(UserCenterActivity activity, int listId, int editId) {
        RecyclerView list = activity.findViewById(listId);
        // The single card is awaited before entering edit mode, since the list fills
        // asynchronously.
        runUntil(() -> list.getChildCount() == 1);
        activity.findViewById(editId).performClick();
        idle();
        // In edit mode a click on the card opens its delete dialog instead of opening the course.
        list.getChildAt(0).performClick();
        // The delete dialog is the latest dialog shown, and its confirm button removes the card.
        ShadowDialog.getLatestDialog().findViewById(R.id.blur_dialog_confirm).performClick();
        runUntil(() -> list.getAdapter().getItemCount() == 0);
        // An empty list hides its RecyclerView entirely.
        assertEquals(View.GONE, list.getVisibility());
    }

    private static View focus(UserCenterActivity activity) {
        // The focused view is looked up from the decor view, so it can sit in any fragment.
        return activity.getWindow().getDecorView().findFocus();
    }

    private static Fragment page(UserCenterActivity activity) {
        // The current page is the fragment that fills fragment_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static String text(UserCenterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The hint line of a user-centre card (its second child). */
    private static String hint(View card) {
        // The casts assume the card is a ViewGroup whose second child is a TextView.
        return ((TextView) ((android.view.ViewGroup) card).getChildAt(1)).getText().toString();
    }

    private static com.edu.owlclass.data.bean.NoticeBean notice(int msgId) {
        // The notice helper fills only the message id, memberId -1 and showType 1 for the
        // read-state lookup.
        com.edu.owlclass.data.bean.NoticeBean notice = new com.edu.owlclass.data.bean.NoticeBean();
        notice.msgId = msgId;
        notice.memberId = -1;
        notice.showType = 1;
        return notice;
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms, running every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper (its clock too) and the app's threads until the condition holds. */
    private static void runUntil(Callable<Boolean> condition) {
        try {
            // Up to 300 rounds of 100 ms of looper time and 20 ms of sleep, then a final check
            // that fails with "timed out".
            for (int i = 0; i < 300; i++) {
                if (condition.call()) {
                    return;
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            assertTrue("timed out", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
