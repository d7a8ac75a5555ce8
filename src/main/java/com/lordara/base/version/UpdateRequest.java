/*
 * Fetches update information with a GET request against the host held in a ServerConfig, and falls
 * back through a list of alternate hosts when the request fails. The constructor builds that host
 * list once: any configured backup hosts first, then a fixed name, then one or two fixed addresses
 * depending on the build type. start() notifies the listener and executes the request. On a
 * qualifying error, ResponseCallback advances retryIndex, waits one second on an IO thread, writes
 * the next host into the config and executes again, until the hosts run out, the request is
 * cancelled or the error does not qualify. Final outcomes go both to the listener and to a
 * broadcast limited to this package.
 */
package com.lordara.base.version;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.lordara.base.app.BaseApplication;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.Logger;
import com.lordara.base.utils.AppUtils2;
import com.lordara.base.utils.BuildUtils;
import com.lordara.base.version.bean.AppInfo;
import com.lordara.base.version.bean.AppVInfo;
import com.lordara.base.version.listener.ICheckResultListener;
import com.lordara.base.version.udp.VersionReporter;
import com.lordara.base.version.udp.event.ReceiveUpdate;
import com.lordara.base.version.utils.VersionRecorder;
import com.lordara.base.version.widget.VersionWidget;
import com.zalnotix.base.http.HttpManager;
import com.zalnotix.base.http.api.GetHttpRequest;
import com.zalnotix.base.http.api.dispatch.key.HostPatchConfig;
import com.zalnotix.base.http.api.report.ErrorReporter;
import com.zalnotix.base.http.callback.HttpCallback;
import com.zalnotix.base.http.request.error.HttpError;
import com.zalnotix.base.reporter.EventReporter2;
import com.zalnotix.p2p.P2PParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UpdateRequest extends GetHttpRequest {
    private boolean cancelled;
    private Context context;
    private ICheckResultListener listener;
    private ServerConfig config;
    private HttpCallback responseHandler;//响应回调
    private String requestTag;
    /**
     * Starts at -1 so that the first increment in onHttpError selects hosts.get(0), the first
     * entry of the fallback list.
     */
    private int retryIndex = -1;
    /**
     * Ordered fallback hosts, indexed by retryIndex; filled once by the constructor and never
     * changed afterwards.
     */
    private List<String> hosts;

    UpdateRequest(Context context, AppInfo info, ICheckResultListener listener) {
        this.context = context;
        this.listener = listener;
        hosts = new ArrayList<>();
        responseHandler = new ResponseCallback();
        // The config must be assigned before initHosts, which reads config.backupHosts from it.
        config = BaseApplication.getApplicationHelper().getUpdateConfig();
        initHosts(config.backupHosts);
        setParamObject(info);
    }

    @Override
    public String getApi() {
        return config.getApi();
    }

    @Override
    protected String getDomainName() {
        return config.getDomainName();
    }

    @Override
    protected String getSecondDomainName() {
        return config.getSecondDomainName();
    }

    @Override
    protected boolean isFixed() {
        return config.isFixed();
    }

    @Override
    public boolean isHttps() {
        return config.isHttps();
    }

    private String doRequest() {
        // Runs for the first attempt and for every retry; the tag of the newest execution
        // overwrites the previous one, so cancel() always clears the latest request.
        requestTag = reset().execute(responseHandler, AppVInfo.class);
        return requestTag;
    }

    /**
     * 执行请求
     */
    public UpdateRequest start() {
        try {
            // The flag is cleared before onStart, so an instance that was cancelled can be started
            // again; the request is still executed even if onStart throws RemoteException.
            cancelled = false;
            listener.onStart();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        doRequest();
        return this;
    }

    private void initHosts(String[] backupHosts) {
        // A null or empty backup array adds nothing, but the list still gets the fixed name plus
        // one or two addresses below.
        if (backupHosts != null && backupHosts.length > 0) {
            Collections.addAll(hosts, backupHosts);
        }

        //原升级域名
        String dnsHost = "update.example";
        hosts.add(dnsHost);

        //内测环境。写死Ip地址
        if (BuildUtils.isInnerTest()) {
            String innerTestIp = "203.0.113.3";
            hosts.add(innerTestIp);
        } else {
            //以随机顺序将IP地址添加到备用域名中
            int index = 1;
            String[] sIps = new String[]{"203.0.113.23", "203.0.113.81"};
            double random = Math.random();
            if (random < 0.5) {
                hosts.add(sIps[0]);
                hosts.add(sIps[1]);
            } else {
                hosts.add(sIps[1]);
                hosts.add(sIps[0]);
                index = 2;
            }
            Logger.debug("VManager", "升级备用域名，IP组合：" + index + " 随机数 ： " + random);
        }
        Logger.info("VManager", "---------------------------------- initBackUpHost start ----------------------------------");
        for (String host : hosts) {
            Logger.debug("VManager", "host : " + host);
        }
        Logger.info("VManager", "---------------------------------- initBackUpHost end ----------------------------------");
    }

    /**
     * 取消升级请求
     */
    public void cancel() {
        // The flag is set after clearing the tag; a retry runnable already sleeping checks it
        // after its one-second pause and then skips the host switch.
        HttpManager.getInstance().clearTag(requestTag);
        cancelled = true;
    }

    private class ResponseCallback implements HttpCallback {
        @Override
        public void onHttpError(String tag, int code, HttpError error) {
            // Code 204 never retries and goes straight to the failure path below with code 204.
            if (code != 204) {
                retryIndex++;
                // Example: with two configured backups and a non-inner-test build, hosts holds 5
                // entries; failures one to five use indices 0 to 4, and the sixth failure makes
                // retryIndex 5 and falls through to onNo.
                if (retryIndex < hosts.size()) {
                    String currentHost = config.domainName;
                    // Retries only when not cancelled and either the code is 592 or ErrorReporter
                    // asks to switch away from the current host; otherwise the failure is reported
                    // at once, even though retryIndex has already been advanced.
                    boolean requestStandBy = !cancelled && (code == 592 || ErrorReporter.shouldSwitchHost(currentHost));
                    Logger.debug("VManager", "当前域名 = " + currentHost + " 请求状态码 = " + code + " 是否取消升级请求 = " + cancelled);
                    Logger.debug("VManager", "是否请求升级备用域名 = " + requestStandBy);
                    if (requestStandBy) {
                        BaseApplicationLike.runOnIOThread(true, new Runnable() {

                            private void switchHost() {
                                // These fields reach the base request through getDomainName,
                                // getSecondDomainName and isFixed, so the next execute targets the
                                // chosen fallback host; the change is made directly on the config
                                // object returned by getUpdateConfig.
                                config.domainName = hosts.get(retryIndex);
                                config.secondDomainName = "";
                                config.fixed = true;
                            }

                            private void retryWithBackup() {
                                switchHost();
                                doRequest();
                            }

                            @Override
                            public void run() {
                                Logger.warn("VManager", "等待1秒后，请求备用域名...");
                                // Blocks the IO thread for one second before the retry.
                                SystemClock.sleep(1000);
                                if (cancelled) {
                                    Logger.warn("VManager", requestTag + " 升级请求已取消，不执行请求升级备用域名");
                                    return;
                                }
                                retryWithBackup();
                                Logger.debug("VManager", "请求升级备用域名 域名 : " + config.domainName + " 下标 : " + retryIndex);
                            }
                        });
                        // Skips the failure path, so the listener hears nothing until a later
                        // attempt succeeds or finally fails.
                        return;
                    }
                }
            }
            // Failure path: records the code, broadcasts "NO UPDATE" and calls onNo; the finally
            // block makes the optional self-kill run even if the listener call throws.
            HostPatchConfig.setCode(code);
            Logger.error("VManager", "update fail \n code = " + code + ", error = " + error);
            sendVersionBroadcast("NO UPDATE");
            try {
                listener.onNo(code);
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                if (BaseApplicationLike.getApplicationHelper().isAutoKillVService()) {
                    VersionManager.getInstance().killSelf();
                }
            }
        }

        @Override
        public void onHttpSuccess(String tag, Object response) {
            HostPatchConfig.setCode(200);
            // A null response records code 200 but triggers no broadcast and no listener call.
            if (response != null) {
                AppVInfo result = (AppVInfo) response;
                Logger.info("VManager", result.toJson());
                // Replaces a missing p2p block with a default P2PParams so later consumers get a
                // non-null value.
                result.p2p = null == result.p2p ? new P2PParams() : result.p2p;
                // 上报收到升级信息Monitor
                int fVersion = AppUtils2.getVersionCode(context);
                int tVersion = result.versionCode;
                ReceiveUpdate monitor = new ReceiveUpdate(EventReporter2.gson.toJson(result));
                VersionReporter.getInstance().report(context, monitor, fVersion, tVersion);
                // 保存升级监测到新版本版本号
                VersionRecorder.saveCheckedVersion(context, tVersion);
                // On success the broadcast carries the version code as text, for example "57",
                // instead of "NO UPDATE".
                sendVersionBroadcast(result.versionCode + "");
                try {
                    listener.onYes(result);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void sendVersionBroadcast(String version) {
        Intent versionIntent = new Intent(VersionWidget.ACTION_VERSION);
        versionIntent.putExtra("version", version);
        // setPackage limits delivery to receivers in this app's own package.
        versionIntent.setPackage(context.getPackageName());
        context.sendBroadcast(versionIntent);
    }

    /**
     * Host settings for the update request; setters return this for chaining, while the retry path
     * writes domainName, secondDomainName and fixed directly.
     */
    public static class ServerConfig {
        private boolean https;
        private String apiUrl;
        private String domainName;
        private String secondDomainName;
        private boolean fixed;
        private String[] backupHosts;//备份域名组

        public ServerConfig setSecondDomainName(String secondDomainName) {
            this.secondDomainName = secondDomainName;
            return this;
        }

        public String getSecondDomainName() {
            return secondDomainName;
        }

        public boolean isFixed() {
            return fixed;
        }

        public boolean isHttps() {
            return https;
        }

        public String getDomainName() {
            return domainName;
        }

        public String getApi() {
            return apiUrl;
        }

        public ServerConfig setDomainName(String domainName) {
            this.domainName = domainName;
            return this;
        }

        public ServerConfig setApi(String apiUrl) {
            this.apiUrl = apiUrl;
            return this;
        }

        public ServerConfig setHttps(boolean https) {
            this.https = https;
            return this;
        }

        /**
         * request upgrade info backup host array
         *
         * @param backupHosts such as : "192.168.1.1","192.168.1.2"
         */
        public ServerConfig setBackupHosts(@NonNull String[] backupHosts) {
            this.backupHosts = backupHosts;
            return this;
        }

    }
}
