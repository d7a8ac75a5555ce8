package com.edu.owlclass.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class LocalLessonEntity {
    @Id(autoincrement = true)
    private Long id;
    private long courseId;
    private int pos;
    private String lesson;
    private String playtime;

    @Generated(hash = 1060046414)
    public LocalLessonEntity(Long id, long courseId, int pos, String lesson,
            String playtime) {
        this.id = id;
        this.courseId = courseId;
        this.pos = pos;
        this.lesson = lesson;
        this.playtime = playtime;
    }

    @Generated(hash = 330792488)
    public LocalLessonEntity() {
    }

    public long getCourseId() {
        return courseId;
    }

    public Long getId() {
        return id;
    }

    public String getLesson() {
        return lesson;
    }

    public String getPlaytime() {
        return playtime;
    }

    public int getPos() {
        return pos;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    @Override
    public String toString() {
        return "LocalLessonEntity{" +
                "id=" + id +
                ", courseId=" + courseId +
                ", pos=" + pos +
                ", lesson='" + lesson + '\'' +
                ", playtime='" + playtime + '\'' +
                '}';
    }
}
