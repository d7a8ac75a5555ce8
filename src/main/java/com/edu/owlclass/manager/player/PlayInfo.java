/*
 * Holds a course's playable video list; OwlDataHelper stores it as JSON under "playinfo_" plus id
 * and rebuilds it with Gson.
 */
package com.edu.owlclass.manager.player;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 播放信息
 */
public class PlayInfo implements Serializable {
    /**
     * Serves as the course id in the storage key, so it must be set before savePlayInfo.
     */
    public int id;
    public ArrayList<Video> playVideos;// 存放播放的视频列表

    @Override
    public String toString() {
        return "PlayInfo{" +
                "id=" + id +
                ", playVideos=" + playVideos +
                '}';
    }

    /**
     * One playable video with its link, resume position, free flag, title and link lifetime.
     */
    public static class Video implements Serializable {
        public int videoId; // 视频id
        public String videoUrl; // 视频播放链接
        public int videoSeek; // 视频播放位置
        public boolean isFree; // 是否免费
        public String videoTitle;
        public int expire; // 链接有效期

        /**
         * Prints every field except videoTitle.
         */
        @Override
        public String toString() {
            return "Video{" +
                    "videoId=" + videoId +
                    ", videoUrl='" + videoUrl + '\'' +
                    ", videoSeek=" + videoSeek +
                    ", isFree=" + isFree +
                    ", expire=" + expire +
                    '}';
        }
    }
}
