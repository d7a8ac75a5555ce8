package com.edu.owlclass.business.player;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;

import com.edu.owlclass.TestAppLike;
import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.data.HomeDetailResp;
import com.edu.owlclass.report.EventReporter2;
import com.zalnotix.base.reporter.bean.EventReporterConfig;
import com.zalnotix.ui.tvlayout.LayoutRadioInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.EventSink;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerScratchTest {
    @Test
    public void scratch() throws Exception {
        TestAppLike.attach();
        EventSink events = new EventSink();
        com.zalnotix.base.reporter.EventReporter2.getInstance().init(RuntimeEnvironment.getApplication(),
                new EventReporterConfig(0, "", true, false, "api.example", EventReporter2.startEventId, false));
        com.zalnotix.base.reporter.EventReporter2.getInstance().setHostAndPort("127.0.0.1", events.getPort());
        Robolectric.setupContentProvider(LayoutRadioInitializer.class);
        SessionManager.saveToken("0123456789abcdef01234567");
        String json = "{\"courseId\":101,\"name\":\"x\",\"interval\":7200,\"lesson\":[{\"id\":1,\"name\":\"l1\",\"url\":\"http://vod.api.example/hls/lesson-1/index.m3u8?a=1\",\"free\":true},{\"id\":2,\"name\":\"l2\",\"url\":\"http://vod.api.example/hls/lesson-2/index.m3u8?a=1\",\"free\":false}]}";
        HomeDetailResp resp = new com.google.gson.Gson().fromJson(json, HomeDetailResp.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("DetailResp", resp).putExtra("LessonPos", 0);
        PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10); }
        System.out.println("PLAYER ok finishing=" + a.isFinishing());
        a.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PLAYER menu " + a.findViewById(com.edu.owlclass.R.id.video_menu).getVisibility());
        events.close();
    }
}
