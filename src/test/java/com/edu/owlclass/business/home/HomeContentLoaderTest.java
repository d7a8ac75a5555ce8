/*
 * Tests how HomeContentLoader caches home content over time. A counting handler replaces the
 * server's home_cont route: it answers null for version 5 and otherwise builds content from the
 * home section of start.json. load() asks the loader for one page and waits for its callback, and
 * ShadowSystemClock.advanceBy moves time past the content's interval so the test can tell which
 * loads reached the server.
 */
package com.edu.owlclass.business.home;

import com.edu.owlclass.MainApplication;
import com.edu.owlclass.StartCommand;
import com.edu.owlclass.data.HomeContentResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.StartRoutes;
import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.shadows.ShadowSystemClock.advanceBy;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = StartCommand.TV)
public class HomeContentLoaderTest {

    private StubServer server;
    /**
     * Number of home_cont requests that reached the server; comparing it before and after a load
     * shows whether the load used memory or the network.
     */
    private final AtomicInteger asked = new AtomicInteger();
    /**
     * Every callback result in call order, so index n belongs to the n-th load.
     */
    private final List<HomeContentResp> loaded = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServer.start();
        // counts the home_cont requests, answered as the stand-in answers them
        final StubServer.Handler served = call -> {
            asked.incrementAndGet();
            // The handler reads the request's "version" parameter; 5 gets null, the answer the
            // test treats as "no update", and any other version gets freshly built content.
            return call.params().get("version").getAsInt() == 5 ? null
                    : StartRoutes.homeContent(server.data(), StubServer.loadJson("stub/server/start.json").getAsJsonObject("home"), 1, 1, 1);
        };
        server.on("layout", "v3/owl/home_cont", served);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void contentIsKeptForItsIntervalThenAskedAgainWithItsVersion() throws Exception {
        load();
        HomeContentResp first = loaded.get(0);
        assertEquals(1, asked.get());
        // The served interval is 300; advanceBy(301) below passes it by one second.
        assertEquals(300, first.interval);

        // within the interval: from memory, nothing asked
        load();
        assertEquals(1, asked.get());
        assertSame(first, loaded.get(1));

        // after it: asked with the version held; "no update" (204) keeps the content for another interval
        advanceBy(301, TimeUnit.SECONDS);
        load();
        assertEquals(2, asked.get());
        assertSame(first, loaded.get(2));
        // The 204 restarted the interval, so this fourth load is served from memory and the count
        // stays at 2.
        load();
        assertEquals(2, asked.get());
    }

    /**
     * A page (type 2, id 99) that no other test loads: the loader keeps its cache for the process.
     */
    private void load() throws InterruptedException {
        // The loop waits up to 100 rounds of idle(50) until the callback has added one more
        // result.
        int count = loaded.size();
        HomeContentLoader.getInstance().loadHomeContent(2, 99, 1, loaded::add);
        for (int i = 0; i < 100 && loaded.size() == count; i++) {
            StartCommand.idle(50);
        }
    }
}
