/*
 * Wraps one TsItem for a download. It forwards the item's id, url, size, duration, index and keys,
 * and adds the downloaded bytes plus a stream flag with its cdnType.
 */
package com.zalnotix.vc.bean;

public class DownloadBean {

    /**
     * Every getter except getData and getCdnType reads through this reference, so it must be
     * non-null.
     */
    private TsItem tsItem;
    private byte[] data;
    private int cdnType;
    private boolean stream;

    public DownloadBean(TsItem tsItem) {
        this.tsItem = tsItem;
    }

    public int getCdnType() {
        return cdnType;
    }

    public byte[] getData() {
        return data;
    }

    public long getDuration() {
        return tsItem.duration;
    }

    public String getFileId() {
        return tsItem.fileId;
    }

    public int getFileLength() {
        return tsItem.fileSize;
    }

    public int getHostKey() {
        return tsItem.hostKey;
    }

    public int getIndex() {
        return tsItem.index;
    }

    public int getResourceKey() {
        return tsItem.resourceKey;
    }

    public TsItem getTsItem() {
        return tsItem;
    }

    public String getUrl() {
        return tsItem.url;
    }

    // 仅在没有已缓存数据且标记为流式时走流式方式
    public boolean isStreamWay() {
        return (data == null || data.length <= 0) && stream;
    }

    public void setData(byte[] da) {
        this.data = da;
    }

    /**
     * Once set, stream stays true because nothing clears it; only filling data with a non-empty
     * array turns isStreamWay off.
     */
    public void setStream(int cdnType) {
        stream = true;
        this.cdnType = cdnType;
    }

    public boolean vd() {
        return tsItem.vd();
    }
}
