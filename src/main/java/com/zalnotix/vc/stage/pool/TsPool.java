/*
 * Keeps downloaded segments in memory, keyed by segment index, and lets consumers block until a
 * given segment is ready. request registers a bean as requesting, onDownloaded moves it to the
 * completed set and counts down the latch that waitForTs threads wait on, keyed by fileId. After
 * each successful wait, completed entries below the returned index are evicted. close and release
 * empty both sets and wake all waiters; close also makes request, onDownloaded and waitForTs
 * return early.
 */
package com.zalnotix.vc.stage.pool;

import android.util.SparseArray;

import com.zalnotix.vc.bean.DownloadBean;
import com.zalnotix.vc.bean.TsItem;
import com.zalnotix.vc.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 分片下载池，管理所有 TS 的请求中与已下载状态，在内存中缓存已下载的分片
 */

public class TsPool {

    private static final String TAG = "TsPool";

    private SparseArray<DownloadBean> requestingBeans = new SparseArray<>();
    private SparseArray<DownloadBean> completedBeans = new SparseArray<>();
    private Map<String, CountDownLatch> waitLatches = new HashMap<>();

    //释放后，丢弃下载请求，拒绝请求
    private volatile boolean closed = false;

    /**
     * The first caller for a fileId creates the latch; onDownloaded removes it, so a later waiter
     * for the same fileId gets a new one.
     */
    private synchronized CountDownLatch getOrCreateLatch(String fileId) {
        CountDownLatch cd = waitLatches.get(fileId);
        if (cd == null) {
            cd = new CountDownLatch(1);
            waitLatches.put(fileId, cd);
        }
        return cd;
    }

    /**
     * Not synchronized itself; request and getBean call it while holding the lock, and it checks
     * requesting entries before completed ones.
     */
    private DownloadBean findBean(int index) {
        for (int i = 0; i < requestingBeans.size(); i++) {
            int key = requestingBeans.keyAt(i);
            if (key == index) {
                return requestingBeans.valueAt(i);
            }
        }
        for (int i = 0; i < completedBeans.size(); i++) {
            int key = completedBeans.keyAt(i);
            if (key == index) {
                return completedBeans.valueAt(i);
            }
        }
        return null;
    }

    private synchronized DownloadBean getCompletedBean(int index) {
        return completedBeans.get(index);
    }

    private synchronized void evictBefore(int target) {
        // Keys are collected first and removed afterwards so removal does not shift the positions
        // being scanned.
        List<Integer> evictList = new ArrayList<>();
        for (int i = 0; i < completedBeans.size(); i++) {
            int key = completedBeans.keyAt(i);
            if (key < target) {
                evictList.add(key);
            }
        }
        for (Integer key : evictList) {
            DownloadBean bean = completedBeans.get(key);
            String fileId = bean.getFileId();
            LogUtil.e(TAG, "清除缓存, " + key + ", downloadItem fileId: " + fileId);
            // The payload is nulled before removal, so any other holder of this bean also loses
            // its data.
            bean.setData(null);
            completedBeans.remove(key);
        }
    }

    /**
     * 阻塞等待某片下载完成。
     * 不用 synchronized，等待期间不持锁；evictBefore 只清 completedBeans，不影响 requestingBeans。
     */
    public DownloadBean waitForTs(String fileId,int index) {
        DownloadBean bean;
        // Completion is looked up by index while the latch is looked up by fileId, so the two must
        // refer to the same segment.
        while((bean = getCompletedBean(index))==null) {
            // close() counts down every latch, so a woken waiter comes back here and returns null.
            if (closed) {
                return null;
            }
            CountDownLatch latch = getOrCreateLatch(fileId);
            // Re-checked after obtaining the latch: if onDownloaded ran just before the latch was
            // created, no one would ever count it down, so waiting on it would hang.
            if (getCompletedBean(index) != null) {
                continue;
            }
            try {
                LogUtil.d(TAG, "等待下载完成, "+index+"="+fileId);
                latch.await();
            } catch (InterruptedException e) {
                // An interrupted wait simply loops and checks again.
                e.printStackTrace();
            }
        }
        // Waiting for index 5, for example, drops completed entries 0 to 4.
        evictBefore(index);
        return bean;
    }


    public synchronized boolean isRequesting(int index){
        return requestingBeans.get(index)!=null;
    }

    public synchronized boolean isCompleted(int index){
        return completedBeans.get(index)!=null;
    }

    //释放本地所有下载资源
    public void release(){
        synchronized (this) {
            requestingBeans.clear();
            completedBeans.clear();
            for(Map.Entry<String,CountDownLatch> entry : waitLatches.entrySet()){
                if(entry!=null){
                    entry.getValue().countDown();
                }
            }
            waitLatches.clear();
        }
    }

    public synchronized DownloadBean request(TsItem item){
        if (closed) {
            return null;
        }
        int index = item.index;
        // A segment already requesting or completed returns the existing bean, so duplicate
        // requests share one bean and start no new download.
        DownloadBean bean = findBean(index);
        if (bean==null){
            LogUtil.e(TAG,"开始请求, "+index+"="+item.fileId);
            bean = new DownloadBean(item);
            requestingBeans.put(index,bean);
        }
        return bean;
    }

    public synchronized void onDownloaded(DownloadBean downloaded){
        // Results arriving after close() are discarded so the cleared sets stay empty.
        if (closed) {
            return;
        }
        int index = downloaded.getIndex();
        LogUtil.d(TAG, "下载完成, "+index+"="+downloaded.getFileId());
        requestingBeans.remove(index);
        completedBeans.put(index,downloaded);
        // Removing the latch on count-down keeps the map from growing with finished fileIds.
        CountDownLatch latch = waitLatches.remove(downloaded.getFileId());
        if (latch!=null){
            latch.countDown();
        }
    }

    public synchronized DownloadBean getBean(int index){
        return findBean(index);
    }

    public synchronized DownloadBean findByFileId(String fileId) {
        // Linear search by fileId over requesting entries first, then completed ones; the first
        // match wins.
        for(int i = 0; i<requestingBeans.size(); i++){
            DownloadBean downloadBean = requestingBeans.valueAt(i);
            if (downloadBean!=null && downloadBean.getFileId().equals(fileId)){
                return downloadBean;
            }
        }
        for(int i = 0; i<completedBeans.size(); i++){
            DownloadBean downloadBean = completedBeans.valueAt(i);
            if (downloadBean!=null && downloadBean.getFileId().equals(fileId)){
                return downloadBean;
            }
        }
        return null;
    }

    /**
     * 从 searchIndex 起扫描 completedBeans 中连续的已下载分片（最多 20 片，遇到缺失即停止），
     * 估算时长（单位：毫秒）：
     * <ul>
     *   <li>找到 adFileId 对应分片时：adDuration + 该分片之后的分片时长累计</li>
     *   <li>未找到时：adDuration + 扫描到的全部分片时长累计</li>
     * </ul>
     *
     * @param searchIndex  扫描起点分片的 index
     * @param adFileId     要定位的分片 fileId
     * @param adDuration   基础时长（毫秒）
     * @return 预估总时长（毫秒）
     */
    public synchronized long estimateDuration(int searchIndex, String adFileId, long adDuration) {
        final int scanLimit = 20;
        long beforeAdSum = 0; // 扫描到的全部分片时长累计（ms）
        long afterAdSum  = 0; // 广告 fileId 之后的分片时长累计（ms）
        boolean adConsumed = false;

        // Example: starting at 10 with completed 10, 11, 12 lasting 1000, 2000, 3000 and 13
        // missing, an adFileId at 11 gives adDuration + 3000, no match gives adDuration + 6000.
        for (int i = searchIndex; i < searchIndex + scanLimit; i++) {
            DownloadBean bean = completedBeans.get(i);
            if (bean == null) break;

            long dur = bean.getDuration();
            beforeAdSum += dur;
            if (adConsumed) {
                afterAdSum += dur;
            }

            // 定位广告节点：广告后分片时长在下一次循环起累计，不含自身
            if (!adConsumed && bean.getFileId().equals(adFileId)) {
                adConsumed = true;
            }
        }

        return adDuration + (adConsumed ? afterAdSum : beforeAdSum);
    }

    /**
     * 关闭片池：拒绝新请求，解除所有阻塞的 waitForTs 调用。
     * 调用后 request() / onDownloaded() / waitForTs() 均安全退出。
     */
    public void close() {
        // Set before taking the lock so a waitForTs thread outside the lock sees it as soon as its
        // latch is released.
        closed = true;
        synchronized (this) {
            requestingBeans.clear();
            completedBeans.clear();
            for (Map.Entry<String, CountDownLatch> entry : waitLatches.entrySet()) {
                if (entry != null) {
                    entry.getValue().countDown();
                }
            }
            waitLatches.clear();
        }
    }
}
