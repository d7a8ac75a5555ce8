/*
 * Holds the download tuning values that a loader reads through ConfigListener, starting from
 * built-in defaults that setters can override. Each setter ignores an out-of-range argument and
 * keeps the previous value, so no getter returns a value its setter would reject. LoaderClient
 * uses an instance as its default configuration.
 */
package com.zalnotix.loader.api;

public class DefaultConfig implements ConfigListener {

    /**
     * Fields start at the defaults below. Setter names differ from getter names:
     * setMaxLowSpeedCount feeds getMaxLowRateCount, setMinKBSecond feeds getMinDownloadKBSecond,
     * and setTimeout feeds getSocketTimeout.
     */
    private int packetLength = DEFAULT_PACKET_LENGTH;
    private int pageLength = DEFAULT_PAGE_LENGTH;
    private long timeout = DEFAULT_SOCKET_TIMEOUT;
    private int maxTimeoutCount = DEFAULT_MAX_TIMEOUT_COUNT;
    private int minKBSecond = DEFAULT_MIN_DOWNLOAD_SPEED;
    private int maxLowSpeedCount = DEFAULT_MAX_LOW_SPEED_COUNT;
    private long accelerateReportInterval = DEFAULT_ACCEL_REPORT_INTERVAL;
    private long normalReportInterval = DEFAULT_REPORT_INTERVAL;

    @Override
    public long getAccelerateReportInterval() {
        return accelerateReportInterval;
    }

    @Override
    public int getMaxLowRateCount() {
        return maxLowSpeedCount;
    }

    @Override
    public int getMinDownloadKBSecond() {
        return minKBSecond;
    }

    @Override
    public long getNormalReportInterval() {
        return normalReportInterval;
    }

    @Override
    public int getPacketLength() {
        return packetLength;
    }

    @Override
    public int getPageLength() {
        return pageLength;
    }

    @Override
    public int getSocketMaxTimeoutCount() {
        return maxTimeoutCount;
    }

    @Override
    public long getSocketTimeout() {
        return timeout;
    }

    /**
     * Intervals, lengths and the timeout must be strictly positive; zero or a negative value
     * leaves the field unchanged.
     */
    public void setAccelerateReportInterval(long accelerateReportInterval) {
        if(accelerateReportInterval > 0){
            this.accelerateReportInterval = accelerateReportInterval;
        }
    }

    /**
     * Counts and the speed threshold accept zero, so only negative values are ignored.
     */
    public void setMaxLowSpeedCount(int maxLowSpeedCount) {
        if(maxLowSpeedCount >= 0){
            this.maxLowSpeedCount = maxLowSpeedCount;
        }
    }

    public void setMaxTimeoutCount(int maxTimeoutCount) {
        if(maxTimeoutCount >= 0){
            this.maxTimeoutCount = maxTimeoutCount;
        }
    }

    public void setMinKBSecond(int minKBSecond) {
        if(minKBSecond >= 0){
            this.minKBSecond = minKBSecond;
        }
    }

    public void setNormalReportInterval(long normalReportInterval) {
        if(normalReportInterval > 0){
            this.normalReportInterval = normalReportInterval;
        }
    }

    /**
     * Packet and page lengths are passed to DownloadPool.obtainItem by UdpLoader.doLoad for each
     * download pass.
     */
    public void setPacketLength(int packetLength) {
        if(packetLength > 0){
            this.packetLength = packetLength;
        }
    }

    public void setPageLength(int pageLength) {
        if(pageLength > 0){
            this.pageLength = pageLength;
        }
    }

    /**
     * The timeout reaches UdpClient through UdpLoader.obtainSocket, which casts it to int, so a
     * value above Integer.MAX_VALUE is narrowed there.
     */
    public void setTimeout(long timeout) {
        if(timeout > 0){
            this.timeout = timeout;
        }
    }

    /**
     * Builds a multi-line summary with one labelled line per field, each line ending in a newline.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder()
                .append("UDP下载配置: ").append("\n")
                .append("包的大小=").append(packetLength).append("\n")
                .append("片的大小=").append(pageLength).append("\n")
                .append("Socket超时=").append(timeout).append("\n")
                .append("最大超时次数=").append(maxTimeoutCount).append("\n")
                .append("龟速标准=").append(minKBSecond).append("\n")
                .append("最大龟速时间=").append(maxLowSpeedCount).append("\n")
                .append("加速上报频率=").append(accelerateReportInterval).append("\n")
                .append("正常上报频率=").append(normalReportInterval).append("\n")
                ;
        return builder.toString();
    }

    /**
     * The timeout and interval defaults are int constants widened into the long fields above.
     */
    private static final int DEFAULT_PACKET_LENGTH = 512;
    private static final int DEFAULT_PAGE_LENGTH = 1400;
    private static final int DEFAULT_SOCKET_TIMEOUT = 500;
    private static final int DEFAULT_MAX_TIMEOUT_COUNT = 5;
    private static final int DEFAULT_MIN_DOWNLOAD_SPEED = 10; //KB/S
    private static final int DEFAULT_MAX_LOW_SPEED_COUNT = 10; //count
    private static final int DEFAULT_ACCEL_REPORT_INTERVAL = 200;
    private static final int DEFAULT_REPORT_INTERVAL = 1000;
}
