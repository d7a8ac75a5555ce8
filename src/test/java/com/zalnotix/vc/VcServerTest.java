/*
 * Tests the VcServer proxy against a StubServer: setUp starts the server, initialises VcContext
 * with an app key and builds a VcServer, and tearDown releases it before stopping the server. Each
 * proxy test keeps the same order of calls: execute with a Player that reports no playback, append
 * one or more resources, create the play URL, then fetch the playlist and segments over HTTP from
 * 127.0.0.1. Segment names are read from the playlist with segmentLines, and proxyUrl turns each
 * name back into a proxy URL. The last test calls HlsUtil.parseResource directly, without the
 * proxy.
 */
package com.zalnotix.vc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.zalnotix.vc.bean.request.ResourceResp;
import com.zalnotix.vc.player.PlayerClient;
import com.zalnotix.vc.util.HlsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stub.server.StubServer;
import stub.server.VcRoutes;

/**
 * The vc proxy, as the ExoPlayer wrapper drives it: execute, append the lesson, then fetch the
 * play URL and the segments it lists from the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class VcServerTest {

    private static final String DOMAIN = "entry.service.example";

    private StubServer server;
    private VcServer vcServer;
    /**
     * A 30 s read timeout leaves room for the CDN test, where a segment request is held while the
     * UDP start-up times out.
     */
    private final OkHttpClient http = new OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build();

    @Before
    public void setUp() {
        server = StubServer.start();
        VcContext.INSTANCE.init(RuntimeEnvironment.getApplication(), "owl-app-key");
        vcServer = new VcServer();
    }

    @After
    public void tearDown() {
        vcServer.release();
        StubServer.stop();
    }

    @Test
    public void playlistComesBackRewrittenToTheProxy() throws Exception {
        String lesson = "vd://vod." + DOMAIN + "/hls/lesson-1/index.m3u8";
        // execute has to succeed before resources are appended and a play URL is created; every
        // proxy test calls them in this order.
        assertTrue(vcServer.execute(new Player()));
        vcServer.appendResource(lesson);

        String playUrl = vcServer.createPlayUrl();
        assertTrue(playUrl.startsWith("http://127.0.0.1:"));
        List<String> lines = Arrays.asList(get(playUrl).string().split("\n"));

        // every segment is named by its id, so the player asks the proxy for it
        String base = "http://vod." + DOMAIN + "/hls/lesson-1/";
        assertEquals(segmentLines(lines), Arrays.asList(
                "vd" + md5((base + "seg0.ts").getBytes("UTF-8")),
                "vd" + md5((base + "seg1.ts").getBytes("UTF-8")),
                "vd" + md5((base + "seg2.ts").getBytes("UTF-8"))));
        assertTrue(lines.contains("#EXT-X-ENDLIST"));
    }

    @Test
    public void tsIsServedWholeFromUdpPieces() throws Exception {
        VcRoutes routes = server.routes(VcRoutes.class);
        byte[] first = routes.file("seg0.ts");
        assertTrue(vcServer.execute(new Player()));
        vcServer.appendResource("vc://lesson-1");

        String playUrl = vcServer.createPlayUrl();
        List<String> segments = segmentLines(Arrays.asList(get(playUrl).string().split("\n")));
        assertEquals(md5(first), segments.get(0));

        byte[] ts = get(proxyUrl(playUrl, segments.get(0))).bytes();

        assertArrayEquals(first, ts);
        // An empty CDN list shows that every byte of the segment came through UDP.
        assertTrue(routes.cdnFiles().isEmpty());
    }

    @Test
    public void tsComesFromTheCdnWhenUdpGivesNothing() throws Exception {
        VcRoutes routes = server.routes(VcRoutes.class);
        byte[] first = routes.file("seg3.ts");
        assertTrue(vcServer.execute(new Player()));
        vcServer.appendResource("vc://lesson-2");

        String playUrl = vcServer.createPlayUrl();
        List<String> segments = segmentLines(Arrays.asList(get(playUrl).string().split("\n")));

        // UDP start-up may take 1 s (udpAccelTimeout of lesson-2) before the CDN takes over
        Future<byte[]> ts = Executors.newSingleThreadExecutor().submit(fetch(proxyUrl(playUrl, segments.get(0))));
        // Up to 500 steps of 100 ms simulated time, which is 50 s, with 20 ms of real sleep in
        // each so the proxy can run; a 1 s UDP timeout needs about 10 steps.
        for (int i = 0; i < 500 && !ts.isDone(); i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        // After the loop the result must arrive within 1 s of real time, and the CDN list must
        // show that seg3.ts was fetched there.
        assertArrayEquals(first, ts.get(1, TimeUnit.SECONDS));
        assertTrue(routes.cdnFiles().contains("seg3.ts"));
    }

    @Test
    public void advanceClientTakesTheMainRouteWhenTheBufferIsFull() throws Exception {
        assertTrue(vcServer.execute(new Player()));
        // lesson-9 has no list on the server, so the advance client requests nothing and keeps the
        // route it is given
        vcServer.appendResourceList(Arrays.asList("vc://lesson-1", "vc://lesson-9"));
        String playUrl = vcServer.createPlayUrl();
        List<String> segments = segmentLines(Arrays.asList(get(playUrl).string().split("\n")));
        get(proxyUrl(playUrl, segments.get(0))).bytes();

        // lesson-1's three segments come over UDP (route 1) and fill the buffer
        PlayerClient advance = httpServer().getAdvanceClient();
        // Polls for up to 200 × 50 ms, about 10 s of real time, until the segment index moves off
        // 0.
        for (int i = 0; i < 200 && advance.getSegmentIndex() == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, advance.getSegmentIndex());
    }

    @Test
    public void blankLineInPlaylistIsNoSegment() {
        // A blank line sits between the two entries; the parser must skip it, so there are two
        // files and the second keeps its own duration.
        ResourceResp resp = HlsUtil.parseResource(
                "#EXTM3U\n#EXTINF:4.0,\nseg0.ts\n\n#EXTINF:6.0,\nseg1.ts\n#EXT-X-ENDLIST\n");

        assertEquals(2, resp.fileList.size());
        assertEquals("seg1.ts", resp.fileList.get(1).url);
        // A delta of 0 means 6.0 must be parsed exactly.
        assertEquals(6.0f, resp.fileList.get(1).duration, 0f);
    }

    /**
     * Fails the test on any status other than 200; callers read the body once, either as a string
     * or as bytes.
     */
    private okhttp3.ResponseBody get(String url) throws Exception {
        Response response = http.newCall(new Request.Builder().url(url).build()).execute();
        assertEquals(200, response.code());
        return response.body();
    }

    /**
     * Wraps get() so that it can run on an executor thread.
     */
    private Callable<byte[]> fetch(final String url) {
        return new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return get(url).bytes();
            }
        };
    }

    /**
     * Reads the private mHttpServer field by reflection, so renaming that field or changing its
     * type breaks this helper.
     */
    private VcHttpServer httpServer() throws Exception {
        Field field = VcServer.class.getDeclaredField("mHttpServer");
        field.setAccessible(true);
        return (VcHttpServer) field.get(vcServer);
    }

    private static String proxyUrl(String playUrl, String segment) {
        return playUrl.substring(0, playUrl.lastIndexOf('/') + 1) + segment;
    }

    /**
     * Keeps the non-empty lines that are not # tags, which are the segment URIs, in playlist
     * order.
     */
    private static List<String> segmentLines(List<String> lines) {
        List<String> segments = new ArrayList<>();
        for (String line : lines) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                segments.add(line);
            }
        }
        return segments;
    }

    /**
     * Lowercase hex MD5; %02x writes each byte, negative ones included, as two digits, giving 32
     * characters.
     */
    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** A player that is neither playing nor buffering. */
    private static class Player implements VcListener {
        @Override
        public long getBufferedDuration() {
            return 0;
        }

        @Override
        public long getRunPlayDuration() {
            return 0;
        }

        @Override
        public int getTotalBufCount() {
            return 0;
        }

        @Override
        public long getTotalBufDuration() {
            return 0;
        }

        @Override
        public long getTotalPlayDuration() {
            return 0;
        }

        @Override
        public boolean isBufferLoading() {
            return false;
        }

        @Override
        public boolean isPlaying() {
            return false;
        }

        /**
         * Errors are ignored here, so a playlist failure only shows up through the tests' own
         * assertions.
         */
        @Override
        public void onM3u8Error(int errorCode, String errorMsg) {
        }
    }
}
