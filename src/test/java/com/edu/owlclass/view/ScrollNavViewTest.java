/*
 * Builds a ScrollNavView from two item lists (two entries, then one) inside a live activity,
 * selects index 1, and feeds D-pad keys straight to onKeyDown. Indexes run across both lists: 0
 * and 1 in the first list, 2 in the second. The test checks which keys the bar handles, the tag it
 * reports as current, and the indexes its listener receives.
 */
package com.edu.owlclass.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;

import com.zalnotix.ui.tvlayout.LayoutRadioInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScrollNavViewTest {

    /**
     * Full width (-1), height 110, text size 40, centred. The tag is the title, so getCurrentTag
     * returns the visible text.
     */
    private static ScrollNavView.NavItem item(String title) {
        ScrollNavView.NavItem item = new ScrollNavView.NavItem();
        item.setSize(-1, 110);
        item.setText(title, 40, Gravity.CENTER);
        item.setTag(title);
        return item;
    }

    @Test
    public void upAndDownMoveTheSelectionInsideTheBarOnly() {
        // The LayoutRadioInitializer provider is started before any view is built.
        Robolectric.setupContentProvider(LayoutRadioInitializer.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollNavView nav = new ScrollNavView(activity);
        activity.setContentView(nav);
        List<Integer> selected = new ArrayList<>();
        nav.setItemListener(selected::add);
        nav.setItems(Arrays.asList(item("小学"), item("初中")), Arrays.asList(item("高中")));
        // Index 1 is "初中", the last entry of the first list.
        nav.setSelectItem(1);
        nav.requestFocus();

        // Down moves from index 1 to 2, across into the second list, and is handled.
        assertTrue(nav.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        // at the last entry the key is left to the focus search
        assertFalse(nav.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)));
        // The refused second down leaves "高中", index 2, selected.
        assertEquals("高中", nav.getCurrentTag());
        // Up moves from index 2 back to 1, so the listener has received 2 and then 1.
        assertTrue(nav.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));

        // setSelectItem itself tells nobody
        assertEquals("[2, 1]", selected.toString());
        assertEquals("初中", nav.getCurrentTag());
    }
}
