/*
 * Collects analytics for an Android app and sends it two ways: through the Umeng MobclickAgent and
 * UMADplus APIs when an Umeng app key is configured, and as raw bytes in UDP datagrams or over TCP
 * sockets to a host built from configuration. init must run first, since it stores the Context,
 * page callback, event id and domain that later calls read. onResume queues a page-exposure task
 * that compares the activity title with the last reported page. report hands UDPEvent and TCPEvent
 * objects to one of two executors, where inner tasks build the payload, resolve host and port, and
 * send it. A ReportControlRsp delivered through updateReportControl filters UDP events by list and
 * caps how often the app-start event is sent per date.
 */
package com.zalnotix.base.reporter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lordara.base.debug.logger.a;
import com.lordara.base.f.a_2;
import com.lordara.base.f.aa;
import com.lordara.base.f.n;
import com.lordara.base.f.s;
import com.lordara.base.f.y;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.dplus.UMADplus;

import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

/**
 * Single instance obtained through getInstance; fields set by init and the setters are read later
 * on executor threads.
 */
public class EventReporter {

    private static final String TAG = "EventReporter";
    private static final String TAG_EXPOSURE_PAGE = "ExposurePage";
    private static final int DEFAULT_PORT = 8080;
    private static final String PREFIX_HOST_UDP = "event";
    private static final String PREFIX_HOST_TCP = "evt";
    private static final String OTHER_APP = "其他App";
    private static final String POSTFIX_LICENSE_HOST = s.a("ro.mos.host", null);
    public static final String APP_START_EVENT = "应用启动";
    public static final String APP_START_EVENT_ID = "APP_START_EVENT_ID";

    /**
     * UDP events not marked as base reports, every TCP event and the page-exposure task run here;
     * base UDP events and control updates use mThreadPoolBase.
     */
    private final ExecutorService mThreadPoolApp = a_2.b;
    private final ExecutorService mThreadPoolBase = a_2.a_4;
    /**
     * One shared task instance: each onResume swaps its activity reference before queuing it
     * again, so a queued run reports whichever activity was set last.
     */
    private final ReportPageTask mReportPageTask = new ReportPageTask();
    public static final Gson GSON = new Gson();

    private String mAppPkg = "";
    private boolean mIsMobilePlatform;
    /**
     * Volatile because onResume writes it on the caller's thread while reportPage reads it on a
     * pool thread.
     */
    private volatile boolean mCanReportPage;
    private boolean mCanDplus;
    private ActionReportPage mReportPage;
    private String mDomainName;
    private Context mContext;
    private DefaultCommonData mCommonData;
    private static String sHotPatchVersion;
    private boolean mIsOtherApp;
    private boolean mIsEnableHostFilter;

    /**
     * When set through setAllReporterHost, a non-empty host and a positive port replace the
     * resolved UDP destination; TCP sends ignore them.
     */
    private String mAllReporterHost;
    private int mAllReporterPort;
    private boolean mIsEntryAllReporter;

    /**
     * Null until updateReportControl runs; while null, every UDP event passes the filter and
     * reportAppStartEvent does nothing.
     */
    private volatile ReportControlRsp mReportControlRsp = null;
    private String mImei;
    /**
     * Set before the app-start event is sent so it goes out at most once per process, and cleared
     * again if its UDP send fails so a later control update can retry.
     */
    private boolean mIsReportAppStartEvent = false;
    /**
     * Stays -1 until init copies the configured id; page and app-start reports need a value above
     * zero.
     */
    private short mEventId = -1;

    private EventReporter() {

    }

    /**
     * Fails fast when no page callback is supplied, because reportPage depends on it; the rest of
     * the config is copied before the Umeng setup that follows.
     */
    public void init(Context context, EventReporterConfig config) {
        if (config.actionReportPage == null)
            throw new NullPointerException("The actionReportPage can't be null. You have to implement initReportPage in BaseApplication. ");
        sHotPatchVersion = config.hotPatchVersion;
        mReportPage = config.actionReportPage;
        mIsMobilePlatform = !config.isTvPlatform;
        mDomainName = config.domainName;
        mIsEnableHostFilter = config.isEnableHostFilter;
        mIsEntryAllReporter = config.isEntryAllReporter;
        mEventId = config.eventId;
        init(context, config.sessionMillis);
    }

    private void init(Context context, long sessionMillis) {
        // An empty key disables all Umeng calls; the channel falls back to Build.MODEL when
        // LINKIN_CHANNEL is missing or empty, and a non-positive session length becomes 30000 ms.
        String umengAppkey = n.a(context, "UMENG_APPKEY", "");
        mCanDplus = !TextUtils.isEmpty(umengAppkey);
        if (mCanDplus) {
            String value = n.a(context, "LINKIN_CHANNEL", Build.MODEL);
            init(context, umengAppkey, TextUtils.isEmpty(value) ? Build.MODEL : value, mIsMobilePlatform ? MobclickAgent.EScenarioType.E_UM_NORMAL : MobclickAgent.EScenarioType.E_UM_ANALYTICS_OEM);
            MobclickAgent.setSessionContinueMillis(sessionMillis > 0 ? sessionMillis : 30 * 1000);
        } else {
            // Even without a key, the four-argument init still runs so that mContext and mAppPkg
            // are set for the UDP reports.
            init(context, null, null, MobclickAgent.EScenarioType.E_UM_ANALYTICS_OEM);
        }
    }

    /**
     * Passes the stored context to Umeng's kill-process hook and swallows any exception it throws.
     */
    public void onKillProceee() {
        try {
            MobclickAgent.onKillProcess(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is stored when context is null, which leaves mContext null for later Umeng and
     * common-data calls.
     */
    private void init(Context context, String appKey, String channel, MobclickAgent.EScenarioType type) {
        if (context != null) {
            mContext = context;
            mAppPkg = context.getPackageName();
            mCanDplus = !TextUtils.isEmpty(appKey);
            if (mCanDplus) {
                MobclickAgent.setDebugMode(a_2.b(context));
                MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, appKey, channel, type));
            }
        }
    }

    /**
     * context must be an Activity, since it is cast for the page task; canReportPage decides
     * whether a changed page is only recorded or also sent.
     */
    public void onResume(Context context, boolean canReportPage) {
        if (mCanDplus) {
            MobclickAgent.onResume(context);
        }
        mCanReportPage = canReportPage;
        mThreadPoolApp.execute(mReportPageTask.setAty((Activity) context));
    }

    public void onPause(Context context) {
        if (mCanDplus) {
            MobclickAgent.onPause(context);
        }
    }

    /**
     * Takes effect for UDP tasks that run after this call; TCP tasks never read these values.
     */
    public void setAllReporterHost(String allReporterHost, int allReporterPort) {
        mAllReporterHost = allReporterHost;
        mAllReporterPort = allReporterPort;
    }

    /**
     * An explicit prefix wins; otherwise PREFIX_HOST_UDP or PREFIX_HOST_TCP is used, depending on
     * the transport.
     */
    private String prefixHost(String prefixHost, boolean isUdp) {
        return prefixHost == null ? isUdp ? PREFIX_HOST_UDP : PREFIX_HOST_TCP : prefixHost;
    }

    /**
     * Suffix chosen in order: explicit value, then POSTFIX_LICENSE_HOST when host filtering is on
     * and that value is non-empty, then mDomainName.
     */
    private String postfixHost(String postfixHost) {
        String target = postfixHost;
        if (TextUtils.isEmpty(target)) {
            target = mIsEnableHostFilter && !TextUtils.isEmpty(POSTFIX_LICENSE_HOST) ? POSTFIX_LICENSE_HOST : mDomainName;
        }
        return target;
    }

    /**
     * An explicit host is used as is; otherwise prefix and suffix are joined, so with neither
     * given and mDomainName example.com, UDP resolves to event.example.com and TCP to
     * evt.example.com.
     */
    private String host(String prefixHost, String postfixHost, String host, boolean isUdp) {
        return TextUtils.isEmpty(host) ? prefixHost(prefixHost, isUdp) + "." + postfixHost(postfixHost) : host;
    }

    /**
     * Non-positive ports, including an unset 0, fall back to DEFAULT_PORT 8080.
     */
    private int port(int port) {
        return port <= 0 ? DEFAULT_PORT : port;
    }

    /**
     * Any event that is not a UDPEvent is cast to TCPEvent; UDP events flagged isBaseReporter go
     * to the base pool, all others to the app pool.
     */
    void report(Event event) {
        if (event instanceof UDPEvent) {
            UDPReportEventTask reportEventTask = new UDPReportEventTask((UDPEvent) event);
            if (a.a()) {
                a.a(TAG, (event.isBaseReporter() ? "ThreadPoolBase" : "ThreadPoolApp") + " execute the reporter task!");
            }
            if (event.isBaseReporter()) {
                mThreadPoolBase.execute(reportEventTask);
            } else {
                mThreadPoolApp.execute(reportEventTask);
            }

        } else {
            mThreadPoolApp.execute(new TCPReportEventTask((TCPEvent) event));
        }
    }

    /**
     * Keys are merged in the order uuid, default common data, then the action's own common map, so
     * a later source overwrites an earlier key; each entry is registered as a super property
     * before the action is tracked with its extra data.
     */
    private synchronized void reporterDplus(ActionObject actionObject) {
        if (mCanDplus && actionObject != null) {
            final Context context = mContext;
            final Map<String, Object> destCommon = new HashMap<String, Object>(5);
            destCommon.put("uuid", com.lordara.base.app.a.a(context));
            if (actionObject.mIsUseDefaultCommon) {
                destCommon.putAll(getCommonData());
            }
            if (actionObject.common != null && !actionObject.common.isEmpty()) {
                destCommon.putAll(actionObject.common);
            }
            Set<Map.Entry<String, Object>> set = destCommon.entrySet();
            for (Map.Entry<String, Object> entry : set) {
                UMADplus.registerSuperProperty(context, entry.getKey(), entry.getValue());
            }
            UMADplus.track(context, actionObject.actionName, actionObject.extra);
        }
    }

    /**
     * Builds DefaultCommonData once from the current context and hot patch version, then keeps
     * returning the data map of that same cached object, so later changes to those inputs are not
     * reflected.
     */
    final synchronized HashMap<String, Object> getCommonData() {
        DefaultCommonData commonData = mCommonData == null ? (mCommonData = new DefaultCommonData(getContext(), sHotPatchVersion)) : mCommonData;
        mCommonData = commonData;
        return mCommonData.data;
    }

    private class ReportPageTask implements Runnable {
        /**
         * Weak reference so a queued task does not keep a destroyed activity alive; run skips the
         * report once it has been collected.
         */
        private WeakReference<Activity> mAtyWrf;

        public ReportPageTask() {

        }

        public ReportPageTask setAty(Activity aty) {
            mAtyWrf = new WeakReference<>(aty);
            return this;
        }

        @Override
        public void run() {
            if (mAtyWrf.get() != null) {
                reportPage(mAtyWrf.get());
            }
        }
    }

    /**
     * Reports only on a change of title: repeated resumes of the same page send nothing, and the
     * last page is still updated when mCanReportPage is false.
     */
    private void reportPage(Activity context) {
        if (mReportPage != null && mEventId > 0) {
            mIsOtherApp = false;
            final String aty = context.getTitle().toString().trim();
            //Split the activity title into page name and extra.
            String[] split;
            try {
                // The title is split on '*', so Home*tab=1 gives page Home and extra tab=1; a
                // title with no '*' has an empty extra.
                split = aty.split("\\*");
            } catch (Exception e) {
                e.printStackTrace();
                split = null;
            }

            if (split != null && split.length != 0) {
                String title = split[0];
                // An empty first part, as from a blank title or one starting with '*', throws on
                // the pool thread.
                if (TextUtils.isEmpty(title))
                    throw new NullPointerException("The name of activity can't be null or no content.You have to implement getActivityName in BaseActivity.");
                String extra = "";
                if (split.length >= 2) {
                    extra = split[1];
                }
                String lastPage = mReportPage.getLastPage();
                // With no previous page recorded, the previous page is taken to be OTHER_APP and
                // mIsOtherApp is set, so the first page after entry is compared against that
                // placeholder.
                if (TextUtils.isEmpty(lastPage)) {
                    lastPage = OTHER_APP;
                    mReportPage.setLastPage(OTHER_APP);
                    mIsOtherApp = true;
                }
                if (!TextUtils.equals(title, lastPage)) {
                    mReportPage.setReportPage(title);
                    if (mCanReportPage) {
                        new UDPEvent(mEventId)
                                .addActionName(mReportPage.getActionName())
                                .addCommonData(mReportPage.getCommon())
                                .addExtObj(mReportPage.getExtra(extra))
                                .setReporterVersion(3)
                                .setLogTag(TAG_EXPOSURE_PAGE)
                                .report();
                    }
                    mReportPage.setLastPage(title);
                }
            }
        }
    }

    /**
     * Replaces, rather than merges, the page's common map; null values are first turned into the
     * string null.
     */
    public synchronized void setReporterPageCommon(Map<String, Object> common) {
        if (mReportPage != null) {
            mReportPage.getCommon().clear();
            mReportPage.getCommon().putAll(getValidMap(common));
        }
    }

    /**
     * to filter null value
     */
    public Map<String, Object> getValidMap(Map<String, Object> param) {
        // Works in place and returns the same map, with each null value replaced by the string
        // null; a null map fails at entrySet.
        Map<String, Object> targetMap = param;
        Iterator<Map.Entry<String, Object>> iterator = targetMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            String key = next.getKey();
            Object value = next.getValue();
            if (value == null) {
                param.put(key, "null");
            }
        }
        return targetMap;
    }

    private final class UDPReportEventTask implements Runnable {
        private final UDPEvent event;
        private String mUdpLogtag;

        UDPReportEventTask(UDPEvent event) {
            this.event = event;
            String appPkg = mAppPkg;
            appPkg = " ( " + appPkg + " )";
            String udpLogTag = event.getLogTag();
            // The log tag is the event's own tag, or udp when it has none, followed by the package
            // in parentheses, for example ExposurePage ( com.example.app ); with no tag and an
            // empty package it is just udp.
            mUdpLogtag = TextUtils.isEmpty(mAppPkg) ? "udp" : "udp" + appPkg;
            mUdpLogtag = TextUtils.isEmpty(udpLogTag) ? mUdpLogtag : udpLogTag + appPkg;
        }

        /**
         * Returns true when the name is empty, no control has arrived, the list is null or empty,
         * or the type is neither 0 nor 1; type 0 blocks names found in the list, and type 1 allows
         * only names found in it.
         */
        private synchronized boolean canReportEvent(String event) {
            boolean canReport = true;
            if (TextUtils.isEmpty(event) || mReportControlRsp == null) return true;
            switch (mReportControlRsp.type) {
                case 0:
                    if (mReportControlRsp.list == null || mReportControlRsp.list.isEmpty()) break;
                    Iterator<ReportControlRsp.ReportControl> iterator = mReportControlRsp.list.iterator();
                    while (iterator.hasNext()) {
                        ReportControlRsp.ReportControl next = iterator.next();
                        if (next != null && TextUtils.equals(event, next.event)) {
                            canReport = false;
                            logReportFail("The black list contains event when it is < " + event + " > , so it will not send data to server!");
                            break;
                        }
                    }
                    break;
                case 1:
                    if (mReportControlRsp.list == null || mReportControlRsp.list.isEmpty()) break;
                    canReport = false;
                    Iterator<ReportControlRsp.ReportControl>iterator2 = mReportControlRsp.list.iterator();
                    while (iterator2.hasNext()) {
                        ReportControlRsp.ReportControl next = iterator2.next();
                        if (next != null && TextUtils.equals(event, next.event)) {
                            canReport = true;
                            break;
                        }
                    }
                    if (!canReport)
                        logReportFail("The white list have not event when it is < " + event + " > , so it will not send data to server!");
                    break;
            }
            return canReport;
        }

        private void logReportFail(String errmsg) {
            if (a.a()) {
                String udpLogTag = "UdpLogTag : " + mUdpLogtag;
                String errmsg2 = "ErrMsg : " + errmsg;
                a.d(TAG, "--------------------------- Reporter Fail ------------------------------------------------");
                a.d(TAG, udpLogTag);
                a.d(TAG, errmsg2);
                a.d(TAG, "----------------------------******** End *********-----------------------------------------");
            }
        }

        @Override
        public void run() {
            DatagramSocket datagramSocket = null;
            String eventName = "";
            try {
                // Version 3 events carry an action object: they are filtered by name, then built
                // and, unless the name is empty or the event is UDP-only, also tracked through
                // Umeng; other versions skip both the filter and Umeng.
                switch (event.getReporterVersion()) {
                    case 3:
                        eventName = event.mActionObject.actionName;
                        if (a.a())
                            a.b(TAG, "The event is " + eventName);
                        // Returning here skips the send, and since no socket was opened yet the
                        // finally block has nothing to close.
                        if (!canReportEvent(eventName)) return;
                        event.createActionObject();
                        if (!TextUtils.isEmpty(eventName) && !event.isOnlyUdpReport()) {
                            ActionObject actionObject = event.mActionObject;
                            EventReporter.this.reporterDplus(actionObject);
                        }
                        break;
                    default:
                        event.createEventObject();
                        break;
                }
                final byte[] bytes = event.getBytes();
                final String prefixHost = event.getSecondDomainName();
                final String postfixHost = event.getDomainName();
                final String host = event.getHost();
                final int port = event.getPort();
                // The per-event host and port are resolved first, then replaced by the
                // all-reporter host when it is non-empty and by its port when it is positive.
                String h = host(prefixHost, postfixHost, host, true);
                int p = port(port);
                String aeh = EventReporter.this.mAllReporterHost;
                int aep = EventReporter.this.mAllReporterPort;
                if (!TextUtils.isEmpty(aeh)) {
                    h = aeh;
                }
                if (aep > 0) {
                    p = port(EventReporter.this.mAllReporterPort);
                }
                // Each task opens a fresh unbound socket for a single datagram and closes it in
                // finally.
                datagramSocket = new DatagramSocket();
                InetSocketAddress remoteAddr = new InetSocketAddress(h, p);
                DatagramPacket datagramPacket = new DatagramPacket(bytes, bytes.length, remoteAddr);
                datagramSocket.send(datagramPacket);
                if (a.a()) {
                    String udpLogTag = "UdpLogTag : " + mUdpLogtag;
                    String host2 = "Host : " + h;
                    String port2 = "Port : " + p;
                    a.b(TAG, "--------------------------- Reporter Success ----------------------------------------------");
                    a.b(TAG, udpLogTag);
                    a.b(TAG, host2);
                    a.b(TAG, port2);
                    a.b(TAG, "----------------------------******** End *********-----------------------------------------");
                }
            } catch (IOException | IllegalArgumentException | NullPointerException e) {
                logReportFail(e.toString());
                // Only a failed app-start send clears the flag; eventName stays empty for events
                // that are not version 3, so they never match.
                if (TextUtils.equals(eventName, APP_START_EVENT))
                    mIsReportAppStartEvent = false;
            } finally {
                if (datagramSocket != null)
                    datagramSocket.close();
            }
        }
    }

    private final class TCPReportEventTask implements Runnable {
        private final TCPEvent event;

        TCPReportEventTask(TCPEvent event) {
            this.event = event;
        }

        @Override
        public void run() {
            Socket socket = null;
            DataOutputStream dataOutputStream = null;
            try {
                // TCP events always build an event object and bypass both the control filter and
                // the all-reporter override, opening one connection per event.
                event.createEventObject();
                final byte[] bytes = event.getBytes();
                final String prefixHost = event.getSecondDomainName();
                final String postfixHost = event.getDomainName();
                final String host = event.getHost();
                final int port = event.getPort();
                String h = host(prefixHost, postfixHost, host, false);
                int p = port(port);
                socket = new Socket(h, p);
                dataOutputStream = new DataOutputStream(socket.getOutputStream());
                dataOutputStream.write(bytes);
                dataOutputStream.flush();
            } catch (IOException | IllegalArgumentException | NullPointerException e) {
                // Failures are only logged; the event is not retried.
                a.c(TAG, "tcp error = " + e.getMessage());
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
                if (dataOutputStream != null) {
                    try {
                        dataOutputStream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }

            }
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * True only when the most recent page report found no previous page; each reportPage run
     * resets it first.
     */
    public boolean isOtherApp() {
        return mIsOtherApp;
    }

    public boolean isEntryAllReporter() {
        return mIsEntryAllReporter;
    }

    public void reportAppStartEvent() {
        // Needs a positive event id and a control response, so the first call that gets past this
        // check comes from updateReportControl.
        if (mIsReportAppStartEvent || mEventId <= 0 || mReportControlRsp == null) return;
        mIsReportAppStartEvent = true;
        String curDate = y.a(System.currentTimeMillis(), y.b);
        a.a(APP_START_EVENT, "curDate = " + curDate);
        boolean isReport = true;
        int count = 1;
        try {
            // The cache holds count**date after passing through aa.b; if reading or parsing
            // throws, the event is still sent, with count at whatever value it had reached.
            String cache = SpReportUtils.getSp().a("APP_START");
            a.a(APP_START_EVENT, "cache = " + cache);
            if (!TextUtils.isEmpty(cache)) {
                String value = aa.b(false, cache, 32);
                String[] split = value.split("\\*\\*");
                count = Integer.parseInt(split[0]);
                String lastDate = split[1];
                a.a(APP_START_EVENT, "count = " + count + " lastDate = " + lastDate + " , appStartCount = " + mReportControlRsp.appStartCount);
                // On the same date the event is sent while the stored count is at most
                // appStartCount; a new date restarts the count at 1. With appStartCount 2, the
                // first start stores 2, the second sees 2 and stores 3, and the third sees 3 and
                // is dropped, so for appStartCount of 1 or more there are at most that many sends
                // per date.
                if (TextUtils.equals(lastDate, curDate)) {
                    isReport = count <= mReportControlRsp.appStartCount;
                } else {
                    count = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        a.a(APP_START_EVENT, "isReport = " + isReport);

        if (isReport) {
            count++;
            // The count is incremented before saving, so the stored value is one more than the
            // number of sends recorded for that date.
            SpReportUtils.getSp().b("APP_START", aa.b(true, count + "**" + curDate, 32));
            // Marked as a base report so it runs on mThreadPoolBase, with default common data
            // added and with empty extra and common maps.
            new UDPEvent(mEventId)
                    .addActionName(APP_START_EVENT)
                    .setReporterVersion(3)
                    .setAddDefaultCommon(true)
                    .addExtObj(new HashMap<>())
                    .addCommonData(new HashMap<>())
                    .setBaseReporter(true)
                    .setLogTag("*** app start ***")
                    .report();
        }
    }

    public static EventReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Runs on the base pool, so the swap and the app-start check happen off the caller's thread; a
     * null argument installs a default-constructed ReportControlRsp, which is non-null and so
     * still lets reportAppStartEvent proceed.
     */
    public void updateReportControl(final ReportControlRsp reportControl) {
        mThreadPoolBase.execute(new Runnable() {
            @Override
            public void run() {
                mReportControlRsp = reportControl == null ? new ReportControlRsp() : reportControl;
                reportAppStartEvent();
            }
        });
    }

    public String getImei() {
        return mImei;
    }

    public void setImei(String imei) {
        this.mImei = imei;
    }

    /**
     * Holder class, so the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static final EventReporter INSTANCE = new EventReporter();
    }

    public boolean isMobilePlatform() {
        return mIsMobilePlatform;
    }
}
