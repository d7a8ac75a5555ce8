/*
 * Reports single UDPEvents through the EventReporter2 singleton to a local EventSink and checks
 * what arrives. setUp initialises the reporter with type 0x1101 and points it at the sink's
 * loopback port. One test clears the control and checks the datagram header and the merged JSON
 * properties. The other installs a type-1 white list that lacks the action and expects an error
 * callback and an empty sink. Because the reporter is a singleton shared across tests, each test
 * sets the control it needs itself.
 */
package com.zalnotix.base.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalnotix.base.reporter.bean.Event;
import com.zalnotix.base.reporter.bean.EventReporterConfig;
import com.zalnotix.base.reporter.bean.EventReporterError;
import com.zalnotix.base.reporter.bean.ReportControlRsp;
import com.zalnotix.base.reporter.event_report.IEventListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.server.EventSink;

/**
 * Events go out as UDP datagrams to the configured host and port; the report control decides
 * which action names may go.
 */
@RunWith(RobolectricTestRunner.class)
public class UdpEventReportTest {

    /**
     * Fresh per test; closed in tearDown.
     */
    private EventSink sink;

    @Before
    public void setUp() throws Exception {
        sink = new EventSink();
        EventReporter2.getInstance().init(RuntimeEnvironment.getApplication(),
                new EventReporterConfig(0, "", true, false, "example", (short) 0x1101, false));
        EventReporter2.getInstance().setHostAndPort("127.0.0.1", sink.getPort());
    }

    @After
    public void tearDown() {
        sink.close();
    }

    @Test
    public void eventReachesSink() throws Exception {
        // With no control, the event is sent unfiltered, and no white list left by another test
        // can block it.
        EventReporter2.getInstance().setReportControl(null);
        HashMap<String, Object> common = new HashMap<>();
        common.put("grade", "三年级");
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("课程", "数学");
        ext.put("lesson", 3);

        // Common data and ext data are given separately; both are expected under one properties
        // object.
        new UDPEvent((short) 0x1101).addActionName("详情页-点击-播放").addCommonData(common)
                .addExtObj(ext).setReporterVersion(3).report();

        // On a 10 s timeout poll returns null, and the next line then fails with a
        // NullPointerException rather than an assertion message.
        EventSink.Received received = sink.poll(10, TimeUnit.SECONDS);
        // Header fields: fv 1, and type equal to the 0x1101 passed to UDPEvent.
        assertEquals(1, received.fv);
        assertEquals(0x1101, received.type);
        // One event per datagram here, so exactly one value.
        assertEquals(1, received.values.size());
        JSONObject action = new JSONObject((String) received.values.get(0));
        assertEquals("详情页-点击-播放", action.getString("action"));
        JSONObject properties = action.getJSONObject("properties");
        // Chinese keys and values survive the trip, and the integer 3 stays an int.
        assertEquals("三年级", properties.getString("grade"));
        assertEquals("数学", properties.getString("课程"));
        assertEquals(3, properties.getInt("lesson"));
    }

    @Test
    public void eventOutsideWhiteListIsNotSent() throws Exception {
        // Type 1 with only "应用启动" listed, so "详情页-点击-播放" is outside the list.
        ReportControlRsp control = new ReportControlRsp();
        control.type = 1;
        control.list = new ArrayList<>();
        ReportControlRsp.ReportControl allowed = new ReportControlRsp.ReportControl();
        allowed.event = "应用启动";
        control.list.add(allowed);
        EventReporter2.getInstance().setReportControl(control);
        final BlockingQueue<Object> outcome = new LinkedBlockingQueue<>();

        new UDPEvent((short) 0x1101).addActionName("详情页-点击-播放").addCommonData(new HashMap<>())
                .setReporterVersion(3).setListener(new IEventListener() {
                    @Override
                    public void onReportError(Event event, EventReporterError errMsg) {
                        outcome.add(errMsg);
                    }

                    @Override
                    public void onReportSuccess(Event event) {
                        outcome.add(event);
                    }
                }).report();

        Object result = outcome.poll(10, TimeUnit.SECONDS);
        assertTrue(String.valueOf(result), result instanceof EventReporterError);
        // The error text names report_control, which tells this refusal apart from a send failure.
        assertTrue(result.toString().contains("report_control"));
        // A 300 ms quiet window confirms no datagram was sent.
        assertNull(sink.poll(300, TimeUnit.MILLISECONDS));
    }
}
