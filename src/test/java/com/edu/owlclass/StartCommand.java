package com.edu.owlclass;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.owlclass.business.agreement.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): runs the app as the Android host would, under Robolectric, with
 * the stand-in server. It launches an activity (default the launcher StartActivity) with the given
 * extras, lets the app go on from activity to activity, and prints the texts each one shows.
 * <pre>
 * mvn -q test -Dtest=StartCommand
 * mvn -q test -Dtest=StartCommand -Dstart.extras="type=subject subjectId=2"
 * mvn -q test -Dtest=StartCommand -Dstart.activity=com.edu.owlclass.business.home.HomeActivity -Dstart.extras="Grade=8"
 * </pre>
 * Extras are key=value pairs; numbers are put as int, true/false as boolean, the rest as text.
 * Not a test (its name matches no test pattern): it runs only when named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = StartCommand.TV)
public class StartCommand {

    /**
     * The host: a 1080p television screen
     */
    public static final String TV = "w1920dp-h1080dp-land-television-mdpi";

    private static final String LAUNCHER = "com.edu.owlclass.business.entry.StartActivity";

    @Test
    public void start() throws Exception {
        StubServer.start();
        try {
            Intent intent = new Intent();
            // With no start.activity property set, the launcher activity is started.
            intent.setClassName(RuntimeEnvironment.getApplication(), System.getProperty("start.activity", LAUNCHER));
            putExtras(intent, System.getProperty("start.extras", ""));
            // The 20 s limit covers the whole chain of activities, not each one.
            for (Activity activity : follow(intent, 20000)) {
                System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
                for (String text : visibleTexts(activity.getWindow().getDecorView())) {
                    System.out.println("  " + text);
                }
            }
        } finally {
            StubServer.stop();
        }
    }

    /**
     * Starts the activity of the intent, then each activity it starts in turn (the last started, the
     * one on top), as the host would, and lets each run until it starts another one or stays quiet
     * for 5 s (at most timeoutMs in all). The agreement is accepted as a user would (see
     * {@link #agree}). Returns them in start order.
     */
    public static List<Activity> follow(Intent intent, long timeoutMs) throws Exception {
        List<Activity> activities = new ArrayList<>();
        long end = System.currentTimeMillis() + timeoutMs;
        while (intent != null) {
            Activity activity = start(intent);
            activities.add(activity);
            if (activity instanceof AgreementActivity) {
                // The agreement's caller is taken to be the activity started just before it, so
                // the agreement cannot come first in the chain. The intent that started it is
                // passed so the result goes back for that request.
                agree(activity, activities.get(activities.size() - 2), intent);
            }
            // Cleared so the loop below waits for a new start, and the outer loop ends when none
            // comes.
            intent = null;
            // Each activity gets up to 5 s of quiet, cut short by the overall deadline: with 3 s
            // left in all, it waits only 3 s.
            long quietEnd = Math.min(end, System.currentTimeMillis() + 5000);
            while (intent == null && System.currentTimeMillis() < quietEnd) {
                idle(100);
                // getNextStartedActivity takes the intent off the application's queue and returns
                // null while nothing new has started, so each start is followed once.
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        return activities;
    }

    /**
     * The user presses OK on the agreement's focused button, the confirm button; the host hands the
     * agreement's result back to the caller that asked for it. (This host reads the phone default,
     * touch mode, before a window attaches, so it refuses the focus that the agreement asks for in
     * initData: the host's part gives it.)
     */
    private static void agree(Activity agreement, Activity caller, Intent asked) throws InterruptedException {
        // Focus is given by hand, then a down and up pair is dispatched, as the host delivers OK.
        agreement.findViewById(R.id.btn_auth_sure).requestFocus();
        agreement.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        agreement.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        // Waits up to 100 rounds of at least 50 ms for the agreement to finish before its result
        // is read.
        for (int i = 0; i < 100 && !agreement.isFinishing(); i++) {
            idle(50);
        }
        // The result code and intent the agreement set are delivered to the caller as the result
        // of the intent that asked.
        shadowOf(caller).receiveResult(asked, shadowOf(agreement).getResultCode(), shadowOf(agreement).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent has to name its component; the class is loaded from that name.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // setup() takes the activity through create, start, post-create and resume, and makes it
        // visible.
        return controller.setup().get();
    }

    /**
     * Lets the app's threads and the main looper run for about ms milliseconds; the main looper's
     * clock goes on with them, so posted delays come due as on a device.
     */
    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // A do-while, so even 0 ms gives one round: 20 ms of wall time for other threads, then 20
        // ms of looper clock.
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        } while (System.currentTimeMillis() < end);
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
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are left out, and the ones kept are trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are walked depth first in index order, which gives the layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void putExtras(Intent intent, String extras) {
        // Pairs are split on runs of whitespace. An empty property gives one empty piece, which
        // the check below skips.
        for (String pair : extras.trim().split("\\s+")) {
            int eq = pair.indexOf('=');
            // No '=' gives -1 and a leading '=' gives 0, and both are skipped, so every key is
            // non-empty. Only the first '=' splits, so a=b=c puts the text b=c under a.
            if (eq <= 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // Grade=8 puts the int 8 and -3 the int -3. Digits beyond the int range make parseInt
            // throw NumberFormatException.
            if (value.matches("-?\\d+")) {
                intent.putExtra(key, Integer.parseInt(value));
            } else if (value.equals("true") || value.equals("false")) {
                intent.putExtra(key, Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
    }
}
