/*
 * Checks typing and editing in VKeyboardInputView on a 1280x720 landscape screen, covering the
 * full keyboard, the T9 keyboard and its letter pop-up, delete and clear. setUp places the view in
 * an Activity, sets the tip text and records every key the listener hears as "type:value" in
 * heard. click focuses a key, asserts its click was handled and drains the main looper, so posted
 * work runs before the next assertion. findText locates views by their exact text.
 */
package com.zalnotix.ui.tv.widget.keyboard;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnotix.ui.common.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Keys of the full keyboard and of the T9 keyboard (with its pop-up of letters) type into the
 * input line; delete and clear edit it; the listener hears every key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class VKeyboardInputViewTest {

    private VKeyboardInputView inputView;
    /**
     * Listener output in order, one entry per key.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        inputView = new VKeyboardInputView(activity);
        activity.setContentView(inputView);
        inputView.setTipText("输入首字母");
        // The value is null for keys that carry no character, which gives entries such as
        // "10:null".
        inputView.setOnKeyDownListener((key, value) -> heard.add(key.getType() + ":" + value));
        // Lets posted layout and setup work finish before the first click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fullAndT9KeyboardsTypeIntoInput() {
        click(R.id.v_keyboard_full_y);
        click(R.id.v_keyboard_full_w);
        assertEquals("YW", inputView.getInputContent().toString());

        // the T9 keyboard shows when its tab gets focus
        View t9Keyboard = inputView.findViewById(R.id.v_keyboard_t9_2abc);
        // The T9 keys' container starts hidden.
        assertEquals(View.GONE, ((View) t9Keyboard.getParent()).getVisibility());
        findText(inputView, "T9键盘").requestFocus();
        assertEquals(View.VISIBLE, ((View) t9Keyboard.getParent()).getVisibility());

        // a multi-value key opens the pop-up; its top choice is the second value
        click(R.id.v_keyboard_t9_2abc);
        View popupTop = inputView.findViewById(R.id.v_keyboard_t9_hover_top);
        assertEquals("B", ((TextView) popupTop).getText().toString());
        // Opening the pop-up types nothing yet.
        assertEquals("YW", inputView.getInputContent().toString());
        popupTop.performClick();
        assertEquals("YWB", inputView.getInputContent().toString());
        // Choosing a letter closes the pop-up and returns focus to the T9 keyboard.
        assertEquals(View.GONE, ((View) popupTop.getParent()).getVisibility());
        assertTrue(t9Keyboard.hasFocus());

        click(R.id.v_keyboard_t9_1);
        assertEquals("YWB1", inputView.getInputContent().toString());
        // The same text also shows in a TextView inside the view.
        assertEquals("YWB1", findText(inputView, "YWB1").getText().toString());

        // Five keys in order: Y, W, 2abc ("10:null"), the pop-up's B ("3:B") and 1, so the pop-up
        // key sits at index 2 and the chosen letter at index 3.
        assertEquals(5, heard.size());
        assertEquals("10:null", heard.get(2));
        assertEquals("3:B", heard.get(3));
    }

    @Test
    public void deleteAndClearEditInput() {
        click(R.id.v_keyboard_full_a);
        click(R.id.v_keyboard_full_1);
        click(R.id.v_keyboard_full_delete);
        assertEquals("A", inputView.getInputContent().toString());
        // Clear sits on the T9 keyboard but is clickable while the full keyboard shows.
        click(R.id.v_keyboard_t9_clear);
        assertEquals("", inputView.getInputContent().toString());
        // delete on an empty input leaves it empty
        click(R.id.v_keyboard_full_delete);
        assertEquals("", inputView.getInputContent().toString());
        // Delete on an empty input is still reported to the listener, as type 101 with no value.
        assertEquals("101:null", heard.get(heard.size() - 1));
    }

    /**
     * performClick returns true only when a click listener handled the key, so an unwired key
     * fails the test here.
     */
    private void click(int id) {
        View key = inputView.findViewById(id);
        key.requestFocus();
        assertTrue(key.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search returning the first view whose text equals the given text exactly, or
     * null if none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
