/*
 * Requests HLS ts segments either over UDP through a lazily created LoaderClient or over HTTP
 * through a lazily created CdnDownloader, and also serves as that loader's host and event
 * listener. The entry points requestTs, requestUdp, requestTsBatch, fallbackToCdn and
 * assistDownload choose a route, register the item with tsPool and hand it off. Finished bytes
 * come back through loadSuccess or the CDN onSuccess callback into saveData, which completes the
 * DownloadBean in tsPool and may release the stageChecker wait. Only the first item of a request
 * updates route, currentFileId and currentIndex, and route then steers shouldUseCdn. destroy sets
 * a volatile flag that makes the callbacks and most entry points return early.
 */
package com.zalnotix.vc.stage.pool;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lordara.base.debug.logger.Logger;
import com.zalnotix.loader.api.EventListener;
import com.zalnotix.loader.api.HostListener;
import com.zalnotix.loader.api.LoaderClient;
import com.zalnotix.loader.bean.Authority;
import com.zalnotix.loader.bean.Host;
import com.zalnotix.loader.bean.PageBitmap;
import com.zalnotix.vc.EventReporter;
import com.zalnotix.vc.VcContext;
import com.zalnotix.vc.bean.DownloadBean;
import com.zalnotix.vc.bean.TsItem;
import com.zalnotix.vc.bean.UdpResultCode;
import com.zalnotix.vc.cdn.CdnDownloader;
import com.zalnotix.vc.player.HostPool;
import com.zalnotix.vc.player.StageChecker;
import com.zalnotix.vc.player.StringIndexer;
import com.zalnotix.vc.ui.DebugDialog;
import com.zalnotix.vc.util.HlsUtil;
import com.zalnotix.vc.util.LogUtil;
import com.zalnotix.vc.util.StatReporter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过UDP或CDN请求ts片段
 */
@SuppressWarnings("WeakerAccess")
public class TsRequester implements HostListener ,EventListener {

    private StageChecker stageChecker;
    private HostPool hostPool;
    private TsPool tsPool;

    private LoaderClient loaderClient;
    private CdnDownloader cdnDownloader;

    /**
     * Last recorded path of the first requested item: recordRoute stores 1 for UDP and 2 for CDN,
     * and it is 0 initially and after destroy; shouldUseCdn reads it.
     */
    private int route;
    /**
     * First item of the latest non-bloated UDP batch, set in udpRequest; assistDownload reads it
     * and clears it once an assist request is accepted.
     */
    private TsItem currentItem = null;

    private String currentFileId;//当前正在请求的ts文件的fileId
    private int currentIndex = -1;//当前正在请求的ts文件

    /**
     * Grows only in the CDN onSuccess callback, so UDP-delivered bytes are not counted here.
     */
    private int bytesLoaded = 0;
    /**
     * Speed in KB/s of the most recent successful CDN download, overwritten on each success.
     */
    private float speed = 0;
    private volatile boolean destroyed = false;
    private StringIndexer stringIndexer;

    public TsRequester(@NonNull StringIndexer stringIndexer, @NonNull HostPool hostPool, @NonNull TsPool tsPool, @NonNull StageChecker stageChecker) {
        this.stringIndexer = stringIndexer;
        this.hostPool = hostPool;
        this.tsPool = tsPool;
        this.stageChecker = stageChecker;
    }

    //*******************UDP相关回调 开始*******************
    @Override
    public void bitmapStart(int taskId, Authority authority, String fileId, PageBitmap pageBitmap) {
        if (destroyed) {
            return;
        }
        LogUtil.d("TsRequester","bitmapStart, task_" + taskId + ", "+pageBitmap);

        DebugDialog debugDialog = VcContext.INSTANCE.getDebugDialog();
        if(debugDialog != null){
            debugDialog.udpData(fileId, authority, "DATA", pageBitmap.mStart, pageBitmap.mEnd);
        }

        DownloadBean bean = tsPool.findByFileId(fileId);
        if(bean != null) {
            String desc = authority.mIp + " " + "请求数据[" + pageBitmap.mStart + "," + pageBitmap.mEnd + "]";
            EventReporter.INSTANCE.bitmapStart(bean.getIndex(), bean.getFileId(), desc);
        }
    }

    public float getSpeed() {
        return speed;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getRoute(){
        return route;
    }

    public List<Authority> getRunningAuthorities(){
        if(loaderClient == null){
            return null;
        }
        return loaderClient.getRunningAuthorityList();
    }

    @Override
    public void loadStart(int taskId, Authority authority, String fileId) {
        if (destroyed) {
            return;
        }
        LogUtil.d("TsRequester","loadStart, task_" + taskId + ", " + authority + " 开始下载 " + fileId);

        //更新弹框信息
        DebugDialog debugDialog = VcContext.INSTANCE.getDebugDialog();
        if(debugDialog != null){
            debugDialog.udpStart(fileId, authority,"IDLE");
        }

        //上报事件
        DownloadBean bean = tsPool.findByFileId(fileId);
        if(bean != null){
            String desc = authority.mIp + " " + "开始下载，ts时长：" + bean.getDuration() + "ms";
            EventReporter.INSTANCE.udpStart(bean.getIndex(), bean.getFileId(), desc, stringIndexer.getValue(bean.getResourceKey()));
        }
    }

    @Override
    public void loadSuccess(int taskId, Authority authority, String fileId, byte[] data) {
        if (destroyed) {
            return;
        }
        LogUtil.d("TsRequester","loadSuccess, task_" + taskId + ", " + authority + " 下载完成 " + fileId);
        saveData(fileId, data);

        DownloadBean bean = tsPool.findByFileId(fileId);
        if(bean != null) {
            String desc = authority.mIp + " " + "请求完成";
            EventReporter.INSTANCE.udpStop(bean.getIndex(), bean.getFileId(), desc);
        }
    }

    @Override
    public void onBitmapEnd(int taskId, Authority authority, String fileId, PageBitmap pageBitmap, int endLevel, String endDesc, long costTime) {
        if (destroyed) {
            return;
        }
        LogUtil.d("TsRequester","onBitmapEnd, task_" + taskId + ", " + pageBitmap);

        DownloadBean bean = tsPool.findByFileId(fileId);
        if(bean != null) {
            // Integer-style KB/s: for a file length of 2,048,000 and costTime 500, this gives
            // 2048000/1024=2000, then *1000=2,000,000, then /500=4000KB/s; a zero costTime is
            // special-cased to avoid dividing by zero.
            String speedStr = costTime == 0 ? "0KB/s" :(bean.getFileLength() / 1024 * 1000) / costTime + "KB/s";

            String desc = authority.mIp + " " + "请求完成[" + pageBitmap.mStart + "," + pageBitmap.mEnd + "]，平均速度：" + speedStr + "，耗时" + costTime + "ms";
            EventReporter.INSTANCE.bitmapStop(bean.getIndex(), bean.getFileId(), desc);
        }
    }

    @Override
    public void receivedPacket(int taskId, Authority authority, String fileId, PageBitmap pageBitmap, int pktIndex, long pktLen, long totalLen, int percent) {
        if (destroyed) {
            return;
        }
        //更新弹框信息
        DebugDialog debugDialog = VcContext.INSTANCE.getDebugDialog();
        if(debugDialog != null){
            debugDialog.udpUpdate(fileId, authority, percent, pktLen, totalLen);
            // Per-packet detail is shown only for the file recorded as the first item of the
            // latest request; other files get just the progress update above.
            if(fileId.equals(currentFileId)){
                debugDialog.packetInfoUpdate(taskId, fileId, pktIndex, pageBitmap);
            }
        }
    }

    @Override
    public Host replaceHost(int taskId, String fileId, String oldHostKey, int reason, String oldHostIp) {
        if (destroyed) {
            return null;
        }
        //udp上报
        if(!VcContext.INSTANCE.containSwitchHostMsg(reason, fileId)){
            StatReporter.reportNodeSwitch(oldHostKey, fileId, oldHostIp);
        }

        DownloadBean bean = tsPool.findByFileId(fileId);
        if (bean == null) {
            return null;
        }
        List<Host> hosts = hostPool.getPool(bean.getHostKey());
        if (hosts == null) {
            LogUtil.e("TsRequester","节点的缓存机制有BUG, 无法切换节点");
            return null;
        }
        // Returns the first non-null host in the bean's pool that the loader does not report as
        // busy; null tells the loader no replacement exists.
        for (Host host : hosts) {
            if (host == null) {
                continue;
            }
            if (!loaderClient.isHostBusy(host)) {
                //找到一个空闲节点
                return host;
            }
        }
        LogUtil.e("TsRequester","没有找到空闲的节点, 无法切换节点， oldIp "+oldHostKey);
        return null;
    }

    @Override
    public void subscribeEnd(int taskId, Authority authority, String fileId, PageBitmap pageBitmap, int endLevel, String endDesc, long costTime) {
        if (destroyed) {
            return;
        }
        //上报事件
        DownloadBean bean = tsPool.findByFileId(fileId);
        if(bean != null){
            String desc = authority.mIp + ", " + endDesc + ", 耗时" + costTime + "ms";
            LogUtil.d("TsRequester","subscribeEnd: " + desc);
            EventReporter.INSTANCE.subscribeStop(bean.getIndex(), bean.getFileId(), desc);
        }
    }

    @Override
    public void subscribeStart(int taskId, Authority authority, String fileId, PageBitmap pageBitmap) {
        if (destroyed) {
            return;
        }
        LogUtil.d("TsRequester","subscribeStart, task_" + taskId + ", " + pageBitmap);

        //更新弹框信息
        DebugDialog debugDialog = VcContext.INSTANCE.getDebugDialog();
        if(debugDialog != null){
            debugDialog.udpData(fileId, authority, "SUBSCRIBE", pageBitmap.mStart, pageBitmap.mEnd);
        }

        //上报事件
        DownloadBean bean = tsPool.findByFileId(fileId);
        if(bean != null) {
            String desc = authority.mIp + " " + "订阅[" + pageBitmap.mStart + "," + pageBitmap.mEnd + "]";
            EventReporter.INSTANCE.subscribeStart(bean.getIndex(), bean.getFileId(), desc);
        }
    }

    @Override
    public void tunnelEnd(int taskId, Authority authority, String fileId, int endLevel, long costTime) {
        if (destroyed) {
            return;
        }
        DownloadBean bean = tsPool.findByFileId(fileId);
        if (bean != null) {
            // DownloadTask ends a tunnel with 1 when it opened and 2 on timeout, so only 1 is
            // reported as the tunnel opening.
            String desc = endLevel == 1 ? "打开成功, " : "打通道超时, ";
            desc += authority.mIp + "，耗时" + costTime + "ms";
            LogUtil.d("TsRequester", "tunnelEnd: " + desc);
            EventReporter.INSTANCE.tunnelStop(bean.getIndex(), bean.getFileId(), desc);
        }
    }

    @Override
    public void tunnelStart(int taskId, Authority authority, String fileId) {
        if (destroyed) {
            return;
        }
        LogUtil.d("TsRequester","tunnelStart, task_" + taskId + ", " + authority);

        //更新弹框信息
        DebugDialog debugDialog = VcContext.INSTANCE.getDebugDialog();
        if(debugDialog != null){
            debugDialog.udpStart(fileId, authority, "TUNNEL");
        }

        //上报事件
        DownloadBean bean = tsPool.findByFileId(fileId);
        if(bean != null) {
            String desc = "请求打开" + authority.mIp + ":" + authority.mPort;
            EventReporter.INSTANCE.tunnelStart(bean.getIndex(), bean.getFileId(), desc);
        }
    }

    //*******************UDP相关回调 结束*******************

    private boolean isCdnLoaded(String fileId) {
        // False when no CDN download has ever been started, because the downloader is created on
        // first use.
        return cdnDownloader != null && cdnDownloader.isDownloading(fileId);
    }


    public int getBytesLoaded() {
        return bytesLoaded;
    }

    /**
     * 获取所有udp节点
     */
    public List<Authority> getAllAuthorities(){
        if(loaderClient == null){
            return null;
        }
        return loaderClient.getAllAuthorityList();
    }

    /**
     * 当UDP跟不上时，切换为CDN
     */
    public void fallbackToCdn(@NonNull DownloadBean bean, long seekTime) {
        // A fallback always goes through requestByRoute with cdn type 2 and index 0, so it records
        // route 2 and later shouldUseCdn calls compare against getCdnToUdpTime.
        if (destroyed) {
            return;
        }
        //没有cdn地址 || vip或m3u8头 || 已经从CDN请求了
        if (TextUtils.isEmpty(bean.getUrl()) || bean.vd() || isCdnLoaded(bean.getFileId())) {
            return;
        }
        LogUtil.e("TsRequester","请求ts " + bean.getFileId() + ", UDP跟不上，切回CDN, 当前水位: " + seekTime);
        StatReporter.reportUdpSwitchToCdn(seekTime);
        requestByRoute(bean.getTsItem(), 2, 0, seekTime);
    }

    /**
     * 直接使用CDN请求
     */
    public boolean requestTs(@NonNull TsItem tsItem, long seekTime) {

        if(destroyed || TextUtils.isEmpty(tsItem.url)){
            return false;
        }

        // Marks stage one before the CDN request; requestUdp and requestTsBatch mark their own
        // stages.
        stageChecker.startStageOne();

        //判断是否是vip或m3u8头
        int route = tsItem.vd() ? 0 : 3;
        requestByRoute(tsItem, route, 0, seekTime);
        return true;
    }

    /**
     * 直接使用udp请求
     */
    public UdpResultCode requestUdp(TsItem mItem){
        if (destroyed) {
            return UdpResultCode.getDestroyCode();
        }
        // A bloated request with index 0: it may hand the file to every idle host, and unlike a
        // batch request it does not set currentItem.
        stageChecker.startStageTwo();
        return udpRequest(mItem, true, 0);
    }

    public InputStream openStream(DownloadBean bean) {

        // Unlike requestByRoute, the URL's auth parameters come from the bean's own cdn type, as
        // set through setStream for a streamed first segment.
        if(destroyed || bean == null){
            return null;
        }
        String url = HlsUtil.appendAuthParams(bean.getUrl(), bean.getCdnType());
        if(cdnDownloader == null){
            cdnDownloader = new CdnDownloader();
        }
        return cdnDownloader.openStream(url, bean);
    }

    public void assistDownload(String from){

        // Snapshot of currentItem; the field is compared again before clearing, so a newer
        // currentItem set in between is left alone.
        TsItem tsItem = currentItem;
        if (tsItem == null) {
            return;
        }
        if(tsPool.isCompleted(tsItem.index)){
            return;
        }
        List<Host> hosts = hostPool.getPool(tsItem.hostKey);
        if (hosts == null) {
            LogUtil.e("TsRequester","节点的缓存机制有BUG, from: " + from);
            return;
        }
        //做协助下载
        if(loaderClient == null){
            loaderClient = new LoaderClient(VcContext.INSTANCE.getAppKey(), VcContext.INSTANCE.getClientId(), 4);
        }
        List<Host> assisHosts = new ArrayList<>();
        // Only the first idle host is used for an assist request, while the whole filtered list is
        // built.
        for (Host host : hosts) {
            if (host == null) {
                continue;
            }
            if (!loaderClient.isHostBusy(host)) {
                assisHosts.add(host);
            }
        }
        if(assisHosts.isEmpty()){
            return;
        }
        LogUtil.d("TsRequester",assisHosts.get(0).ip+" 协助下载: "+tsItem.fileId+", from: "+from);
        loaderClient.setLoaderConfig(VcContext.INSTANCE.getConfig());
        int code = loaderClient.udpAssistRequest(tsItem.fileId, tsItem.fileSize, assisHosts.get(0), this, this);

        //往udp中发送请求的时候就应该放到downloadPool中去
        if(code == 1 || code == 5){
            if(tsItem.equals(currentItem)){
                currentItem = null;
            }
            tsPool.request(tsItem);
        }else {
            LogUtil.e("TsRequester","协助下载失败："+code+" from: "+from);
        }
    }

    /**
     * 请求一串tsFiles
     */
    public void requestTsBatch(List<TsItem> tsItems, long seekTime) {

        if (destroyed) {
            return;
        }

        // tsItems must be non-empty with a non-null first element, since get(0) and its fields are
        // read before any check.
        stageChecker.finishStageThree();

        TsItem firstItem = tsItems.get(0);
        //如果有url,则总是先尝试使用
        if(!TextUtils.isEmpty(firstItem.url)){
            // E.g. with route 1, getUdpToCdnTime 3000 and seekTime 2000, enough is true and the
            // first item goes to CDN.
            boolean enough = shouldUseCdn(seekTime);
            if(firstItem.vd()){
                //vip或者m3u8头
                requestByRoute(firstItem, 0, 0, seekTime);
                return;
            }else if(firstItem.route == 2){
                requestByRoute(firstItem, 1, 0, seekTime);
                return;
            }else if (enough && !VcContext.INSTANCE.udpOnly()) {
                LogUtil.e("TsRequester","请求ts " + firstItem.fileId + ", 水位不够使用cdn， 当前水位: " + seekTime);
                requestByRoute(firstItem, 2, 0, seekTime);
                return;
            }
        }

        // Each item passes its position i, so only position 0 can update route, currentFileId and
        // currentIndex; items with route 2 and a url go to CDN with type 1, the rest to UDP, and
        // null entries are skipped.
        for (int i = 0; i < tsItems.size(); i++) {
            TsItem tsItem = tsItems.get(i);
            if (tsItem == null) {
                continue;
            }
            if (tsItem.route == 2 && !TextUtils.isEmpty(tsItem.url)) {
                requestByRoute(tsItem, 1, i, seekTime);
            } else {
                udpRequest(tsItem, false, i);
            }
        }
    }

    /**
     * @param index   0：代表第一个 1：代表第二个 以此类推
     */
    private void requestByRoute(TsItem tsItem, int cdnType, int index, long seekTime) {

        //记录cdn下载，第一个ts的数据
        this.recordRoute(index, tsItem.index, tsItem.fileId, 2);

        if(tsPool.isCompleted(tsItem.index)){
            return;
        }

        // A null result from tsPool.request ends the request without starting any download.
        DownloadBean downloadBean = tsPool.request(tsItem);
        if(downloadBean == null){
            return;
        }

        //停止UDP对该文件的下载
        if (loaderClient != null) {
            // Stops any UDP loader for this file so UDP and CDN do not fetch the same segment at
            // once.
            loaderClient.stopLoader(tsItem.fileId);
        }

        //第一个ts使用流的方式
        if (tsItem.index == 0 && !TextUtils.isEmpty(tsItem.url)) {
            // Segment 0 with a url is not downloaded here: the bean keeps the cdn type and is
            // completed with null data, and its bytes are later read through openStream.
            downloadBean.setStream(cdnType);
            saveData(tsItem.fileId, null);
            return;
        }

        if(cdnDownloader == null){
            cdnDownloader = new CdnDownloader();
        }
        String url = HlsUtil.appendAuthParams(tsItem.url, cdnType);
        // The callbacks capture tsItem and seekTime, and each checks destroyed because they can
        // fire after destroy.
        cdnDownloader.download(tsItem.fileId, url, new CdnDownloader.DownloadCallback() {

            @Override
            public void onStart(String fileId, String ip) {
                if (destroyed) {
                    return;
                }
                DebugDialog debugDialog = VcContext.INSTANCE.getDebugDialog();
                if(debugDialog != null){
                    debugDialog.cdnStart(fileId, ip);
                }
                EventReporter.INSTANCE.cdnStart(tsItem.index, fileId, ip, seekTime, stringIndexer.getValue(tsItem.resourceKey));
            }

            @Override
            public void onProgress(String fileId, int total, int percent) {
                if (destroyed) {
                    return;
                }

                //更新弹框信息
                DebugDialog debugDialog = VcContext.INSTANCE.getDebugDialog();
                if(debugDialog != null){
                    debugDialog.cdnUpdate(fileId, percent);
                }
            }
            @Override
            public void onSuccess(String fileId, int fileLength, String ip, byte[] data, long costTime, int retryType, String endDesc) {
                if (destroyed) {
                    return;
                }
                bytesLoaded += fileLength;

                saveData(fileId, data);

                // Same arithmetic as in onBitmapEnd: with fileLength 1,024,000 and costTime 250,
                // 1024000/1024=1000, *1000=1,000,000, /250=4000. A fileLength under 1024 yields 0,
                // and a zero costTime gives 0 instead of dividing.
                float speed = costTime == 0 ? 0 : fileLength / 1024 * 1000 / costTime;
                TsRequester.this.speed = speed;

                endDesc += ",速度=" + speed + "KB/s,耗时=" + costTime + "ms,重试次数=" + retryType+",片段时长="+tsItem.duration;
                EventReporter.INSTANCE.cdnStop(tsItem.index, fileId, ip, endDesc);
            }
        });
    }

    /**
     * 记录路径，只记录第一个片段
     */
    private void recordRoute(int index, int itemIndex, String fileId, int route) {

        // Only position 0 of a request is recorded; later positions leave the current route
        // untouched.
        if (index != 0) {
            return;
        }
        this.route = route;
        this.currentFileId = fileId;
        this.currentIndex = itemIndex;
    }

    private UdpResultCode udpRequest(TsItem tsItem, boolean isBloated, int index) {

        if (destroyed) {
            LogUtil.e("TsRequester","udpRequest already destroy");
            return UdpResultCode.getDestroyCode();
        }

        // An already-completed item counts as a UDP success and records route 1 without contacting
        // any host.
        if (tsPool.isCompleted(tsItem.index)) {
            this.recordRoute(index, tsItem.index, tsItem.fileId, 1);
            return UdpResultCode.getSuccessCode();
        }
        List<Host> hosts = hostPool.getPool(tsItem.hostKey);
        if (hosts == null) {
            LogUtil.e("TsRequester","节点的缓存机制有BUG");
            return UdpResultCode.getHostErrorCode();
        }

        // Set before the isRequesting check, so an item already in flight can still be the target
        // of assistDownload.
        if (index == 0 && !isBloated) {
            currentItem = tsItem;
        }

        // An item already being requested counts as success, so the same file is not requested
        // twice.
        if (tsPool.isRequesting(tsItem.index)) {
            this.recordRoute(index, tsItem.index, tsItem.fileId, 1);
            return UdpResultCode.getSuccessCode();
        }

        int code;
        if (loaderClient == null) {
            loaderClient = new LoaderClient(VcContext.INSTANCE.getAppKey(), VcContext.INSTANCE.getClientId(), 4);
            loaderClient.openLog(Logger.isLogEnabled());
        }

        // Only hosts the loader reports as not busy are candidates.
        List<Host> enableHosts = new ArrayList<>();
        for (Host host : hosts) {
            if (host == null) {
                continue;
            }
            if (!loaderClient.isHostBusy(host)) {
                //找到一个空闲节点
                enableHosts.add(host);
            }
        }

        if (enableHosts.isEmpty()) {

            //没有空闲节点时，第一个片段或节点数大于index，说明节点的释放逻辑有BUG
            if (index == 0 || hosts.size() > index) {
                LogUtil.e("TsRequester","节点的释放逻辑有BUG");
            }

            return UdpResultCode.getHostBusyCode();
        }
        loaderClient.setLoaderConfig(VcContext.INSTANCE.getConfig());
        // A bloated request receives the whole idle list, while a normal request uses only its
        // first entry.
        if (isBloated) {
            code = loaderClient.udpBloatedRequest(tsItem.fileId, tsItem.fileSize, enableHosts, this, this);
        } else {
            code = loaderClient.udpRequest(tsItem.fileId, tsItem.fileSize, enableHosts.get(0), this, this);
        }
        // Any code other than 1 or 5 is returned to the caller as-is, and the item is not
        // registered in tsPool.
        if (code != 1 && code != 5) {
            if (code == 3) {
                LogUtil.e("TsRequester","HOST_BUSY, 节点队列逻辑有BUG");
            } else if (code == 4) {
                LogUtil.e("TsRequester","LOADER_BUSY, 下载队列释放逻辑有BUG");
            }
            return new UdpResultCode(code);
        }

        //往udp中发送请求的时候就应该放到到downloadPool中去
        this.recordRoute(index, tsItem.index, tsItem.fileId, 1);
        tsPool.request(tsItem);
        return UdpResultCode.getSuccessCode();
    }

    public void destroy() {

        LogUtil.d("TsRequester","destroy");

        // Set before the downloader is cancelled and the loader released, so callbacks arriving
        // during or after teardown return early.
        destroyed = true;
        if (cdnDownloader != null) {
            cdnDownloader.cancelAll();
        }
        if (loaderClient != null) {
            loaderClient.release();
        }
        route = 0;
        currentFileId = null;
        currentIndex = -1;
        bytesLoaded = 0;
        speed = 0f;
    }

    /**
     * 保存数据，以便播放或者缓存
     */
    private void saveData(String fileId, byte[] data) {
        DownloadBean bean = tsPool.findByFileId(fileId);
        if (bean != null) {
            // Data is stored even when the bean is already complete, but the completion steps
            // below run only once per index.
            bean.setData(data);

            if(!tsPool.isCompleted(bean.getIndex())){
                // When the completed index is the stage checker's start index, the play-delay stat
                // is reported and the wait is released before tsPool is notified.
                if (stageChecker.getStartIndex() == bean.getIndex()) {
                    //第一个ts下载完成时的时间
                    StatReporter.reportUdpDelayPlaySuccess(VcContext.INSTANCE.getExecuteDuration());
                    stageChecker.releaseWait();
                }
                tsPool.onDownloaded(bean);
            }
        }
    }

    /**
     * 根据当前路径和水位判断是否应使用cdn
     *
     * @param seekTime 水位值
     */
    public boolean shouldUseCdn(long seekTime) {

        // With route 0, whether initial, set by setRoute, or reset by destroy, this always returns
        // true; route 1 compares against getUdpToCdnTime and route 2 against getCdnToUdpTime, e.g.
        // route 2, getCdnToUdpTime 5000 and seekTime 6000 gives false.
        boolean enough = true;
        if (route == 1) {
            enough = seekTime < VcContext.INSTANCE.getUdpToCdnTime();
        } else if (route == 2) {
            enough = seekTime < VcContext.INSTANCE.getCdnToUdpTime();
        }
        return enough;
    }

    public void setRoute(int route) {
        // Overrides the recorded route, which changes the threshold shouldUseCdn applies until the
        // next recordRoute.
        this.route = route;
    }
}
