/*
 * Bundles playback progress: a done flag, schedule, play time and a lesson string, all public and
 * set together by the constructor.
 */
package com.edu.owlclass.data.event;

public class PlayEvent {
    /**
     * 播放完了没有
     */
    public boolean isDone;
    public int schedule;
    /**
     * 播放时长
     */
    public int playtime;
    public String lesson;

    public PlayEvent(boolean isDone, int schedule, int playtime, String lesson) {
        this.isDone = isDone;
        this.schedule = schedule;
        this.playtime = playtime;
        this.lesson = lesson;
    }
}
