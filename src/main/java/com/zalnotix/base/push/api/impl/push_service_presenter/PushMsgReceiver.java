/*
 * Reads framed packets from the push socket on a background thread and rebuilds frames that were
 * split across reads or packed into one read. It decrypts each frame body and routes it by the
 * type held in bytes 1-2. An init reply (type 2) marks the connection live, cancels the init
 * timeout posted on the handler, starts a KeepAliveManager and requests offline data. Keep-alive
 * replies go to that manager, while ordinary and offline messages are filtered by contentid
 * through PushMsgCache, handed to PushConnection and acknowledged with a type 5 reply. A read
 * error, the end of the stream or a type 3 packet ends the loop and reports the disconnect to the
 * connector.
 */
package com.zalnotix.base.push.api.impl.push_service_presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;

import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.LogUtils;
import com.lordara.base.utils.StringCipher;
import com.zalnotix.base.push.PushClient;
import com.zalnotix.base.push.core.config.PushConfig;
import com.zalnotix.base.push.bean.PushMsgSend;
import com.zalnotix.base.push.bean.PushOfflineDataRep;
import com.zalnotix.base.push.bean.PushOfflineDataRsp;
import com.zalnotix.base.push.bean.PushReplyData;
import com.zalnotix.base.push.report.PushReporter;
import com.zalnotix.base.push.util.ByteUtils;
import com.zalnotix.base.push.util.PushHelper;
import com.zalnotix.base.reporter.EventReporter2;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

class PushMsgReceiver implements Runnable {
    private static final String PUSH_MSG_TAG = "PushMsg";

    /**
     * Held weakly, so the read loop calls get() again on every pass and stops once the socket is
     * gone or closed.
     */
    private WeakReference<Socket> socketRef;
    private Context context;
    Handler handler;
    private PushMsgCache contentFilter;
    private PushConnection connector;
    private InitTimeoutTask initTimeoutTask;
    /**
     * Created only by the init reply; keep-alive replies (type 1) rely on it already existing.
     */
    private KeepAliveManager session;
    /**
     * Set by parseMsgType and read right after by dispatchAndReply, so for any one message those
     * two calls must run in that order.
     */
    private JSONObject currentMsg;
    /**
     * Holds -1 between frames; a positive value seen in onDisconnect means a frame was being
     * handled when the connection ended.
     */
    private int msgType;
    private byte[] packetBuffer;
    /**
     * True while pendingBytes holds bytes that must go in front of the next read; connected is
     * written on this reader thread and read by InitTimeoutTask when the handler runs it.
     */
    private volatile boolean tcpSubPending;
    private volatile boolean connected;
    private byte[] pendingBytes;

    PushMsgReceiver(Context context, Socket socket, PushConnection connector, Handler handler) {
        this.socketRef = new WeakReference<>(socket);
        this.handler = handler;
        this.connector = connector;
        this.context = context;
        contentFilter = new PushMsgCache(this.context);
    }

    /**
     * Delivers each offline entry that has a positive eventid and non-empty text, collects their
     * message ids, and sends one reply listing them all once the loop ends, then saves the cache.
     * Any exception, such as an entry whose text is not a JSON object, stops the loop after that
     * entry was already delivered and skips both the reply and the save.
     */
    private void handleOfflineData(String msg) {
        try {
            PushOfflineDataRsp offlineData = EventReporter2.gson.fromJson(msg, PushOfflineDataRsp.class);
            LogUtils.debug(PUSH_MSG_TAG, "Offline Data : " + offlineData);
            ArrayList<PushOfflineDataRsp.OfflineMsg> msgList = offlineData.msgList;
            if (msgList == null || msgList.isEmpty()) {
                return;
            }
            PushReplyData replyData = new PushReplyData(context, true, new ArrayList<String>(msgList.size()));
            for (PushOfflineDataRsp.OfflineMsg offlineMsg : msgList) {
                if (offlineMsg.eventid > 0 && !TextUtils.isEmpty(offlineMsg.msg)) {
                    deliverMessage(offlineMsg.eventid, offlineMsg.msg);
                    JSONObject json = new JSONObject(offlineMsg.msg);
                    String msgId = json.optString("B69A31B5");
                    if (!TextUtils.isEmpty(msgId)) {
                        replyData.msgLst.add(msgId);
                    }
                }
            }
            sendReply(replyData);
            contentFilter.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the assembled bytes and marks that no frame is in progress; this runs after every
     * handled frame.
     */
    private void resetBuffer() {
        msgType = -1;
        packetBuffer = new byte[0];
    }

    /**
     * Sent once per connection from handleInitReply, after the keep-alive session has started.
     */
    private void requestOfflineData() {
        Logger.debug(PUSH_MSG_TAG, "Request offline data from server !");
        PushClient.getInstance().send(new PushMsgSend((short) 6, new PushOfflineDataRep(context)));
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        Logger.info(PUSH_MSG_TAG, "Now it's ready to receive msg from server!");
        // Resetting first makes msgType -1, so a failure before any frame arrives is not reported
        // as a parse failure.
        resetBuffer();
        // The countdown runs until a type 2 reply sets connected.
        startInitTimeout();

        // At most 4096 bytes are read at a time; a longer frame is rebuilt from pendingBytes over
        // several reads.
        byte[] buffer = new byte[64 * 64];
        int dataLen = 0;
        InputStream is = null;
        try {
            is = socketRef.get().getInputStream();
            // Ends on end of stream (read returns -1), a cleared or closed socket, or an
            // interrupt; a normal exit still goes through onDisconnect below.
            while (socketRef.get() != null && !socketRef.get().isClosed() && (dataLen = is.read(buffer)) != -1 && !Thread.currentThread().isInterrupted()) {
                Logger.debug(PUSH_MSG_TAG, "--------------------------- receive a new msg ---------------------------");
                // A whole frame left over from the same read is handled now, not with the next read.
                do {
                    dataLen = prepareBuffer(buffer, dataLen);
                    // A buffer shorter than 3 bytes throws here, and the catch below treats that
                    // as a disconnect.
                    msgType = ByteUtils.bytesToInt(new byte[]{packetBuffer[1], packetBuffer[2]});
                    handleCommand(msgType, dataLen);
                    resetBuffer();
                    // Zeroing dataLen makes a repeat pass use only pendingBytes, because
                    // prepareBuffer then appends nothing. For example, 12 leftover bytes whose
                    // bytes 3-4 give 7 pass the check 7 <= 12 - 5, so that second frame is handled
                    // before the next read.
                    dataLen = 0;
                } while (tcpSubPending && pendingBytes.length >= 5
                        && ByteUtils.bytesToInt(new byte[]{pendingBytes[3], pendingBytes[4]}) <= pendingBytes.length - 5);
            }
        } catch (Exception e) {
            Logger.info(PUSH_MSG_TAG, "receive data length : " + dataLen);
            onDisconnect(is, e);
            return;
        } catch (Throwable t) {
            Logger.info(PUSH_MSG_TAG, "receive data length : " + dataLen);
            onDisconnect(is, null);
            throw t;
        }
        Logger.info(PUSH_MSG_TAG, "receive data length : " + dataLen);
        onDisconnect(is, null);
    }

    /**
     * parseFrame returns null while the body is incomplete and the frame waits in pendingBytes.
     * Otherwise type 2 is the init reply, type 6 is offline data, and every other type is treated
     * as a push message.
     */
    private void dispatchPacket(int eventId, int payloadLength) throws RemoteException, JSONException {
        String msg = parseFrame(packetBuffer, payloadLength);
        if (msg == null) {
            return;
        }
        switch (eventId) {
            case 2:
                handleInitReply(msg);
                break;
            case 6:
                handleOfflineData(msg);
                break;
            default:
                handleMessage(eventId, msg);
                break;
        }
    }

    /**
     * A null exception means the stream ended. Thread.interrupted() also clears the interrupt flag
     * while adding a cancel note to the message. When msgType is positive, the raw packetBuffer is
     * reported as a parse failure before the stream is closed and the error is passed to the
     * connector.
     */
    public void onDisconnect(InputStream is, Exception e) {
        if (e == null) {
            e = new SocketException("receive data length is -1 , can't read data!");
        } else {
            e.printStackTrace();
        }
        String stateMsg = "It's disconnection ," + (Thread.interrupted() ? " and receive task is cancel " : "") + " the error msg is " + connector.describeError(e);

        if (msgType > 0) {
            PushReporter.reportParseFail(String.valueOf(msgType), Arrays.toString(packetBuffer), stateMsg);
        }
        closeStream(is);
        connector.reportError(stateMsg);
    }

    /**
     * Stops any previous KeepAliveManager so that one receiver drives a single keep-alive cycle.
     * The new manager reads its settings from the init reply payload before its first send is
     * scheduled.
     */
    private void startSession(String payload) throws JSONException {
        if (session != null) {
            session.stop();
        }
        session = new KeepAliveManager(this);
        session.parseKeepAlive(payload);
        session.scheduleSend();
    }

    /**
     * A missing or unreadable contentid leaves contentId empty, and such messages are always
     * passed on. Any other message is passed on only when markSeen returns false for its id.
     */
    private void deliverMessage(int eventId, String msg) throws RemoteException {
        String contentId = "";
        try {
            contentId = new JSONObject(msg).getString("contentid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(contentId) || !contentFilter.markSeen(contentId)) {
            connector.deliverMessage(eventId, msg);
        }
    }

    /**
     * Builds packetBuffer as pendingBytes followed by the first srcLength bytes of src; for
     * example, 3 pending bytes and a 10-byte read give a 13-byte buffer.
     */
    private byte[] appendPendingBytes(byte[] src, int srcLength) {
        int cachedLength = pendingBytes.length;
        int totalLength = cachedLength + srcLength;
        packetBuffer = new byte[totalLength];
        System.arraycopy(pendingBytes, 0, packetBuffer, 0, cachedLength);
        System.arraycopy(src, 0, packetBuffer, cachedLength, srcLength);
        return packetBuffer;
    }

    /**
     * Returns the length of packetBuffer, which the parser then uses in place of the raw read
     * length. Pending bytes are used up and the flag is cleared here, before parseFrame may set it
     * again.
     */
    private int prepareBuffer(byte[] data, int dataLen) {
        Logger.info(PUSH_MSG_TAG, "isTcpSub(是否TCP分包) : " + tcpSubPending);
        if (tcpSubPending) {
            tcpSubPending = false;
            packetBuffer = appendPendingBytes(data, dataLen);
            dataLen = packetBuffer.length;
        } else {
            packetBuffer = Arrays.copyOf(data, dataLen);
        }
        if (Logger.isDebugEnabled()) {
            Logger.info(PUSH_MSG_TAG, "receive msg length : " + dataLen);
            Logger.info(PUSH_MSG_TAG, "receive msg : " + Arrays.toString(packetBuffer));
        }
        return dataLen;
    }

    // Bytes 3-4 hold the body length, the body starts at offset 5.
    // Returns null when the body is incomplete and must wait for more data.
    private String parseFrame(byte[] packet, int packetLength) {
        int bodyLength = ByteUtils.bytesToInt(new byte[]{packet[3], packet[4]});
        String payload = "";
        int availableLength = packetLength - 5;
        if (bodyLength > 0) {
            // Example: a 12-byte packet whose length field says 20 has 7 bytes available, so the
            // whole packet is kept and parsed again once the next read is added to it.
            if (bodyLength > availableLength) {
                tcpSubPending = true;
                pendingBytes = Arrays.copyOf(packet, packetLength);
                return null;
            }
            // Example: a 20-byte packet with body length 10 has 15 bytes available, so bytes 15-19
            // start the next frame and are kept as pending.
            if (bodyLength < availableLength) {
                tcpSubPending = true;
                pendingBytes = Arrays.copyOfRange(packet, bodyLength + 5, packetLength);
            }
            byte[] body = new byte[bodyLength];
            System.arraycopy(packet, 5, body, 0, bodyLength);
            payload = new String(body).trim();
            Logger.info(PUSH_MSG_TAG, "before : " + payload);
            // Decrypted with the same third argument that SocketWriteTask uses to encrypt outgoing
            // bodies.
            payload = StringCipher.crypt(false, payload, 48);
            Logger.info(PUSH_MSG_TAG, "after : " + payload);
        } else if (availableLength > 0) {
            tcpSubPending = true;
            pendingBytes = Arrays.copyOfRange(packet, 5, packetLength);
        }
        return payload;
    }

    /**
     * connected is set first, so a timeout task that is already running when the cancel happens
     * finds it true and does nothing. The offline request goes out only after the session has
     * started and success has been posted.
     */
    private void handleInitReply(String msg) throws JSONException {
        connected = true;
        cancelInitTimeout();
        startSession(msg);

        connector.postConnectSuccess();
        requestOfflineData();
    }

    @SuppressWarnings("ConstantConditions")
    private void handleCommand(int msgType, int dataLen) throws RemoteException, ConnectException, JSONException {
        switch (msgType) {
            case 6:
                Logger.info(PUSH_MSG_TAG, "Receive offline msg from server！");
                dispatchPacket(msgType, dataLen);
                break;
            case 1:
                if (parseFrame(packetBuffer, dataLen) == null) {
                    break;
                }
                Logger.info(PUSH_MSG_TAG, "Receive keep alive msg from server！");
                session.onReplyReceived();
                break;
            case 5:
                if (parseFrame(packetBuffer, dataLen) == null) {
                    break;
                }
                Logger.info(PUSH_MSG_TAG, "Receive reply msg from server！");
                break;
            case 3:
                throw new ConnectException("It's disconnection, because of get restart push service msg from server！");
            default:
                dispatchPacket(msgType, dataLen);
                break;
        }
    }

    private void cancelInitTimeout() {
        if (initTimeoutTask != null) {
            handler.removeCallbacks(initTimeoutTask);
        }
        initTimeoutTask = null;
    }

    /**
     * Any earlier countdown is removed first, so only one is ever posted at a time.
     */
    private void startInitTimeout() {
        cancelInitTimeout();
        initTimeoutTask = new InitTimeoutTask();
        handler.postDelayed(initTimeoutTask, PushConfig.INIT_TIMEOUT);
    }

    /**
     * Does nothing once an init reply has set connected. Otherwise it sends what 258 to the
     * handler and reports a failed status with the time elapsed since connecting.
     */
    private class InitTimeoutTask implements Runnable {
        @Override
        public void run() {
            if (!connected) {
                String msg = "It's connection fail , because of init push service msg time out in 15s , Then will retry to connect.";
                Logger.error(PUSH_MSG_TAG, msg);
                PushHelper.sendWhat(handler, 258);
                connector.reportStatus(false, msg, connector.getElapsedSinceConnect());
            }
        }
    }

    /**
     * A type field of 3 gives a reply with singleUser true; any other value, or a missing field
     * (read as 1), gives false.
     */
    private void handleMessage(int eventId, String message) throws RemoteException, JSONException {
        int messageType = parseMsgType(message);
        if (messageType == 3) {
            dispatchAndReply(eventId, message, true);
        } else {
            dispatchAndReply(eventId, message, false);
        }
    }

    /**
     * The reply depends only on the message id, not on whether deliverMessage passed the message
     * on, so messages filtered as already seen are still acknowledged. A failed cache save is only
     * printed.
     */
    private void dispatchAndReply(int eventId, String localMessage, boolean singleUser) throws RemoteException, JSONException {
        deliverMessage(eventId, localMessage);
        String msgId = currentMsg.optString("B69A31B5");
        if (!TextUtils.isEmpty(msgId)) {
            PushReplyData replyMsg = new PushReplyData(context, msgId, singleUser);
            String tip = "The event id of msg is " + eventId + " the MsgID is " + msgId
                    + " is MSG_TYPE_SINGLE_USER " + singleUser + ", will reply msg to server!";
            Logger.info(PUSH_MSG_TAG, tip);
            sendReply(replyMsg);
        }
        try {
            contentFilter.save();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the parsed message in currentMsg as a side effect. Text that is not a JSON object
     * throws JSONException, which reaches run and ends the connection.
     */
    private int parseMsgType(String message) throws JSONException {
        currentMsg = new JSONObject(message);
        return !currentMsg.isNull("1E9841BA") ? currentMsg.getInt("1E9841BA") : 1;
    }

    /**
     * Replies always go out as command 5, for both single and batched acknowledgements.
     */
    private void sendReply(PushReplyData msg) {
        PushClient.getInstance().send(new PushMsgSend((short) 5, msg));
    }

    /**
     * Cancels the init countdown, stops the keep-alive session and hands the socket to the
     * connector if the weak reference still holds it.
     */
    void close() {
        cancelInitTimeout();
        if (session != null) {
            session.stop();
        }
        if (connector != null && socketRef != null) {
            connector.releaseSocket(socketRef.get());
        }
    }

    /**
     * A failure while closing is only printed, so disconnect handling still goes on to report the
     * error.
     */
    private void closeStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
