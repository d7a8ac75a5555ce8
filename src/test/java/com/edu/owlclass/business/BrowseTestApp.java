package com.edu.owlclass.business;

import com.edu.owlclass.TestAppLike;
import com.edu.owlclass.data.comm.EduServer;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.utils.SharedPrefs;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.request.presenter.RequestBuilder;
import com.zalnotix.base.reporter.bean.EventReporterConfig;
import com.zalnotix.ui.tvlayout.LayoutRadioInitializer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stub.server.EventSink;
import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's services as its start sets them up for the browse, search and buying screens: the
 * application with an empty store, the TV layout ratios, event reporting (to a local sink) and
 * HTTP against the stand-in server with the app's own domain; and the waits the tests share.
 */
public class BrowseTestApp implements Closeable {

    /**
     * Receives the reporter's events on a local port and is closed together with the app.
     */
    private final EventSink events;
    /**
     * Public so a test can register routes or override answers.
     */
    public final StubServer server;

    public BrowseTestApp() throws Exception {
        TestAppLike.attach();
        // a fresh install: the app's store is a static singleton that outlives a test
        SharedPrefs.getInstance().clear();
        // Creates the content provider as the system would at app start, and that is how
        // LayoutRadioInitializer runs.
        Robolectric.setupContentProvider(LayoutRadioInitializer.class);
        events = new EventSink();
        com.zalnotix.base.reporter.EventReporter2.getInstance().init(RuntimeEnvironment.getApplication(),
                new EventReporterConfig(0, "", true, false, EduServer.RELEASE_SERVER, EventReporter2.startEventId, false));
        // Set after init, so events go to the sink's port on this host.
        com.zalnotix.base.reporter.EventReporter2.getInstance().setHostAndPort("127.0.0.1", events.getPort());
        server = StubServer.start();
        // HttpManager is initialised twice: first with the application alone, then with the
        // RequestBuilder that supplies the release and test domains.
        HttpManager.getInstance().init(RuntimeEnvironment.getApplication());
        HttpManager.getInstance().init(RuntimeEnvironment.getApplication(), new RequestBuilder() {
            @Override
            public String getDomainName() {
                return EduServer.RELEASE_SERVER;
            }

            @Override
            public String getTestDomainName() {
                return EduServer.TEST_SERVER;
            }
        });
    }

    @Override
    public void close() {
        // Cleared again so nothing stored during this test reaches the next one.
        SharedPrefs.getInstance().clear();
        StubServer.stop();
        events.close();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lets the app's threads and the main looper (its clock too, for delayed messages) run for
     * about ms milliseconds.
     */
    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            // Looper clock first, then 20 ms of wall time for the other threads, repeated until ms
            // has passed; at least one round always runs.
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        // A final idle runs what the other threads posted during the last sleep, without moving
        // the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets tests pass lambdas over views to waitFor.
     */
    public interface Condition {
        boolean met();
    }

    /**
     * Idles until the condition holds (at most 10 s).
     */
    public static boolean waitFor(Condition condition) throws InterruptedException {
        // 200 rounds of at least 50 ms give about 10 s, and the loop returns as soon as the
        // condition holds.
        for (int i = 0; i < 200 && !condition.met(); i++) {
            idle(50);
        }
        // Checked once more, so a condition met in the last round is reported true.
        return condition.met();
    }

    /**
     * The texts of the shown TextViews under view, in layout order.
     */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view and everything below it are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped, and the ones kept are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
