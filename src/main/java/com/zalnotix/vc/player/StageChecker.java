/*
 * Plans which segment indexes fall into stage one and stage two by adding up segment durations
 * against the configured times, and can hold back playback start until a chosen segment has
 * downloaded. planStages or planStagesFrom set the stage end indexes, which stageOf then reads for
 * each segment index. The start/finish/fail methods time each stage once per plan and report the
 * elapsed time. awaitDownloadQuota blocks on a latch that only releaseWait, cancel or a re-plan
 * counts down.
 */
package com.zalnotix.vc.player;

import android.os.SystemClock;

import com.zalnotix.vc.PlayTimeConfig;
import com.zalnotix.vc.VcContext;
import com.zalnotix.vc.bean.Ts;
import com.zalnotix.vc.bean.TsItem;
import com.zalnotix.vc.ui.DebugDialog;
import com.zalnotix.vc.util.LogUtil;
import com.zalnotix.vc.util.StatReporter;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 根据时长配置，规划三个阶段的下载范围和等待行为
 */
public class StageChecker {

    private static final String TAG = "StageChecker";

    //等待下载完成
    private CountDownLatch latch;

    //起播索引
    private int startIndex = -1;

    //只有阶段二
    private boolean onlyStageTwo = false;

    //阶段一结束索引
    private int stageOneEnd = -1;

    //阶段二结束索引
    private int stageTwoEnd = -1;

    /**
     * Start timestamps use SystemClock.elapsedRealtime(); 0 means the stage has not started, and
     * each is set only by the first matching call.
     */
    private long stageOneStart = 0;

    private long stageTwoStart = 0;

    private long stageThreeStart = 0;

    /**
     * An elapsed value of 0 means the stage has not finished yet, which is what lets
     * finishStageOne/finishStageTwo report only once.
     */
    private long stageOneElapsed = 0;

    private long stageTwoElapsed = 0;
    /**
     * Set by the first markPending() and read by isWaitTimeout(); reset() puts it back to 0.
     */
    private long pendingSince = 0;

    /**
     * 清空所有配置和状态，并释放起播等待。
     * <p>
     * 调用方 cancel() 和 planStagesFrom() 均已持有 this 锁，内部不再加锁。
     */
    private void reset() {
        // Read into a local so a concurrent releaseWait() nulling the field cannot cause a null
        // dereference; the latch is counted down but left in the field, and a later await on it
        // returns at once.
        CountDownLatch latch = this.latch;
        if (latch != null) {
            latch.countDown();
        }
        startIndex = -1;
        onlyStageTwo = false;
        stageOneEnd = -1;
        stageTwoEnd = -1;
        stageOneStart = 0;
        stageTwoStart = 0;
        stageThreeStart = 0;
        stageOneElapsed = 0;
        stageTwoElapsed = 0;
        pendingSince = 0;
    }

    /**
     * 根据预加载时长配置，计算起播索引、阶段一和阶段二的覆盖范围。
     * <p>
     * 实现关键点—
     * <ol>
     *   <li>无配置（三项均 ≤ 0）时直接返回。</li>
     *   <li>遍历所有分片累积时长（毫秒），为满足条件的分片记录索引，保留最后一次满足条件的索引。</li>
     *   <li>{@code cdnAccelTime ≤ 0} 且 {@code udpAccelDuration > 0} 时 {@code onlyStageTwo=true}。</li>
     *   <li>配置了起播延迟时创建等待锁，直到起播分片下载完成。</li>
     * </ol>
     *
     * @param tsList       本次加载的分片列表
     */
    public synchronized void planStages( List<Ts> tsList) {
        PlayTimeConfig vcConfig = VcContext.INSTANCE.getVcConfig();
        if (vcConfig == null) {
            return;
        }
        long startDelay = vcConfig.getStartDelay();
        long cdnAccelTime = vcConfig.getCdnAccelTime();
        long udpAccelDuration = vcConfig.getUdpAccelDuration();

        //无配置，不处理
        if (startDelay <= 0 && cdnAccelTime <= 0 && udpAccelDuration <= 0) {
            return;
        }

        //没有cdn加速，阶段一和阶段二合并
        onlyStageTwo = (cdnAccelTime <= 0) && (udpAccelDuration > 0);

        //阶段结束分片
        int s1End = -1;
        int s2End = -1;

        int startXTsIndex = -1;

        long accumDuration = 0;
        for (int i = 0; i < tsList.size(); i++) {
            // Segment duration is multiplied by 1000 and truncated to int, e.g. 2.5 becomes 2500.
            long tsDuration = (int) (tsList.get(i).duration * 1000.0F);
            accumDuration += tsDuration;

            // 记录起播延迟覆盖到的分片
            if (isDelayMet(startDelay, accumDuration)) {
                startXTsIndex = i;
            }

            // 阶段一结束
            if (isStageMet(cdnAccelTime, accumDuration, tsDuration)) {
                s1End = i;
            } else if (isStageMet(udpAccelDuration, accumDuration, tsDuration)) {
                // 在阶段二范围内 → 继续更新阶段二结束
                s2End = i;
            }

        }
        if (startXTsIndex >= 0){
            LogUtil.d(TAG, "起播延迟直到第" + startXTsIndex + "片下载完成");
            latch = new CountDownLatch(1);
            startIndex = startXTsIndex;
        } else{
            LogUtil.d(TAG,"没有配置起播延迟");
        }

        // 记录阶段结束索引
        reportStageResult(s1End, s2End);
    }

    public synchronized void cancel() {
        reset();
    }

    public int getStartIndex() {
        return startIndex;
    }

    public boolean isWaitTimeout() {
        PlayTimeConfig vcConfig = VcContext.INSTANCE.getVcConfig();
        if (vcConfig == null) {
            return true;
        }
        long udpAccelTimeout = vcConfig.getUdpAccelTimeout();
        // Measured from pendingSince, so markPending() must have run first, otherwise the
        // difference is taken from zero.
        return onlyStageTwo && (SystemClock.elapsedRealtime() - pendingSince > udpAccelTimeout);
    }

    public synchronized void resetStageTwoOnly() {
        this.onlyStageTwo = false;
    }

    public void markPending() {
        if (pendingSince == 0) {
            pendingSince = SystemClock.elapsedRealtime();
        }
    }

    public void startStageOne() {
        if (stageOneStart == 0) {
            LogUtil.d(TAG,"开始阶段一");
            stageOneStart = SystemClock.elapsedRealtime();
            stageOneElapsed = 0;
        }
    }

    public void finishStageThree() {
        if (stageThreeStart == 0) {
            LogUtil.d(TAG,"开始阶段三");
            stageThreeStart = SystemClock.elapsedRealtime();
            finishStageOne();
            finishStageTwo(true, "成功");
        }
    }

    public void startStageTwo() {
        finishStageOne();
        if (stageTwoStart == 0) {
            LogUtil.d(TAG,"开始阶段二");
            stageTwoStart = SystemClock.elapsedRealtime();
            stageTwoElapsed = 0;
        }
        DebugDialog debugDialog = VcContext.INSTANCE.getDebugDialog();
        if (debugDialog != null){
            debugDialog.setStageMsg(stageOneElapsed, stageTwoElapsed, "进行中");
        }
    }

    public void awaitDownloadQuota() {
        CountDownLatch latch = this.latch;
        if (latch != null) {
            try {
                LogUtil.d(TAG,"等待起播下载量满足");
                // Blocks until releaseWait() or reset() counts the latch down; on interruption it
                // logs the trace and returns as if released.
                latch.await();
                LogUtil.d(TAG,"起播下载量满足");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isDelayMet(long startDelay, long accumDuration) {
        // Returns true only while the running total has not passed the delay, so the boundary
        // segment is excluded.
        if (startDelay > 0 && accumDuration <= startDelay) {
            return true;
        }
        return false;
    }

    private boolean isStageMet(long usableTime, long accumDuration, long tsDuration) {
        // The second clause also accepts the segment that straddles the limit: with a 5000 limit
        // and 2000-long segments, index 2 (total 6000, 4000 before it) matches, index 3 does not.
        return usableTime > 0 && (accumDuration <= usableTime || accumDuration - tsDuration < usableTime);
    }

    public synchronized void planStagesFrom(List<TsItem> tsItems,int offset) {
        PlayTimeConfig vcConfig = VcContext.INSTANCE.getVcConfig();
        if (vcConfig == null) {
            return;
        }
        // Resetting first also releases any thread waiting in awaitDownloadQuota, and this path
        // never sets a start delay.
        reset();
        long cdnAccelTime = vcConfig.getCdnAccelTime();
        long udpAccelDuration = vcConfig.getUdpAccelDuration();
        if (cdnAccelTime <= 0 && udpAccelDuration <= 0) {
            return;
        }
        // The early return above guarantees at least one time is positive, so this gives the same
        // result as the check in planStages.
        onlyStageTwo = (cdnAccelTime <= 0);

        //阶段结束分片
        int s1End = -1;
        int s2End = -1;

        long accumDuration = 0;
        for (int i = 0; i < tsItems.size(); i++) {
            // Used as-is, without the ×1000 conversion applied in planStages.
            long tsDuration = tsItems.get(i).duration;
            accumDuration += tsDuration;

            // 阶段一结束
            if (isStageMet(cdnAccelTime, accumDuration, tsDuration)) {
                // Indexes are shifted by offset so they match the absolute indexes passed to
                // stageOf.
                s1End = i + offset;
            } else if (isStageMet(udpAccelDuration, accumDuration, tsDuration)) {
                // 第二阶段结束
                s2End = i + offset;
            }

        }
        reportStageResult(s1End, s2End);
    }

    public void releaseWait() {
        // 释放等待
        CountDownLatch latch = this.latch;
        if (latch != null) {
            latch.countDown();
            // Nulling the field makes later awaitDownloadQuota calls return immediately.
            this.latch = null;
        }
        startIndex = -1;
    }

    private void reportStageResult(int s1End, int s2End) {
        if (s1End < 0) {
            LogUtil.d(TAG,"没有配置阶段一");
        } else {
            LogUtil.d(TAG,"阶段一直到第" + s1End + "片下载完成");
        }

        if (s2End < 0) {
            LogUtil.d(TAG,"没有配置阶段二");
        } else {
            LogUtil.d(TAG,"阶段二直到第" + s2End + "片下载完成");
        }
        stageOneEnd = s1End;
        stageTwoEnd = s2End;
    }

    private void finishStageOne() {
        // Runs only if stage one was started and not yet finished; startStageTwo, finishStageThree
        // and failStageTwo may all call it.
        if (stageOneStart > 0 && stageOneElapsed == 0) {
            long stageOneElapsed_ = SystemClock.elapsedRealtime() - stageOneStart;
            stageOneElapsed = stageOneElapsed_;
            StatReporter.reportCdnPlaySuccess(stageOneElapsed_);

            DebugDialog debugDialog = VcContext.INSTANCE.getDebugDialog();
            if (debugDialog != null){
                debugDialog.setStageMsg(stageOneElapsed_, stageTwoElapsed, "未开始");
            }
        }
    }

    private void finishStageTwo(boolean success, String errMsg) {
        if (stageTwoStart > 0 && stageTwoElapsed == 0){
            long stageTwoElapsed_ = SystemClock.elapsedRealtime() - stageTwoStart;
            stageTwoElapsed = stageTwoElapsed_;
            StatReporter.reportUdpPlayResult(stageTwoElapsed_, success, errMsg);
            DebugDialog debugDialog = VcContext.INSTANCE.getDebugDialog();
            if (debugDialog != null){
                debugDialog.setStageMsg(stageOneElapsed, stageTwoElapsed_, errMsg);
            }
        }
    }

    public void failStageTwo(String errMsg) {
        LogUtil.d(TAG,"阶段二失败："+errMsg);
        //结束一
        finishStageOne();
        //结束二
        finishStageTwo(false, errMsg);
        // With stage two cleared, stageOf returns 0 for every index after stageOneEnd.
        stageTwoEnd = -1;
    }

    public synchronized int stageOf(int index) {
        // Stage one takes precedence; with both ends at -1, every non-negative index gets 0.
        if (index <= stageOneEnd) {
            return 1;
        } else if (index <= stageTwoEnd) {
            return 2;
        }
        return 0;
    }
}
