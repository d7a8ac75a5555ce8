/*
 * Checks, under Robolectric on a 1280x720 mdpi screen, that the Tv layouts scale the sizes and
 * margins their children ask for, and that TvHorizontalScrollView later clears a right move its
 * listener redirected. setUp saves every static field of LayoutScaler and then starts
 * LayoutRadioInitializer, and tearDown writes the saved values back, so no test leaves its ratios
 * behind for the next one. Each test builds its own activity and views, so the tests need no order
 * among themselves.
 */
package com.zalnotix.ui.tvlayout;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/**
 * A 1280x720 screen is 2/3 of the 1920x1080 design: the Tv layouts scale their children's sizes
 * and margins by that ratio (LayoutScaler is set up by LayoutRadioInitializer, the manifest's provider;
 * Robolectric does not start manifest providers by itself, so the test starts it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class TvLayoutScaleTest {

    /**
     * LayoutScaler is static: put it back so later tests in this JVM see the ratios they expect
     */
    private final Map<Field, Object> saved = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // getDeclaredFields includes private statics, and setAccessible lets get(null) read them;
        // saving before the provider runs means tearDown restores the values from before this
        // test's setup.
        for (Field f : LayoutScaler.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                saved.put(f, f.get(null));
            }
        }
        // Runs after the save, so whatever the provider writes into LayoutScaler is undone in
        // tearDown.
        Robolectric.setupContentProvider(LayoutRadioInitializer.class);
    }

    @After
    public void tearDown() throws Exception {
        for (Map.Entry<Field, Object> e : saved.entrySet()) {
            // Static fields take null as the target object.
            e.getKey().set(null, e.getValue());
        }
    }

    @Test
    public void frameLayoutScalesChildByScreenRatio() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // At mdpi 1 dp is 1 px, so the w1280dp qualifier gives a screen width of 1280 px.
        assertEquals(1280, LayoutScaler.getScreenWidth());

        TvFrameLayout layout = new TvFrameLayout(activity);
        View child = new View(activity);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(300, 150);
        lp.leftMargin = 90;
        lp.topMargin = 60;
        layout.addView(child, lp);
        activity.setContentView(layout);
        // Measuring and laying out by hand at the full screen size sets the child's bounds now, so
        // the asserts don't depend on when Robolectric runs a layout pass.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 1280, 720);

        // With the 2/3 ratio (1280/1920 and 720/1080): width 300 gives 200, height 150 gives 100,
        // leftMargin 90 gives 60, topMargin 60 gives 40; a FrameLayout child with default gravity
        // sits at its margins, so left and top equal the scaled margins.
        assertEquals(200, child.getWidth());
        assertEquals(100, child.getHeight());
        assertEquals(60, child.getLeft());
        assertEquals(40, child.getTop());
    }

    @Test
    public void readdedChildIsNotScaledTwiceAndMatchParentStays() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TvLinearLayout layout = new TvLinearLayout(activity);
        View child = new View(activity);
        layout.addView(child, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300));
        layout.removeView(child);
        // addView(child) with no params reuses the params the child still holds from the first
        // add, so scaling on every add would turn 300 into 200 and then about 133.
        layout.addView(child);

        // MATCH_PARENT is the constant -1 and must pass through unscaled.
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, child.getLayoutParams().width);
        // 300 scaled once by 2/3 is 200.
        assertEquals(200, child.getLayoutParams().height);
    }

    @Test
    public void redirectedRightIsUndoneByALaterLeftPress() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TvHorizontalScrollView scroll = new TvHorizontalScrollView(activity);
        scroll.limitFocusSearchInterval(-1);
        LinearLayout row = new LinearLayout(activity);
        // Only a and c are kept; the middle item is the view a right press from a would normally
        // reach.
        final View a = focusableItem(activity, row);
        focusableItem(activity, row);
        final View c = focusableItem(activity, row);
        scroll.addView(row);
        activity.setContentView(scroll);
        scroll.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 1280, 720);
        // right from a goes to c, past the view between them
        scroll.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View onFocusSearch(View focused, int direction, View next) {
                // Any other focused view or direction keeps the view the normal search found.
                return focused == a && direction == View.FOCUS_RIGHT ? c : next;
            }
        });

        a.requestFocus();
        // After this redirected right press the scroll view stores c's id as a's nextFocusRightId,
        // which is why every item gets a generated id: with NO_ID on c the assert could not tell
        // the stored redirect from the default.
        scroll.executeKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(c.getId(), a.getNextFocusRightId());
        // Focus goes back to a so the left press starts from the view whose stored redirect it
        // must clear.
        a.requestFocus();
        scroll.executeKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));

        // NO_ID is the View default, so a later right press from a falls back to the normal
        // search.
        assertEquals(View.NO_ID, a.getNextFocusRightId());
    }

    /**
     * Each item is focusable and gets a unique generated id, so requestFocus, the key events and
     * the nextFocusRightId asserts can tell them apart.
     */
    private static View focusableItem(Activity activity, LinearLayout row) {
        View item = new View(activity);
        item.setId(View.generateViewId());
        item.setFocusable(true);
        row.addView(item, new LinearLayout.LayoutParams(600, 300));
        return item;
    }
}
