/*
 * Home layout response that implements Parcelable so it can travel in an Android Bundle or Intent.
 * The Parcel constructor and writeToParcel must read and write the same fields in the same order:
 * version, interval, grade, background, then the typed list of LayoutList.
 */
package com.edu.owlclass.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.edu.owlclass.data.bean.LayoutList;

import java.util.List;

public class HomeContentResp implements Parcelable {

    public int version;
    public int interval;
    public int grade;
    public String background;
    public List<LayoutList> list;

    protected HomeContentResp(Parcel in) {
        version = in.readInt();
        interval = in.readInt();
        grade = in.readInt();
        background = in.readString();
        // Reading the list relies on LayoutList.CREATOR, so LayoutList must itself be Parcelable
        // and match what writeTypedList writes.
        list = in.createTypedArrayList(LayoutList.CREATOR);
    }

    @Override
    public String toString() {
        return "HomeContentResp{" +
                "version=" + version +
                ", interval=" + interval +
                ", grade=" + grade +
                ", background='" + background + '\'' +
                ", list=" + list +
                '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(version);
        parcel.writeInt(interval);
        parcel.writeInt(grade);
        parcel.writeString(background);
        parcel.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    public static final Creator<HomeContentResp> CREATOR = new Creator<HomeContentResp>() {
        @Override
        public HomeContentResp createFromParcel(Parcel in) {
            return new HomeContentResp(in);
        }

        @Override
        public HomeContentResp[] newArray(int size) {
            return new HomeContentResp[size];
        }
    };
}
