/*
 * Shows AppExitDialog twice on a plain Activity, presses confirm on one and cancel on the other,
 * and checks that each press reaches the listener and closes its dialog. The
 * LayoutRadioInitializer provider is set up before the activity and dialogs are built. The
 * reporter is pointed at a local EventSink, so the presses it reports stay on loopback.
 */
package com.edu.owlclass.view;

import android.app.Activity;

import com.edu.owlclass.R;
import com.edu.owlclass.TestAppLike;
import com.edu.owlclass.report.EventReporter2;
import com.zalnotix.base.reporter.bean.EventReporterConfig;
import com.zalnotix.ui.tvlayout.LayoutRadioInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.server.EventSink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AppExitDialogTest {

    /**
     * Records the listener callbacks in call order; toString makes the order easy to compare.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private EventSink sink;

    @Before
    public void setUp() throws Exception {
        TestAppLike.attach();
        // Starts the LayoutRadioInitializer content provider before any view here is built.
        Robolectric.setupContentProvider(LayoutRadioInitializer.class);
        // the dialog reports its presses, as the app's start would have set up
        sink = new EventSink();
        com.zalnotix.base.reporter.EventReporter2.getInstance().init(RuntimeEnvironment.getApplication(),
                new EventReporterConfig(0, "", true, false, "example", EventReporter2.startEventId, false));
        com.zalnotix.base.reporter.EventReporter2.getInstance().setHostAndPort("127.0.0.1", sink.getPort());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        sink.close();
    }

    private AppExitDialog showDialog() {
        // An anonymous listener subclass that names each callback it receives.
        AppExitDialog dialog = new AppExitDialog(activity, new AppExitDialog.ExitDialogListener() {
            @Override
            protected void onExitConfirmed() {
                calls.add("confirmed");
            }

            @Override
            protected void onExitCanceled() {
                calls.add("canceled");
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void confirmAndCancelReachTheListenerAndCloseTheDialog() {
        // A separate dialog is shown for each button, so each press acts on a freshly shown
        // dialog.
        AppExitDialog confirmDialog = showDialog();
        confirmDialog.findViewById(R.id.app_exit_confirm).performClick();
        AppExitDialog cancelDialog = showDialog();
        cancelDialog.findViewById(R.id.app_exit_cancel).performClick();

        // Confirm then cancel, each once, shows that each button reached its own callback and
        // nothing else.
        assertEquals("[confirmed, canceled]", calls.toString());
        assertFalse(confirmDialog.isShowing());
        assertFalse(cancelDialog.isShowing());
    }
}
