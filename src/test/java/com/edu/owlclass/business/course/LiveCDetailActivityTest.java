/*
 * Robolectric tests of LiveCDetailActivity against a StubServer, on a 1920x1080 screen. setUp
 * starts the server, logs member 1001 in and records the payment for course 5001 before any
 * activity exists. Most tests go through open(), which builds and resumes the activity for one
 * course id, waits for the loading view to go and drains pending work. The controller field links
 * whichever activity a test built to tearDown, which logs out, destroys that activity and stops
 * the server. Each test then acts on the screen: clicks, key search or a lifecycle reload, and
 * checks the next started intent, focus or detail state.
 */
package com.edu.owlclass.business.course;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.edu.owlclass.MainApplication;
import com.edu.owlclass.Purchase;
import com.edu.owlclass.R;
import com.edu.owlclass.StartCommand;
import com.edu.owlclass.business.live.LiveTests;
import com.edu.owlclass.business.live.RoomActivity;
import com.edu.owlclass.data.LiveRoomsResp;
import com.edu.owlclass.utils.ViewUtils;
import com.edu.owlclass.utils.focus.FocusTracker;
import com.edu.owlclass.utils.focus.ListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import de.greenrobot.event.EventBus;

import stub.server.StubServer;

import static com.edu.owlclass.business.live.LiveTests.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A live course's detail against the stand-in server (live.json), for member 1001: paid for course
 * 5001 (chapter 50012 live), not signed up for the open class 5004 (one place).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w1920dp-h1080dp-mdpi")
public class LiveCDetailActivityTest {

    private StubServer server;
    /**
     * Set by open() or directly by a test; stays null when a test never builds the activity, which
     * is why tearDown checks it.
     */
    private ActivityController<LiveCDetailActivity> controller;

    @Before
    public void setUp() {
        server = LiveTests.setUp();
        LiveTests.login(server);
        // Recorded in setUp, before any test opens the activity, so the detail loaded for 5001
        // already counts as bought.
        Purchase.pay(20, 5001, 1001);
    }

    @After
    public void tearDown() {
        // The finally block stops the server even when logout or destroying the activity throws,
        // so no server is left running into the next test.
        try {
            // the next test starts as a guest again
            LiveTests.logout();
            if (controller != null) {
                // Walks the resumed activity back through the lifecycle in order, so anything it
                // registered in its later callbacks is let go before the server stops.
                controller.pause().stop().destroy();
            }
        } finally {
            StubServer.stop();
        }
    }

    @Test
    public void aBoughtCourseShowsItsChaptersAndGoesToItsLiveRoom() {
        LiveCDetailActivity activity = open(5001);
        // visibleTexts collects the shown strings under course_layout; each assertion prints the
        // whole list as its message, so a failure shows what was actually on screen.
        List<String> texts = StartCommand.visibleTexts(activity.findViewById(R.id.course_layout));
        assertTrue(texts.toString(), texts.contains("七年级数学直播课"));
        assertTrue(texts.toString(), texts.contains("课时数: 3章节"));
        assertTrue(texts.toString(), texts.contains("课程原价: 199.0"));
        List<String> chapters = StartCommand.visibleTexts(activity.findViewById(R.id.chapter_layouts));
        assertTrue(chapters.toString(), chapters.contains("第2讲 整式的加减"));
        assertTrue(chapters.toString(), chapters.contains("正在直播"));

        // bought, with its current chapter live: the buy button enters the room
        activity.findViewById(R.id.btn_buy).performClick();
        // Robolectric records the started intent instead of launching it; getNextStartedActivity
        // returns the one the buy click produced.
        Intent room = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), room.getComponent().getClassName());
        LiveRoomsResp.RoomInfo info = (LiveRoomsResp.RoomInfo) room.getSerializableExtra("RoomInfo");
        assertEquals(50012, info.cid);
        assertEquals(1, info.status);
    }

    @Test
    public void downFromTheBuyButtonDoesNotGoUpToTheTopBar() {
        LiveCDetailActivity activity = open(5001);
        View buy = activity.findViewById(R.id.btn_buy);

        // where the D-pad's down key takes the focus from the buy button: the chapter tabs below
        View next = buy.focusSearch(View.FOCUS_DOWN);
        // String.valueOf keeps the failure message readable even when focusSearch finds nothing
        // and returns null.
        assertFalse(String.valueOf(next), ViewUtils.isDescendantOf(next, activity.findViewById(R.id.home_bar_layout)));
        assertEquals(R.id.chapter_tabs, next.getId());
    }

    @Test
    public void signingUpForAnOpenClassTakesItsPlace() {
        LiveCDetailActivity activity = open(5004);
        View audition = activity.findViewById(R.id.btn_audition);
        assertEquals(View.VISIBLE, audition.getVisibility());
        // For an open class not yet signed up for, the audition button takes the buy button's
        // place.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_buy).getVisibility());

        audition.performClick();
        // The sign-up goes through the server, so the test waits for the success toast before
        // checking that the buttons have swapped.
        runUntil(() -> "已报名成功，请记得准时听课哦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, audition.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_buy).getVisibility());
        // the only place is taken
        activity.onUserInfoChange(null);
        runUntil(() -> activity.courseDetail.remain == 0 && activity.courseDetail.hasSignUpChapter());
    }

    @Test
    public void aLivedChapterPlaysBackAndItsPlayerHearsEpisodeClicks() {
        LiveCDetailActivity activity = open(5001);
        RecyclerView chapters = activity.findViewById(R.id.guide_chapter_list);
        // The chapter list is filled after the detail arrives; three children match the course's
        // "3章节" count.
        runUntil(() -> chapters.getChildCount() == 3);

        // Child 0 is chapter 50011, already finished, so clicking it opens playback rather than
        // the live room.
        chapters.getChildAt(0).performClick();
        Intent playback = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveCPlayBackActivity.class.getName(), playback.getComponent().getClassName());
        // The playback data is handed over through the FocusTracker singleton; item 0 is the
        // clicked first chapter, and its URL carries that chapter's id.
        ListItem lesson = FocusTracker.getInstance().getItems().get(0);
        assertEquals("第1讲 有理数", lesson.getName());
        assertTrue(lesson.getUrl(), lesson.getUrl().contains("chapter=50011"));

        // The player is built from the captured intent only to check that it registers with
        // EventBus while alive and unregisters once destroyed.
        ActivityController<LiveCPlayBackActivity> player = Robolectric.buildActivity(LiveCPlayBackActivity.class, playback).setup();
        assertTrue(EventBus.getDefault().isRegistered(player.get()));
        player.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(player.get()));
    }

    @Test
    public void backLeavesACourseTheServerHasNoDetailFor() {
        AtomicBoolean asked = new AtomicBoolean();
        // The handler returns no body, so the activity never gets a detail; the flag only shows
        // that the request was made.
        server.on("live", "v3/owl/live_course_detail", call -> {
            asked.set(true);
            return null;
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCDetailActivity.class).putExtra("CourseInfo", 5001);
        controller = Robolectric.buildActivity(LiveCDetailActivity.class, intent).setup();
        LiveCDetailActivity activity = controller.get();
        // runUntil waits for the request to reach the server, then idle() lets the activity handle
        // the empty answer.
        runUntil(asked::get);
        LiveTests.idle();

        // no detail: the loading view stays up and keeps the other keys from the empty screen
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingView).getVisibility());
        // dispatchKeyEvent returning true means the loading view consumed the down key.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        // Both down and up are sent because the back press only completes on the up event.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens course cid the way the app does, through the CourseInfo extra, and returns only once
     * its loading view is gone and queued work has run.
     */
    private LiveCDetailActivity open(int cid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCDetailActivity.class).putExtra("CourseInfo", cid);
        controller = Robolectric.buildActivity(LiveCDetailActivity.class, intent).setup();
        LiveCDetailActivity activity = controller.get();
        runUntil(() -> activity.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        LiveTests.idle();
        return activity;
    }
}
