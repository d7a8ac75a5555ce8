/*
 * Holds one server endpoint together with the tunnel and subscription identifiers and rate fields
 * that go with it, plus two byte counters. The counters change and are read only through
 * synchronized methods, so several threads can add to them and read them; the public fields have
 * no such guard.
 */
package com.zalnotix.loader.bean;

/****************************
 * 功能描述：续权管理
 ****************************/
public class Authority {

    public String mIp;

    public int mPort;

    public long mSubId;//订阅信息ID
    public long mTunnelId;//许权通道信息ID
    public int mTunnelPort;//许权通道端口

    public long mValidRate;
    public long mTotalRate;
    public int mSubscribeWay;

    private long mTotalByteSize;
    private long mValidByteSize;

    public Authority(String ip, int port) {
        mIp = ip;
        mPort = port;
    }

    /**
     * Adds to the running total under this object's lock, so concurrent additions are not lost.
     */
    public synchronized void addTotalByteSize(long byteSize) {
        mTotalByteSize = mTotalByteSize + byteSize;
    }

    public synchronized void addValidByteSize(long validSize) {
        mValidByteSize = mValidByteSize + validSize;
    }

    public synchronized long getTotalByteSize() {
        return mTotalByteSize;
    }

    public synchronized long getValidByteSize() {
        return mValidByteSize;
    }

    @Override
    public String toString() {
        return "Authority{" +
                "mIp='" + mIp + '\'' +
                ", mPort=" + mPort +
                '}';
    }

    /**
     * Both the id and the port must be positive, so the zero defaults left by the constructor read
     * as not open.
     */
    public boolean tunnelOpened(){
        return mTunnelId > 0 && mTunnelPort > 0;
    }

}
