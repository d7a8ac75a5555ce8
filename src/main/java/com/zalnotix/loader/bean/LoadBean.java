/*
 * Mutable holder whose public fields are all set by the constructor.
 */
package com.zalnotix.loader.bean;

import com.zalnotix.loader.api.EventListener;
import com.zalnotix.loader.api.HostListener;

/**
 * 一个下载任务：文件、起始位置、使用的节点和回调
 */
public class LoadBean {

    public String mFileId;
    public int mFileLength;
    public Authority mAuthority;
    public int mLoadFrom;
    public HostListener mHostListener;
    public EventListener mEventListener;

    public LoadBean(String fileId, int fileLength, Authority authority, int loadFrom, HostListener hostListener, EventListener eventListener) {
        mFileId = fileId;
        mFileLength = fileLength;
        mAuthority = authority;
        mLoadFrom = loadFrom;
        mHostListener = hostListener;
        mEventListener = eventListener;
    }

    @Override
    public String toString() {
        // Logs the file, length, start offset and node but leaves out both listeners.
        return "LoadBean{" +
                "mFileId='" + mFileId + '\'' +
                ", mFileLength=" + mFileLength +
                ", mLoadFrom=" + mLoadFrom +
                ", mAuthority=" + mAuthority +
                '}';
    }
}
