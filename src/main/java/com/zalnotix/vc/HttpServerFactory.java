/*
 * Starts a VcHttpServer on a local port the system reports free, retrying with a new port up to
 * MAX_TRY_COUNT times. The last started server is remembered until release clears the reference.
 */
package com.zalnotix.vc;

import com.zalnotix.vc.util.LogUtil;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * 在本机空闲端口上启动 VcHttpServer
 */
class HttpServerFactory {

    private static final int MAX_TRY_COUNT = 5;

    private VcHttpServer mServer;

    /**
     * A free port is asked from the system, then the server is started on it; if another socket
     * took the port in between, a new one is tried. Returns null when no server could start.
     */
    VcHttpServer createServer(VcListener listener) {
        for (int i = 0; i < MAX_TRY_COUNT; i++) {
            try {
                VcHttpServer server = new VcHttpServer(findFreePort());
                server.start(listener);
                mServer = server;
                return server;
            } catch (IOException e) {
                LogUtil.e("HttpServerFactory", "启动服务失败", e);
            }
        }
        return null;
    }

    void release() {
        mServer = null;
    }

    private static int findFreePort() throws IOException {
        // Binding port 0 makes the system pick an unused port. Closing the socket in finally frees
        // that port for the server even if reading it throws.
        ServerSocket socket = new ServerSocket(0);
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }
}
