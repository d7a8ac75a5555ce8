package com.zalnotix.base.generalness.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zalnotix.base.generalness.GeneralnessInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.StubServer;
import stub.server.VcRoutes;

/**
 * XMVideoView opens a URL on its player thread once its surface exists, starts it when prepared
 * and reports completion or the error to its listeners. The MediaPlayer is Robolectric's shadow,
 * which plays what the stand-in server serves.
 */
@RunWith(RobolectricTestRunner.class)
public class XMVideoViewTest {

    private static final String SERVED = "http://vod.entry.service.example/hls/lesson-1/seg0.ts";
    private static final String MISSING = "http://vod.entry.service.example/hls/lesson-1/none.ts";

    private XMVideoView videoView;
    private final AtomicInteger completed = new AtomicInteger();
    private final AtomicInteger errorCode = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // the lesson files of the vc stand-in
        assertNotNull(StubServer.start().routes(VcRoutes.class));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as the app's start does: the player stores its play statistics through it
        GeneralnessInitializer.getInstance().init(activity);
        // the host's MediaPlayer plays what the server serves, for two seconds
        for (String url : new String[]{SERVED, MISSING}) {
            if (status(url) == 200) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.getApplicationContext(), Uri.parse(url), null),
                        new ShadowMediaPlayer.MediaInfo(2000, 100));
            }
        }
        videoView = new XMVideoView(activity);
        activity.setContentView(videoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed.incrementAndGet();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                errorCode.set(what);
                return true;
            }
        });
        // the surface comes up, as the window would bring it
        SurfaceView surfaceView = (SurfaceView) videoView.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surfaceView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    @After
    public void tearDown() {
        videoView.release();
        StubServer.stop();
    }

    @Test
    public void playsAServedFileToCompletion() throws Exception {
        videoView.setVideoPath(SERVED);
        videoView.start();

        runUntil(completed);

        assertEquals(1, completed.get());
        assertEquals(0, errorCode.get());
    }

    @Test
    public void reportsAnErrorForAFileTheServerDoesNotHave() throws Exception {
        videoView.setVideoPath(MISSING);
        videoView.start();

        runUntil(errorCode);

        assertEquals(1, errorCode.get());
        assertEquals(0, completed.get());
        assertTrue(!videoView.isInPlaybackState());
    }

    private static int status(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /** Lets the player thread and the main looper run, 100 ms of player time a step. */
    private static void runUntil(AtomicInteger value) throws InterruptedException {
        for (int i = 0; i < 200 && value.get() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
