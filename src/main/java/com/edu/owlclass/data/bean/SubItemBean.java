/*
 * Holds one item's id and title, sent through Android Parcels as an int followed by a string. The
 * protected constructor and writeToParcel must keep that order, and CREATOR hands the constructor
 * to the framework. toString formats both fields for logs.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SubItemBean implements Parcelable {
    public int id;
    public String title;

    protected SubItemBean(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
    }

    @Override
    public String toString() {
        return "SubItemBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
    }

    public static final Creator<SubItemBean> CREATOR = new Creator<SubItemBean>() {
        @Override
        public SubItemBean createFromParcel(Parcel source) {
            return new SubItemBean(source);
        }

        @Override
        public SubItemBean[] newArray(int size) {
            return new SubItemBean[size];
        }
    };
}
