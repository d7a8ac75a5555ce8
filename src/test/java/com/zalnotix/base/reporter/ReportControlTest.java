/*
 * Checks that a black-list report control, fetched from the stub server and delivered by
 * broadcast, stops a listed event from going out while an unlisted event still reaches a local UDP
 * sink. setUp clears every place an earlier control could survive, fixes the HTTP domains, points
 * the reporter at the sink and loads a type-0 control naming one event into the stub's reporter
 * routes. The test registers the receiver, requests the control, pumps the main looper until the
 * reporter holds a non-empty list, and only then reports both events. Reporting before the list
 * arrives would test nothing, because no filter would be in place yet.
 */
package com.zalnotix.base.reporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.IntentFilter;
import android.os.Looper;

import com.edu.owlclass.FreshStart;
import com.edu.owlclass.TestAppLike;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordara.base.app.BaseApplication;
import com.lordara.base.app.broadcast_receiver.BaseBroadcastReceiver;
import com.lordara.base.version.path.PathUtils;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.request.presenter.RequestBuilder;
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

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.server.EventSink;
import stub.server.ReporterRoutes;
import stub.server.StubServer;

/**
 * The report control comes from rp.&lt;domain&gt;/v2/report_control and, through its broadcast,
 * decides which events the reporter sends.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportControlTest {

    /**
     * Local UDP receiver whose port the reporter sends to; closed in tearDown so each test gets a
     * fresh port.
     */
    private EventSink sink;

    @Before
    public void setUp() throws Exception {
        // Stub server that answers the control request; stopped in tearDown.
        StubServer server = FreshStart.server();
        TestAppLike.attach();
        Application app = RuntimeEnvironment.getApplication();
        // no control kept from an earlier test: neither the one the reporter holds nor the cached
        // answer of an earlier request (used instead of asking while its interval lasts)
        EventReporter2.getInstance().setReportControl(null);
        BaseApplication.getSpBase().putString("SP_REPOR_CONTROL", "");
        new File(PathUtils.getDirPath(BaseApplication.getContext(), "other", 0L), "report_control.txt").delete();
        HttpManager.getInstance().init(app);
        // The builder returns fixed example domains for both normal and test mode, so the control
        // request goes to the same host whichever mode HttpManager picks.
        HttpManager.getInstance().init(app, new RequestBuilder() {
            @Override
            public String getDomainName() {
                return "api.example";
            }

            @Override
            public String getTestDomainName() {
                return "test-api.example";
            }
        });
        sink = new EventSink();
        // The event type 0x1101 given here matches the type of every UDPEvent built below.
        EventReporter2.getInstance().init(app,
                new EventReporterConfig(0, "", true, false, "api.example", (short) 0x1101, false));
        // Datagrams go to the sink on loopback instead of a real collector.
        EventReporter2.getInstance().setHostAndPort("127.0.0.1", sink.getPort());
        // The stub's answer: type 0 with one listed event, an interval of 600000 ms (ten minutes)
        // and appStartCount 3.
        server.routes(ReporterRoutes.class).setControl(new JsonParser().parse(
                "{\"type\":0,\"list\":[{\"event\":\"详情页-点击-播放\"}],\"interval\":600000,\"appStartCount\":3}")
                .getAsJsonObject());
    }

    @After
    public void tearDown() {
        sink.close();
        StubServer.stop();
    }

    @Test
    public void blackListedEventIsNotSent() throws Exception {
        // as BaseApplicationHelper.initReporter does
        Application app = RuntimeEnvironment.getApplication();
        // Both the broadcast and its receiver are set up before requestControl, so the broadcast
        // sent when the answer arrives has someone to hand the control to the reporter.
        ReportControlBroadcast.init(app);
        app.registerReceiver(new BaseBroadcastReceiver(), new IntentFilter(ReportControlBroadcast.getIntentAction()));
        ReportControlBroadcast.requestControl();

        // Waits at most 10 s of wall time for the control.
        long end = System.currentTimeMillis() + 10000;
        while (!hasList(EventReporter2.getInstance().getReportControl()) && System.currentTimeMillis() < end) {
            // Idling the main looper delivers the broadcast, and the short sleep gives the request
            // thread time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ReportControlRsp control = EventReporter2.getInstance().getReportControl();
        // The failure message prints the control, or null if none arrived.
        assertTrue(String.valueOf(control), hasList(control));
        assertEquals("详情页-点击-播放", control.list.get(0).event);

        // Collects whichever callback fires first for the listed event.
        final BlockingQueue<Object> outcome = new LinkedBlockingQueue<>();
        // The listed event carries a listener and is expected to end in onReportError.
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
        // The unlisted event has no listener; its arrival is checked at the sink instead.
        new UDPEvent((short) 0x1101).addActionName("详情页-点击-收藏").addCommonData(new HashMap<>())
                .setReporterVersion(3).report();

        // poll returns null after 10 s, and null is not an EventReporterError, so a missing
        // callback fails here too.
        assertTrue(outcome.poll(10, TimeUnit.SECONDS) instanceof EventReporterError);
        // what reaches the sink: the app start event (sent once the control arrives) and the
        // event that is not on the black list, in some order
        List<String> actions = new ArrayList<>();
        EventSink.Received received;
        // Drains the sink until 2 s pass with no datagram, so the list holds everything sent
        // during the test.
        while ((received = sink.poll(2, TimeUnit.SECONDS)) != null) {
            // Each datagram carries the event JSON as its first value, and its action name is
            // collected.
            actions.add(new JSONObject((String) received.values.get(0)).getString("action"));
        }
        assertTrue(actions.toString(), actions.contains("详情页-点击-收藏"));
        assertTrue(actions.toString(), !actions.contains("详情页-点击-播放"));
    }

    /**
     * Null-safe. A control with no list or an empty list counts as not yet arrived.
     */
    private static boolean hasList(ReportControlRsp control) {
        return control != null && control.list != null && !control.list.isEmpty();
    }
}
