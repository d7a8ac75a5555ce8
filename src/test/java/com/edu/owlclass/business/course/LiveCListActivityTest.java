/*
 * Tests LiveCListActivity showing the live courses of the grade passed as the "Grade" extra,
 * against the StubServer set up by LiveTests. Grade 7 lists two courses, and clicking one opens
 * LiveCDetailActivity with its cid. Grade 9 has none and leaves the loading view showing its empty
 * state. tearDown destroys the activity and always stops the server.
 */
package com.edu.owlclass.business.course;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.edu.owlclass.MainApplication;
import com.edu.owlclass.R;
import com.edu.owlclass.StartCommand;
import com.edu.owlclass.business.live.LiveTests;
import com.edu.owlclass.data.LiveCourseListResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.edu.owlclass.business.live.LiveTests.idle;
import static com.edu.owlclass.business.live.LiveTests.runUntil;

/**
 * The live course list against the stand-in server (stubs/resources/stub/server/live.json).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w1920dp-h1080dp-mdpi")
public class LiveCListActivityTest {

    private ActivityController<LiveCListActivity> controller;

    @Before
    public void setUp() {
        // The server LiveTests.setUp returns is not needed here; it is stopped statically in
        // tearDown.
        LiveTests.setUp();
    }

    @After
    public void tearDown() {
        // finally makes sure the server stops even if destroying the activity throws.
        try {
            if (controller != null) {
                controller.pause().stop().destroy();
            }
        } finally {
            StubServer.stop();
        }
    }

    @Test
    public void theListOfAGradeShowsItsServedCoursesAndOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCListActivity.class).putExtra("Grade", 7);
        controller = Robolectric.buildActivity(LiveCListActivity.class, intent).setup();
        LiveCListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list becomes visible and holds both item views only once the grade's courses have
        // loaded.
        runUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);

        List<String> texts = StartCommand.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("七年级数学直播课"));
        assertTrue(texts.toString(), texts.contains("七年级英语直播课"));
        // A course of another grade is served too but must not appear in the grade 7 list.
        assertFalse(texts.toString(), texts.contains("八年级物理公开课"));
        assertEquals(View.GONE, activity.findViewById(R.id.owl_loading_view).getVisibility());

        View first = list.getChildAt(0);
        // Each item stores its course under the lc_item_course_layout tag, so the test reads the
        // cid without parsing text.
        assertEquals(5001, ((LiveCourseListResp.Course) first.getTag(R.id.lc_item_course_layout)).cid);
        first.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LiveCDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail page gets the course id as the "CourseInfo" int extra, which
        // LiveCDetailActivityTest opens with as well.
        assertEquals(5001, next.getIntExtra("CourseInfo", 0));
    }

    @Test
    public void aGradeWithoutCoursesShowsTheEmptyView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveCListActivity.class).putExtra("Grade", 9);
        controller = Robolectric.buildActivity(LiveCListActivity.class, intent).setup();
        LiveCListActivity activity = controller.get();
        // All three parts are required: some text in the loading view, an empty adapter, and
        // gradeId 9 together show the empty answer for this grade has been applied, not a state
        // from before loading.
        runUntil(() -> StartCommand.visibleTexts(activity.findViewById(R.id.owl_loading_view)).size() > 0
                && activity.courseAdapter.getItemCount() == 0 && activity.gradeId == 9);
        // A final idle lets the visibility changes that follow the empty answer run.
        idle();

        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.owl_loading_view).getVisibility());
    }
}
