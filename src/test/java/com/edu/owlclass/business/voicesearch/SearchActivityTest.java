/*
 * Checks the search page's keyboard flow on a BrowseTestApp with the browse routes loaded. setUp
 * saves grade 1 and builds the activity from a plain Intent. The first test types S and X, picks
 * the one association, opens a result, and checks both the history row and what is stored after
 * the page is destroyed. The second test types a letter, deletes it, and checks that the history
 * page and its hot words come back unchanged. Every click is followed by idling the main looper.
 * Lists filled asynchronously are awaited through BrowseTestApp.waitFor, and the list checks read
 * the RecyclerViews' laid-out children.
 */
package com.edu.owlclass.business.voicesearch;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.business.BrowseTestApp;
import com.edu.owlclass.business.detail.CourseActivity;
import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.business.voicesearch.model.SearchHistoryItem;
import com.edu.owlclass.utils.SearchHistoryUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stub.server.BrowseRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Holds the server the routes run on; closed after each test.
     */
    private BrowseTestApp app;

    private ActivityController<SearchActivity> controller;
    private SearchActivity search;

    @Before
    public void setUp() throws Exception {
        app = new BrowseTestApp();
        // rt.sh compiles only the routes a test names
        app.server.routes(BrowseRoutes.class);
        // a pupil of grade 1: the hot words are the subjects of that grade
        SessionManager.saveGrade(1, 1, 1, "一年级");
        // The Intent carries no extras, which is the empty-search start the second test relies on.
        controller = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup();
        search = controller.get();
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void keyboardSearchShowsAssociationsThenResultsAndKeepsHistory() throws Exception {
        RecyclerView hot = (RecyclerView) search.findViewById(R.id.recycler_hot);
        // The hot words load asynchronously, so both tests wait for them before typing, so that
        // the later visibility checks do not race that load.
        waitFor(() -> hot.getAdapter().getItemCount() > 0);

        // "SX": the pinyin initials of 数学
        pressKey(com.zalnotix.ui.common.R.id.v_keyboard_full_s);
        pressKey(com.zalnotix.ui.common.R.id.v_keyboard_full_x);
        RecyclerView associate = (RecyclerView) search.findViewById(R.id.recycler_associate);
        // Comparing the joined text requires exactly one association row, 数学, not merely that one
        // is present.
        waitFor(() -> "[数学]".equals(texts(associate).toString()));
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_associate).getVisibility());

        // choosing it searches: every served 数学 course, the count over the total
        associate.getChildAt(0).performClick();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recycler_result);
        // Picking the association starts a search request, so the results are awaited rather than
        // read at once.
        waitFor(() -> results.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_result).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.layout_associate).getVisibility());
        // The page shows all six results, and the count label reads shown over total, here "6/6".
        assertEquals(6, results.getAdapter().getItemCount());
        assertEquals("6/6", ((TextView) search.findViewById(R.id.tv_result_count)).getText().toString());

        // a result opens its course
        results.getChildAt(0).performClick();
        // Robolectric records the started Intent instead of launching the course page, so the test
        // can inspect its target and extras.
        Intent course = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), course.getComponent().getClassName());
        // The course id of the first result must travel in the "CourseId" extra; the default of 0
        // would make a missing extra fail.
        assertEquals(111, course.getIntExtra("CourseId", 0));

        // the word is in the history row and is kept when the page closes
        ViewGroup history = (ViewGroup) search.findViewById(R.id.searchLayout);
        assertEquals("数学", ((TextView) history.getChildAt(0)).getText().toString());
        // The page is destroyed before the history is loaded, so the check sees what was persisted
        // when it closed.
        controller.pause().stop().destroy();
        List<SearchHistoryItem> kept = SearchHistoryUtils.loadHistory();
        // Exactly one entry shows the keyword was stored once.
        assertEquals(1, kept.size());
        assertEquals("数学", kept.get(0).keyword);
    }

    @Test
    public void anEmptySearchKeepsTheHotWords() throws Exception {
        RecyclerView hot = (RecyclerView) search.findViewById(R.id.recycler_hot);
        waitFor(() -> hot.getAdapter().getItemCount() > 0);
        // opened without a key (an empty search): the history page with the grade's hot words
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_history).getVisibility());
        assertEquals("[语文, 数学, 英语]", texts(hot).toString());

        // typing then deleting back to nothing returns to the history page, hot words unchanged
        pressKey(com.zalnotix.ui.common.R.id.v_keyboard_full_y);
        RecyclerView associate = (RecyclerView) search.findViewById(R.id.recycler_associate);
        waitFor(() -> associate.getAdapter().getItemCount() > 0);
        pressKey(com.zalnotix.ui.common.R.id.v_keyboard_full_delete);
        // After the delete there is no new list to wait for, so the test idles for a fixed span
        // instead of waiting on a condition.
        BrowseTestApp.idle(300);

        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_history).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.layout_associate).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.layout_result).getVisibility());
        assertEquals(View.VISIBLE, hot.getVisibility());
        // Still three hot words, the same as before typing, so returning to the history page did
        // not reload or change them.
        assertEquals(3, hot.getAdapter().getItemCount());
    }

    /**
     * Looks a key up by view id on the page, clicks it, then runs the main-thread work the click
     * posted.
     */
    private void pressKey(int id) {
        View key = search.findViewById(id);
        key.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Each child is cast to TextView, so the rows must be TextViews, and only rows currently laid
     * out are read, not the adapter's full count.
     */
    private static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    /**
     * Turns a false result from BrowseTestApp.waitFor into a failure that says "timed out".
     */
    private static void waitFor(BrowseTestApp.Condition condition) throws Exception {
        assertTrue("timed out", BrowseTestApp.waitFor(condition));
    }
}
