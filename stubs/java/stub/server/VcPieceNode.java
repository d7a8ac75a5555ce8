package stub.server;

import com.google.protobuf.ByteString;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import data.DataOuterClass;
import tunnel.Tunnel;

/**
 * Stands for the vc UDP piece node that com.zalnotix.loader talks to (the app's backend; no
 * registry serves it). Two loopback sockets: the node port answers Tunnel.Request with a tunnel id
 * and the tunnel port; the tunnel port takes DataOuterClass.Request (SUBCRIBE, REPORT, RELEASE)
 * and answers with DATA pieces of the named file, or REJECT (reason 1) for a file it does not
 * hold. A piece is {@code sizePiece} bytes at {@code index * sizePiece}; a subscribe sends the
 * pieces of [start, end] whose bit is clear in its bitmap, a report resends the ones still clear.
 */
public class VcPieceNode {

    private static final int MAX_DATAGRAM = 2048;

    private final Map<String, byte[]> files;
    private final AtomicLong tunnelIds = new AtomicLong();
    /** tunnelId -> latest subscription on that tunnel */
    private final Map<Long, DataOuterClass.Request.Subcribe> subscriptions = new ConcurrentHashMap<>();
    private final Map<Long, Boolean> tunnels = new ConcurrentHashMap<>();
    private DatagramSocket nodeSocket;
    private DatagramSocket tunnelSocket;
    private volatile boolean running;

    /**
     * @param files the pieces this node holds: file id (the md5 of the bytes) to bytes
     */
    public VcPieceNode(Map<String, byte[]> files) {
        this.files = files;
    }

    public synchronized void start() throws SocketException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        nodeSocket = new DatagramSocket(new InetSocketAddress(loopback, 0));
        tunnelSocket = new DatagramSocket(new InetSocketAddress(loopback, 0));
        running = true;
        startLoop("VcPieceNode-node", nodeSocket, true);
        startLoop("VcPieceNode-tunnel", tunnelSocket, false);
    }

    /** The node's address as the vc resource answer lists it: "ip:port". */
    public String getHost() {
        return "127.0.0.1:" + nodeSocket.getLocalPort();
    }

    public synchronized void stop() {
        running = false;
        if (nodeSocket != null) {
            nodeSocket.close();
        }
        if (tunnelSocket != null) {
            tunnelSocket.close();
        }
    }

    private void startLoop(String name, final DatagramSocket socket, final boolean node) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[MAX_DATAGRAM];
                while (running) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                        byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
                        if (node) {
                            onTunnelRequest(data, packet.getSocketAddress());
                        } else {
                            onDataRequest(data, packet.getSocketAddress());
                        }
                    } catch (IOException e) {
                        // closed by stop(), or a malformed datagram: the loop goes on while running
                    } catch (RuntimeException e) {
                        // an unparsable datagram is dropped
                    }
                }
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }

    private void onTunnelRequest(byte[] data, SocketAddress from) throws IOException {
        Tunnel.Request request = Tunnel.Request.parseFrom(data);
        long tunnelId = tunnelIds.incrementAndGet();
        tunnels.put(tunnelId, Boolean.TRUE);
        byte[] answer = Tunnel.Response.newBuilder()
                .setClientID(request.getClientID())
                .setTunnelID(tunnelId)
                .setTunnelPort(tunnelSocket.getLocalPort())
                .build().toByteArray();
        send(nodeSocket, answer, from);
    }

    private void onDataRequest(byte[] data, SocketAddress from) throws IOException {
        DataOuterClass.Request request = DataOuterClass.Request.parseFrom(data);
        switch (request.getType()) {
            case SUBCRIBE: {
                DataOuterClass.Request.Subcribe subcribe = request.getSubcribe();
                byte[] file = findFile(subcribe.getResouceID());
                if (file == null || !tunnels.containsKey(subcribe.getTunnelID())) {
                    DataOuterClass.Response.Reject reject = DataOuterClass.Response.Reject.newBuilder()
                            .setSubID(subcribe.getSubID())
                            .setResouceID(subcribe.getResouceID())
                            .setReason(1)
                            .build();
                    send(tunnelSocket, DataOuterClass.Response.newBuilder()
                            .setType(DataOuterClass.Response.Type.REJECT)
                            .setReject(reject).build().toByteArray(), from);
                    return;
                }
                subscriptions.put(subcribe.getTunnelID(), subcribe);
                sendPieces(subcribe, file, subcribe.getBitmap(), from);
                break;
            }
            case REPORT: {
                DataOuterClass.Request.Report report = request.getReport();
                DataOuterClass.Request.Subcribe subcribe = subscriptions.get(report.getTunnelID());
                if (subcribe != null && subcribe.getSubID() == report.getSubID()) {
                    byte[] file = findFile(subcribe.getResouceID());
                    if (file != null) {
                        sendPieces(subcribe, file, report.getBitmap(), from);
                    }
                }
                break;
            }
            case RELEASE: {
                long tunnelId = request.getRelease().getTunnelID();
                tunnels.remove(tunnelId);
                subscriptions.remove(tunnelId);
                break;
            }
            default:
                break;
        }
    }

    private byte[] findFile(String resourceId) {
        for (Map.Entry<String, byte[]> entry : files.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(resourceId)) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * Sends every piece of the subscribed range whose bit (counted from start) is clear, from the
     * end backwards when the subscribe asks for inverted order.
     */
    private void sendPieces(DataOuterClass.Request.Subcribe subcribe, byte[] file, ByteString bitmap,
                            SocketAddress to) throws IOException {
        int size = subcribe.getSizePiece();
        int start = subcribe.getStart();
        int end = subcribe.getEnd();
        boolean inverted = subcribe.getInvertedOrder() == 1;
        for (int k = 0; k <= end - start; k++) {
            int index = inverted ? end - k : start + k;
            int bit = index - start;
            if (bit / 8 < bitmap.size() && (bitmap.byteAt(bit / 8) & (1 << (bit % 8))) != 0) {
                continue;
            }
            long offset = (long) index * size;
            if (size <= 0 || offset >= file.length) {
                continue;
            }
            int length = (int) Math.min(size, file.length - offset);
            DataOuterClass.Response.Data piece = DataOuterClass.Response.Data.newBuilder()
                    .setSubID(subcribe.getSubID())
                    .setResouceID(subcribe.getResouceID())
                    .setTimestamp(System.currentTimeMillis())
                    .setIndex(index)
                    .setPayload(ByteString.copyFrom(file, (int) offset, length))
                    .build();
            send(tunnelSocket, DataOuterClass.Response.newBuilder()
                    .setType(DataOuterClass.Response.Type.DATA)
                    .setData(piece).build().toByteArray(), to);
        }
    }

    private static void send(DatagramSocket socket, byte[] data, SocketAddress to) throws IOException {
        socket.send(new DatagramPacket(data, data.length, to));
    }
}
