/*
 * Plain data holder for one locally stored watched course, with the same thirteen fields and
 * constructor shape as LocalCollectEntity. Accessors only read or replace a field, with no checks,
 * so nulls pass through unchanged. Unlike LocalCollectEntity it does not override toString, so
 * logging it prints only Object's default class-and-hash text.
 */
package com.edu.owlclass.greendao;

/**
 * 未登录时的本地观看记录表, 字段同 {@link PlayRecordEntity}
 */
public class LocalHistoryEntity {
    /**
     * Only courseId and schedule are numeric; timestamp, playtime and price are stored as text and
     * never parsed here.
     */
    private long courseId;
    private String name;
    private String source;
    private String thumb;
    private int schedule;
    private String timestamp;
    private String lesson;
    private String playtime;
    private String subject;
    private String type;
    private String bookVersion;
    private String className;
    private String price;

    public LocalHistoryEntity() {
    }

    /**
     * Arguments follow the field declaration order. Eleven of them are Strings, so swapping two
     * still compiles and silently stores the wrong values.
     */
    public LocalHistoryEntity(long courseId, String name, String source, String thumb, int schedule, String timestamp, String lesson, String playtime, String subject, String type, String bookVersion, String className, String price) {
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

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getSchedule() {
        return schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getLesson() {
        return lesson;
    }

    public void setLesson(String lesson) {
        this.lesson = lesson;
    }

    public String getPlaytime() {
        return playtime;
    }

    public void setPlaytime(String playtime) {
        this.playtime = playtime;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBookVersion() {
        return bookVersion;
    }

    public void setBookVersion(String bookVersion) {
        this.bookVersion = bookVersion;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
