/*
 * Course detail from the server, carried between screens as a Parcelable. Fields are filled at
 * parse time and then only read. The Parcel constructor and writeToParcel must move the same
 * fields in exactly the same order and with matching types, because a Parcel holds no field names.
 * Booleans travel as one byte each. The lesson list is written with writeTypedList and rebuilt
 * through LessonBean.CREATOR, so LessonBean's own field order matters here too.
 */
package com.edu.owlclass.data;

import android.os.Parcel;
import android.os.Parcelable;
import com.edu.owlclass.data.bean.LessonBean;

import java.util.List;

/**
 * 课程详情 (HomeDetailReq "v3/owl/home_detail" 的返回), 以 "DetailResp" 在界面间传递
 */
public class HomeDetailResp implements Parcelable {
    private int courseId;
    private String name;
    private String from;
    private String source;
    private String thumb;
    private String coverPic;
    private String subject;
    private String type;
    private String bookVersion;
    private String className;
    private int classId;
    private String speaker;
    private String introduce;
    private int total;
    private double price;
    private int validity;
    private boolean isPrice;
    private boolean isKeyPoint;
    private int channelId;
    private int buyStatus;
    private boolean canBuy;
    private boolean canPlay;
    private int hadSeen;
    private int interval;
    private int stars;
    private boolean canHitstar;
    private String buyBitmap;
    private String newBuyPic;
    /**
     * Nested lessons; parcelled last, after newBuyPic, on both sides.
     */
    private List<LessonBean> lesson;

    /**
     * Leaves every field at its default of 0, false or null.
     */
    public HomeDetailResp() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them. Inserting or moving a read without the
     * matching write shifts every later value; for example, a misplaced readInt would consume four
     * bytes that belong to the next field.
     */
    protected HomeDetailResp(Parcel in) {
        courseId = in.readInt();
        name = in.readString();
        from = in.readString();
        source = in.readString();
        thumb = in.readString();
        coverPic = in.readString();
        subject = in.readString();
        type = in.readString();
        bookVersion = in.readString();
        className = in.readString();
        classId = in.readInt();
        speaker = in.readString();
        introduce = in.readString();
        total = in.readInt();
        // price is a double, so it must be read with readDouble to match writeDouble; an int read
        // here would misalign everything after it.
        price = in.readDouble();
        validity = in.readInt();
        // Each boolean comes back from a single byte, and any non-zero byte means true, matching
        // the 1 or 0 written.
        isPrice = in.readByte() != 0;
        isKeyPoint = in.readByte() != 0;
        channelId = in.readInt();
        buyStatus = in.readInt();
        canBuy = in.readByte() != 0;
        canPlay = in.readByte() != 0;
        hadSeen = in.readInt();
        interval = in.readInt();
        stars = in.readInt();
        canHitstar = in.readByte() != 0;
        buyBitmap = in.readString();
        newBuyPic = in.readString();
        // Rebuilds the list from the element count and the LessonBean entries written by
        // writeTypedList. It is read last because it was written last.
        lesson = in.createTypedArrayList(LessonBean.CREATOR);
    }

    public int getCourseId() {
        return courseId;
    }

    public String getName() {
        return name;
    }

    public String getFrom() {
        return from;
    }

    public String getSource() {
        return source;
    }

    public String getThumb() {
        return thumb;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

    public String getBookVersion() {
        return bookVersion;
    }

    public String getClassName() {
        return className;
    }

    public int getClassId() {
        return classId;
    }

    public String getSpeaker() {
        return speaker;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getTotal() {
        return total;
    }

    public double getPrice() {
        return price;
    }

    public int getValidity() {
        return validity;
    }

    /**
     * The getter has the same name as the field isPrice.
     */
    public boolean isPrice() {
        return isPrice;
    }

    public boolean isKeyPoint() {
        return isKeyPoint;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public boolean isCanBuy() {
        return canBuy;
    }

    public boolean isCanPlay() {
        return canPlay;
    }

    public int getHadSeen() {
        return hadSeen;
    }

    public int getInterval() {
        return interval;
    }

    public int getStars() {
        return stars;
    }

    public boolean isCanHitstar() {
        return canHitstar;
    }

    public String getBuyBitmap() {
        return buyBitmap;
    }

    public String getNewBuyPic() {
        return newBuyPic;
    }

    public List<LessonBean> getLesson() {
        return lesson;
    }

    /**
     * No field holds a file descriptor, so this returns 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the fixed order the Parcel constructor reads. A new field must be added at
     * the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(courseId);
        dest.writeString(name);
        dest.writeString(from);
        dest.writeString(source);
        dest.writeString(thumb);
        dest.writeString(coverPic);
        dest.writeString(subject);
        dest.writeString(type);
        dest.writeString(bookVersion);
        dest.writeString(className);
        dest.writeInt(classId);
        dest.writeString(speaker);
        dest.writeString(introduce);
        dest.writeInt(total);
        dest.writeDouble(price);
        dest.writeInt(validity);
        // true is written as byte 1 and false as byte 0.
        dest.writeByte((byte) (isPrice ? 1 : 0));
        dest.writeByte((byte) (isKeyPoint ? 1 : 0));
        dest.writeInt(channelId);
        dest.writeInt(buyStatus);
        dest.writeByte((byte) (canBuy ? 1 : 0));
        dest.writeByte((byte) (canPlay ? 1 : 0));
        dest.writeInt(hadSeen);
        dest.writeInt(interval);
        dest.writeInt(stars);
        dest.writeByte((byte) (canHitstar ? 1 : 0));
        dest.writeString(buyBitmap);
        dest.writeString(newBuyPic);
        // Writes a count and then each LessonBean through its own writeToParcel. A null list is
        // written as -1 and read back as null.
        dest.writeTypedList(lesson);
    }

    /**
     * The platform uses this to rebuild instances; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<HomeDetailResp> CREATOR = new Creator<HomeDetailResp>() {
        @Override
        public HomeDetailResp createFromParcel(Parcel in) {
            return new HomeDetailResp(in);
        }

        @Override
        public HomeDetailResp[] newArray(int size) {
            return new HomeDetailResp[size];
        }
    };
}
