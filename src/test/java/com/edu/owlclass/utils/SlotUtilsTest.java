/*
 * Checks how SlotUtils.handleSlot routes server slots to screens. Each slot's JSON is parsed by
 * Gson into a Slot and handed to handleSlot with a real Robolectric Activity. The test then takes
 * the next started Intent from that activity's shadow and checks the target class and extras. A
 * slot carrying a homePage block posts a SwitchHomePageEvent on EventBus instead, and a subscriber
 * collects it. The last test shows that the saved "subject" preference is used by one all slot and
 * then falls back.
 */
package com.edu.owlclass.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.edu.owlclass.TestAppLike;
import com.edu.owlclass.business.ad.AdPlayerActivity;
import com.edu.owlclass.business.buy.BuyActivity;
import com.edu.owlclass.business.course.LiveCDetailActivity;
import com.edu.owlclass.business.course.LiveCListActivity;
import com.edu.owlclass.business.detail.CourseActivity;
import com.edu.owlclass.business.meal.MealActivity;
import com.edu.owlclass.business.sub.SubDetailActivity;
import com.edu.owlclass.business.subject.SubjectActivity;
import com.edu.owlclass.business.usercenter.UserCenterActivity;
import com.edu.owlclass.data.bean.Slot;
import com.edu.owlclass.data.event.SwitchHomePageEvent;
import com.edu.owlclass.report.EventReporter2;
import com.google.gson.Gson;
import com.zalnotix.base.reporter.bean.EventReporterConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import stub.server.EventSink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlotUtilsTest {

    private Application app;
    private Activity screen;
    private EventSink sink;
    /**
     * Collects every SwitchHomePageEvent posted while the test is registered.
     */
    private final List<SwitchHomePageEvent> homePages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestAppLike.attach();
        app = RuntimeEnvironment.getApplication();
        // Slots are handled on a screen (home, top bar, lists).
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Some slots are reported as they open; the app's start points the reporter at its server.
        sink = new EventSink();
        // The reporter is initialised and redirected to the local sink, so slots that report as
        // they open do not reach the network.
        com.zalnotix.base.reporter.EventReporter2.getInstance().init(app,
                new EventReporterConfig(0, "", true, false, "api.example", EventReporter2.startEventId, false));
        com.zalnotix.base.reporter.EventReporter2.getInstance().setHostAndPort("127.0.0.1", sink.getPort());
        // Registering lets onSwitchHomePage see home-page switches that handleSlot posts.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregisters from the process-wide bus so later tests do not feed this list.
        EventBus.getDefault().unregister(this);
        sink.close();
    }

    @Subscribe
    public void onSwitchHomePage(SwitchHomePageEvent event) {
        homePages.add(event);
    }

    /**
     * Handles a slot as the server sends it and returns the screen it opened.
     */
    private Intent open(String json) {
        // Gson fills Slot by field name, so the JSON keys must match Slot's fields.
        // getNextStartedActivity removes the oldest started intent and gives null if none was
        // started; the home-page test relies on that null.
        SlotUtils.handleSlot(screen, new Gson().fromJson(json, Slot.class));
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Throws if the intent has no component, so an implicit intent fails the test at this
        // point.
        return intent.getComponent().getClassName();
    }

    @Test
    public void eachSlotTypeOpensItsScreen() {
        // Each open consumes one intent, so the intents pair up with their slots only while each
        // slot starts exactly one screen.
        Intent detail = open("{\"actionType\":\"detail\",\"detail\":{\"courseId\":101}}");
        assertEquals(CourseActivity.class.getName(), screen(detail));
        // The default 0 differs from the expected 101, so a missing or misnamed extra fails the
        // check.
        assertEquals(101, detail.getIntExtra("CourseId", 0));

        Intent meal = open("{\"actionType\":\"meal\",\"meal\":{\"packageId\":7}}");
        assertEquals(MealActivity.class.getName(), screen(meal));
        assertEquals(7, meal.getIntExtra("MealId", 0));

        Intent subject = open("{\"actionType\":\"subject\",\"subject\":{\"subjectId\":12}}");
        assertEquals(SubjectActivity.class.getName(), screen(subject));
        assertEquals(12, subject.getIntExtra("subjectId", 0));

        Intent activity = open("{\"actionType\":\"activity\",\"activity\":{\"activityId\":5}}");
        assertEquals(AdPlayerActivity.class.getName(), screen(activity));
        assertEquals(5, activity.getIntExtra("id", 0));

        Intent userCenter = open("{\"actionType\":\"userCenter\",\"userCenter\":{\"id\":\"msg\"}}");
        assertEquals(UserCenterActivity.class.getName(), screen(userCenter));
        assertEquals("msg", userCenter.getStringExtra("UserPos"));

        Intent allSub = open("{\"actionType\":\"allSub\",\"allSub\":{\"grade\":3,\"subject\":\"数学\",\"title\":\"人教版\"}}");
        assertEquals(SubDetailActivity.class.getName(), screen(allSub));
        // A default of -1 is used here, so a missing grade cannot pass as a real value.
        assertEquals(3, allSub.getIntExtra("SubGrade", -1));
        assertEquals("数学", allSub.getStringExtra("SubFocus"));
        assertEquals("人教版", allSub.getStringExtra("SubTitle"));

        // A sub slot carries its own actionType; "detail" with id 301 ends on the course screen
        // with CourseId 301, as the detail slot does.
        Intent sub = open("{\"actionType\":\"sub\",\"sub\":{\"actionType\":\"detail\",\"id\":301}}");
        assertEquals(CourseActivity.class.getName(), screen(sub));
        assertEquals(301, sub.getIntExtra("CourseId", 0));

        Intent liveList = open("{\"actionType\":\"liveList\",\"liveList\":{\"grade\":7}}");
        assertEquals(LiveCListActivity.class.getName(), screen(liveList));
        assertEquals(7, liveList.getIntExtra("Grade", 0));

        Intent liveInfo = open("{\"actionType\":\"liveInfo\",\"liveInfo\":{\"id\":88}}");
        assertEquals(LiveCDetailActivity.class.getName(), screen(liveInfo));
        assertEquals(88, liveInfo.getIntExtra("CourseInfo", 0));

        // The channel VIP id goes out as "ID" and its name as "REPORT_NAME" to the buy screen.
        Intent channelVip = open("{\"actionType\":\"channelVip\",\"channelVip\":{\"channelVipId\":11,\"channelVipName\":\"高二\"}}");
        assertEquals(BuyActivity.class.getName(), screen(channelVip));
        assertEquals(11, channelVip.getIntExtra("ID", 0));
        assertEquals("高二", channelVip.getStringExtra("REPORT_NAME"));
    }

    @Test
    public void homePageSlotSwitchesHomeInsteadOfOpeningAScreen() {
        // The slot names a liveInfo target but also has a homePage block. The home page wins: no
        // screen starts, and one event arrives carrying id 4 and grade 3. The type 2 is not
        // checked.
        assertNull(open("{\"actionType\":\"liveInfo\",\"liveInfo\":{\"id\":88},\"homePage\":{\"type\":2,\"id\":4,\"grade\":3}}"));
        assertEquals(1, homePages.size());
        assertEquals(4, homePages.get(0).getId());
        assertEquals(3, homePages.get(0).getGrade());
    }

    @Test
    public void allSlotUsesTheSavedSubjectOnce() {
        // The saved subject is what the first all slot should pick up as its focus.
        SharedPrefs.getInstance().putString("subject", "英语");

        Intent first = open("{\"actionType\":\"all\",\"all\":{\"grade\":5,\"gradeName\":\"五年级\"}}");
        // Both slots are identical, so any difference in the result comes from the preference
        // state alone.
        Intent second = open("{\"actionType\":\"all\",\"all\":{\"grade\":5,\"gradeName\":\"五年级\"}}");

        assertEquals(SubDetailActivity.class.getName(), screen(first));
        assertEquals(5, first.getIntExtra("SubGrade", -1));
        assertEquals("英语", first.getStringExtra("SubFocus"));
        // The second open gets "0": the saved subject was used up by the first, and "0" is the
        // fallback focus.
        assertEquals("0", second.getStringExtra("SubFocus"));
    }
}
