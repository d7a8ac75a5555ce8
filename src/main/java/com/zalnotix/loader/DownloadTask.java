/*
 * Downloads one file's data from a node over UDP: first it opens a tunnel, then it subscribes to
 * pages and receives them. download() loops until the item is complete or the task is stopped.
 * Each pass calls openTunnel() when the node has no tunnel, and subscribePages() otherwise. For
 * each page handed out by the item, subscribePages() calls subscribePage(), which sends the
 * request, waits for acceptance and then hands off to receiveData(). receiveData() writes packets
 * into the item and sends rate reports. Result codes 4, 5, 6 and 8 cause download() to ask the
 * HostReplacer for another node. stop() can be called from another thread. It sets a volatile flag
 * that every loop checks, and it clears the listener, so each method reads the listener into a
 * local first.
 */
package com.zalnotix.loader;

import android.os.SystemClock;

import com.google.protobuf.ByteString;
import com.zalnotix.loader.api.ConfigListener;
import com.zalnotix.loader.api.EventListener;
import com.zalnotix.loader.bean.Authority;
import com.zalnotix.loader.bean.DownloadItem;
import com.zalnotix.loader.bean.PageBitmap;
import com.zalnotix.loader.bean.Rate;
import com.zalnotix.loader.util.LogUtil2;
import com.zalnotix.loader.util.ProtocolUtil;
import com.zalnotix.loader.util.UdpClient;

import data.DataOuterClass;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketException;

import tunnel.Tunnel;

/**
 * 下载任务
 *
 */
public class DownloadTask {

    /**
     * 任务id
     */
    private int taskId;
    /**
     * 客户端 id，用于匹配通道响应
     */
    private String clientId;

    /**
     * Sent in every tunnel request.
     */
    private String host;
    /**
     * 任务结束标志
     */
    private volatile boolean stopped = false;
    /**
     * udp工具
     */
    private UdpClient udpClient;

    /**
     * Set to null by stop(), so each method copies it to a local and checks for null before firing
     * events.
     */
    private EventListener listener;

    public DownloadTask(int taskId, String host, String clientId, EventListener listener) {
        this.taskId = taskId;
        this.host = host;
        this.clientId = clientId;
        this.listener = listener;
    }

    /**
     * The task's own client is copied to a local before the field is nulled, so the client that
     * was set gets closed. This does not close the client passed into download().
     */
    public void stop() {
        stopped = true;
        listener = null;
        UdpClient tmp = udpClient;
        udpClient = null;

        if (tmp != null) {
            tmp.close();
        }
    }

    /**
     * Creates the task's own client lazily, with the configured socket timeout. If creation throws
     * SocketException it returns null, and the next call tries again.
     */
    private UdpClient ensureUdpClient(ConfigListener configListener) {
        UdpClient client = udpClient;
        if (client == null) {
            try {
                client = new UdpClient((int) configListener.getSocketTimeout());
                udpClient = client;
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return client;
    }

    /**
     * Returns 2 when the item is complete and 1 when the task is stopped. Any other outcome goes
     * round the loop again, on a new node when a switch is needed.
     */
    public int download(UdpClient udpClient, ConfigListener configListener, DownloadItem item, Authority node, HostReplacer hostReplacer) {
        do {
            // Completion is checked before the stop flag, so a finished item reports 2 even after
            // stop().
            if (item.isComplete()) {
                // 下载完成
                return 2;
            }

            if (stopped) {
                // 任务被停止
                return 1;
            }
            // 结果码
            int errCode = -1;
            // 是否切换节点
            boolean needSwitch = false;
            // 切换原因
            String switchReason = "";

            // A node without a tunnel gets one first. openTunnel returns true only on timeout,
            // which triggers a switch.
            if (!node.tunnelOpened()) {
                /*打开通道*/
                needSwitch = openTunnel(configListener, item, node);
                //更换验证节点
                switchReason = "打通道超时";
            } else {
                // 遍历子下载块，以订阅的方式去获取数据
                errCode = subscribePages(udpClient, configListener, item, node);
                // Code 0 (stopped) and code 7 (no page left) cause no switch. The loop then
                // rechecks completion and the stop flag.
                if (errCode == 4) {
                    // 更换数据来源节点
                    switchReason = "订阅超时";
                    needSwitch = true;
                } else if (errCode == 5) {
                    // 更换数据来源节点
                    switchReason = "订阅被拒绝";
                    needSwitch = true;
                } else if (errCode == 6) {
                    // 服务器超负荷
                    switchReason = "服务器超负荷";
                    needSwitch = true;
                } else if (errCode == 8) {
                    // 下载速度跟不上
                    switchReason = "下载速度跟不上";
                    needSwitch = true;
                }
            }

            if (needSwitch) {
                /*切换数据源节点*/
                Authority fetchNode = hostReplacer.replace(item.getFileId(), node, switchReason);
                // If the replacer finds no node, the same node is retried on the next pass.
                if (fetchNode != null) {
                    node = fetchNode;
                }
            }

        } while (true);
    }

    /**
     * 开通道
     * 向节点发送通道请求，返回是否需要更换节点：超时返回 true，打通成功或任务停止返回 false
     */
    private boolean openTunnel(ConfigListener configListener, DownloadItem item, Authority node) {

        // The tunnel handshake uses the task's own client, not the client passed to download().
        UdpClient tUdpClient = ensureUdpClient(configListener);

        if (tUdpClient == null) {
            LogUtil2.error("DownloadTask", "Task_" + taskId + " udp is null");
            return false;
        }

        String fileId = item.getFileId();

        // The request is built once and resent on every attempt.
        byte[] fileInfoBytes = ProtocolUtil.buildTunnelRequest(host, clientId, 2);
        EventListener eventListener = this.listener;
        if (eventListener != null) {
            eventListener.tunnelStart(this.taskId, node, fileId);
        }
        long start = SystemClock.elapsedRealtime();

        int socketMaxTimeoutCount = configListener.getSocketMaxTimeoutCount();
        // 只有超时才计入重试次数
        int i = 0;
        // i grows only when send or receive throws IOException. A reply for another client, or one
        // that does not parse, just causes a resend. Example: with a maximum of 2, timeouts at i =
        // 0, 1 and 2 bring i to 3, and the method reports failure.
        while (i <= socketMaxTimeoutCount) {
            if (stopped) {
                return false;
            }
            try {
                tUdpClient.send(fileInfoBytes, new InetSocketAddress(node.mIp, node.mPort));
                byte[] responseData = tUdpClient.receive();
                Tunnel.Response tunnelResponse = ProtocolUtil.parseTunnelResponse(responseData);
                // The reply must echo this task's clientId. The tunnel id and port stored on the
                // node address the later subscribe, report and release requests.
                if (tunnelResponse != null && tunnelResponse.getClientID().equals(clientId)) {
                    node.mTunnelId = tunnelResponse.getTunnelID();
                    node.mTunnelPort = tunnelResponse.getTunnelPort();
                    if (eventListener != null) {
                        long end = SystemClock.elapsedRealtime();
                        eventListener.tunnelEnd(this.taskId, node, fileId, 1, end - start);
                    }
                    return false;
                }
            } catch (IOException e) {
                LogUtil2.error("DownloadTask", "Task_" + taskId + " open timeout");
                i++;
            }
        }

        // Status 2 reports a failed tunnel to the listener. Status 1 above reports success.
        long end = SystemClock.elapsedRealtime();
        if (eventListener != null) {
            eventListener.tunnelEnd(this.taskId, node, fileId, 2, end - start);
        }

        return true;
    }

    /**
     * 逐页订阅（就是 bitmap 中的数据，只不过呢～ 这里统一叫做 page）
     */
    private int subscribePages(UdpClient udpClient, ConfigListener configListener, DownloadItem item, Authority node) {
        int errCode;
        while (true) {
            // Pages are requested by taskId. A null page means nothing is left for this task, so
            // the method returns code 7.
            PageBitmap pageBitmap = item.getDownloadPage(taskId);
            if (pageBitmap == null) {
                return 7;
            }

            errCode = subscribePage(udpClient, configListener, node, item, pageBitmap);

            // The stop flag is checked after each page. A page that ends with code 7 moves
            // straight on to the next page.
            if (stopped) {
                return 0;
            }

            // On any failure code the tunnel is released first. releaseTunnel zeroes the node's
            // tunnel fields, so download() opens a new tunnel on the next pass.
            if (errCode == 5
                    || errCode == 6
                    || errCode == 8
                    || errCode == 4) {

                // 释放通道
                releaseTunnel(udpClient, node);
                return errCode;
            }
        }
    }

    /**
     * 订阅页，page，类似于 bitmap
     * 发送订阅请求并等待结果，订阅成功后接收该页数据；拒绝、超负荷或超时时返回对应的结果码
     */
    private int subscribePage(UdpClient udpClient, ConfigListener configListener, Authority node, DownloadItem item, PageBitmap pageBitmap) {
        String fileId = item.getFileId();
        // 本次订阅使用节点当前的订阅 id，节点上的值随后自增
        final long subId = node.mSubId++;

        byte[] subscribeBytes = null;

        // Subscribe way 2 sends the page end as the length with gear 1, and any other way sends
        // the page start with gear 0. Example: a page [100,200] with way 2 sends 200 and 1, and
        // with way 0 sends 100 and 0.
        int gear = node.mSubscribeWay;
        final int subscribeLength = (gear == 2) ? pageBitmap.mEnd : pageBitmap.mStart;
        final int subGear = (gear == 2) ? 1 : 0;

        // The page's current bitmap bytes go into the request, so bits that are already set travel
        // with it.
        subscribeBytes = ProtocolUtil.buildSubscribeRequest(node.mTunnelId, fileId,
                subId, pageBitmap.mStart, pageBitmap.mEnd, subscribeLength, subGear,
                ByteString.copyFrom(pageBitmap.mData), configListener.getPacketLength());
        EventListener eventListener = this.listener;
        if (eventListener != null) {
            eventListener.subscribeStart(this.taskId, node, fileId, pageBitmap);
        }
        long start = SystemClock.elapsedRealtime();
        long readNum = 0;
        boolean isFinished = false;
        int socketMaxTimeoutCount = configListener.getSocketMaxTimeoutCount();
        int errCode = -1;
        // 只有超时才计入重试次数
        int i = 0;
        // Uses the same retry rule as openTunnel: only timeouts use up attempts.
        while (i <= socketMaxTimeoutCount) {

            if (stopped) {
                return 0;
            }

            try {
                // 发送订阅
                udpClient.send(subscribeBytes, new InetSocketAddress(node.mIp, node.mTunnelPort));

                // 接收订阅结果
                byte[] subscribeResultBytes = udpClient.receive();

                // If the page filled up meanwhile, the method returns 7 without parsing the reply.
                // It fires onBitmapEnd rather than subscribeEnd.
                if (pageBitmap.isComplete()) {
                    // 已经下载完成
                    if (eventListener != null) {
                        long end = SystemClock.elapsedRealtime();
                        eventListener.onBitmapEnd(this.taskId, node, fileId, pageBitmap, 7, "已经下载完成", end - start);
                    }
                    return 7;
                }

                // 解析拒绝或数据
                DataOuterClass.Response response = ProtocolUtil.parseDataResponse(subscribeResultBytes);
                // handleResponse returns the number of bytes written (0 or more) for matching
                // data, -2 for a rejection, -3 for an overload and -1 otherwise.
                errCode = handleResponse(response, subId, item, node, pageBitmap);
                if (errCode == -2 || errCode == -3) {
                    int status = 5;
                    String reason = "订阅被拒绝";
                    if (errCode == -3) {
                        status = 6;
                        reason = "服务器超负荷";
                    }
                    if (eventListener != null) {
                        long end = SystemClock.elapsedRealtime();
                        eventListener.subscribeEnd(this.taskId, node, fileId, pageBitmap, status, reason, end - start);
                    }
                    return status;
                }

                // A reply that is neither matching data nor a recognised rejection causes a resend
                // without using up an attempt.
                if (errCode < 0) {
                    // 不是拒绝信息，也不是有效数据，重新发送订阅
                    continue;
                }
                LogUtil2.debug("DownloadTask", "订阅成功：" + fileId + " [" + pageBitmap.mStart + "," + pageBitmap.mEnd + "]");
                isFinished = true;
                // A zero-length payload also counts as success. The first packet's length becomes
                // the starting downloadLength in receiveData.
                readNum = errCode;
                break;
            } catch (IOException e) {
                LogUtil2.error("DownloadTask", "Task_" + taskId + " subscribe timeout");
                i++;
            }

        }

        if (isFinished) {
            if (eventListener != null) {
                long end = SystemClock.elapsedRealtime();
                eventListener.subscribeEnd(this.taskId, node, fileId, pageBitmap, 3, "订阅成功", end - start);
            }

            // On success the result of the whole subscription is whatever receiveData returns.
            return receiveData(udpClient, configListener, node, item, pageBitmap, subId, (int) readNum);
        }
        if (eventListener != null) {
            long end = SystemClock.elapsedRealtime();
            eventListener.subscribeEnd(this.taskId, node, fileId, pageBitmap, 4, "订阅超时", end - start);
        }
        return 4;
    }

    private int handleResponse(DataOuterClass.Response response, long subId, DownloadItem item, Authority node, PageBitmap pageBitmap) {
        if (response != null) {
            switch (response.getType()) {
                case DATA:
                    // 订阅请求成功
                    DataOuterClass.Response.Data data = response.getData();
                    // 判断消息是否属于本任务与本次请求
                    if (isDataValid(subId, item, data)) {
                        // 写入数据并且返回成功标志
                        return writeData(node, item, pageBitmap, data);
                    }
                    // 数据无效时继续按拒绝信息检查
                case REJECT:
                    // 订阅拒绝
                    DataOuterClass.Response.Reject reject = response.getReject();
                    // Only reject reasons 1 and 2 are mapped. Any other reason falls out as -1, so
                    // the subscription is sent again.
                    if (isRejectValid(subId, item, reject)) {
                        if (reject.getReason() == 1) {
                            // 订阅被拒绝
                            return -2;
                        } else if (reject.getReason() == 2) {
                            // 服务器超负荷
                            return -3;
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // 无效响应
        return -1;
    }

    /**
     * 接收当前页的数据，直到该页下载完成
     */
    private int receiveData(UdpClient udpClient, ConfigListener configListener, Authority node, DownloadItem item, PageBitmap pageBitmap, long subId, int readNum) {
        // A null listener means stop() has run, so the method returns code 0 without receiving
        // anything.
        EventListener eventListener = this.listener;
        if (eventListener == null) {
            return 0;
        }
        final String fileId = item.getFileId();
        // 接收节点的数据
        long timestamp = 0;
        long receivedTime = 0;
        long bitmapBundleStart = SystemClock.elapsedRealtime();
        long downloadLength = readNum;
        // Starting at 0 means the first report check measures against the clock's zero point.
        long lastReportTime = 0;

        // Converts the configured KB per second to bytes. Example: 50 becomes 51200.
        long speedFilter = configListener.getMinDownloadKBSecond() * 1024;
        node.mTotalRate = 0;
        node.mValidRate = 0;
        // The rate counters are reset on the node, and Rate is seeded with the node's current byte
        // totals, so rates cover this page only.
        Rate rate = new Rate(node.getTotalByteSize(), node.getValidByteSize(), speedFilter, 1000);
        eventListener.bitmapStart(taskId, node, fileId, pageBitmap);
        while (!pageBitmap.isComplete()) {
            /*上报速率*/
            long reportInterval = 0;
            // Rate calculation and reports start only after a packet carrying a positive timestamp
            // has been received.
            if (timestamp > 0 && receivedTime > 0) {
                rate.calculate(node.getTotalByteSize(), node.getValidByteSize());
                node.mTotalRate = rate.getLastSecondTotalRate();
                node.mValidRate = rate.getLastSecondValidRate();

                // Too many slow measurements end the page with code 8, which makes download()
                // switch nodes.
                if (rate.getKeepOnSlowCount() > configListener.getMaxLowRateCount()) {
                    LogUtil2.error("DownloadTask", "Task_" + taskId + " 下载速度跟不上");
                    long bitmapBundleEnd = SystemClock.elapsedRealtime();
                    eventListener.onBitmapEnd(taskId, node, fileId, pageBitmap, 8, "下载速度跟不上", bitmapBundleEnd - bitmapBundleStart);
                    return 8;
                }
                // Subscribe way 0 uses the normal report interval, and every other way uses the
                // accelerated one.
                if (node.mSubscribeWay == 0) {
                    reportInterval = configListener.getNormalReportInterval();
                } else {
                    reportInterval = configListener.getAccelerateReportInterval();
                }
                long currentTime = SystemClock.elapsedRealtime();
                if (currentTime - lastReportTime >= reportInterval) {
                    // Projects the server's clock forward by the local time since the last packet.
                    // Example: timestamp 5000 received 200 ms ago gives 5200.
                    long mock = currentTime - receivedTime + timestamp;
                    sendReport(udpClient, subId, node, fileId, mock, pageBitmap, rate.getLastSecondTotalRate(), downloadLength);
                    lastReportTime = currentTime;
                }
            }

            if (stopped) {
                return 0;
            }

            try {
                byte[] data = udpClient.receive();
                DataOuterClass.Response response = ProtocolUtil.parseDataResponse(data);
                if (response != null && response.getData() != null) {
                    DataOuterClass.Response.Data datas = response.getData();
                    // The timestamp and receive time are taken from any parsed packet, even one
                    // that fails the match check below.
                    receivedTime = SystemClock.elapsedRealtime();
                    timestamp = datas.getTimestamp();
                    if (isDataValid(subId, item, datas)) {
                        // writeData returns the payload length even for duplicates, so
                        // downloadLength counts all received payload bytes.
                        downloadLength += writeData(node, item, pageBitmap, datas);
                        eventListener.receivedPacket(this.taskId, node, fileId, pageBitmap, datas.getIndex(), rate.getLastSecondTotalRate(), rate.getLastSecondValidRate(), item.getDownloadLength());
                    }
                }
            } catch (IOException e) {
                LogUtil2.error("DownloadTask", "receiveData timeout");
                // If no timestamped packet has arrived within maxLowRateCount seconds of the
                // start, the page fails with 8 and no onBitmapEnd event. Example: 5 allows 5000
                // ms.
                if (timestamp <= 0) {
                    long maxRateCount = configListener.getMaxLowRateCount();
                    long current = SystemClock.elapsedRealtime();
                    if (current - bitmapBundleStart > maxRateCount * 1000) {
                        return 8;
                    }
                }
            }

            if (stopped) {
                return 0;
            }
        }

        // Sends one final report for the completed page, using the same projected server time as
        // the periodic reports.
        if (timestamp > 0 && receivedTime > 0) {
            sendReport(udpClient, subId, node, fileId, SystemClock.elapsedRealtime() - receivedTime + timestamp, pageBitmap, rate.getLastSecondTotalRate(), downloadLength);
        }
        long bitmapBundleEnd = SystemClock.elapsedRealtime();
        eventListener.onBitmapEnd(taskId, node, fileId, pageBitmap, 7, "下载完成", bitmapBundleEnd - bitmapBundleStart);
        return 7;
    }

    /**
     * Nothing is sent when the page has no bitmap. A send failure is only printed and does not end
     * the download.
     */
    private void sendReport(UdpClient udpClient, long subId, Authority node, String fileId, long mock, PageBitmap pageBitmap, long lastSecondTotalRate, long downloadLength) {
        byte[] mData = pageBitmap.mData;
        if (mData == null) {
            return;
        }
        byte[] report = ProtocolUtil.buildReportRequest(node.mTunnelId, fileId, subId, lastSecondTotalRate, mock, ByteString.copyFrom(mData), downloadLength);
        try {
            udpClient.send(report, new InetSocketAddress(node.mIp, node.mTunnelPort));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息来源是否有效
     */
    private boolean isDataValid(long subId, DownloadItem item, DataOuterClass.Response.Data data) {
        return ProtocolUtil.isDataMatch(subId, item.getFileId(), data);
    }

    /**
     * 回绝信息来源是否有效
     */
    private boolean isRejectValid(long subId, DownloadItem item, DataOuterClass.Response.Reject reject) {
        return ProtocolUtil.isRejectMatch(subId, item.getFileId(), reject);
    }

    /**
     * 写入数据
     */
    private int writeData(Authority node, DownloadItem item, PageBitmap pageBitmap, DataOuterClass.Response.Data data) {
        // Returns the payload length whether or not it is written. The node's total byte count
        // always grows, and the valid byte count grows only when the data is written.
        int index = data.getIndex();
        byte[] chunk = data.getPayload().toByteArray();
        int chunkLength = chunk.length;

        // 累计总字节数量
        node.addTotalByteSize(chunkLength);

        // An index outside the page, or one already set, is counted in the total but not written
        // again.
        if (pageBitmap.valid(index) && !pageBitmap.isSet(index)) {
            // 累计有效字节数量
            node.addValidByteSize(chunkLength);
            // 写入数据
            item.insertData(index, chunk);
            // 设置 bitmap 位图
            pageBitmap.setData(index);
        }
        return chunkLength;
    }

    /**
     * A tunnel id and port of zero mean there is no tunnel, so nothing is sent.
     */
    private void releaseTunnel(UdpClient udpClient, Authority node) {
        long tunnelId = node.mTunnelId;
        int tunnelPort = node.mTunnelPort;
        if (tunnelId == 0 && tunnelPort == 0) {
            return;
        }
        // 清除节点上的通道信息
        node.mTunnelId = 0;
        // The fields are cleared before sending, so even a failed send leaves the node without a
        // tunnel. The send uses the port saved above.
        node.mTunnelPort = 0;

        byte[] releaseData = ProtocolUtil.buildReleaseRequest(tunnelId);
        try {
            udpClient.send(releaseData, new InetSocketAddress(node.mIp, tunnelPort));
        } catch (IOException e) {
            LogUtil2.error("DownloadTask", "Task_" + taskId + " release timeout");
        }
    }
}
