/*
 * Holds a single picture url from the download reply, read through getPictureUrl.
 */
package com.edu.owlclass.data;

public class DownloadUrlResp {
    private String pictureUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }
}
