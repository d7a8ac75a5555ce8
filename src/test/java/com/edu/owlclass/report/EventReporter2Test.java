/*
 * Sends two app events through the reporter library to a local EventSink and checks each event's
 * JSON for its action, its properties and the common grade. nextAction takes the next datagram,
 * checks that its type is startEventId, and parses its first value as JSON. The tests expect
 * events to arrive in the order they were reported. The grade saved just before each report call
 * is the one that event must carry.
 */
package com.edu.owlclass.report;

import com.edu.owlclass.TestAppLike;
import com.edu.owlclass.common.SessionManager;
import com.zalnotix.base.reporter.bean.EventReporterConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import stub.server.EventSink;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EventReporter2Test {

    private EventSink sink;

    @Before
    public void setUp() throws Exception {
        TestAppLike.attach();
        // A fresh sink per test, whose port the reporter is pointed at right after init.
        sink = new EventSink();
        com.zalnotix.base.reporter.EventReporter2.getInstance().init(RuntimeEnvironment.getApplication(),
                new EventReporterConfig(0, "", true, false, "example", EventReporter2.startEventId, false));
        com.zalnotix.base.reporter.EventReporter2.getInstance().setHostAndPort("127.0.0.1", sink.getPort());
        com.zalnotix.base.reporter.EventReporter2.getInstance().setReportControl(null);
    }

    @After
    public void tearDown() {
        sink.close();
    }

    private JSONObject nextAction() throws Exception {
        // Waits up to 10 s for the next event, so a lost or slow datagram fails the test rather
        // than hanging it.
        EventSink.Received received = sink.poll(10, TimeUnit.SECONDS);
        assertEquals(EventReporter2.startEventId, received.type);
        return new JSONObject((String) received.values.get(0));
    }

    @Test
    public void lessonClickReachesSinkWithCommonDataOfSendTime() throws Exception {
        // Grade 2 is saved before the first report; grade 3 replaces it before the second.
        SessionManager.saveGrade(1, 1, 2, "二年级");
        EventReporter2.reportLessonDetailClick("第1课", true);
        SessionManager.saveGrade(1, 1, 3, "三年级");
        EventReporter2.reportAllGrade("三年级");

        JSONObject lessonClick = nextAction();
        assertEquals("详情页-点击-课时", lessonClick.getString("action"));
        JSONObject properties = lessonClick.getJSONObject("properties");
        assertEquals("第1课", properties.getString("课时名称"));
        // The free flag true is sent as yesText.
        assertEquals(EventReporter2.yesText, properties.getString("是否免费"));
        // Every event carries the common channel "comm".
        assertEquals("comm", properties.getString("channel"));
        // The first event keeps grade 2, even though grade 3 was saved before it was read here.
        assertEquals("二年级", properties.getString("grade"));
        // The grade chosen between the two sends is in the second event only.
        JSONObject allGrade = nextAction();
        assertEquals("全部分类-点击-年级", allGrade.getString("action"));
        assertEquals("三年级", allGrade.getJSONObject("properties").getString("grade"));
    }
}
