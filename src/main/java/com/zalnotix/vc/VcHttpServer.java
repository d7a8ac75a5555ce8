/*
 * Runs a local NanoHTTPD server that gives the player an HLS playlist and its segments, both taken
 * from a main PlayerClient, while a second advance client loads the next resource. start registers
 * the VcListener and a reporting timer; appendUrl or appendResources then create and feed the
 * clients, serve answers each request from the main client, and stop reports the session and
 * releases everything. Client and listener fields are written under the object lock but read
 * without it by request and timer threads, so readers copy them into locals and treat null as
 * stopped. The append methods do nothing until start has set the listener.
 */
package com.zalnotix.vc;

import android.net.Uri;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordara.base.utils.Md5Utils;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.loader.bean.Authority;
import com.zalnotix.vc.bean.DownloadBean;
import com.zalnotix.vc.bean.report.MomentItem;
import com.zalnotix.vc.bean.request.ReportReq;
import com.zalnotix.vc.player.PlayerClient;
import com.zalnotix.vc.ui.DebugDialog;
import com.zalnotix.vc.util.HlsUtil;
import com.zalnotix.vc.util.LogUtil;
import com.zalnotix.vc.util.StatReporter;
import com.zalnotix.vc.util.TimerUtil;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

class VcHttpServer extends NanoHTTPD implements VcListener, PlayerClient.ResetListener {

    private int port;
    private VcListener listener;
    private PlayerClient client;
    private PlayerClient advanceClient;
    private TimerUtil timer;
    /**
     * Baseline for the 60-second stats interval; 0 means no baseline yet, and startReporting
     * resets it to 0.
     */
    private long lastReportTime = 0L;
    /**
     * Set by appendUrl and cleared by appendResources; serve passes it to getM3u8Playlist when
     * building the playlist.
     */
    private boolean resourceQueued = false;
    /**
     * Set once the main client calls onReset; from then on every newly created advance client is
     * prepared as soon as it is created.
     */
    private boolean advanceReady = false;
    /**
     * Volatile because request threads and the timer read it without taking the lock.
     */
    private volatile boolean stopped = false;

    @Override
    public long getBufferedDuration() {
        // Snapshot both fields, since stop() nulls them concurrently; 0 is returned when either is
        // gone.
        VcListener listener = this.listener;
        PlayerClient client = this.client;
        if (listener == null || client == null) {
            return 0L;
        }
        return client.getOffsetOf(listener.getBufferedDuration());
    }

    @Override
    public long getRunPlayDuration() {
        VcListener listener = this.listener;
        return listener == null ? 0L : listener.getRunPlayDuration();
    }

    @Override
    public boolean isBufferLoading() {
        VcListener listener = this.listener;
        return listener != null && listener.isBufferLoading();
    }

    @Override
    public boolean isPlaying() {
        VcListener listener = this.listener;
        return listener != null && listener.isPlaying();
    }

    @Override
    public int getTotalBufCount() {
        VcListener listener = this.listener;
        return listener == null ? 0 : listener.getTotalBufCount();
    }

    @Override
    public long getTotalBufDuration() {
        VcListener listener = this.listener;
        return listener == null ? 0L : listener.getTotalBufDuration();
    }

    @Override
    public long getTotalPlayDuration() {
        VcListener listener = this.listener;
        return listener == null ? 0L : listener.getTotalPlayDuration();
    }

    /**
     * True only when an advance client exists and its playlist cache already has entries.
     */
    public boolean isAdvanceReady() {
        PlayerClient advanceClient = this.advanceClient;
        return advanceClient != null && !advanceClient.getPlaylistCache().isEmpty();
    }

    /**
     * Synchronized so it cannot interleave with appendResources creating or loading the advance
     * client.
     */
    public synchronized void releaseAdvance() {
        if (advanceClient != null) {
            advanceClient.release();
        }
        advanceClient = null;
    }

    /**
     * stop alone leaves the advance client alive so VcServer can carry it into a new server; this
     * variant releases it as well.
     */
    public void stopAll() {
        stop();
        releaseAdvance();
    }

    public PlayerClient getAdvanceClient() {
        return advanceClient;
    }

    public int getPort() {
        return port;
    }

    /**
     * After the first frame, the main client's reporting is stopped; calls made before any client
     * exists are ignored.
     */
    public void notifyFirstFrame() {
        PlayerClient client = this.client;
        if (client != null) {
            client.stopReporting();
        }
    }

    /**
     * The advance client uses this server as its listener (see initAdvanceClient), so its playlist
     * errors arrive here with no effect. Its other listener queries go through the overrides above
     * to the real listener.
     */
    @Override
    public void onM3u8Error(final int code, final String msg) {

    }

    VcHttpServer(final int port) {
        super(port);
        LogUtil.d("HttpServer", "port: " + port);
        this.port = port;
    }

    @Override
    public void stop() {
        // stopped is set after super.stop(); serve and the append methods check it. The client is
        // released under the lock so appendUrl or setClient cannot recreate it at the same time.
        super.stop();
        stopped = true;
        // getPort returns 0 from here on, so a play URL built after stop carries port 0.
        port = 0;
        // The session report reads the client, so it goes out before the client is released.
        reportSession();
        synchronized (this) {
            if (client != null) {
                client.release();
                client = null;
            }
            listener = null;
        }
        // Timer ticks that run before the cancel return early, because stopped is already true.
        cancelTimer();
        EventReporter.INSTANCE.vcStop();
        StatReporter.reportVcClose();
    }

    /**
     * Ignored before start has set the listener and after stop. The first call creates the main
     * client for the URL's host path; later calls reuse that client and load each URL into it.
     */
    public synchronized void appendUrl(@NonNull final String url) {
        if (stopped || listener == null) {
            return;
        }
        resourceQueued = true;
        if (client == null) {
            client = new PlayerClient(HlsUtil.extractHostPath(url));
            client.setListener(listener);
        }
        client.load(url);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String url = session.getUri();
        LogUtil.d("HttpServer", "url: " + url);
        PlayerClient client = this.client;
        // Without a main client, or after stop, the request falls through to NanoHTTPD's default
        // handling.
        if (stopped || client == null) {
            return super.serve(session);
        }
        if (url.endsWith(".m3u8")) {
            return buildM3u8Response(client.getM3u8Playlist(resourceQueued));
        }
        // Any other path is taken as a segment name with one leading slash removed, e.g. "/seg1"
        // becomes "seg1". For plain data, this name must equal the MD5 of the segment bytes.
        String ts = url.substring(url.startsWith("/") ? 1 : 0, url.length());
        // Taken before the fetch so the reported interval covers the time spent in
        // getDownloadBean.
        long startMs = SystemClock.elapsedRealtime();
        DownloadBean bean = client.getDownloadBean(ts);
        return buildTsResponse(ts, bean, startMs);
    }

    /**
     * Builds one stats report from the main client. Each authority adds its mValidRate divided by
     * 1024, with integer division per item, so 1500 and 2600 add 1 and 2 for a total of 3; it also
     * adds its "ip:port" to a list joined with ";". With no authorities, the segment count is
     * reported in the speed slot instead.
     */
    private void reportStats(VcListener l) {
        PlayerClient client = this.client;
        if (client == null) {
            return;
        }
        int realSpeed = 0;
        StringBuilder ipString = new StringBuilder();
        List<Authority> authorityList = client.getAuthorityList();
        if (authorityList != null && !authorityList.isEmpty()) {
            int size = authorityList.size();
            for (int i = 0; i < size; i++) {
                Authority authority = authorityList.get(i);
                if (authority != null) {
                    realSpeed += authority.mValidRate / 1024;
                    if (!TextUtils.isEmpty(ipString)) {
                        ipString.append(";");
                    }
                    ipString.append(authority.mIp).append(":").append(authority.mPort);
                }
            }
        } else {
            realSpeed = client.getSegmentCount();
        }
        Map<String, Object> stringObjectMap = StatReporter.reportVcState(
                realSpeed, l.getRunPlayDuration(), l.getTotalPlayDuration(),
                l.getTotalBufCount(), l.getTotalBufDuration(), ipString.toString(), client.getDuration());
        // The map is kept as JSON only while an advance client exists; start sends it with the
        // next start report and then clears it.
        if (advanceClient != null) {
            VcContext.INSTANCE.setLastDownloadResource(new Gson().toJson(stringObjectMap));
        }
    }

    /**
     * Replaces any earlier timer with a fresh one and resets the baseline; the runnable reads this
     * server's current state on each tick.
     */
    private void startReporting(final VcListener l) {
        lastReportTime = 0L;
        cancelTimer();
        timer = new TimerUtil();
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                DebugDialog debugDialog = VcContext.INSTANCE.getDebugDialog();
                // Ticks are skipped after stop, without a debug dialog, while not playing, or when
                // isAlive() is false.
                if (stopped || !isAlive() || debugDialog == null || !l.isPlaying()) {
                    return;
                }
                // Moment reports from the debug dialog go out on every tick that passes the
                // checks, independent of the 60-second stats interval.
                if (EventReporter.INSTANCE.isOpen()) {
                    String globalMessage = debugDialog.getGlobalMsg();
                    List<MomentItem> momentList = debugDialog.getMomentItemList();
                    EventReporter.INSTANCE.momentReport(globalMessage, momentList);
                }
                long now = SystemClock.elapsedRealtime();
                // The first playing tick only records the baseline; later ticks report once more
                // than 60000 ms have passed. For example, a baseline of 10000 and a tick at 70001
                // send stats and move the baseline to 70001. Skipped ticks leave the baseline
                // alone, so the gap can be longer.
                if (lastReportTime == 0L) {
                    lastReportTime = now;
                } else {
                    if (now - lastReportTime > 60000L) {
                        lastReportTime = now;
                        reportStats(l);
                    }
                }
            }
        }, 2000, 0, -1);
    }

    /**
     * Does nothing if the server is already alive. If super.start throws, the listener and timer
     * stay unset, so the append methods keep ignoring input.
     */
    public void start(@NonNull VcListener listener) throws IOException {
        if (!isAlive()) {
            super.start();
            this.listener = listener;
            startReporting(listener);
            EventReporter.INSTANCE.vcStart();
            // The stats JSON saved during the previous session is sent once with this start report
            // and then cleared.
            StatReporter.reportVcStart(port, VcContext.INSTANCE.getLastDownloadResource());
            VcContext.INSTANCE.setLastDownloadResource(null);
        }
    }

    /**
     * Only fills an empty slot: when a main client already exists, the passed client is not used.
     */
    public synchronized void setClient(@NonNull final PlayerClient client) {
        if (stopped) {
            return;
        }
        if (this.client == null) {
            this.client = client;
        }
    }

    /**
     * Empty lists, and calls before start or after stop, are ignored. With no advance client yet,
     * the first URL goes to the main client if its host path matches, otherwise to the advance
     * client, and a second URL always goes to the advance client. For example, [a, b] with a on
     * the main host loads a in main and b in advance. Once an advance client exists, only the
     * second URL (or the single one) is used, and only for the advance client.
     */
    public synchronized void appendResources(@NonNull List<String> urls) {
        if (urls.isEmpty()) {
            return;
        }
        if (stopped || listener == null) {
            return;
        }

        resourceQueued = false;
        if (advanceClient == null) {
            String url = urls.get(0);
            String host = HlsUtil.extractHostPath(url);
            if (!initClient(url, host, listener)) {
                initAdvanceClient(url, host);
            }
            if (urls.size() > 1) {
                url = urls.get(1);
                host = HlsUtil.extractHostPath(url);
                initAdvanceClient(url, host);
            }
        } else {
            String url = urls.size() == 1 ? urls.get(0) : urls.get(1);
            String host = HlsUtil.extractHostPath(url);
            initAdvanceClient(url, host);
        }
    }

    /**
     * Creates the main client on first use and wires it to report resets to this server. Loads the
     * URL and returns true only when the client's player URL equals the host path; false tells the
     * caller to route the URL to the advance client.
     */
    private boolean initClient(String url, String host, VcListener listener) {
        if (client == null) {
            client = new PlayerClient(host);
            client.setResetListener(this);
            client.setListener(listener);
        }
        if (client.getPlayerUrl().equals(host)) {
            client.load(url);
            return true;
        }
        return false;
    }

    /**
     * Creates the advance client on first use with this server as its listener, and prepares it at
     * once if the main client has already reset. A URL whose host path differs from the advance
     * client's is not loaded.
     */
    private void initAdvanceClient(String url, String host) {
        if (advanceClient == null) {
            advanceClient = new PlayerClient(host);
            advanceClient.setListener(this);
            if (advanceReady) {
                prepareClient(advanceClient);
            }
        }
        if (advanceClient.getPlayerUrl().equals(host)) {
            advanceClient.load(url);
        }
    }

    public void loadUri(Uri startUri) {
        PlayerClient client = this.client;
        if (client != null) {
            client.setStartUri(startUri);
        }
    }

    private void cancelTimer() {
        TimerUtil timer = this.timer;
        if (timer != null) {
            timer.stop();
        }
        this.timer = null;
    }

    /**
     * The playlist is encoded as ISO-8859-1, and its byte count is sent as the content length. A
     * null or empty playlist, or an encoding failure, gives a 500 with an empty body.
     */
    private Response buildM3u8Response(String m3u8) {
        if (!TextUtils.isEmpty(m3u8)) {
            LogUtil.d("HttpServer", "getM3u8Response: " + m3u8);
            try {
                byte[] encodedData = m3u8.getBytes("ISO-8859-1");
                ByteArrayInputStream inputStream = new ByteArrayInputStream(encodedData);
                return newFixedLengthResponse(Response.Status.OK, "video/x-mpegURL", inputStream, encodedData.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, null, 0);
    }

    /**
     * Checks run in order: streaming beans, then vd beans, then plain data. Every text reply uses
     * status OK and carries its message as the body; only a missing bean gives a 500. Plain data
     * is served only when the MD5 of the bytes equals the requested segment name.
     */
    private Response buildTsResponse(String ts, DownloadBean bean, long startMs) {
        long interval = SystemClock.elapsedRealtime() - startMs;
        if (bean != null) {
            // Streaming beans are sent as a chunked response with no content length.
            if (bean.isStreamWay()) {
                InputStream inputStream = openStream(bean);
                String message = "请求成功，数据流";
                if (inputStream != null) {
                    LogUtil.e("HttpServer", "返回数据给播放器 ts: " + ts + ", " + message);
                    EventReporter.INSTANCE.tsStop(bean.getIndex(), ts, message + "，耗时" + interval + "ms");
                    return newChunkedResponse(Response.Status.OK, "video/mpeg", inputStream);
                } else {
                    return buildTextResponse(ts, bean.getIndex(), "跳过片段，数据流为空", interval);
                }
            }

            byte[] data = bean.getData();
            // vd data is served without the MD5 check applied to plain data below.
            if (bean.vd()) {
                if (data == null || data.length == 0) {
                    return buildTextResponse(ts, bean.getIndex(), "请求成功, 返回404", interval);
                } else {
                    return buildDataResponse(ts, bean.getIndex(), data, "请求成功, vd", interval);
                }
            }

            if (data == null || data.length == 0) {
                return buildTextResponse(ts, bean.getIndex(), "返回 404 或退出下载器", interval);
            }

            if (!ts.equals(Md5Utils.md5(data))) {
                return buildTextResponse(ts, bean.getIndex(), "MD5 不对", interval);
            }
            return buildDataResponse(ts, bean.getIndex(), data, "请求成功", interval);
        }

        // The failure is reported and logged only while the server is running.
        if (!stopped) {
            EventReporter.INSTANCE.tsStop(-1, ts, "请求失败，耗时" + interval + "ms");
            LogUtil.e("HttpServer", "返回数据给播放器 failed, ts: " + ts);
        }

        return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, null, 0);
    }


    private InputStream openStream(DownloadBean bean) {
        PlayerClient client = this.client;
        if (null == client) {
            return null;
        }

        return client.openStream(bean);
    }

    private void prepareClient(@NonNull PlayerClient advanceClient) {
        PlayerClient client = this.client;
        if (client == null) {
            return;
        }
        // An advance client whose segment index (its requester's route) is still 0 takes the main
        // client's; its loading starts in either case.
        if (advanceClient.getSegmentIndex() == 0) {
            advanceClient.selectIndex(client.getSegmentIndex());
        }
        advanceClient.stopLoading();
    }

    /**
     * Called by the main client (see initClient). Besides preparing the current advance client, it
     * marks later advance clients to be prepared when they are created.
     */
    @Override
    public void onReset() {
        if (stopped) {
            return;
        }
        advanceReady = true;
        PlayerClient advanceClient = this.advanceClient;
        if (advanceClient != null) {
            prepareClient(advanceClient);
        }
    }

    private Response buildDataResponse(String ts, int segmentIndex,
                                       byte[] data, String message, long interval) {
        LogUtil.e("HttpServer", "返回数据给播放器 ts: " + ts + ", " + message);
        EventReporter.INSTANCE.tsStop(segmentIndex, ts, message + "，耗时" + interval + "ms");
        InputStream inputStream = new ByteArrayInputStream(data);
        return newFixedLengthResponse(Response.Status.OK, "video/mpeg", inputStream, data.length);
    }

    /**
     * The status stays OK; logging and tsStop reporting are skipped once the server is stopped.
     */
    private Response buildTextResponse(String ts, int segmentIndex, String message, long interval) {
        if (!stopped) {
            LogUtil.e("HttpServer", "返回数据给播放器 ts: " + ts + ", " + message);
            EventReporter.INSTANCE.tsStop(segmentIndex, ts, message + "，耗时" + interval + "ms");
        }
        return newFixedLengthResponse(Response.Status.OK, "text/plain", message);
    }

    /**
     * Sent once from stop, before the client is released. The success and failure callbacks are
     * both empty, so the result is not used.
     */
    private void reportSession() {
        PlayerClient client = this.client;
        if (client == null) {
            return;
        }
        ReportReq reportReq = new ReportReq(VcContext.INSTANCE.getAppKey(),
                VcContext.INSTANCE.getResourceId(), VcContext.INSTANCE.getPackageName(),
                VcContext.INSTANCE.getExecuteDuration(), client.getDuration(),
                client.getAuthorities());
        reportReq.execute(new HttpCallback() {
            @Override
            public void onHttpSuccess(String url, Object result) {

            }

            @Override
            public void onHttpError(String url, int code, HttpError error) {
            }
        }, null);
    }

}
