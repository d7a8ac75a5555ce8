/*
 * Wraps one DatagramSocket bound to an ephemeral local port. The socket sends to any address and
 * receives into a reused 2048-byte buffer. Each receive returns a new array trimmed to the
 * datagram's length, so callers keep their data after the next receive. Datagrams longer than the
 * buffer are truncated.
 */
package com.zalnotix.loader.util;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.Arrays;

/****************************
 * 功能描述：收发UDP数据
 ****************************/
public class UdpClient {

    private DatagramSocket socket;

    private byte[] receiveBuffer;

    public UdpClient(int timeoutMs) throws SocketException {
        receiveBuffer = new byte[2048];
        socket = new DatagramSocket();
        // With a positive timeout, receive throws SocketTimeoutException when nothing arrives in
        // time. With zero or a negative value, it blocks until data arrives.
        if (timeoutMs > 0) {
            socket.setSoTimeout(timeoutMs);
        }
    }

    public void send(byte[] data, InetSocketAddress address) throws IOException {
        // Empty data or a null address is ignored without error.
        if (data == null || data.length == 0) return;
        if (address == null) return;
        DatagramPacket packet = new DatagramPacket(data, data.length, address);
        socket.send(packet);
    }

    public byte[] receive() throws IOException {
        DatagramPacket packet = new DatagramPacket(receiveBuffer, receiveBuffer.length);
        socket.receive(packet);
        return Arrays.copyOfRange(receiveBuffer, 0, packet.getLength());
    }

    public void close(){
        socket.close();
    }

}
