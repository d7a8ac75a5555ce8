/*
 * Holds one favorited course with its display fields, progress value and optional lesson list.
 * Identity rests on courseId alone: equals and hashCode ignore every other field, so two entries
 * with the same id count as the same in sets, maps and list lookups. getPlaytime writes back a
 * default of "0" when the stored value is blank.
 */
package com.edu.owlclass.greendao;

import java.util.List;

/**
 * 收藏及课时表
 */
public class CollectEntity {
    private long courseId;   // 课程id
    private String name;    // 课程名
    private String source;    // 课程的来源
    private String thumb;    // 课程的缩略图
    private int schedule;    // 课程的进度
    private String timestamp;

    private String lesson;
    private String playtime;
    private String subject;
    private String type;      // 节目的类型
    private String bookVersion;  // 版本
    private String className;
    private String price;

    /**
     * The 13-argument constructor leaves this null. It is filled only through setLessonList, so
     * getLessonList can return null.
     */
    private List<LessonEntity> lessonlist;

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

    public String getPlaytime() {
        // The "0" default is written back into the field, not just returned. toString shows null
        // before the first getPlaytime call and "0" after it.
        if (playtime == null || playtime.isEmpty()) {
            playtime = "0";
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

    public void setLessonList(List<LessonEntity> list) {
        this.lessonlist = list;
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

    @Override
    public String toString() {
        return "CollectEntity{" +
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

    public void setType(String type) {
        this.type = type;
    }

    public CollectEntity() {
    }

    /**
     * Sets every field except lessonlist, which stays null until setLessonList.
     */
    public CollectEntity(long courseId, String name, String source, String thumb, int schedule,
                         String timestamp, String lesson, String playtime, String subject, String type, String bookVersion, String className, String price) {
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
     * Only courseId is compared, so a renamed or re-priced copy of a course still equals the
     * original. Subclasses pass the instanceof test, so equality works across them as well.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CollectEntity)) return false;

        CollectEntity entity = (CollectEntity) o;

        return this.courseId == entity.courseId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XOR-ing the high word into the low word. For
        // courseId 4294967298 (2^32 + 2), 4294967298 ^ 1 keeps the low word 3. Equal ids always
        // give equal hashes, which is consistent with equals.
        return (int) (courseId ^ (courseId >>> 32));
    }
}
