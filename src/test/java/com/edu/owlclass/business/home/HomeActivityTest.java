/*
 * Robolectric tests of HomeActivity on TV-sized qualifiers, started through BrowseTestApp, whose
 * server answers with StartRoutes. setUp registers the routes before any test starts the activity;
 * tearDown closes the app. One test drives D-pad keys from the menu to the top bar, the other
 * binds a column a second time and checks that its slot views are not duplicated.
 */
package com.edu.owlclass.business.home;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.edu.owlclass.R;
import com.edu.owlclass.StartCommand;
import com.edu.owlclass.business.BrowseTestApp;
import com.edu.owlclass.data.bean.LayoutItem;
import com.edu.owlclass.view.SlotView;
import com.edu.owlclass.view.homemenu.HomeMenuLayout;
import com.edu.owlclass.view.touch.KtHomeColumnLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import stub.server.StartRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartCommand.TV)
public class HomeActivityTest {

    private BrowseTestApp app;

    @Before
    public void setUp() throws Exception {
        app = new BrowseTestApp();
        // Registered in setUp, before the activity starts, so the home page's first requests
        // already find their answers.
        app.server.routes(StartRoutes.class);
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void upFromTheMenuReachesTheTopBar() throws Exception {
        HomeActivity home = BrowseTestApp.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        HomeMenuLayout menu = home.findViewById(R.id.home_menu_layout);
        // the menu holds focus and the bar shows the chosen grade
        assertTrue(BrowseTestApp.waitFor(() -> menu.hasFocus() && home.findViewById(R.id.title).isShown()));

        // the menu moves by keys itself: LEFT from the grades to the first stage, UP from there leaves it
        press(home, KeyEvent.KEYCODE_DPAD_LEFT);
        // Each press is a full down-and-up pair, because the menu layout handles the keys itself.
        press(home, KeyEvent.KEYCODE_DPAD_UP);
        // findFocus on the decor view gives the focused view anywhere in the window, not only
        // inside the menu.
        View user = home.getWindow().getDecorView().findFocus();
        assertEquals(R.id.btn_user, user.getId());
        // the host's part: RIGHT moves focus as the window's focus search finds it
        assertEquals(R.id.btn_message, user.focusSearch(View.FOCUS_RIGHT).getId());
    }

    @Test
    public void aColumnBoundAgainKeepsOneSetOfSlots() throws Exception {
        HomeActivity home = BrowseTestApp.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        ViewGroup content = home.findViewById(R.id.home_content_layout);
        // The content is filled after loading, so the test waits for a first column that already
        // holds slot views.
        assertTrue(BrowseTestApp.waitFor(() -> content.getChildCount() > 0
                && ((ViewGroup) content.getChildAt(0)).getChildCount() > 0));
        KtHomeColumnLayout column = (KtHomeColumnLayout) content.getChildAt(0);
        int slots = column.getChildCount();

        // the same item bound again, as a refreshed column is
        LayoutItem item = new LayoutItem();
        // Copies the column's slots in child order, so the second bind receives exactly the data
        // it already shows.
        item.slots = new ArrayList<>();
        for (int i = 0; i < slots; i++) {
            item.slots.add(((SlotView) column.getChildAt(i)).getSlot());
        }
        column.bindItem(item, 0, true);
        // idle lets the layout work posted by bindItem run before the children are counted.
        BrowseTestApp.idle(100);
        // An equal count means the old slots were replaced, not appended: a column with 4 slots
        // still has 4, not 8.
        assertEquals(slots, column.getChildCount());
        assertEquals(column, column.getFirstSlotView().getParent());
    }

    /**
     * Sends a down and an up event so the activity sees one complete key press.
     */
    private static void press(HomeActivity home, int keyCode) {
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
