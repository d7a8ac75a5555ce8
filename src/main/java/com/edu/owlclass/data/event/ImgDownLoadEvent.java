/*
 * Reports whether an image download succeeded and, when known, the URL of the downloaded file.
 */
package com.edu.owlclass.data.event;

import android.text.TextUtils;

public class ImgDownLoadEvent {

     boolean isSuccess;
     String fileUrl;

    public ImgDownLoadEvent(boolean isSuccess, String fileUrl) {
        this.isSuccess = isSuccess;
        this.fileUrl = fileUrl;
    }

    public ImgDownLoadEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    /**
     * This returns true only when the flag is set and the URL is non-empty, so an event built with
     * the one-argument constructor always reports failure.
     */
    public boolean isSuccess() {
        return isSuccess && !TextUtils.isEmpty(fileUrl);
    }
}
