/*
 * Drives the live classroom screen under Robolectric. Each test logs member 1001 in, or stays a
 * guest, then opens a room through the room list or directly by intent. It then pumps the main
 * looper and the app's threads with runUntil until the views reach the expected state. The
 * controller field is shared by open, the tests and tearDown, so a test that destroys the room
 * itself must set it back to null, or tearDown destroys it a second time. tearDown always logs out
 * and, while a room is still open, waits for its login QR before destroying it. It stops the
 * server last, in a finally block.
 */
package com.edu.owlclass.business.live;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.edu.owlclass.MainApplication;
import com.edu.owlclass.Purchase;
import com.edu.owlclass.R;
import com.edu.owlclass.base.OwlPushMsgHandler;
import com.edu.owlclass.business.live.view.LiveLoginDialog;
import com.edu.owlclass.data.LiveRoomsResp;
import com.google.gson.JsonObject;
import com.herewhite.sdk.Room;
import com.herewhite.sdk.RoomParams;
import com.herewhite.sdk.WhiteBroadView;
import com.herewhite.sdk.WhiteSdk;
import com.herewhite.sdk.domain.AkkoEvent;
import com.herewhite.sdk.domain.Promise;
import com.herewhite.sdk.domain.SDKError;
import com.zalnotix.base.push.api.impl.push_service_presenter.PushConnection;
import com.zalnotix.base.push.bean.PushBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import stub.server.LiveRoutes;
import stub.server.PushServer;
import stub.server.ReporterRoutes;
import stub.server.StubServer;
import stub.server.UserRoutes;

import static com.edu.owlclass.business.live.LiveTests.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live classroom against the stand-in server (live.json: member 1001 pays for course 5001,
 * whose chapter 50012 is live, and 5002, whose chapter 50021 waits, and signed up for 5003) and the
 * stand-ins of the whiteboard and RTC SDKs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w1920dp-h1080dp-mdpi")
public class RoomActivityTest {

    /**
     * The Robolectric application, used as the context for intents, the push connection and the
     * whiteboard SDK.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Returned by LiveTests.setUp for each test; its route objects record posted answers and push
     * live-state changes.
     */
    private StubServer server;
    /**
     * Set by open and by the guest test; tearDown only waits for the QR and destroys the room when
     * this is non-null.
     */
    private ActivityController<RoomActivity> controller;

    @Before
    public void setUp() {
        server = LiveTests.setUp();
    }

    @After
    public void tearDown() {
        // The finally block stops the server even when the logout or the QR wait times out, so a
        // failing test does not leave it running for the next one.
        try {
            // the next test starts as a guest again
            LiveTests.logout();
            if (controller != null) {
                // Logging out makes the open room show its login dialog and ask for a QR; waiting
                // for that reply before destroy keeps it from reaching a destroyed room.
                awaitLoginQr();
                controller.pause().stop().destroy();
            }
        } finally {
            StubServer.stop();
        }
    }

    @Test
    public void aLiveRoomJoinsTheWhiteboardThenRtcAfterTheToken() {
        loginWithCourses();
        // Chapter 50012 is already live, so the room goes straight to the live layout with no
        // countdown.
        RoomActivity room = open(50012);

        // the token, then the whiteboard (the live view) and, once it is joined, the teacher's video
        runUntil(() -> room.findViewById(R.id.remoteVideoViewMask).getVisibility() == View.GONE);
        assertEquals(View.GONE, room.findViewById(R.id.joinWhiteMask).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.liveingBar).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.liveingRightLayout).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.liveWaitStartRightLayout).getVisibility());
        // The live bar's title is the course title and the chapter title joined by " - ".
        assertEquals("七年级数学直播课 - 第2讲 整式的加减", text(room, R.id.liveingCourseName));
    }

    @Test
    public void aPushedStartMovesAWaitingRoomToLive() {
        loginWithCourses();
        // Chapter 50021 has not started, so the room first shows the countdown with both the
        // whiteboard and the video masks up.
        RoomActivity room = open(50021);
        runUntil(() -> text(room, R.id.liveWaitCountdown).startsWith("直播未开始"));
        // The countdown text is passed as the failure message, so a mismatch shows what the room
        // actually displayed.
        assertTrue(text(room, R.id.liveWaitCountdown), text(room, R.id.liveWaitCountdown).contains("倒计时"));
        assertEquals(View.VISIBLE, room.findViewById(R.id.joinWhiteMask).getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.liveingBar).getVisibility());
        assertEquals(View.VISIBLE, room.findViewById(R.id.remoteVideoViewMask).getVisibility());

        // the app's push connection to the push stand-in, with the app's push handler; a message is
        // pushed once the connection is set up (status 260)
        PushServer pushServer = server.routes(ReporterRoutes.class).pushServer();
        AtomicBoolean connected = new AtomicBoolean();
        // A separate PushConnection is built to the local push server; the anonymous handler keeps
        // the app's own handling through super and only adds the connected flag.
        new PushConnection(app, new PushBuilder().setPushHost("127.0.0.1:" + pushServer.getPort())
                .setPushMsgHandler(new OwlPushMsgHandler(app) {
                    @Override
                    public void onPushServiceStatus(int status) {
                        super.onPushServiceStatus(status);
                        // compareAndSet(false, ...) latches the flag: once status 260 has been
                        // seen it stays true, even if later statuses differ.
                        connected.compareAndSet(false, status == 260);
                    }
                })).start();
        // A push sent before the connection is set up could be missed, so the live-state push
        // waits for the flag.
        runUntil(connected::get);
        server.routes(LiveRoutes.class).pushLiveState(50021, "liveStart");

        // Both masks must drop: the whiteboard mask once the room joins the whiteboard, and the
        // video mask once the teacher's video follows.
        runUntil(() -> room.findViewById(R.id.joinWhiteMask).getVisibility() == View.GONE
                && room.findViewById(R.id.remoteVideoViewMask).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, room.findViewById(R.id.liveingBar).getVisibility());

        // leaving the room stops its countdown
        LiveTests.logout();
        awaitLoginQr();
        // The room is destroyed here rather than in tearDown, and controller is cleared so
        // tearDown does not destroy it twice.
        controller.pause().stop().destroy();
        controller = null;
        // Three seconds of looper time let any countdown tick that is still scheduled run after
        // the room is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void anExerciseAnswerIsPosted() {
        loginWithCourses();
        RoomActivity room = open(50012);
        // Answers travel through the whiteboard room, so the student must be joined before the
        // teacher sends anything.
        runUntil(() -> room.findViewById(R.id.joinWhiteMask).getVisibility() == View.GONE);

        // the teacher is in the same whiteboard room and hears its answer events
        List<Map<?, ?>> heard = new CopyOnWriteArrayList<>();
        // The teacher joins the same room uuid as the student, with its own SDK instance and view.
        Room teacher = joinWhiteboard("white-50012", heard);
        Map<String, Object> start = new HashMap<>();
        start.put("type", "start");
        start.put("id", 1);
        View panel = room.findViewById(R.id.rl_question_container_root_layout);
        // The start event is sent again on every poll until the question panel appears, so an
        // event sent before the student's listener is ready does not stall the test.
        runUntil(() -> {
            if (panel.getVisibility() != View.VISIBLE) {
                teacher.dispatchMagixEvent(new AkkoEvent("answer", start));
            }
            return panel.getVisibility() == View.VISIBLE;
        });
        ViewGroup options = room.findViewById(R.id.rl_reply_view_panel);
        // The question offers four options, one child view each.
        assertEquals(4, options.getChildCount());

        // Index 1 is the second option, which must come back as "B" both in the posted answer and
        // on the reply line.
        options.getChildAt(1).performClick();

        LiveRoutes live = server.routes(LiveRoutes.class);
        // The posted answer arrives from the app's background request, so its arrival on the
        // server is polled.
        runUntil(() -> live.answers(50012).size() == 1);
        JsonObject answer = live.answers(50012).get(0);
        assertEquals(1001, answer.get("memberId").getAsInt());
        assertEquals(1, answer.get("id").getAsInt());
        assertEquals("B", answer.get("option").getAsString());
        // The student also sends a submit event into the whiteboard room, which the teacher's
        // listener records.
        runUntil(() -> heard.stream().anyMatch(a -> "submit".equals(a.get("type"))));
        assertEquals(View.VISIBLE, room.findViewById(R.id.rl_reply_layout).getVisibility());
        assertTrue(text(room, R.id.rl_standard_reply_tv).contains("B"));
        // Disconnecting the teacher ends the extra whiteboard session before tearDown runs.
        teacher.disconnect();
    }

    @Test
    public void aGuestIsAskedToLogInByQr() {
        // No one is logged in, so the room is opened directly with a hand-built RoomInfo for
        // chapter 50012 under the RoomInfo extra.
        LiveRoomsResp.RoomInfo info = new LiveRoomsResp.RoomInfo();
        info.cid = 50012;
        info.title = "七年级数学直播课";
        controller = Robolectric.buildActivity(RoomActivity.class, new Intent(app, RoomActivity.class).putExtra("RoomInfo", info)).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LiveLoginDialog);
        assertTrue(dialog.isShowing());
        // The server receiving a QR request shows that the dialog asked for a login QR.
        runUntil(() -> server.routes(UserRoutes.class).lastQr() != null);
    }

    /** Member 1001 logs in, having paid for the live courses 5001 and 5002. */
    private void loginWithCourses() {
        // Login must come before the purchases, so the room list fetched afterwards is that of
        // member 1001.
        LiveTests.login(server);
        Purchase.pay(20, 5001, 1001);
        Purchase.pay(20, 5002, 1001);
    }

    /**
     * My rooms (RoomsActivity) list the member's rooms; a click on the chapter's room opens it.
     */
    private RoomActivity open(int chapterId) {
        // The room list must be set up first, because clicking its row is what builds the room's
        // intent.
        ActivityController<RoomsActivity> rooms = Robolectric.buildActivity(RoomsActivity.class).setup();
        RecyclerView list = rooms.get().findViewById(R.id.recycler_view);
        // Three rows fill asynchronously: the two paid courses and the one the member signed up
        // for.
        runUntil(() -> list.getChildCount() == 3);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            // Each row carries its RoomInfo under the pos_live_room_info tag, and only the row
            // whose cid matches is clicked. With no match no activity starts, and the next lines
            // fail on a null intent.
            if (((LiveRoomsResp.RoomInfo) item.getTag(R.id.pos_live_room_info)).cid == chapterId) {
                item.performClick();
            }
        }
        // The click only records the intent, because Robolectric does not start the next activity
        // itself; the room is built from that intent below.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RoomActivity.class.getName(), intent.getComponent().getClassName());
        // The list is destroyed before the room is built, so only the room stays alive for the
        // test.
        rooms.pause().stop().destroy();
        controller = Robolectric.buildActivity(RoomActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * A room with nobody logged in shows a login dialog (after a logout it closes it again at once),
     * which asks for a login QR: the answer must be delivered before the room is destroyed, else
     * it loads the QR into the destroyed room.
     */
    private static void awaitLoginQr() {
        // A tag on the QR image view marks that the QR has been loaded into the dialog.
        runUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog instanceof LiveLoginDialog && dialog.findViewById(R.id.live_dialog_qr).getTag() != null;
        });
    }

    @SuppressWarnings("unchecked")
    private Room joinWhiteboard(String uuid, List<Map<?, ?>> heard) {
        // A one-slot array lets the callback pass the joined room out of the anonymous Promise.
        Room[] joined = new Room[1];
        // The room-state listener is empty; only the join result is used.
        new WhiteSdk(new WhiteBroadView(app), app).joinRoom(new RoomParams(uuid, "teacher-token"), state -> {
        }, new Promise<Room>() {
            @Override
            public void then(Room room) {
                // Round-tripping the payload through Gson turns whatever type the SDK delivers
                // into a plain Map, so its "type" key can be compared.
                room.addMagixEventListener("answer", entry -> heard.add((Map<?, ?>) new com.google.gson.Gson()
                        .fromJson(new com.google.gson.Gson().toJson(entry.getPayload()), Map.class)));
                joined[0] = room;
            }

            @Override
            public void catchEx(SDKError error) {
                // A failed join becomes an AssertionError carrying the SDK's error.
                throw new AssertionError(error);
            }
        });
        // The join answers asynchronously, so the looper and threads are pumped until the room is
        // set.
        runUntil(() -> joined[0] != null);
        return joined[0];
    }

    private static String text(RoomActivity room, int id) {
        // The cast assumes the id belongs to a TextView.
        return ((TextView) room.findViewById(id)).getText().toString();
    }
}
