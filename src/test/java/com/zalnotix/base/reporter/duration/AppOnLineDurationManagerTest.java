/*
 * Checks that the AppOnLineDurationManager singleton sends "使用时长" events, carrying a report point
 * and a duration in seconds, to a local EventSink. setUp clears the singleton, shifts the default
 * time zone so local time reads noon, points the reporter at the sink and clears any control. Each
 * test calls init, then markAppStart, waits 300 ms and then calls reportPoint. "退出应用" is sent at
 * once, while "进程杀掉" is held until the next init uploads it.
 */
package com.zalnotix.base.reporter.duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.edu.owlclass.FreshStart;
import com.edu.owlclass.TestAppLike;
import com.zalnotix.base.reporter.EventReporter2;
import com.zalnotix.base.reporter.bean.EventReporterConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import stub.server.EventSink;

/**
 * The app's online time goes out as a "使用时长" event: at once when the app leaves the
 * foreground, and after the next start when the process was killed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOnLineDurationManagerTest {

    private EventSink sink;
    /**
     * The JVM-wide default zone, restored in tearDown so other tests see the real clock.
     */
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        TestAppLike.attach();
        // a new process: the manager of an earlier test keeps its start time and its cache
        FreshStart.setStatic(AppOnLineDurationManager.class, "instance", null);
        // the day's last two minutes (23:58, 23:59) end the session as "跨天上报": the clock
        // reads noon, whenever the test runs
        zone = TimeZone.getDefault();
        // Minutes since midnight UTC, 0 to 1439.
        long minuteOfDay = System.currentTimeMillis() / 60000 % 1440;
        // The offset is (720 − m) minutes. At 03:00 UTC, m = 180 gives +540 min (+9 h), and at
        // 20:00 UTC, m = 1200 gives −480 min, so local time is 12:00 either way.
        TimeZone.setDefault(new SimpleTimeZone((int) ((720 - minuteOfDay) * 60000), "noon"));
        sink = new EventSink();
        EventReporter2.getInstance().init(RuntimeEnvironment.getApplication(),
                new EventReporterConfig(0, "", true, false, "example", (short) 0x1101, false));
        EventReporter2.getInstance().setHostAndPort("127.0.0.1", sink.getPort());
        EventReporter2.getInstance().setReportControl(null);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        sink.close();
    }

    /**
     * Waits up to 10 s for the next datagram, asserts it is a "使用时长" event and returns its
     * properties.
     */
    private JSONObject nextDuration() throws Exception {
        EventSink.Received received = sink.poll(10, TimeUnit.SECONDS);
        JSONObject action = new JSONObject((String) received.values.get(0));
        assertEquals("使用时长", action.getString("action"));
        return action.getJSONObject("properties");
    }

    @Test
    public void exitReportsTheTimeSinceStart() throws Exception {
        AppOnLineDurationManager manager = AppOnLineDurationManager.getInstance();
        manager.init(0x1101);
        // Duration is measured from this start mark.
        manager.markAppStart();
        Thread.sleep(300);
        manager.reportPoint("退出应用");

        // an earlier test's app may leave a running session in the kill snapshot (checkMidnight
        // saves one), which init() uploads first
        JSONObject properties = nextDuration();
        // Skips any number of leftover kill reports before the exit report.
        while ("进程杀掉".equals(properties.getString("上报点"))) {
            properties = nextDuration();
        }
        assertEquals("退出应用", properties.getString("上报点"));
        // seconds, from milliseconds of wall-clock time
        double seconds = properties.getDouble("时长");
        // Lower bound is the 300 ms sleep, and the upper bound of 10 s catches a start time that
        // was never reset.
        assertTrue(String.valueOf(seconds), seconds >= 0.3 && seconds < 10);
    }

    @Test
    public void killedProcessReportsAfterTheNextInit() throws Exception {
        AppOnLineDurationManager manager = AppOnLineDurationManager.getInstance();
        manager.init(0x1101);
        manager.markAppStart();
        Thread.sleep(300);
        manager.reportPoint("进程杀掉");
        // The kill point sends nothing right away.
        assertNull(sink.poll(300, TimeUnit.MILLISECONDS));

        // The second init finds the saved session and uploads it.
        manager.init(0x1101);

        JSONObject properties = nextDuration();
        assertEquals("进程杀掉", properties.getString("上报点"));
        // At least the 300 ms slept between start and kill.
        assertTrue(properties.getDouble("时长") >= 0.3);
    }
}
