/*
 * Describes one category entry: its action type, title, picture, id, type, grade, book version,
 * subject and source. It passes through Android Parcels as eight strings with a single int, id, in
 * fourth place. The protected Parcel constructor and writeToParcel must keep that order, and
 * CREATOR exposes the constructor to the framework. toString lists every field for logging.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SubBean implements Parcelable {
    public String actionType;   //showall,showmeal
    public String title;        //标题
    public String pic;          //图片
    public int id;           // 分类ID
    public String type;     //  all或部分为subject,课程包为meal
    public String grade;            // 年级
    public String bookVersion;      // 版本
    public String subject;          // 科目
    public String source;         //场景

    /**
     * This is the only declared constructor and it is protected, so shown code creates instances
     * only through CREATOR.
     */
    protected SubBean(Parcel in) {
        this.actionType = in.readString();
        this.title = in.readString();
        this.pic = in.readString();
        // id is the fourth value; if it moves here, it must move to the same position in
        // writeToParcel.
        this.id = in.readInt();
        this.type = in.readString();
        this.grade = in.readString();
        this.bookVersion = in.readString();
        this.subject = in.readString();
        this.source = in.readString();
    }

    @Override
    public String toString() {
        return "SubBean{" +
                "actionType='" + actionType + '\'' +
                ", title='" + title + '\'' +
                ", pic='" + pic + '\'' +
                ", id=" + id +
                ", type='" + type + '\'' +
                ", grade='" + grade + '\'' +
                ", bookVersion='" + bookVersion + '\'' +
                ", subject='" + subject + '\'' +
                ", source='" + source + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor. A null string is written as null and is read back
        // as null.
        dest.writeString(this.actionType);
        dest.writeString(this.title);
        dest.writeString(this.pic);
        dest.writeInt(this.id);
        dest.writeString(this.type);
        dest.writeString(this.grade);
        dest.writeString(this.bookVersion);
        dest.writeString(this.subject);
        dest.writeString(this.source);
    }

    /**
     * Rebuilds SubBean objects and arrays from a Parcel for the framework.
     */
    public static final Creator<SubBean> CREATOR = new Creator<SubBean>() {
        @Override
        public SubBean createFromParcel(Parcel source) {
            return new SubBean(source);
        }

        @Override
        public SubBean[] newArray(int size) {
            return new SubBean[size];
        }
    };
}
