/*
 * Records one timed span as a snapshot taken in the constructor. The end is the moment of
 * construction, the duration is end minus the given start in milliseconds, and both ends are
 * stored as text with millisecond precision. Nothing is recomputed afterwards.
 */
package com.zalnotix.base.reporter.app_online_duration.bean;

import com.lordara.base.utils.DateUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class AppOnLineDurationBean implements Serializable {
    //用户自定义日志 String
    public String mReport;
    /**
     * 持续时间 long
     */
    public long mDuration;

    /**
     * 页面停留开始时间 String
     */
    public String mStartTime;

    /**
     * 页面停留结束时间 String
     */
    public String mEndTime;

    /**
     * 用于构建日志信息 AppOnLineDurationBean
     * @param report
     * @param startTime 毫秒级时间戳
     */
    public AppOnLineDurationBean(String report, long startTime) {
        mReport = report;
        long endTime = System.currentTimeMillis();
        // A start later than now gives a negative duration; a start 1500 ms ago gives 1500.
        mDuration = endTime-startTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        mStartTime = DateUtils.format(startTime, sdf);
        mEndTime = DateUtils.format(endTime, sdf);
    }

    @Override
    public String toString() {
        return "AppOnLineDurationBean{" +
                "mReport='" + mReport + '\'' +
                ", mDuration=" + mDuration +
                ", mStartTime='" + mStartTime + '\'' +
                ", mEndTime='" + mEndTime + '\'' +
                '}';
    }
}
