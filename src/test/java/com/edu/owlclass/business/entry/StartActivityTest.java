/*
 * Drives StartActivity on TV qualifiers with MainApplication as the app, against the stub server.
 * FreshStart.app() resets stored state before and after every test, so each one starts as a fresh
 * install. Tests either follow the whole chain of started activities with StartCommand.follow, or
 * start one activity and read the intents it launched from the shadow application, polling with
 * StartCommand.idle. Together they cover home content and preview mode, the agreement gate, the
 * subject deep link, and the OK key on the start picture with and without ad data.
 */
package com.edu.owlclass.business.entry;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.edu.owlclass.FreshStart;
import com.edu.owlclass.MainApplication;
import com.edu.owlclass.R;
import com.edu.owlclass.StartCommand;
import com.edu.owlclass.business.agreement.AgreementActivity;
import com.edu.owlclass.business.ad.AdPlayerActivity;
import com.edu.owlclass.business.home.HomeActivity;
import com.edu.owlclass.business.subject.SubjectActivity;
import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.data.event.PreviewModelEvent;
import com.edu.owlclass.utils.SharedPrefs;
import com.edu.owlclass.view.MessageDialog;
import com.edu.owlclass.view.PrevItemDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = StartCommand.TV)
public class StartActivityTest {

    @Before
    public void setUp() {
        // a fresh install: no notice read, no agreement accepted by an earlier test
        FreshStart.app();
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        // the session's token (static field and stored "TokenResp") outlives the test
        FreshStart.app();
    }

    @Test
    public void startOpensHomeWithTheServedMenuAndContent() throws Exception {
        // Returns the activities shown in order, starting from this intent; the last one is where
        // the chain stopped.
        List<Activity> shown = StartCommand.follow(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class), 20000);

        Activity home = shown.get(shown.size() - 1);
        assertTrue(home instanceof HomeActivity);
        List<String> texts = StartCommand.visibleTexts(home.getWindow().getDecorView());
        // the menu: the grades of the first served stage; the content: the served courses of its first grade
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("一年级", "六年级")));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("一年级语文（上）", "一年级数学（下）")));
        // A grade outside the first served stage must not reach the menu.
        assertFalse(texts.toString(), texts.contains("初一"));
        // the served notice pops up
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog);

        // preview mode (what its key sequence posts): picking the first offered version shows its layout
        EventBus.getDefault().post(new PreviewModelEvent());
        // Polls up to 100 rounds of idle(50) until the version picker is the latest dialog; if it
        // never shows, the cast below fails.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof PrevItemDialog); i++) {
            StartCommand.idle(50);
        }
        // The picker's version list is the first child of the dialog's content root.
        ListView versions = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Clicks position 0 with a null view and id 0, which picks the first offered version.
        versions.performItemClick(null, 0, 0);
        View loading = home.findViewById(R.id.home_loading);
        // Waits up to 100 rounds until the loading view is no longer VISIBLE, so the content is
        // read only after the new layout has loaded.
        for (int i = 0; i < 100 && loading.getVisibility() == View.VISIBLE; i++) {
            StartCommand.idle(50);
        }
        assertEquals(View.GONE, home.findViewById(R.id.tv_no_content).getVisibility());
        texts = StartCommand.visibleTexts(home.findViewById(R.id.home_content_layout));
        assertTrue(texts.toString(), texts.contains("一年级语文（上）"));
    }

    @Test
    public void theAgreementIsAskedUntilAccepted() throws Exception {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class);
        // first start: the agreement is asked first; declining it ends the app
        Activity start = StartCommand.start(launch);
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), asked.getComponent().getClassName());
        Activity agreement = StartCommand.start(asked);
        agreement.findViewById(R.id.btn_auth_cancel).performClick();
        // Robolectric does not deliver activity results by itself, so the agreement's result code
        // and intent are handed back to the start screen by hand.
        shadowOf(start).receiveResult(asked, shadowOf(agreement).getResultCode(), shadowOf(agreement).getResultIntent());
        assertTrue(start.isFinishing());
        // After declining, nothing further is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // accepted (OK on its confirm button), the start goes on to home, and is not asked again
        List<Activity> shown = StartCommand.follow(launch, 20000);
        // Index 0 is the start screen itself and index 1 the agreement, which this run accepts.
        assertTrue(shown.get(1) instanceof AgreementActivity);
        assertTrue(shown.get(shown.size() - 1) instanceof HomeActivity);
        // A third start, after acceptance was stored by the run above.
        StartCommand.start(launch);
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            StartCommand.idle(50);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // If nothing was started within the 100 rounds, next stays null and this line throws.
        assertNotEquals(AgreementActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void subjectDeepLinkOpensSubjectActivity() throws Exception {
        // the agreement was accepted at an earlier start
        SharedPrefs.getInstance().putBoolean("auth_agreement", true);
        Intent link = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .putExtra("type", "subject").putExtra("subjectId", 2);

        Activity start = StartCommand.start(link);
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            StartCommand.idle(50);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }

        assertEquals(SubjectActivity.class.getName(), next.getComponent().getClassName());
        // The subject id reaches SubjectActivity unchanged; the -1 default would show that it was
        // missing.
        assertEquals(2, next.getIntExtra("subjectId", -1));
        assertTrue(start.isFinishing());
    }

    @Test
    public void okKeyOnTheStartPictureOpensItsAd() throws Exception {
        // a later start: the agreement accepted, a token kept and the start picture of the first start cached
        SharedPrefs.getInstance().putBoolean("auth_agreement", true);
        SessionManager.saveToken("token");
        // The loop waits until the start-picture JSON is stored under "StartApp", which the next
        // start reads as its cached picture.
        EntryHelper.getInstance().requestStartApp(null);
        for (int i = 0; i < 100 && TextUtils.isEmpty(SharedPrefs.getInstance().getString("StartApp", "")); i++) {
            StartCommand.idle(50);
        }
        Activity start = StartCommand.start(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));

        // Only the key-down half is dispatched.
        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));

        // the last started first: the ad opens over the home page
        Intent ad = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(AdPlayerActivity.class.getName(), ad.getComponent().getClassName());
        // The ad id reaches AdPlayerActivity in the "id" extra; the 0 default would show that it
        // was missing.
        assertEquals(7, ad.getIntExtra("id", 0));
        assertTrue(start.isFinishing());
    }

    @Test
    public void okKeyOnAStartPictureWithoutAdDataGoesOnToHome() throws Exception {
        // a later start whose cached start picture names an action but carries no data
        SharedPrefs.getInstance().putBoolean("auth_agreement", true);
        SessionManager.saveToken("token");
        // The cached picture names the "activity" action but has no data field for it.
        SharedPrefs.getInstance().putString("StartApp", "{\"version\":3,\"pageName\":\"开学季\","
                + "\"picUrl\":\"http://img.layout/start/3.png\",\"action\":\"activity\"}");
        Activity start = StartCommand.start(new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));

        start.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));

        // no ad opens: the picture goes on to home
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            StartCommand.idle(50);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Home is the only activity started; no ad screen follows it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
