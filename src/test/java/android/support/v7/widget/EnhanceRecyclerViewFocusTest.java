/*
 * Checks D-pad focus in a 4-column EnhanceGridLayoutManager grid of 40 focusable 200px views
 * inside a 720px EnhanceRecyclerView. setUp lays the grid out on a Robolectric activity, runs the
 * main looper and focuses the first item. Each test then drives focus through move, which searches
 * from the focused view and requests focus on the result. Positions are read back through the
 * layout manager, so every assertion is in adapter positions. idle advances the main looper clock
 * 600 ms so that scrolls and delayed focus work settle between steps.
 */
package android.support.v7.widget;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotix.ui.recyclerview.FocusDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A 4-column grid of 40 items, 200px high, in a 720px high EnhanceRecyclerView: D-pad moves go
 * from row to row and the focused item is scrolled fully on screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class EnhanceRecyclerViewFocusTest {

    private EnhanceRecyclerView recyclerView;
    private EnhanceGridLayoutManager layoutManager;
    private ItemAdapter adapter;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it has a window to lay
        // the list out in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new EnhanceRecyclerView(activity);
        layoutManager = new EnhanceGridLayoutManager(activity, 4);
        adapter = new ItemAdapter(40);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The explicit 1280x720 params fix the list height: 720 / 200 = 3.6 rows fit, so the
        // fourth row is only partly shown and moving further down must scroll.
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(1280, 720));
        idle();
        // Layout has to run first (the idle above), or there is no first focusable view to find.
        layoutManager.findFirstFocusableView().requestFocus();
    }

    @Test
    public void focusMovesAcrossRowsAndScrollsOnScreen() {
        assertEquals(0, focusedPosition());
        move(View.FOCUS_DOWN);
        assertEquals(4, focusedPosition());
        move(View.FOCUS_RIGHT);
        assertEquals(5, focusedPosition());
        // Moving down keeps column 1, so row r holds position r * 4 + 1: 9, 13, 17, 21, 25. Row 6
        // starts 1200px down, well below the 720px list, so it only shows on screen if the moves
        // scrolled.
        for (int row = 2; row <= 6; row++) {
            move(View.FOCUS_DOWN);
            assertEquals(row * 4 + 1, focusedPosition());
            View focused = recyclerView.getFocusedChild();
            assertTrue("row " + row + " top " + focused.getTop(), focused.getTop() >= 0);
            assertTrue("row " + row + " bottom " + focused.getBottom(), focused.getBottom() <= recyclerView.getHeight());
        }
        // the default handler scrolls no further than needed: the focused row sits on the bottom edge
        assertEquals(recyclerView.getHeight(), recyclerView.getFocusedChild().getBottom());
    }

    @Test
    public void focusSearchIntervalSwallowsFastMoves() {
        // The two moves are not idled between, so the second falls inside the 150 ms interval and
        // is dropped, and focus stays on position 4.
        layoutManager.limitFocusSearchInterval(150);
        move(View.FOCUS_DOWN, false);
        move(View.FOCUS_DOWN, false);
        assertEquals(4, focusedPosition());
        // The 600 ms idle passes the interval, so the next move is taken again: 4 + 4 = 8.
        idle();
        move(View.FOCUS_DOWN, false);
        assertEquals(8, focusedPosition());
    }

    @Test
    public void focusDispatcherPicksFocusAfterDataChange() {
        move(View.FOCUS_RIGHT);
        assertEquals(1, focusedPosition());
        layoutManager.setFocusDispatcher(new FocusDispatcher() {
            @Override
            public int getFocusPosition(@NonNull RecyclerView rv) {
                return 6;
            }
        });
        // The count drops before the notify, so the adapter already reports 39 items when the list
        // asks during the next layout.
        adapter.count--;
        adapter.notifyItemRemoved(0);
        // The layout after the removal puts focus on the position the dispatcher returns, 6,
        // instead of leaving it on the item that had it.
        idle();
        assertEquals(6, focusedPosition());
    }

    private int focusedPosition() {
        // findFocus gives the focused descendant, one of the item views, which the layout manager
        // maps to its adapter position.
        return layoutManager.getPositionOf(recyclerView.findFocus());
    }

    /**
     * What ViewRootImpl does with a D-pad key nobody consumed
     */
    private void move(int direction) {
        move(direction, true);
    }

    private void move(int direction, boolean idle) {
        View focused = recyclerView.findFocus();
        View next = focused.focusSearch(direction);
        // A null result means no view lies that way, and the same view back means the search
        // stayed put; in both cases focus is left as it is.
        if (next != null && next != focused) {
            next.requestFocus(direction);
        }
        if (idle) {
            idle();
        }
    }

    private static void idle() {
        // Runs every main-looper task due within the next 600 ms of the shadow clock, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Left mutable and package-visible so a test can shrink the list before notifying a
         * removal.
         */
        int count;

        ItemAdapter(int count) {
            this.count = count;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = new View(parent.getContext());
            view.setFocusable(true);
            // Every item is 200px high and spans its cell, and the row arithmetic in the tests
            // rests on this.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
