package com.edu.owlclass.business.all;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.business.BrowseTestApp;
import com.edu.owlclass.business.detail.CourseActivity;
import com.edu.owlclass.business.sub.SubDetailActivity;
import com.edu.owlclass.view.ScrapLayout;
import com.edu.owlclass.view.ScreenLayout;
import com.edu.owlclass.view.SlotView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.ClassifyRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AllActivityTest {

    private BrowseTestApp app;

    @Before
    public void setUp() throws Exception {
        app = new BrowseTestApp();
        // rt.sh compiles only the routes a test names
        app.server.routes(ClassifyRoutes.class);
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void showsTheServedSectionsAndOpensASubCategory() throws Exception {
        // The loading view going away is how the test knows the served data has been drawn.
        AllActivity all = BrowseTestApp.start(new Intent(RuntimeEnvironment.getApplication(), AllActivity.class));
        View loading = all.findViewById(R.id.loading_view);
        assertTrue(BrowseTestApp.waitFor(() -> loading.getVisibility() != View.VISIBLE));

        // one title per served stage, each followed by a row of its grades
        ScrapLayout container = (ScrapLayout) all.findViewById(R.id.container);
        List<String> titles = new ArrayList<>();
        Map<String, ScreenLayout> rows = new HashMap<>();
        // The container mixes TextView titles and ScreenLayout rows. Rows are keyed by their
        // parentTitle, so each stage's row can be found by its title.
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ScreenLayout) {
                rows.put(((ScreenLayout) child).parentTitle, (ScreenLayout) child);
            } else if (child instanceof TextView) {
                titles.add(((TextView) child).getText().toString());
            }
        }
        // Three stage titles appear in served order; the first stage's row has 6 grades and the
        // second's 3.
        assertEquals("[小学, 初中, 高中]", titles.toString());
        assertEquals(3, rows.size());
        assertEquals(6, rows.get("小学").getChildCount());
        assertEquals(3, rows.get("初中").getChildCount());
        assertTrue(all.findViewById(R.id.tv_no_content).getVisibility() != View.VISIBLE);

        // the first grade opens its sub-category page on its first subject: a title per book version
        rows.get("小学").firstView.performClick();
        // The click only records the started intent. getNextStartedActivity takes it off the
        // queue, and the activity is started by hand.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SubDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first grade of the first stage is handed on as SubGrade 1.
        assertEquals(1, next.getIntExtra("SubGrade", -1));
        SubDetailActivity sub = BrowseTestApp.start(next);
        View content = sub.findViewById(R.id.container);
        // The sub-category data comes from the server, so the test polls until the content shows
        // any text.
        assertTrue(BrowseTestApp.waitFor(() -> !BrowseTestApp.visibleTexts(content).isEmpty()));
        List<String> texts = BrowseTestApp.visibleTexts(content);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("人教版", "北师大版", "一年级语文（上）", "一年级语文")));
        // Only the first subject's courses are listed; the other subject's are not.
        assertFalse(texts.toString(), texts.contains("一年级数学（上）"));

        // OK on the first course opens the course
        ViewGroup screens = (ViewGroup) content;
        int first = 0;
        // Skips the title TextViews to reach the first ScreenLayout row.
        while (!(screens.getChildAt(first) instanceof ScreenLayout)) {
            first++;
        }
        SlotView slot = (SlotView) ((ScreenLayout) screens.getChildAt(first)).firstView;
        slot.performClick();
        Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
        // The course id handed on is the id of the slot's sub item, and it must be one of the ids
        // the routes serve.
        assertEquals(slot.getSlot().sub.id, course.getIntExtra("CourseId", 0));
        assertTrue(Arrays.asList(101, 102, 103).contains(slot.getSlot().sub.id));
    }

    @Test
    public void aFailedLoadRetriedOnReturnShowsTheSections() throws Exception {
        // the server fails the first load
        app.server.on("classify", "v3/owl/classify_iconlist", call -> call.error(500));
        ActivityController<AllActivity> controller = Robolectric.buildActivity(AllActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllActivity.class)).setup();
        AllActivity all = controller.get();
        View noContent = all.findViewById(R.id.tv_no_content);
        assertTrue(BrowseTestApp.waitFor(() -> noContent.getVisibility() == View.VISIBLE));

        // it answers again; back on the page the load is retried
        app.server.routes(ClassifyRoutes.class).register(app.server);
        // Pause then resume brings the activity back to the front, and the retry happens there.
        controller.pause().resume();
        View loading = all.findViewById(R.id.loading_view);
        assertTrue(BrowseTestApp.waitFor(() -> loading.getVisibility() != View.VISIBLE));

        // After the retried load the no-content view is gone, and the container is shown and
        // filled.
        assertTrue(noContent.getVisibility() != View.VISIBLE);
        ScrapLayout container = (ScrapLayout) all.findViewById(R.id.container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertTrue(container.getChildCount() > 0);
    }
}
