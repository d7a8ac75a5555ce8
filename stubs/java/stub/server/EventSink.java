package stub.server;

import com.lordara.base.utils.StringCipher;

import java.io.Closeable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the app's event collection server (UDP, "event.&lt;domain&gt;:8080"): listens on a free
 * loopback port (the app is pointed at it with EventReporter2.setHostAndPort("127.0.0.1", port))
 * and decodes every datagram the way com.zalnotix.base.reporter.bean.Event writes it:
 * [fv byte][event type short][values...], each value a descriptor short (type &lt;&lt; 12 | size) and
 * its bytes; strings and JSON end with '\0', JSON is StringCipher cipher text (flag 32).
 */
public class EventSink implements Closeable {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final DatagramSocket socket;
    private final BlockingQueue<Received> received = new LinkedBlockingQueue<>();

    public EventSink() throws SocketException {
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                receive();
            }
        }, "EventSink");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /**
     * The next decoded event, or null if none arrives in time.
     */
    public Received poll(long timeout, TimeUnit unit) throws InterruptedException {
        return received.poll(timeout, unit);
    }

    @Override
    public void close() {
        socket.close();
    }

    private void receive() {
        byte[] buffer = new byte[65536];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (Exception e) {
                return;
            }
            try {
                received.add(decode(ByteBuffer.wrap(packet.getData(), 0, packet.getLength())));
            } catch (RuntimeException e) {
                System.err.println("EventSink: undecodable datagram of " + packet.getLength() + " bytes: " + e);
            }
        }
    }

    static Received decode(ByteBuffer in) {
        int fv = in.get();
        int type = in.getShort() & 0xFFFF;
        List<Object> values = new ArrayList<>();
        while (in.remaining() >= 2) {
            int desc = in.getShort() & 0xFFFF;
            int valueType = desc >>> 12;
            switch (valueType) {
                case 0:
                    values.add(readString(in));
                    break;
                case 9:
                    values.add(StringCipher.crypt(false, readString(in), 32));
                    break;
                case 1:
                    values.add(in.getChar());
                    break;
                case 2:
                    values.add(in.getShort());
                    break;
                case 4:
                    values.add(in.getInt());
                    break;
                case 8:
                    values.add(in.getLong());
                    break;
                default:
                    throw new IllegalArgumentException("value type " + valueType);
            }
        }
        return new Received(fv, type, values);
    }

    /**
     * Reads up to the '\0' terminator (the descriptor's 12-bit size can't hold longer texts).
     */
    private static String readString(ByteBuffer in) {
        int start = in.position();
        int end = start;
        while (in.get(end) != 0) {
            end++;
        }
        String s = new String(in.array(), in.arrayOffset() + start, end - start, UTF_8);
        in.position(end + 1);
        return s;
    }

    public static class Received {
        public final int fv;
        public final int type;
        public final List<Object> values;

        Received(int fv, int type, List<Object> values) {
            this.fv = fv;
            this.type = type;
            this.values = Collections.unmodifiableList(values);
        }

        @Override
        public String toString() {
            return "event 0x" + Integer.toHexString(type) + " (fv " + fv + ") " + values;
        }
    }
}
