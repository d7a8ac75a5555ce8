/*
 * Writes one command frame to the socket at background thread priority. The frame is a 2-byte
 * command, a 2-byte body length and the body, which is the payload serialized with Gson, encrypted
 * with StringCipher and encoded as UTF-8. call returns true once the bytes are flushed and
 * rethrows any write failure after closing the output stream.
 */
package com.zalnotix.base.push.api.impl.push_service_presenter;

import android.os.Process;

import com.lordara.base.utils.CodeUtils;
import com.lordara.base.utils.StringCipher;
import com.zalnotix.base.push.util.PushHelper;
import com.zalnotix.base.reporter.EventReporter2;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class SocketWriteTask implements Callable {

    private Socket socket;
    private short cmd;
    private Object payload;

    public SocketWriteTask(Socket socket, short cmd, Object payload) {
        this.socket = socket;
        this.cmd = cmd;
        this.payload = payload;
    }

    /**
     * A null payload gets a zero length and no body. If serialization or encryption throws, the
     * frame holds only the command bytes.
     */
    private byte[] encodeFrame(short command, Object payload) {
        List<byte[]> parts = new ArrayList<byte[]>();
        parts.add(PushHelper.encodeShort(command));
        if (payload == null) {
            parts.add(new byte[]{0x00, 0x00});
        } else {
            try {
                String payloadString = EventReporter2.gson.toJson(payload);
                payloadString = StringCipher.crypt(true, payloadString, 48);
                byte[] payloadBytes = payloadString.getBytes("utf-8");
                // The cast keeps the low 16 bits, so only bodies up to 32767 bytes stay positive
                // in the length field.
                parts.add(CodeUtils.shortToBytes((short) payloadBytes.length));
                parts.add(payloadBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return CodeUtils.concat(parts);
    }

    @Override
    public Object call() throws IOException {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return writeBytes(encodeFrame(cmd, payload));
    }

    private boolean writeBytes(byte[] buffer) throws IOException {
        OutputStream os = null;
        try {
            os = socket.getOutputStream();
            os.write(buffer);
            os.flush();
        } catch (Exception e) {
            closeQuietly(os);
            e.printStackTrace();
            throw e;
        }
        return true;
    }

    private void closeQuietly(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
