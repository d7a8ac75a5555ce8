package stub.server;

import com.lordara.base.utils.StringCipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the push server ("push.&lt;domain&gt;", TCP): listens on a free loopback port (the app
 * is pointed at it with PushBuilder.setPushHost("127.0.0.1:port")) and speaks the app's frame
 * format [0x01][cmd short][length short][body], the body being StringCipher cipher text (flag 48)
 * of JSON. On connect it sends the init reply (cmd 2, keep-alive parameters); it answers
 * keep-alives (cmd 1), offline-data requests (cmd 6, the messages not yet acknowledged) and
 * replies (cmd 5, which acknowledge messages). sendMessage pushes a message to every connected
 * client and keeps it for the offline-data request until it is acknowledged.
 */
public class PushServer implements Closeable {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final long KEEP_ALIVE_INTERVAL = 60 * 1000L;
    private static final long KEEP_ALIVE_TIMEOUT = 15 * 1000L;

    private final ServerSocket serverSocket;
    private final List<Client> clients = new CopyOnWriteArrayList<>();
    /** message id -> [event id, message json], until acknowledged */
    private final Map<String, Object[]> pending = new LinkedHashMap<>();
    private final Set<String> acked = new CopyOnWriteArraySet<>();
    private final AtomicInteger connections = new AtomicInteger();
    private final AtomicInteger nextId = new AtomicInteger(1);

    public PushServer() throws IOException {
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "PushServer");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * Connections accepted so far.
     */
    public int getConnections() {
        return connections.get();
    }

    /**
     * Message ids the clients have acknowledged (cmd 5).
     */
    public Set<String> getAcked() {
        return acked;
    }

    /**
     * Pushes a message: fields plus the message id ("B69A31B5"), the type ("1E9841BA", 3 = to a
     * single user) and a content id ("contentid").
     *
     * @return the message id
     */
    public String sendMessage(int eventId, JSONObject fields) throws JSONException {
        String msgId = "msg" + nextId.getAndIncrement();
        JSONObject msg = new JSONObject(fields.toString());
        msg.put("B69A31B5", msgId);
        msg.put("1E9841BA", 3);
        msg.put("contentid", "content-" + msgId);
        synchronized (pending) {
            pending.put(msgId, new Object[]{eventId, msg.toString()});
        }
        for (Client client : clients) {
            client.write(eventId, msg.toString());
        }
        return msgId;
    }

    /**
     * Closes every client connection, as a lost network would.
     */
    public void dropClients() {
        for (Client client : clients) {
            client.close();
        }
    }

    @Override
    public void close() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        dropClients();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            final Client client;
            try {
                client = new Client(serverSocket.accept());
            } catch (IOException e) {
                return;
            }
            connections.incrementAndGet();
            clients.add(client);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    client.serve();
                }
            }, "PushServer-client");
            thread.setDaemon(true);
            thread.start();
        }
    }

    private String offlineData() throws JSONException {
        JSONArray list = new JSONArray();
        synchronized (pending) {
            for (Object[] msg : pending.values()) {
                list.put(new JSONObject().put("eventid", msg[0]).put("msg", msg[1]));
            }
        }
        return new JSONObject().put("msgList", list).toString();
    }

    private void acknowledge(JSONObject reply) {
        List<String> ids = new ArrayList<>();
        if (reply.has("msgId")) {
            ids.add(reply.optString("msgId"));
        }
        JSONArray lst = reply.optJSONArray("msgLst");
        for (int i = 0; lst != null && i < lst.length(); i++) {
            ids.add(lst.optString(i));
        }
        synchronized (pending) {
            for (String id : ids) {
                pending.remove(id);
            }
        }
        acked.addAll(ids);
    }

    private class Client {
        private final Socket socket;
        private final DataOutputStream out;

        Client(Socket socket) throws IOException {
            this.socket = socket;
            socket.setTcpNoDelay(true);
            out = new DataOutputStream(socket.getOutputStream());
        }

        void serve() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                write(2, new JSONObject().put("interval", KEEP_ALIVE_INTERVAL).put("timeout", KEEP_ALIVE_TIMEOUT).toString());
                while (true) {
                    if (in.readByte() != 1) {
                        throw new IOException("bad frame start");
                    }
                    int cmd = in.readUnsignedShort();
                    byte[] body = new byte[in.readUnsignedShort()];
                    in.readFully(body);
                    String json = body.length == 0 ? "" : StringCipher.crypt(false, new String(body, UTF_8), 48);
                    switch (cmd) {
                        case 1:
                            write(1, null);
                            break;
                        case 6:
                            write(6, offlineData());
                            break;
                        case 5:
                            acknowledge(new JSONObject(json));
                            write(5, null);
                            break;
                        default:
                            break;
                    }
                }
            } catch (IOException | JSONException e) {
                // the client went away (or sent what can't be read): drop it
            } finally {
                close();
            }
        }

        synchronized void write(int cmd, String json) {
            try {
                ByteArrayOutputStream frame = new ByteArrayOutputStream();
                DataOutputStream data = new DataOutputStream(frame);
                data.writeByte(1);
                data.writeShort(cmd);
                byte[] body = json == null ? new byte[0] : StringCipher.crypt(true, json, 48).getBytes(UTF_8);
                data.writeShort(body.length);
                data.write(body);
                out.write(frame.toByteArray());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            clients.remove(this);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
