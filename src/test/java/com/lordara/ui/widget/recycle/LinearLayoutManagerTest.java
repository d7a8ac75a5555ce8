package com.lordara.ui.widget.recycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * A row of cards in a FocusRecyclerView, as the meal screen builds it: focus moves card by card,
 * the focused card is scrolled to the middle, and at the ends the row stops at the edge; the
 * pending scroll tells where the card is going.
 */
@RunWith(RobolectricTestRunner.class)
public class LinearLayoutManagerTest {

    private static class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View card = new View(parent.getContext());
            card.setFocusable(true);
            card.setLayoutParams(new RecyclerView.LayoutParams(200, 100));
            return new RecyclerView.ViewHolder(card) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 10;
        }
    }

    private FocusRecyclerView list;

    private int focusedPosition() {
        return list.getChildAdapterPosition(list.getFocusedChild());
    }

    /** What the window does for a D-pad press. */
    private int press(int direction) {
        View next = list.getFocusedChild().focusSearch(direction);
        next.requestFocus(direction);
        int pending = list.getPendingScrollX();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return pending;
    }

    @Test
    public void focusedCardIsScrolledToTheMiddleWithinTheRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, 0, false);
        list = new FocusRecyclerView(activity, layoutManager, 0);
        list.setMargins(10, 0);
        list.setAdapter(new CardAdapter());
        FrameLayout root = new FrameLayout(activity);
        root.addView(list, new FrameLayout.LayoutParams(1000, FrameLayout.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();

        // Cards take 220 px each with their margins; the row wraps their height.
        assertEquals(100, list.getHeight());
        assertEquals(10, list.getChildAt(0).getLeft());

        list.requestFocus();
        assertEquals(0, focusedPosition());

        // Card 1 (centre 330) would move left of the start: the row stays.
        assertEquals(0, press(View.FOCUS_RIGHT));
        // Card 2 (centre 550) goes to the middle, 500.
        assertEquals(50, press(View.FOCUS_RIGHT));
        assertEquals(2, focusedPosition());
        assertEquals(500, (list.getFocusedChild().getLeft() + list.getFocusedChild().getRight()) / 2);

        for (int i = 3; i < 8; i++) {
            assertEquals(220, press(View.FOCUS_RIGHT));
        }
        // The row ends 2200 px in, so it scrolls at most 1200: card 8 brings the last card to the
        // edge, and card 9 scrolls no further.
        assertEquals(50, press(View.FOCUS_RIGHT));
        assertEquals(8, focusedPosition());
        assertEquals(0, press(View.FOCUS_RIGHT));
        assertEquals(9, focusedPosition());
        assertEquals(990, list.getFocusedChild().getRight());

        // Back to the start: the cards that scrolled out are brought back.
        for (int i = 8; i >= 0; i--) {
            press(View.FOCUS_LEFT);
            assertEquals(i, focusedPosition());
        }
        assertEquals(10, list.getFocusedChild().getLeft());
    }
}
