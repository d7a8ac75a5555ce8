/*
 * Shows a full-screen debug dialog that collects playback statistics and per-segment download
 * progress from outside callers and redraws them on a timer. Callers push data through the setters
 * and the udp and cdn callbacks, which only update in-memory fields and the mTsList entries found
 * by file id. startDownload must run first, since the callbacks ignore ids not in that list. A
 * timer started in loadData posts MSG_UPDATE_GLOBAL to a DebugHandler, which rebuilds the text
 * views and per-segment rows on the handler's thread while the dialog is visible. packetInfoUpdate
 * keeps a bitmap window for one segment and hands copies of it to the SurfaceCheckBox, which draws
 * it on its own thread.
 */
package com.zalnotix.vc.ui;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotix.loader.bean.Authority;
import com.zalnotix.loader.bean.PageBitmap;
import com.zalnotix.vc.R;
import com.zalnotix.vc.VcContext;
import com.zalnotix.vc.bean.TsItem;
import com.zalnotix.vc.bean.report.MomentItem;
import com.zalnotix.vc.bean.ui.UIIpInfo;
import com.zalnotix.vc.bean.ui.UITsInfo;
import com.zalnotix.vc.util.StatReporter;
import com.zalnotix.vc.util.TimerUtil;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class DebugDialog extends DialogFragment {

    private static final int MSG_UPDATE_GLOBAL = 0x2000;
    private static final int MSG_UPDATE_TS = 0x2001;
    private static final int MSG_UPDATE_BOX = 0x2002;

    private static final long UPDATE_TS_INFO_INTERVAL = 250;

    /**
     * Opaque ARGB red, blue, green and black; packetInfoUpdate picks one by index modulo 4, so
     * index 5 uses blue.
     */
    private static final int[] COLORS = {
            0xFFFF0000, 0xFF0000FF, 0xFF00FF00, 0xFF000000};
    /**
     * Receives the timer's refresh messages; through the soft reference a queued message does not
     * by itself keep the dialog reachable, and messages are dropped once the dialog is gone or
     * hidden.
     */
    private static class DebugHandler extends Handler {
        private SoftReference<DebugDialog> dialogRef;

        DebugHandler(DebugDialog dialog) {
            dialogRef = new SoftReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            DebugDialog dialog = dialogRef.get();
            if (dialog == null || !dialog.isVisible()) {
                return;
            }
            dialog.handMessage(msg);
        }
    }

    private DebugHandler mHandler;

    private TextView mErrorView;
    private LinearLayout mContainer;
    private TextView mConfigView;
    private TextView mBeginPlayView;
    private TextView mStageMsgView;
    private TextView mPlayMsgView;
    private TextView mPlayMsg2View;
    private TextView mBufferMsgView;
    private TextView mBufferedMsgView;
    private TextView mPositionMsgView;

    private SurfaceCheckBox mCheckbox;

    private String mConfigMsg;

    /**
     * Segments of the current download batch in the order given to startDownload; the udp and cdn
     * callbacks only update entries already in it.
     */
    private List<UITsInfo> mTsList = new ArrayList<>();
    private View mParentView;

    private String mErrorMsg;

    private long mBeginPlayDuration = 0L;
    private String mStageMsg;
    private long mPlayDuration;
    private long mRunPlayDuration;

    private TimerUtil mTimer;

    private int mBufferCount;

    private long mBufferDuration;

    private long mCurrentPosition;

    private long mBufferedDuration;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The handler is built on the thread that creates the view, so the timer's messages are
        // handled on that thread, where the views can be changed.
        mHandler = new DebugHandler(this);
        mParentView = inflater.inflate(R.layout.dialog_play, container, false);
        Window window = getDialog().getWindow();
        if (window != null) {
            // Stretches the dialog window to fill the screen in both directions.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Config text is read fresh each time the view is created, replacing any value set earlier
        // through setConfigMsg.
        mConfigMsg = VcContext.INSTANCE.getConfigStr();
        // Views must be looked up before loadData, which writes to them at once.
        initView();
        loadData();
        return mParentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Pending refresh messages are removed before the handler is dropped, so no queued update
        // touches the cleared views; the timer is then stopped so it posts nothing more.
        mContainer.removeAllViews();
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        setErrorMsg("");
        closeTimer();
    }

    public void release() {
        // Clears all playback and segment state, then drops the config text, which stop leaves in
        // place.
        stop();
        mConfigMsg = null;
    }

    /**
     * Marks the segment's download start time and records the state text for the host, creating a
     * host entry keyed by IP on first sight; if a later call for the same IP uses another port,
     * the first port stays.
     */
    public void udpStart(String tsId, Authority authority, String msg) {
        UITsInfo tsInfo = findTs(tsId);
        if (tsInfo == null) {
            return;
        }
        tsInfo.startDownloadTick = SystemClock.elapsedRealtime();
        UIIpInfo ipInfo = tsInfo.getIpInfoByIp(authority.mIp);
        if (ipInfo == null) {
            ipInfo = new UIIpInfo();
            ipInfo.ip = authority.mIp;
            ipInfo.port = authority.mPort;
            tsInfo.addHost(ipInfo);
        }
        ipInfo.state = msg;
    }

    /**
     * Uses the same host lookup as udpStart and also stores the byte range given by bodyStart and
     * bodyEnd; the segment start time is not touched.
     */
    public void udpData(String tsId, Authority authority, String msg, int bodyStart, int bodyEnd) {
        UITsInfo tsInfo = findTs(tsId);
        if (tsInfo == null) {
            return;
        }
        UIIpInfo ipInfo = tsInfo.getIpInfoByIp(authority.mIp);
        if (ipInfo == null) {
            ipInfo = new UIIpInfo();
            ipInfo.ip = authority.mIp;
            ipInfo.port = authority.mPort;
            tsInfo.addHost(ipInfo);
        }
        ipInfo.state = msg;
        ipInfo.start = bodyStart;
        ipInfo.end = bodyEnd;
    }

    /**
     * Stores the segment's downloaded size, and for the host its total bytes from authority
     * together with the two rates passed in.
     */
    public void udpUpdate(String tsId, Authority authority, int downloadedSize,
                          long realRate, long validRate) {
        UITsInfo tsInfo = findTs(tsId);
        if (tsInfo == null) {
            return;
        }
        tsInfo.downloadSize = downloadedSize;
        UIIpInfo ipInfo = tsInfo.getIpInfoByIp(authority.mIp);
        if (ipInfo == null) {
            ipInfo = new UIIpInfo();
            ipInfo.ip = authority.mIp;
            ipInfo.port = authority.mPort;
            tsInfo.addHost(ipInfo);
        }
        ipInfo.totalFlow = authority.getTotalByteSize();
        ipInfo.realRate = realRate;
        ipInfo.validRate = validRate;
    }
    /**
     * CDN hosts are keyed by the trimmed URL rather than by IP, so the same URL with surrounding
     * spaces maps to one entry.
     */
    public void cdnStart(String tsId, String tsUrl) {
        UITsInfo tsInfo = findTs(tsId);
        if (tsInfo == null) {
            return;
        }
        tsInfo.startDownloadTick = SystemClock.elapsedRealtime();
        UIIpInfo ipInfo = tsInfo.getIpInfoByUrl(tsUrl.trim());
        if (ipInfo == null) {
            ipInfo = new UIIpInfo();
            ipInfo.url = tsUrl.trim();
            tsInfo.addHost(ipInfo);
        }
    }

    /**
     * Only the segment's downloaded size changes; no per-host data is kept for CDN progress.
     */
    public void cdnUpdate(String tsId, long downloadSize) {
        UITsInfo tsInfo = findTs(tsId);
        if (tsInfo == null) {
            return;
        }
        tsInfo.downloadSize = downloadSize;
    }

    public void setErrorMsg(String msg) {
        mErrorMsg = msg;
    }

    public void setConfigMsg(String msg) {
        mConfigMsg = msg;
    }

    public void setTotalPlayDuration(long duration) {
        mPlayDuration = duration;
    }

    public void setRunPlayDuration(long duration) {
        this.mRunPlayDuration = duration;
    }

    /**
     * Builds the stage line: a zero stage-one duration shows the not-started label, otherwise its
     * time in ms; a zero stage-two duration shows only stage2Msg. For example, (0, 120, msg) gives
     * the not-started label for stage one and 120ms followed by msg for stage two.
     */
    public void setStageMsg(long stage1Duration, long stage2Duration, String stage2Msg) {
        StringBuilder sb = new StringBuilder();
        sb.append("阶段一: ");
        if (stage1Duration == 0) {
            sb.append("未开始");
        } else {
            sb.append("耗时 ").append(stage1Duration).append("ms, ");
        }
        sb.append(",  阶段二: ");
        if (stage2Duration == 0) {
            sb.append(stage2Msg);
        } else {
            sb.append("耗时 ").append(stage2Duration).append("ms, ").append(stage2Msg);
        }
        mStageMsg = sb.toString();
    }

    public void setBufferCount(int bufferCount) {
        mBufferCount = bufferCount;
    }

    public void setBufferDuration(long duration) {
        mBufferDuration = duration;
    }

    public void setCurrentPosition(long currentPosition) {
        mCurrentPosition = currentPosition;
    }

    public void setBufferedDuration(long bufferedDuration) {
        mBufferedDuration = bufferedDuration;
    }

    /**
     * Builds one report item per non-null tracked segment, in list order, from its id and the
     * segment and host reports.
     */
    public List<MomentItem> getMomentItemList() {
        List<MomentItem> list = new ArrayList<>();
        for (int i = 0; i < mTsList.size(); i++) {
            UITsInfo uiTsInfo = mTsList.get(i);
            if (uiTsInfo == null) {
                continue;
            }
            MomentItem item = new MomentItem();
            item.ts = uiTsInfo.fileId;
            item.tsMsg = uiTsInfo.getReport();
            item.hostMsgList = uiTsInfo.getHostReport();
            list.add(item);
        }
        return list;
    }

    /**
     * Replaces the tracked list with the given segments in their order. Entries already tracked
     * under the same fileId are reused, so their host and progress data carry over; new ids get
     * fresh entries, and ids not in the new list are dropped. Null or empty input leaves the
     * current list unchanged, and null items are skipped.
     */
    public void startDownload(List<TsItem> tsList) {
        if (tsList == null || tsList.isEmpty()) {
            return;
        }
        List<UITsInfo> uiTsList = new ArrayList<>();
        for (int i = 0; i < tsList.size(); i++) {
            TsItem tsItem = tsList.get(i);
            if (tsItem == null) {
                continue;
            }
            // findTs looks in the old list, since mTsList is only replaced after the loop.
            UITsInfo tsInfo = findTs(tsItem.fileId);
            if (tsInfo == null) {
                tsInfo = new UITsInfo();
                tsInfo.fileId = tsItem.fileId;
                tsInfo.fileLength = tsItem.fileSize;
                tsInfo.tsDuration = tsItem.duration;
            }
            uiTsList.add(tsInfo);
        }
        mTsList = uiTsList;
    }

    /**
     * Joins the same values the views show, one per line, followed by the stage and config text.
     */
    public String getGlobalMsg() {
        String msg2 = "起播耗时: " + mBeginPlayDuration + "ms";
        String msg3 = "播放时长：" + mPlayDuration + "ms, 持续播放时长: " + mRunPlayDuration + "ms";
        String msg4 = "缓冲次数: " + mBufferCount + "次, 缓冲时长: " + mBufferDuration + "ms";
        String msg7 = "提前下载: " + mBufferedDuration + "ms";
        String msg8 = "当前播放进度: " + mCurrentPosition + "ms";
        return (msg2 + "\n" + mStageMsg + "\n" + msg3 + "\n" + msg4 + "\n" + msg7 + "\n" + msg8 + "\n" + mConfigMsg);
    }

    /**
     * Resets every counter, the segment list and the checkbox window; the config and error text
     * are left as they are.
     */
    public void stop() {
        mTsList.clear();
        mBeginPlayDuration = 0L;
        mStageMsg = null;
        mPlayDuration = 0L;
        mRunPlayDuration = 0L;
        mBufferDuration = 0L;
        mBufferCount = 0;
        mCurrentPosition = 0L;
        mBufferedDuration = 0L;
        mCheckoutBoxSize = 0;
        mColors = null;
        mBits = null;
    }

    /**
     * Besides storing the time, reports it through StatReporter once per call.
     */
    public void beginPlaySuccess(long duration) {
        mBeginPlayDuration = duration;
        StatReporter.reportPlayDuration(duration);
    }

    /**
     * State of the packet window shown in the checkbox: the segment id and start offset it belongs
     * to, its cell count, and per-cell received flags and colors.
     */
    private int mCheckoutBoxSize;
    private String mBoxTsName;
    private int mBoxStart;
    private int[] mColors;
    private boolean[] mBits;
    /**
     * Records one packet of segment tsId at absolute position width. A new segment, or a later
     * window start for the same segment, resets the window from pageBitmap; the same start marks
     * cell width minus mStart; an earlier start changes nothing. For example, with mStart 100 and
     * width 103, cell 3 is marked in COLORS[index % 4]. The checkbox is refreshed in every case
     * except a negative offset.
     */
    public void packetInfoUpdate(int index, String tsId, int width, PageBitmap pageBitmap) {
        int textIndex = index % COLORS.length;
        int widthOffset = width - pageBitmap.mStart;
        // Positions before the window start have no cell.
        if (widthOffset < 0) {
            return;
        }
        int textColor = COLORS[textIndex];
        if (tsId.equals(mBoxTsName)) {
            if (pageBitmap.mStart <= mBoxStart) {
                if (pageBitmap.mStart == mBoxStart) {
                    boolean[] bits = mBits;
                    int[] cs = mColors;
                    if (bits != null && cs != null) {
                        // Offsets past either array are ignored, so a width beyond the window
                        // length marks nothing.
                        boolean bit = widthOffset < bits.length;
                        boolean color = widthOffset < cs.length;
                        if (bit && color) {
                            // a packet that arrives again is drawn yellow
                            cs[widthOffset] = bits[widthOffset] ?
                                    (0xFF << 24) | (0xFF << 16) | (0xFF << 8) | 0 : textColor;
                            bits[widthOffset] = true;
                        }
                    }
                    mBits = bits;
                    mColors = cs;
                }
            } else {
                mBoxStart = pageBitmap.mStart;
                resetCheckboxSize(pageBitmap, textColor);
            }
        } else {
            mBoxTsName = tsId;
            mBoxStart = pageBitmap.mStart;
            resetCheckboxSize(pageBitmap, textColor);
        }
        checkBox();
    }

    /**
     * Hands copies of the arrays to the checkbox, so its drawing thread never sees later writes
     * made here; nothing is sent while the window is empty.
     */
    private void checkBox() {
        int size = mCheckoutBoxSize;
        boolean[] bits = mBits;
        int[] cs = mColors;
        if (size <= 0 || bits == null || cs == null) {
            return;
        }
        SurfaceCheckBox checkbox = mCheckbox;
        if (checkbox != null) {
            checkbox.setBoxData(size, bits.clone(), cs.clone());
        }

    }

    /**
     * Starts a window of getLength cells. Cells whose bit is set in pageBitmap take inColors and
     * the rest opaque gray. Every received flag starts false, so all cells first draw as outlines
     * until packetInfoUpdate marks them.
     */
    private void resetCheckboxSize(PageBitmap pageBitmap, int inColors) {
        int typeWidth = pageBitmap.getLength();
        boolean[] bits = new boolean[typeWidth];
        int[] colors = new int[typeWidth];
        for (int count = 0; count < typeWidth; count++) {
            if (pageBitmap.isSet(pageBitmap.mStart + count)) {
                colors[count] = inColors;
            } else {
                colors[count] = (0xff << 24) | (0x88 << 16) | (0x88 << 8) | 0x88;
            }
        }
        mCheckoutBoxSize = typeWidth;
        mBits = bits;
        mColors = colors;
    }

    private void initView() {
        mErrorView = (TextView) mParentView.findViewById(R.id.tv_error);
        mConfigView = (TextView) mParentView.findViewById(R.id.config_msg);
        mContainer = (LinearLayout) mParentView.findViewById(R.id.container);
        mBeginPlayView = (TextView) mParentView.findViewById(R.id.begin_play);
        mStageMsgView = (TextView) mParentView.findViewById(R.id.stage_msg);
        mPlayMsgView = (TextView) mParentView.findViewById(R.id.play_msg);
        mPlayMsg2View = (TextView) mParentView.findViewById(R.id.play_msg2);
        mBufferMsgView = (TextView) mParentView.findViewById(R.id.buffer_msg);
        mBufferedMsgView = (TextView) mParentView.findViewById(R.id.buffered_msg);
        mPositionMsgView = (TextView) mParentView.findViewById(R.id.position_msg);
        mCheckbox = (SurfaceCheckBox) mParentView.findViewById(R.id.check_box);
    }

    /**
     * Fills the views once right away, then starts a new timer whose task posts MSG_UPDATE_GLOBAL
     * while the dialog is visible and the handler exists; any earlier timer is stopped first so
     * two never run at once.
     */
    private void loadData() {
        updateGlobalView();
        updateIpInfo();
        checkBox();
        closeTimer();
        mTimer = new TimerUtil();
        mTimer.schedule(new Runnable() {
            @Override
            public void run() {
                if (isVisible() && mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_GLOBAL);
                }
            }
        }, UPDATE_TS_INFO_INTERVAL, 0, -1);
    }

    private void closeTimer() {
        TimerUtil timer = mTimer;
        if (timer != null) {
            mTimer.stop();
        }
        mTimer = null;
    }

    /**
     * Rewrites every text view from the fields; the stage line is hidden while no stage text is
     * set.
     */
    private void updateGlobalView() {
        mErrorView.setText(mErrorMsg);
        mConfigView.setText(mConfigMsg);
        mBeginPlayView.setText("起播耗时: " + mBeginPlayDuration + "ms");
        if (TextUtils.isEmpty(mStageMsg)) {
            mStageMsgView.setVisibility(View.GONE);
        } else {
            mStageMsgView.setVisibility(View.VISIBLE);
            mStageMsgView.setText(mStageMsg);
        }
        mPlayMsgView.setText("播放时长：" + mPlayDuration + "ms");
        mPlayMsg2View.setText("持续播放时长: " + mRunPlayDuration + "ms");
        mBufferMsgView.setText("缓冲次数: " + mBufferCount + "次, 缓冲时长: " + mBufferDuration + "ms");
        mBufferedMsgView.setText("提前下载: " + mBufferedDuration + "ms");
        mPositionMsgView.setText("当前播放进度: " + mCurrentPosition + "ms");
    }

    /**
     * Inflates one segment row, adds a child row for each non-null host, and tags the row with the
     * segment's fileId.
     */
    private void addTsItem(UITsInfo uiTsInfo) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View tsItem = LayoutInflater.from(activity).inflate(R.layout.item_ts, mContainer, false);
        LinearLayout hostContainer = (LinearLayout) tsItem.findViewById(R.id.container);
        updateTsItem(tsItem, uiTsInfo);
        List<UIIpInfo> hostList = uiTsInfo.hostList;
        if (!hostList.isEmpty()) {
            for (int i = 0; i < hostList.size(); i++) {
                UIIpInfo ipInfo = hostList.get(i);
                if (ipInfo != null) {
                    createIpItem(hostContainer, ipInfo);
                }
            }
        }
        tsItem.setTag(uiTsInfo.fileId);
        mContainer.addView(tsItem);
    }

    private void createIpItem(LinearLayout hostContainer, UIIpInfo info) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View ipItem = LayoutInflater.from(activity).inflate(R.layout.item_host, hostContainer, false);
        updateHostItem(ipItem, info);
        hostContainer.addView(ipItem);
    }

    /**
     * Rebuilds all segment rows from scratch on each refresh; when the list is empty or the dialog
     * is hidden, the existing rows stay as they are.
     */
    private void updateIpInfo() {
        // Reading the field once means a startDownload during the loop does not switch lists
        // midway.
        List<UITsInfo> tsList = mTsList;
        if (tsList.isEmpty() || !isVisible()) {
            return;
        }
        mContainer.removeAllViews();

        for (int tIndex = 0; tIndex < tsList.size(); tIndex++) {
            UITsInfo uiTsInfo = tsList.get(tIndex);
            if (uiTsInfo != null) {
                addTsItem(uiTsInfo);
            }
        }
    }

    private void updateTsItem(View v, UITsInfo uiTsInfo) {
        TextView tsName = (TextView) v.findViewById(R.id.ts_name);
        TextView tsSize = (TextView) v.findViewById(R.id.ts_size);
        TextView tsDownloaded = (TextView) v.findViewById(R.id.ts_downloaded);
        TextView tsDuration = (TextView) v.findViewById(R.id.ts_download_duration);
        tsName.setText(uiTsInfo.getTsName());
        tsSize.setText(uiTsInfo.getTsSize());
        tsDownloaded.setText(uiTsInfo.getDegree());
        tsDuration.setText(uiTsInfo.getConsumingTime());
    }

    /**
     * A host without a URL is a UDP host and shows rate, flow and state; a host with a URL shows
     * only the URL and hides the other three views.
     */
    private void updateHostItem(View v, UIIpInfo info) {
        TextView hostName = (TextView) v.findViewById(R.id.host_name);
        TextView hostRate = (TextView) v.findViewById(R.id.host_rate);
        TextView hostDownloaded = (TextView) v.findViewById(R.id.host_downloaded);
        TextView hostState = (TextView) v.findViewById(R.id.host_state);
        String url = info.url;
        if (TextUtils.isEmpty(url)) {
            hostRate.setVisibility(View.VISIBLE);
            hostDownloaded.setVisibility(View.VISIBLE);
            hostState.setVisibility(View.VISIBLE);
            hostName.setText(info.getHost());
            hostRate.setText(info.getRate());
            hostDownloaded.setText(info.getFlow());
            hostState.setText(info.getState());
        } else {
            hostName.setText(info.getUrl());
            hostRate.setVisibility(View.GONE);
            hostDownloaded.setVisibility(View.GONE);
            hostState.setVisibility(View.GONE);
        }
    }

    /**
     * Walks a copy of mTsList and returns the first entry with a matching fileId, or null when
     * none matches.
     */
    private UITsInfo findTs(String tsId) {
        List<UITsInfo> tsList = new ArrayList<>(mTsList);
        for (int i = 0; i < tsList.size(); i++) {
            UITsInfo info = tsList.get(i);
            if (info != null && info.fileId.equals(tsId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Each refresh message redraws the text views and then the segment rows; other message codes
     * do nothing.
     */
    private void handMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_GLOBAL:
                updateGlobalView();
                updateIpInfo();
                break;
        }

    }
}
