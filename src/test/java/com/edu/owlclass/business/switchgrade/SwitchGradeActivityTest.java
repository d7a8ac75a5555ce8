/*
 * Opens the grade picker through BrowseTestApp and waits for its rows. It then clicks the second
 * grade of the second row and checks that the choice is kept in SharedPrefs. It also checks that
 * HomeActivity starts while the picker finishes. setUp asks the server for StartRoutes so the
 * picker's data is served, and tearDown closes the app.
 */
package com.edu.owlclass.business.switchgrade;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.edu.owlclass.R;
import com.edu.owlclass.business.BrowseTestApp;
import com.edu.owlclass.business.home.HomeActivity;
import com.edu.owlclass.utils.SharedPrefs;
import com.edu.owlclass.view.TextKeyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.StartRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwitchGradeActivityTest {

    /**
     * Created fresh for each test and closed in tearDown, which also ends its server.
     */
    private BrowseTestApp app;

    @Before
    public void setUp() throws Exception {
        app = new BrowseTestApp();
        // rt.sh compiles only the routes a test names (nav is served with the start's)
        app.server.routes(StartRoutes.class);
    }

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aChosenGradeIsKeptAndOpensHome() throws Exception {
        SwitchGradeActivity activity = BrowseTestApp.start(
                new Intent(RuntimeEnvironment.getApplication(), SwitchGradeActivity.class));
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.container_view);
        // waitFor answers false on timeout, which assertTrue turns into a failure.
        assertTrue(BrowseTestApp.waitFor(() -> rows.getChildCount() > 0));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());

        // a row per served stage: its name, then a key per grade; pick the second grade of 初中
        assertEquals(3, rows.getChildCount());
        // Child 0 of a row is the stage name, so child 2 of row 1 is that row's second grade key.
        TextKeyView grade = (TextKeyView) ((ViewGroup) rows.getChildAt(1)).getChildAt(2);
        assertEquals("初二", grade.getTextContent());
        grade.performClick();

        // kept 1-based for the home menu, and the home page opens in place of this one
        assertEquals(2, SharedPrefs.getInstance().getInt("menuItemId", 0));
        assertEquals(2, SharedPrefs.getInstance().getInt("menuStairItemId", 0));
        assertTrue(SharedPrefs.getInstance().getBooleanOrFalse("GradeSelected"));
        // The start is read from the application's shadow, where Robolectric records it instead of
        // launching.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
