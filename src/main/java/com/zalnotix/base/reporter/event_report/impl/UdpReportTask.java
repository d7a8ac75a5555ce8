/*
 * Sends one event as a single UDP datagram on a pool thread and reports the outcome to the event's
 * listener. run checks connectivity, then prepareEvent shapes the payload by reporter version;
 * versions 3 and 4 also pass the report-control check and analytics tracking. sendUdp then
 * resolves the host and port and sends. Every exception, including a blocked event, becomes
 * onReportError, and the socket left open after a good send is closed in run's finally block.
 */
package com.zalnotix.base.reporter.event_report.impl;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.lordara.base.app.AppIdManager;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.NetworkUtils;
import com.lordara.base.utils.SystemPropUtils;
import com.umeng.analytics.dplus.UMADplus;
import com.zalnotix.base.reporter.UDPEvent;
import com.zalnotix.base.reporter.bean.ActionObject;
import com.zalnotix.base.reporter.bean.Event;
import com.zalnotix.base.reporter.bean.EventReporterError;
import com.zalnotix.base.reporter.bean.ReportControlRsp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Map;

public class UdpReportTask implements Runnable {

    /**
     * Read once when the class loads and null when the property is absent. resolveDomain uses it
     * in place of domainName only when host filtering is on.
     */
    private static final String mosHost = SystemPropUtils.get("ro.mos.host", null);

    private boolean umengEnabled;
    private Context context;
    private UDPEvent event;
    private ReportControlRsp reportControl;
    private String domainName;
    private String hostOverride;
    private int port;
    private boolean enableHostFilter;
    private String logTag;

    UdpReportTask(
            Context context,
            UDPEvent event,
            boolean umengEnabled,
            String hostOverride,
            int port,
            String domainName,
            boolean enableHostFilter,
            ReportControlRsp reportControl) {
        this.context = context;
        this.umengEnabled = umengEnabled;
        this.port = port;
        this.hostOverride = hostOverride;
        this.domainName = domainName;
        this.enableHostFilter = enableHostFilter;
        this.reportControl = reportControl;
        this.event = event;
        buildLogTag(context, event);
    }

    private void buildLogTag(Context context, UDPEvent event) {
        String pkName = context.getPackageName();
        String pkSign = " ( " + pkName + " )";
        String logTag = event.getLogTag();
        // Example: for package com.a with no event log tag the tag is "udp ( com.a )", and with
        // event log tag T it is "T ( com.a )". The second assignment wins whenever the event has
        // its own tag.
        this.logTag = !TextUtils.isEmpty(pkName) ? ("udp" + pkSign) : "udp";
        this.logTag = TextUtils.isEmpty(logTag) ? this.logTag : (logTag + pkSign);
    }

    private String[] resolveHostAndPort(UDPEvent event) {
        // Host precedence, lowest to highest: the second-level name plus the domain, the event's
        // explicit host, then the reporter's override. Example with nothing set on the event and
        // domainName D: the host is event.D and the port is 8080.
        String host = resolveHost(event.getSecondDomainName(), event.getDomainName(), event.getHost());
        int port = normalizePort(event.getPort());

        if (!TextUtils.isEmpty(hostOverride)) host = hostOverride;
        // A positive reporter port always wins over the event's port.
        if (this.port > 0) port = normalizePort(this.port);

        return new String[]{host, String.valueOf(port)};

    }

    private void trackUmengEvent(UDPEvent event) {
        // Tracking is skipped for UDP-only events, for events without an action object, or when
        // analytics is off. It runs before the UDP send, so an event can be tracked even if the
        // send then fails.
        if (event.isOnlyUdpReport()) return;
        ActionObject mActionObject = event.mActionObject;
        if (mActionObject == null) return;
        if (!umengEnabled) return;
        // Every common field becomes an analytics super property, plus the device uuid, before the
        // action is tracked with its extra data.
        for (Map.Entry<String, Object> data : mActionObject.common.entrySet()) {
            UMADplus.registerSuperProperty(context, data.getKey(), data.getValue());
        }
        UMADplus.registerSuperProperty(context, "uuid", AppIdManager.getUuid(context));
        UMADplus.track(context, event.mActionObject.actionName, event.mActionObject.extra);
    }

    private DatagramSocket sendUdp(UDPEvent event) throws IOException {
        byte[] data = event.getBytes();
        String[] hostAndPort = resolveHostAndPort(event);
        // If the address or the send fails, the socket is closed here and the exception rethrown,
        // leaving run's socket null. On success it is returned open and closed in run's finally.
        DatagramSocket socket = new DatagramSocket();
        try {
            InetSocketAddress serverAddress = new InetSocketAddress(hostAndPort[0], Integer.parseInt(hostAndPort[1]));
            DatagramPacket packet = new DatagramPacket(data, data.length, serverAddress);
            socket.send(packet);
        } catch (IOException | RuntimeException e) {
            socket.close();
            throw e;
        }
        logSuccess(hostAndPort[0], Integer.parseInt(hostAndPort[1]));
        return socket;
    }

    private String resolveDomain(String domain) {
        if (!TextUtils.isEmpty(domain)) {
            return domain;
        } else {
            String dn = domainName;
            // Host filtering swaps the reporter's domain name for the system-property host only
            // when that property is non-empty; the event's own domain still comes first.
            if (enableHostFilter && !TextUtils.isEmpty(mosHost)) {
                dn = mosHost;
            }
            return dn;
        }
    }

    @Override
    public void run() {
        // Lowers the priority of the pool thread running the task.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        DatagramSocket socket = null;
        try {
            if (!NetworkUtils.isConnected(context)) {
                throw new NetworkErrorException("The network is disconnected , can't report event!");
            }
            // Any exception from preparation, including a blocked or unnamed action, skips the
            // send and goes to onReportError.
            UDPEvent evt = prepareEvent(event);
            socket = sendUdp(evt); // 重要流程，出错则抛异常
            // Called on this worker thread. An exception thrown by the listener is caught below
            // and reported again through onReportError.
            if (event.getListener() != null)
                event.getListener().onReportSuccess(event);
        } catch (Exception e) {
            logFailure(e.toString());
            if (event.getListener() != null)
                event.getListener().onReportError(event, new EventReporterError(e));
        } finally {
            closeSocket(socket);
        }
    }

    private UDPEvent prepareEvent(UDPEvent event) {
        // Versions 3 and 4 are checked against report control and tracked in analytics; version 5
        // and any other value only build their payload. The flattened or nested layout is built
        // inside UDPEvent.
        switch (event.getReporterVersion()) {
            case 4:
                // Reads the action object before createActionObject runs, so that object must
                // already carry the action name.
                checkEventAllowed(event);
                event.createActionObjectFlatten();
                trackUmengEvent(event);
                break;
            case 3:
                checkEventAllowed(event);
                event.createActionObject();
                trackUmengEvent(event);
                break;
            case 5:
                event.createDataFlatten();
                break;
            default:
                event.createEventObject();
                break;
        }
        return event;
    }

    private boolean isInWhiteList(String event) {
        // In whitelist mode, an empty or null list blocks every event and logs why.
        if (reportControl.list != null && !reportControl.list.isEmpty()) {
            for (ReportControlRsp.ReportControl rpc : reportControl.list) {
                if (rpc != null && TextUtils.equals(event, rpc.event)) {
                    return true; // 在白名单中
                }
            }
        }
        logFailure("The white list have not event when it is < " + event + " > , so it will not send data to server!");
        return false;
    }

    private boolean isInBlackList(String event) {
        // Null entries are skipped, and an empty list blocks nothing.
        if (reportControl.list != null && !reportControl.list.isEmpty()) {
            for (ReportControlRsp.ReportControl rpc : reportControl.list) {
                if (rpc != null && TextUtils.equals(event, rpc.event)) {
                    logFailure("The black list contains event when it is < " + event + " > , so it will not send data to server!");
                    return true;  // 满足黑名单
                }
            }
        }
        return false;
    }

    private void logFailure(String errMsg) {
        // Logging is skipped entirely when Logger is disabled.
        if (!Logger.isEnabled()) {
            return;
        }
        String logTag = "UdpLogTag : " + this.logTag;
        String err = "ErrMsg : " + errMsg;
        Logger.error("EventReporter",
                "--------------------------- Udp Event Report Fail ------------------------------------------------");
        Logger.error("EventReporter", logTag);
        Logger.error("EventReporter", err);
        Logger.error("EventReporter",
                "----------------------------******** End *********-----------------------------------------");
    }

    private void checkEventAllowed(Event event) {
        String action = event.mActionObject.actionName;
        // Both throws are caught in run and reach the listener as onReportError.
        if (TextUtils.isEmpty(action))
            throw new NullPointerException("The action name is wrong! You must set action name.");
        Logger.info("EventReporter", "The event : " + action);
        if (!isEventAllowed(action)) {
            throw new IllegalStateException("The event can't report, cause by report_control.");
        }
    }

    private void closeSocket(DatagramSocket socket) {
        if (socket != null) {
            socket.close();
        }
    }

    private boolean isEventAllowed(String event) {
        // Example: type 1 with list [A] allows A and blocks B, while any other type with list [A]
        // blocks A and allows B. An empty action name or a null control allows the event.
        boolean allowed = false;
        if (!TextUtils.isEmpty(event) && reportControl != null) {
            if (reportControl.type == 1) {// 1 为白名单，否则为黑名单
                allowed = isInWhiteList(event);
            } else {
                allowed = !isInBlackList(event);
            }
        } else {
            allowed = true;
        }
        return allowed;
    }

    private String resolveHost(String secondDomainName, String domainName, String host) {
        // An explicit event host wins; otherwise the host is built from the second-level name and
        // the resolved domain.
        if (!TextUtils.isEmpty(host)) {
            return host;
        } else {
            return defaultSecondDomain(secondDomainName) + '.' + resolveDomain(domainName);
        }
    }

    private void logSuccess(String ip, int port) {
        if (!Logger.isEnabled()) {
            return;
        }
        String logTag = "UdpLogTag : " + this.logTag;
        String host = "Host : " + ip;
        String p = "Port : " + port;
        Logger.info("EventReporter",
                "--------------------------- Udp Event Report Success ----------------------------------------------");
        Logger.info("EventReporter", logTag);
        Logger.info("EventReporter", host);
        Logger.info("EventReporter", p);
        Logger.info("EventReporter",
                "----------------------------******** End *********-----------------------------------------");
    }

    private int normalizePort(int port) {
        // Zero or negative ports fall back to 8080.
        if (port <= 0) port = 8080;
        return port;
    }

    private String defaultSecondDomain(String secondDomainName) {
        // Only null falls back to event; an empty string is used as is.
        return secondDomainName != null ? secondDomainName : "event";
    }
}
