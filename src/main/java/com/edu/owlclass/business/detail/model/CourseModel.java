/*
 * Serializable snapshot of one course's detail data: name, teacher, lesson count, purchase state,
 * grade, rating and display images. createFromResp copies what HomeDetailResp provides, while
 * price, validity and the collected flag stay at 0.0, 0 and false until their setters are called.
 * Every field is a primitive or a String, so the whole object can go through Java serialization.
 */
package com.edu.owlclass.business.detail.model;

import com.edu.owlclass.data.HomeDetailResp;

import java.io.Serializable;

/**
 * 课程Model
 */

public class CourseModel implements Serializable {
    // 课程ID
    int id;
    // 课程名称
    String courseName;
    // 教材版本
    String bookversion;
    // 来源
    String source;
    // 缩略图URL
    String thumb;
    // 演讲者名称
    String speaker;
    // 课程节数
    int lessonCount;
    // 价格
    double price;
    // 有效期
    int validity;
    // 年级
    String grade;
    // 购买状态
    int buyStatus;
    // 是否可购买
    boolean canBuy;
    // 是否被收藏
    boolean isCollected;
    // 简介
    String introduce;
    // 是否已观看
    int hadSeen;
    // 是否是资费课
    private boolean isPrice;
    // 频道ID
    private int channelId;
    // 是否是重点课
    private boolean isKeyPoint;
    // 购买图片
    String buyBitmap;
    // 新的购买图片
    String newBuyPic;
    // 年级ID
    private int gradeId;
    // 课程类型
    private String type;
    // 评分
    private int stars;
    // 是否允许评分
    private boolean canStar;

    /**
     * Leaves every field at its Java default; createFromResp is the path that fills it from a
     * response.
     */
    public CourseModel() {
    }

    /**
     * Field-by-field copy with no validation or defaulting, so null strings from the response stay
     * null and the star count is kept as given, unlike CommentModel which clamps negatives to
     * zero.
     */
    public static CourseModel createFromResp(HomeDetailResp resp) {
        CourseModel courseModel = new CourseModel();
        courseModel.courseName = resp.getName();
        courseModel.bookversion = resp.getBookVersion();
        courseModel.speaker = resp.getSpeaker();
        courseModel.source = resp.getSource();
        // The lesson count comes from the response's total, not from the size of its lesson list.
        courseModel.lessonCount = resp.getTotal();
        courseModel.introduce = resp.getIntroduce();
        courseModel.hadSeen = resp.getHadSeen();
        courseModel.buyStatus = resp.getBuyStatus();
        courseModel.canBuy = resp.isCanBuy();
        courseModel.thumb = resp.getThumb();
        courseModel.id = resp.getCourseId();
        // The displayed grade is the response's class name and, further down, the grade id is its
        // class id.
        courseModel.setGrade(resp.getClassName());
        courseModel.isKeyPoint = resp.isKeyPoint();
        courseModel.isPrice = resp.isPrice();
        courseModel.channelId = resp.getChannelId();
        courseModel.stars = resp.getStars();
        // Whether rating is allowed comes from the response's hit-star flag.
        courseModel.setCanStar(resp.isCanHitstar());
        courseModel.setBuyBitmap(resp.getBuyBitmap());
        courseModel.setNewBuyPic(resp.getNewBuyPic());
        courseModel.setGradeId(resp.getClassId());
        courseModel.setType(resp.getType());
        return courseModel;
    }

    public String getBookversion() {
        return bookversion;
    }

    public String getBuyBitmap() {
        return buyBitmap;
    }

    /**
     * Integer status kept separately from canBuy; this class does not derive one from the other.
     */
    public int getBuyStatus() {
        return buyStatus;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getGrade() {
        return grade;
    }

    public int getGradeId() {
        return gradeId;
    }

    /**
     * An int as returned by the response, not a boolean.
     */
    public int getHadSeen() {
        return hadSeen;
    }

    public int getId() {
        return id;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public String getNewBuyPic() {
        return newBuyPic;
    }

    /**
     * Not filled by createFromResp, so 0.0 until setPrice(double) is called.
     */
    public double getPrice() {
        return price;
    }

    public String getSource() {
        return source;
    }

    public String getSpeaker() {
        return speaker;
    }

    public int getStars() {
        return stars;
    }

    public String getThumb() {
        return thumb;
    }

    public String getType() {
        return type;
    }

    public int getValidity() {
        return validity;
    }

    public boolean isCanBuy() {
        return canBuy;
    }

    public boolean isCanStar() {
        return canStar;
    }

    /**
     * False unless setCollected was called, as createFromResp does not copy it.
     */
    public boolean isCollected() {
        return isCollected;
    }

    public boolean isKeyPoint() {
        return isKeyPoint;
    }

    public boolean isPrice() {
        return isPrice;
    }

    public void setBookversion(String bookversion) {
        this.bookversion = bookversion;
    }

    public void setBuyBitmap(String buyBitmap) {
        this.buyBitmap = buyBitmap;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    public void setCanBuy(boolean canBuy) {
        this.canBuy = canBuy;
    }

    public void setCanStar(boolean canStar) {
        this.canStar = canStar;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setCollected(boolean collected) {
        isCollected = collected;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public void setHadSeen(int hadSeen) {
        this.hadSeen = hadSeen;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setKeyPoint(boolean keyPoint) {
        isKeyPoint = keyPoint;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public void setNewBuyPic(String newBuyPic) {
        this.newBuyPic = newBuyPic;
    }

    /**
     * This overload sets the paid-course flag isPrice, not the price: setPrice(true) and
     * setPrice(9.9) change different fields, chosen by the argument's static type.
     */
    public void setPrice(boolean price) {
        isPrice = price;
    }

    /**
     * Sets the numeric price; an int argument such as setPrice(10) also resolves here by widening
     * to double.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    /**
     * Stores the value as is, negative values included.
     */
    public void setStars(int stars) {
        this.stars = stars;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Not filled by createFromResp; 0 until set here.
     */
    public void setValidity(int validity) {
        this.validity = validity;
    }

    /**
     * Lists every field, including those createFromResp leaves at defaults, so unset price or
     * validity shows up in the output.
     */
    @Override
    public String toString() {
        return "CourseModel{" +
                "id=" + id +
                ", courseName='" + courseName + '\'' +
                ", bookversion='" + bookversion + '\'' +
                ", source='" + source + '\'' +
                ", thumb='" + thumb + '\'' +
                ", speaker='" + speaker + '\'' +
                ", lessonCount=" + lessonCount +
                ", price=" + price +
                ", validity=" + validity +
                ", grade='" + grade + '\'' +
                ", buyStatus=" + buyStatus +
                ", canBuy=" + canBuy +
                ", isCollected=" + isCollected +
                ", introduce='" + introduce + '\'' +
                ", hadSeen=" + hadSeen +
                ", isPrice=" + isPrice +
                ", channelId=" + channelId +
                ", isKeyPoint=" + isKeyPoint +
                ", buyBitmap='" + buyBitmap + '\'' +
                ", newBuyPic='" + newBuyPic + '\'' +
                ", gradeId=" + gradeId +
                ", type='" + type + '\'' +
                ", stars=" + stars +
                ", canStar=" + canStar +
                '}';
    }
}
