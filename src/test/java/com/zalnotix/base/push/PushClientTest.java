package com.zalnotix.base.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.support.v4.util.SimpleArrayMap;

import com.lordara.base.utils.StringCipher;
import com.zalnotix.base.push.api.impl.push_service_presenter.PushConnection;
import com.zalnotix.base.push.bean.PushBuilder;
import com.zalnotix.base.push.bean.PushMsgHandler;
import com.zalnotix.base.push.core.config.PushConfig;
import com.zalnotix.base.reporter.EventReporter2;
import com.zalnotix.base.reporter.bean.EventReporterConfig;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.EventSink;
import stub.server.PushServer;

/**
 * The push client keeps one connection to the push server: messages reach the registered
 * PushMsgHandler, and a lost connection is made again.
 */
@RunWith(RobolectricTestRunner.class)
public class PushClientTest {

    /** The pay status message, as the app's QrBean. */
    public static class PayStatus {
        public String qrId;
    }

    private static final BlockingQueue<Object[]> messages = new LinkedBlockingQueue<>();
    private static final AtomicInteger connected = new AtomicInteger();
    private static final AtomicInteger disconnected = new AtomicInteger();

    private static final PushMsgHandler handler = new PushMsgHandler() {
        @Override
        public SimpleArrayMap<Integer, Class> getEventMap() {
            SimpleArrayMap<Integer, Class> map = new SimpleArrayMap<>();
            map.put(2049, String.class);
            map.put(2050, PayStatus.class);
            return map;
        }

        @Override
        public void handleMsg(int eventId, Object msgObj) {
            messages.add(new Object[]{eventId, msgObj});
        }

        @Override
        public void onPushServiceStatus(int status) {
            if (status == 260) connected.incrementAndGet();
            if (status == 259) disconnected.incrementAndGet();
        }
    };

    private static PushServer server;
    private static EventSink sink;

    @Before
    public void setUp() throws Exception {
        if (server == null) {
            server = new PushServer();
            sink = new EventSink();
            Application app = RuntimeEnvironment.getApplication();
            // As BaseApplicationLike does: the reporter first (push reports its state through it),
            // then the push client with the push host.
            EventReporter2.getInstance().init(app, new EventReporterConfig());
            EventReporter2.getInstance().setHostAndPort("127.0.0.1", sink.getPort());
            PushClient.getInstance().init(app, new PushBuilder()
                    .setPushHost("127.0.0.1:" + server.getPort())
                    .setPushId(7)
                    .setPushMsgHandler(handler));
        }
        awaitAtLeast(connected, 1);
    }

    @AfterClass
    public static void tearDown() {
        server.close();
        sink.close();
    }

    @Test
    public void messageReachesHandler() throws Exception {
        String msgId = server.sendMessage(2050, new JSONObject().put("qrId", "qr-42"));

        Object[] msg = messages.poll(10, TimeUnit.SECONDS);
        assertEquals(2050, msg[0]);
        assertEquals("qr-42", ((PayStatus) msg[1]).qrId);
        // the client answers with a reply naming the message
        long end = System.currentTimeMillis() + 10000;
        while (!server.getAcked().contains(msgId) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(server.getAcked().contains(msgId));
    }

    @Test
    public void messageReadWithAKeepAliveReachesHandler() throws Exception {
        // the init reply, a keep-alive answer (no body) and a message in one write, which a busy
        // connection reads at once
        try (ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new PushConnection(RuntimeEnvironment.getApplication(), new PushBuilder()
                    .setPushHost("127.0.0.1:" + serverSocket.getLocalPort())
                    .setPushMsgHandler(new PushMsgHandler() {
                        @Override
                        public SimpleArrayMap<Integer, Class> getEventMap() {
                            return handler.getEventMap();
                        }

                        @Override
                        public void handleMsg(int eventId, Object msgObj) {
                            handler.handleMsg(eventId, msgObj);
                        }

                        @Override
                        public void onPushServiceStatus(int status) {
                        }
                    })).start();
            try (Socket socket = serverSocket.accept()) {
                ByteArrayOutputStream frames = new ByteArrayOutputStream();
                writeFrame(frames, 2, "{\"interval\":60000,\"timeout\":15000}");
                frames.write(new byte[]{1, 0, 1, 0, 0});
                writeFrame(frames, 2050, "{\"qrId\":\"qr-8\",\"contentid\":\"content-after-keep-alive\"}");
                socket.getOutputStream().write(frames.toByteArray());

                Object[] msg = messages.poll(10, TimeUnit.SECONDS);
                assertNotNull(msg);
                assertEquals(2050, msg[0]);
                assertEquals("qr-8", ((PayStatus) msg[1]).qrId);
            }
        }
    }

    @Test
    public void lostConnectionReconnects() throws Exception {
        int connections = server.getConnections();
        int connects = connected.get();
        int drops = disconnected.get();

        server.dropClients();
        awaitAtLeast(disconnected, drops + 1);
        // the reconnect waits RECONNECT_DELAY on the (Robolectric) clock
        SystemClock.sleep(PushConfig.RECONNECT_DELAY);

        awaitAtLeast(connected, connects + 1);
        assertEquals(connections + 1, server.getConnections());
    }

    /** A frame as the push server writes it: [0x01][cmd][body length][StringCipher body, flag 48]. */
    private static void writeFrame(ByteArrayOutputStream out, int cmd, String json) throws IOException {
        byte[] body = StringCipher.crypt(true, json, 48).getBytes("UTF-8");
        DataOutputStream data = new DataOutputStream(out);
        data.writeByte(1);
        data.writeShort(cmd);
        data.writeShort(body.length);
        data.write(body);
    }

    private static void awaitAtLeast(AtomicInteger counter, int value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (counter.get() < value && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue("expected " + value + " but was " + counter.get(), counter.get() >= value);
    }
}
