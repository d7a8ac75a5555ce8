/*
 * One search result with display fields, classification strings and ids, parcelled so it can be
 * handed from one component to another.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchBean implements Parcelable {
    public String actionType;
    public String title;
    public String pic;
    public int    id;
    public String type;
    public String grade;
    public String bookVersion;
    public String subject;
    public String source;
    public int    classId;
    public int    courseId;
    public boolean isFree;

    public static final Parcelable.Creator<SearchBean> CREATOR = new Parcelable.Creator<SearchBean>() {

        @Override
        public SearchBean createFromParcel(Parcel parcel) {
            return new SearchBean(parcel);
        }

        @Override
        public SearchBean[] newArray(int i) {
            return new SearchBean[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes twelve values in declaration order; the constructor reads them in that exact
        // order, and because many neighbours share a type, a mismatch would shift values without
        // any error.
        parcel.writeString(actionType);
        parcel.writeString(title);
        parcel.writeString(pic);
        parcel.writeInt(id);
        parcel.writeString(type);
        parcel.writeString(grade);
        parcel.writeString(bookVersion);
        parcel.writeString(subject);
        parcel.writeString(source);
        parcel.writeInt(classId);
        parcel.writeInt(courseId);
        // The flag is stored as one byte, 1 for true and 0 for false.
        parcel.writeByte((byte) (isFree ? 1 : 0));
    }

    protected SearchBean(Parcel parcel){
        this.actionType = parcel.readString();
        this.title = parcel.readString();
        this.pic = parcel.readString();
        this.id = parcel.readInt();
        this.type = parcel.readString();
        this.grade = parcel.readString();
        this.bookVersion = parcel.readString();
        this.subject = parcel.readString();
        this.source = parcel.readString();
        this.classId = parcel.readInt();
        this.courseId = parcel.readInt();
        // Any non-zero byte reads as true.
        this.isFree = parcel.readByte() != 0;
    }
}
