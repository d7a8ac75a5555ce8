/*
 * Mutable bean describing one watched course, holding its name, thumbnail, lesson, play time,
 * subject, price and an optional list of LessonEntity items. Two records count as the same record
 * when their courseId matches, and all other fields are ignored for that.
 */
package com.edu.owlclass.greendao;

import java.util.List;

public class PlayRecordEntity {
    private String type;
    /**
     * 课程id
     */
    private long courseId;
    /**
     * 课程名称
     */
    private String name;
    private String source;
    /**
     * 缩略图地址
     */
    private String thumb;
    /**
     * Kept as an int, unlike timestamp and playtime, which are stored as text.
     */
    private int schedule;
    private String timestamp;
    private String lesson;
    private String playtime;
    /**
     * 科目
     */
    private String subject;
    private String bookVersion;
    private String className;
    /**
     * 价格
     */
    private String price;

    /**
     * Not set by either constructor, so it stays null until setLessonList is called.
     */
    private List<LessonEntity> lessonlist;

    /**
     * Sets every field except lessonlist; note that type comes after subject in the argument
     * order, not first as among the fields.
     */
    public PlayRecordEntity(long courseId, String name, String source, String thumb, int schedule, String timestamp,
                            String lesson, String playtime, String subject, String type, String bookVersion,
                            String className, String price) {
        this.courseId = courseId;
        this.name = name;
        this.source = source;
        this.thumb = thumb;
        this.schedule = schedule;
        this.timestamp = timestamp;
        this.lesson = lesson;
        this.playtime = playtime;
        this.subject = subject;
        this.type = type;
        this.bookVersion = bookVersion;
        this.className = className;
        this.price = price;
    }

    /**
     * Leaves all fields at null or 0; values must be filled in through the setters.
     */
    public PlayRecordEntity() {
    }

    /**
     * Equality rests on courseId alone, so two records of the same course with different progress
     * are equal and collapse to one entry in sets or in list lookups.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlayRecordEntity)) {
            return false;
        }
        PlayRecordEntity playRecord = (PlayRecordEntity) obj;
        return courseId == playRecord.courseId;
    }

    /**
     * Folds the 64-bit courseId into an int, matching equals; courseId 5 gives 5, and courseId
     * 4294967296 (2^32) gives (2^32 ^ 1) cast to int, which is 1.
     */
    @Override
    public int hashCode() {
        return (int) (courseId ^ (courseId >>> 32));
    }

    public String getBookVersion() {
        return bookVersion;
    }

    public String getClassName() {
        return className;
    }

    public long getCourseId() {
        return courseId;
    }

    public String getLesson() {
        return lesson;
    }

    public List<LessonEntity> getLessonList() {
        return lessonlist;
    }

    public String getName() {
        return name;
    }

    /**
     * The getter writes back: a null or empty playtime is replaced by "0" and stored, so later
     * reads and toString also show "0".
     */
    public String getPlaytime() {
        if (this.playtime == null || playtime.isEmpty()) {
            this.playtime = "0";
        }
        return playtime;
    }

    public String getPrice() {
        return price;
    }

    public int getSchedule() {
        return schedule;
    }

    public String getSource() {
        return source;
    }

    public String getSubject() {
        return subject;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public void setBookVersion(String bookVersion) {
        this.bookVersion = bookVersion;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public void setLessonList(List<LessonEntity> lessonlist) {
        this.lessonlist = lessonlist;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints lessonlist through the list's own toString, which calls toString on each
     * LessonEntity.
     */
    @Override
    public String toString() {
        return "PlayRecordEntity{" +
                "courseId=" + courseId +
                ", name='" + name + '\'' +
                ", source='" + source + '\'' +
                ", thumb='" + thumb + '\'' +
                ", schedule=" + schedule +
                ", timestamp='" + timestamp + '\'' +
                ", lesson='" + lesson + '\'' +
                ", playtime='" + playtime + '\'' +
                ", subject='" + subject + '\'' +
                ", type='" + type + '\'' +
                ", bookVersion='" + bookVersion + '\'' +
                ", className='" + className + '\'' +
                ", price='" + price + '\'' +
                ", lessonlist=" + lessonlist +
                '}';
    }
}
