package com.edu.owlclass.business;

import com.edu.owlclass.TestAppLike;
import com.edu.owlclass.data.comm.EduServer;
import com.edu.owlclass.report.EventReporter2;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.request.presenter.RequestBuilder;
import com.zalnotix.base.reporter.bean.EventReporterConfig;
import com.zalnotix.ui.tvlayout.LayoutRadioInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Closeable;

import stub.server.EventSink;
import stub.server.StubServer;

/**
 * The app's services as its start sets them up for the browse and search screens: the
 * application, the TV layout ratios, event reporting (to a local sink) and HTTP against the
 * stand-in server with the app's own domain.
 */
public class BrowseTestApp implements Closeable {

    private final EventSink events;
    public final StubServer server;

    public BrowseTestApp() throws Exception {
        TestAppLike.attach();
        Robolectric.setupContentProvider(LayoutRadioInitializer.class);
        events = new EventSink();
        com.zalnotix.base.reporter.EventReporter2.getInstance().init(RuntimeEnvironment.getApplication(),
                new EventReporterConfig(0, "", true, false, EduServer.RELEASE_SERVER, EventReporter2.startEventId, false));
        com.zalnotix.base.reporter.EventReporter2.getInstance().setHostAndPort("127.0.0.1", events.getPort());
        server = StubServer.start();
        HttpManager.getInstance().init(RuntimeEnvironment.getApplication());
        HttpManager.getInstance().send(RuntimeEnvironment.getApplication(), new RequestBuilder() {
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
        StubServer.stop();
        events.close();
    }
}
