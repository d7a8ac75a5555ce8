/*
 * Tests CourseActivity end to end against StubServer's detail and VC routes, with the HTTP layer,
 * the event reporter and a play token set up as the app's start would do. Each test opens a course
 * by id through open, which waits for the loading view to go. It then inspects the lesson pager,
 * plays lessons in the LessonXMPlayer once bringUpSurface has created its surface, and reads back
 * what PlayRecordManager saved. FreshStart clears earlier state so play records never leak between
 * tests, and ShadowMediaPlayer's media info provider sets how long any lesson lasts.
 */
package com.edu.owlclass.business.detail;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.FreshStart;
import com.edu.owlclass.business.detail.view.LessonXMPlayer;
import com.edu.owlclass.business.live.LiveTests;
import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.greendao.LessonEntity;
import com.edu.owlclass.greendao.PlayRecordEntity;
import com.edu.owlclass.manager.record.PlayRecordManager;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.focus.FocusTracker;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.DetailRoutes;
import stub.server.EventSink;
import stub.server.StubServer;
import stub.server.VcRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course detail page as it runs against the stand-in server: a guest with a play token opens
 * a course by its id (course 101: nine lessons, the first two free; 121: three free lessons).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseActivityTest {

    private ActivityController<CourseActivity> controller;
    /**
     * Receives the reporter's datagrams on a local port; closed in tearDown.
     */
    private EventSink events;

    @Before
    public void setUp() throws Exception {
        // each test on a fresh install (no play record of an earlier one)
        FreshStart.app();
        // the app's event reporting, as its start sets it up (the datagrams go to a local sink)
        events = new EventSink();
        // The reporter is set up here because CourseActivity reports events and expects it to be
        // ready.
        com.zalnotix.base.reporter.EventReporter2.getInstance().init(RuntimeEnvironment.getApplication(),
                new EventReporterConfig(0, "", true, false, "api.example", EventReporter2.startEventId, false));
        // Points the reporter at the local sink so nothing is sent beyond the test machine.
        com.zalnotix.base.reporter.EventReporter2.getInstance().setHostAndPort("127.0.0.1", events.getPort());
        // Sets up the layout provider before any activity inflates its views.
        Robolectric.setupContentProvider(LayoutRadioInitializer.class);
        // The server must run before HttpManager is set up and before any page sends a request.
        StubServer server = StubServer.start();
        assertNotNull(server.routes(DetailRoutes.class));
        assertNotNull(server.routes(VcRoutes.class));
        // Set up once with the context alone and again with a RequestBuilder that supplies the
        // domain names the requests use.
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
        // the session's play token, as the start screen keeps it
        SessionManager.saveToken("0123456789abcdef01234567");
        // the host's player plays whatever it is given for two seconds
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 100));
    }

    @After
    public void tearDown() {
        // The activity is destroyed before the server stops, so its requests are not cut off
        // midway.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        StubServer.stop();
        events.close();
    }

    @Test
    public void openedFromItsIdShowsTheServedLessons() {
        CourseActivity activity = open(101);

        TextView name = activity.findViewById(R.id.tv_course_title);
        assertEquals("一年级语文（上）（人教版）", name.getText().toString());
        ViewPager pager = activity.findViewById(R.id.lesson_pager);
        // Nine lessons spread over two pager pages.
        assertEquals(2, pager.getAdapter().getCount());
        List<String> names = texts(pager, R.id.tv_name);
        // Only the first page is read: eight lessons, the ninth being on the second page.
        assertEquals(8, names.size());
        assertEquals("第1课 a o e", names.get(0));
        assertEquals("第8课 zh ch sh r", names.get(7));
    }

    @Test
    public void aFreeLessonPlaysAndLeavesAPlayRecord() {
        CourseActivity activity = open(101);
        LessonXMPlayer player = activity.findViewById(R.id.video_view);
        // Without a created surface the player does not start, so every playing test calls this
        // first.
        bringUpSurface(player);
        // the first free lesson starts in the small window
        runUntil(player::isPlaying);
        // The first free lesson, index 0, is the one FocusTracker marks as current.
        assertEquals(0, FocusTracker.getInstance().getCurrentIndex());

        // The play record is read after pause; the assertions expect it to have been saved by
        // then.
        controller.pause();

        List<PlayRecordEntity> records = new ArrayList<>();
        PlayRecordManager.getInstance().queryRecords(101, records::addAll);
        assertEquals(1, records.size());
        assertEquals("一年级语文（上）", records.get(0).getName());
        assertEquals("第1课 a o e", records.get(0).getLesson());
        // The schedule matches the index of the lesson that played: 0 here, 1 in
        // loggingInAndOutKeepsTheLessonThatPlays.
        assertEquals(0, records.get(0).getSchedule());
        LessonEntity lesson = records.get(0).getLessonList().get(0);
        assertEquals(0, lesson.getPos());
    }

    @Test
    public void loggingInAndOutKeepsTheLessonThatPlays() {
        // A 60-second lesson keeps playing through the two-second wait below; the two-second
        // default would end first.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        CourseActivity activity = open(101);
        LessonXMPlayer player = activity.findViewById(R.id.video_view);
        bringUpSurface(player);
        // as a guest, the second (free) lesson
        lessonItem(activity.findViewById(R.id.lesson_pager), 1).performClick();
        // Both conditions are required: playing alone could still be lesson 0 before the click
        // takes effect.
        runUntil(() -> player.isPlaying() && FocusTracker.getInstance().getCurrentIndex() == 1);

        // logged in on the detail, then out again: each time the course's record is fetched anew
        // (the guest's is empty), then the user leaves
        LiveTests.login(StubServer.start());
        // runUntil is used only to pump the looper and the threads for two seconds of wall time,
        // within its cap of 500 passes of at least 10 ms.
        long end = System.currentTimeMillis() + 2000;
        runUntil(() -> System.currentTimeMillis() > end);
        LiveTests.logout();
        idle();
        controller.pause();

        List<PlayRecordEntity> records = new ArrayList<>();
        PlayRecordManager.getInstance().queryRecords(101, records::addAll);
        // The record keeps the lesson played as a guest, index 1, across the login and the logout.
        assertEquals(1, records.get(0).getSchedule());
        assertEquals("第2课 i u ü y w", records.get(0).getLesson());
        // with its position
        LessonEntity lesson = records.get(0).getLessonList().get(0);
        assertEquals(1, lesson.getPos());
        // The saved play time is a numeric string, and it must show some progress into the lesson.
        assertTrue(Long.parseLong(lesson.getPlaytime()) > 0);
    }

    @Test
    public void aLockedLessonLeadsToBuying() {
        CourseActivity activity = open(101);
        ViewPager pager = activity.findViewById(R.id.lesson_pager);

        // the third lesson is not free and the guest has not bought the course
        lessonItem(pager, 2).performClick();
        // Showing the dialog is a fragment commit, so one idle lets it run before the lookup.
        idle();

        Fragment buy = activity.getSupportFragmentManager().findFragmentByTag("buy");
        assertNotNull(buy);
        assertEquals(1, buy.getArguments().getInt("TYPE"));
        assertEquals(101, buy.getArguments().getInt("ID"));
        // The locked lesson must not become the current one.
        assertFalse(FocusTracker.getInstance().getCurrentIndex() == 2);
    }

    @Test
    public void aRecordOfAllLessonsSeenResumesOnTheLastOne() {
        // course 121: three free lessons, all seen (schedule -1)
        PlayRecordEntity record = new PlayRecordEntity();
        record.setCourseId(121);
        record.setName("一年级英语");
        record.setSchedule(-1);
        // An empty lesson list, so only the schedule of -1 tells the page where to resume.
        record.setLessonList(new ArrayList<LessonEntity>());
        PlayRecordManager.getInstance().saveRecord(record, null);

        CourseActivity activity = open(121);

        // Three lessons, so resuming on the last means index 2.
        assertEquals(2, FocusTracker.getInstance().getCurrentIndex());
        ViewPager pager = activity.findViewById(R.id.lesson_pager);
        // Only the resumed lesson shows the play indicator; lesson 0 is checked to have it hidden.
        assertEquals(View.VISIBLE, lessonItem(pager, 2).findViewById(R.id.imgv_play_indicator).getVisibility());
        assertEquals(View.GONE, lessonItem(pager, 0).findViewById(R.id.imgv_play_indicator).getVisibility());
    }

    @Test
    public void aLessonIdGivenOnOpeningIsTheOneThatPlays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class)
                .putExtra("CourseId", 121).putExtra("LESSON_ID", 12102);
        controller = Robolectric.buildActivity(CourseActivity.class, intent).setup();
        // This opens with its own intent instead of open, so the loading wait is written out here.
        runUntil(() -> controller.get().findViewById(R.id.loading_view).getVisibility() == View.GONE);

        // The given lesson id makes lesson index 1 current instead of the first free one.
        assertEquals(1, FocusTracker.getInstance().getCurrentIndex());
    }

    @Test
    public void aPausedLessonShowsTheGradesAd() {
        CourseActivity activity = open(101);
        LessonXMPlayer player = activity.findViewById(R.id.video_view);
        bringUpSurface(player);
        runUntil(player::isPlaying);

        // full screen, then OK pauses
        activity.findViewById(R.id.video_container).performClick();
        // Only the key-up of the centre key is sent, and that alone pauses the lesson.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        idle();

        // the player pauses on its own thread
        runUntil(() -> !player.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_bg).getVisibility());
        // A presenter built with null is used only to read the ad's background URL.
        assertEquals("http://img.api.example/vodad/primary_bg.png", new DetailPresenter(null).getVodAd().getBgUrl());
    }

    private CourseActivity open(int courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseActivity.class).putExtra("CourseId", courseId);
        controller = Robolectric.buildActivity(CourseActivity.class, intent).setup();
        CourseActivity activity = controller.get();
        runUntil(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        idle();
        return activity;
    }

    /** The lesson views of the pager's pages, in order. */
    private static List<String> texts(ViewPager pager, int id) {
        // The pager is measured and laid out at a fixed 1800×340 first, so its page has created
        // item views before they are read.
        layout(pager);
        List<String> texts = new ArrayList<>();
        // Only the first page is read; its child 0 is the RecyclerView holding the lesson items.
        RecyclerView page = (RecyclerView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            texts.add(((TextView) page.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static View lessonItem(ViewPager pager, int index) {
        layout(pager);
        // Same layout path as texts; index counts within the first page only.
        RecyclerView page = (RecyclerView) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        return page.getChildAt(index);
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(340, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1800, 340);
    }

    /** The player's surface comes up, as the window would bring it. */
    private static void bringUpSurface(LessonXMPlayer player) {
        // Child 0 of the player is expected to be its SurfaceView; the cast fails otherwise.
        SurfaceView surfaceView = (SurfaceView) player.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
        // Every registered callback gets surfaceCreated, which is what lets the player start.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    private static void idle() {
        // Unlike the other test files, this runs only the tasks already due and does not move the
        // looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests, the player thread and the main looper run until the condition holds. */
    private static void runUntil(Callable<Boolean> condition) {
        try {
            // Up to 500 passes, each sleeping 10 ms and advancing the looper 20 ms, which is 10 s
            // of looper time; the condition is checked before each pass and once more in the
            // assertion.
            for (int i = 0; i < 500 && !condition.call(); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
            assertTrue("condition not reached", condition.call());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
