/*
 * Immutable event: a lesson position is fixed at construction and read back through getIndex.
 */
package com.edu.owlclass.data.event;

/**
 * 课时被点击, 携带课时位置
 */
public class LessonClickEvent {
    private final int index;

    public LessonClickEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
