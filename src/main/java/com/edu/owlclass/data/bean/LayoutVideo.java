/*
 * Holds a video entry: a url, a video url, a title, a type string and a list of further strings,
 * and parcels all five so the entry can be passed between components.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class LayoutVideo implements Parcelable {
    public String url;
    public String videoUrl;
    public String title;
    public String videoType;
    public ArrayList<String> videoList;

    public LayoutVideo() {
    }

    @Override
    public String toString() {
        return "LayoutVideo{" +
                "url='" + url + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", title='" + title + '\'' +
                ", videoType='" + videoType + '\'' +
                ", videoList=" + videoList +
                '}';
    }

    public static final Parcelable.Creator<LayoutVideo> CREATOR = new Parcelable.Creator<LayoutVideo>() {

        @Override
        public LayoutVideo createFromParcel(Parcel parcel) {
            return new LayoutVideo(parcel);
        }

        @Override
        public LayoutVideo[] newArray(int i) {
            return new LayoutVideo[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Four strings then the list; the constructor reads the same order, and since the first
        // four are all strings a mismatch would shift values without any error.
        parcel.writeString(url);
        parcel.writeString(videoUrl);
        parcel.writeString(title);
        parcel.writeString(videoType);
        parcel.writeStringList(videoList);
    }

    protected LayoutVideo(Parcel parcel) {
        this.url = parcel.readString();
        this.videoUrl = parcel.readString();
        this.title = parcel.readString();
        this.videoType = parcel.readString();
        // createStringArrayList builds a new ArrayList, or returns null when a null list was
        // written, so videoList may be null after unparceling.
        this.videoList = parcel.createStringArrayList();
    }
}
