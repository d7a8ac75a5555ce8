package com.zalnotix.player;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;

import com.zalnotix.vc.VcContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import stub.server.StubServer;
import stub.server.VcRoutes;

/**
 * The ExoPlayer wrapper plays a "vd://" lesson: the vc proxy fetches the HLS list from the
 * stand-in CDN and ExoPlayer prepares it from the proxy.
 */
@RunWith(RobolectricTestRunner.class)
public class ExoPlayerTest {

    private ExoPlayer player;
    /**
     * Kept so the test can ask which CDN files the proxy requested.
     */
    private VcRoutes routes;

    @Before
    public void setUp() {
        routes = StubServer.start().routes(VcRoutes.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // VcContext is initialised before the player is built.
        VcContext.INSTANCE.init(activity, "owl-app-key");
        player = new ExoPlayer(activity);
        activity.setContentView(player);
    }

    @After
    public void tearDown() {
        player.release();
        StubServer.stop();
    }

    @Test
    public void preparesAndPlaysAnHlsListFromTheServer() throws Exception {
        final AtomicBoolean prepared = new AtomicBoolean();
        player.addEventListener(new ExoPlayer.SimpleEventListener() {
            @Override
            public void onPrepared() {
                prepared.set(true);
            }
        });

        player.setVideoPath("vd://vod.entry.service.example/hls/lesson-1/index.m3u8", 0);

        // Up to 1000 rounds of 5 ms real sleep and 20 ms of looper time, about 5 s of wall time.
        // The sleep lets background fetching progress, and idleFor runs main-thread callbacks that
        // fall due.
        for (int i = 0; i < 1000 && !prepared.get(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(prepared.get());
        // Playback starts on prepare without a separate play call.
        assertTrue(player.isPlaying());
        // the first segment came from the CDN, through the proxy
        assertTrue(routes.cdnFiles().contains("seg0.ts"));
    }

    @Test
    public void aKeyReleasedWhileLoadingLetsLaterKeySeeksCommit() throws Exception {
        final AtomicBoolean prepared = new AtomicBoolean();
        // Set from onEvent; with no looper idle after the last key, it must be raised while the
        // key is dispatched.
        final AtomicBoolean seekCommitted = new AtomicBoolean();
        player.addEventListener(new ExoPlayer.SimpleEventListener() {
            @Override
            public void onPrepared() {
                prepared.set(true);
            }

            @Override
            public void onEvent(int eventName, long... params) {
                // 103: a key seek is committed
                if (eventName == 103) {
                    seekCommitted.set(true);
                }
            }
        });

        player.setVideoPath("vd://vod.entry.service.example/hls/lesson-1/index.m3u8", 0);
        // pressed while the lesson loads, before its duration is known
        press(KeyEvent.KEYCODE_DPAD_LEFT);
        for (int i = 0; i < 1000 && !prepared.get(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(prepared.get());
        // No looper idle follows, so event 103 must fire inside dispatchKeyEvent.
        press(KeyEvent.KEYCODE_DPAD_RIGHT);

        assertTrue(seekCommitted.get());
    }

    /**
     * Sends a full press: ACTION_DOWN then ACTION_UP for the same key code.
     */
    private void press(int keyCode) {
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
