/*
 * Holds a url and title pair and moves it through a Parcel as two strings in a fixed order.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LayoutUserInfo implements Parcelable {
    public String url;
    public String title;

    /**
     * Leaves both strings null until they are set.
     */
    public LayoutUserInfo() {
    }

    @Override
    public String toString() {
        return "LayoutUserInfo{" +
                "url='" + url + '\'' +
                ", title='" + title + '\'' +
                '}';
    }

    public static final Parcelable.Creator<LayoutUserInfo> CREATOR = new Parcelable.Creator<LayoutUserInfo>() {

        @Override
        public LayoutUserInfo createFromParcel(Parcel parcel) {
            return new LayoutUserInfo(parcel);
        }

        @Override
        public LayoutUserInfo[] newArray(int i) {
            return new LayoutUserInfo[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // url goes first and title second; because both are strings, reading them in another order
        // would swap the values without any error.
        parcel.writeString(url);
        parcel.writeString(title);
    }

    /**
     * Strings written as null by writeString come back as null.
     */
    protected LayoutUserInfo(Parcel parcel) {
        this.url = parcel.readString();
        this.title = parcel.readString();
    }
}
