/*
 * One grade entry that is both Parcelable and Serializable, so it can be passed either way. The
 * Parcel order is grade, gradeName, pic in both writeToParcel and the Parcel constructor. The
 * Serializable path instead relies on Java's default serialization of the fields.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 全部分类中的一个年级
 */
public class AllBean implements Parcelable, Serializable {
    public int grade;  // 年级
    public String gradeName;  // 年级名
    public String pic;  // 图片

    public AllBean() {
    }

    public static final Parcelable.Creator<AllBean> CREATOR = new Parcelable.Creator<AllBean>() {

        @Override
        public AllBean createFromParcel(Parcel parcel) {
            return new AllBean(parcel);
        }

        @Override
        public AllBean[] newArray(int i) {
            return new AllBean[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(grade);
        parcel.writeString(gradeName);
        parcel.writeString(pic);
    }

    protected AllBean(Parcel parcel) {
        this.grade = parcel.readInt();
        this.gradeName = parcel.readString();
        this.pic = parcel.readString();
    }
}
