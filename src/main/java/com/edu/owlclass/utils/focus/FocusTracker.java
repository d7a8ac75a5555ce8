/*
 * Process-wide playlist state shared by the detail page and the player. setItems must run before
 * restoreRecord, because a finished record points at the last item of the list present at that
 * moment. The player then moves through getLesson, which changes currentIndex only when the
 * position is valid and allowed, and writes progress with saveProgress or clearProgress, both
 * keyed by currentIndex. reset swaps in a fresh instance and release drops it, so references taken
 * earlier keep pointing at the old state.
 */
package com.edu.owlclass.utils.focus;

import android.text.TextUtils;
import android.util.SparseArray;

import com.edu.owlclass.greendao.LessonEntity;
import com.edu.owlclass.greendao.PlayRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前课程的播放列表: 当前播放的课时, 各课时的播放进度 (毫秒), 最后一节是否已看完。
 * 详情页填入列表并从播放记录恢复进度, 播放器按位置取课时并保存进度。
 */
public class FocusTracker {
    private static FocusTracker instance;

    private final List<ListItem> items = new ArrayList<>();
    /**
     * Keys are lesson positions and values are milliseconds; a missing key reads as 0 through
     * getSavedPosition.
     */
    private final SparseArray<Long> playTimes = new SparseArray<>();
    private FocusCallback callback;
    private int currentIndex;
    private int courseId;
    private boolean lastFinished;
    private long playDuration;

    /**
     * Synchronized together with reset and release so the instance is never swapped mid-check; the
     * instance methods themselves are not synchronized.
     */
    public static synchronized FocusTracker getInstance() {
        if (instance == null) {
            instance = new FocusTracker();
        }
        return instance;
    }

    /**
     * 清空列表和进度, 开始一个新的播放列表
     */
    public static synchronized void reset() {
        instance = new FocusTracker();
    }

    /**
     * 播放结束, 释放播放列表
     */
    public static synchronized void release() {
        instance = null;
    }

    /**
     * Copies the elements into the owned list, so later changes to the caller's list do not reach
     * the tracker; null just empties it. Progress and currentIndex are left as they were.
     */
    public FocusTracker setItems(List<? extends ListItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        return this;
    }

    public List<ListItem> getItems() {
        return items;
    }

    /**
     * The callback lives on the current instance, so reset and release discard it along with
     * everything else.
     */
    public void setCallback(FocusCallback callback) {
        this.callback = callback;
    }

    /**
     * 取出要播放的课时并设为当前课时; 位置越界或不允许播放时返回 null
     */
    public ListItem getLesson(int position) {
        if (position < 0 || position >= items.size()) {
            return null;
        }
        // A refused position leaves currentIndex unchanged, so later progress is still saved
        // against the lesson that was playing.
        if (callback != null && !callback.canPlay(position)) {
            return null;
        }
        currentIndex = position;
        return items.get(position);
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getCourseId() {
        return courseId;
    }

    /**
     * 从播放记录恢复当前课时和各课时进度; 进度 -1 表示最后一节已看完
     */
    public void restoreRecord(PlayRecordEntity record) {
        courseId = (int) record.getCourseId();
        int schedule = record.getSchedule();
        lastFinished = schedule == -1;
        // With 5 items, schedule -1 gives currentIndex 4 and schedule 2 gives 2; with no items, -1
        // gives 0. A non-negative schedule is used as given, without checking it against the list
        // size.
        currentIndex = lastFinished ? Math.max(0, items.size() - 1) : schedule;
        playTimes.clear();
        List<LessonEntity> lessons = record.getLessonList();
        if (lessons != null) {
            for (LessonEntity lesson : lessons) {
                String playtime = lesson.getPlaytime();
                // An empty or null playtime counts as 0. Any other text goes to Long.parseLong,
                // which throws NumberFormatException if it is not a number.
                playTimes.put(lesson.getPos(), TextUtils.isEmpty(playtime) ? 0L : Long.parseLong(playtime));
            }
        }
    }

    /**
     * @return 各课时的播放进度, 键为课时位置; 看完的课时为 0
     */
    public SparseArray<Long> getPlayTimes() {
        return playTimes;
    }

    public boolean isLastFinished() {
        return lastFinished;
    }

    /**
     * @return 当前课时上次播放到的位置
     */
    public long getSavedPosition() {
        return playTimes.get(currentIndex, 0L);
    }

    public void saveProgress(long position) {
        playTimes.put(currentIndex, position);
        // Saving any position means the course is being watched again, so the finished flag is
        // cleared.
        lastFinished = false;
    }

    /**
     * 当前课时播放完毕: 进度归零; 最后一节看完时通知 {@link FocusCallback#onComplete()}
     */
    public void clearProgress() {
        playTimes.put(currentIndex, 0L);
        // Only the last position completes the course. With an empty list size-1 is -1, which no
        // index accepted by getLesson can equal.
        if (currentIndex == items.size() - 1) {
            lastFinished = true;
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public void setPlayDuration(long playDuration) {
        this.playDuration = playDuration;
    }

    public interface FocusCallback {
        /**
         * @return 该位置的课时是否允许播放
         */
        boolean canPlay(int pos);

        /**
         * 最后一节播放完毕
         */
        void onComplete();
    }
}
