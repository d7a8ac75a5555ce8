/*
 * One lesson entry, used inside HomeDetailResp's lesson list and passed between screens as a
 * Parcelable. id and keypoint have no setters, while name, url, type and free can be changed in
 * place. writeToParcel and the Parcel constructor share a fixed order: id, name, url, type, free,
 * keypoint. HomeDetailResp rebuilds its list through CREATOR, so changing this order breaks every
 * course detail passed between screens.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课时信息: 课程详情(home_detail)及播放列表(PlayListResp)中的一节课
 */
public class LessonBean implements Parcelable {
    private int id;
    private String name;
    private String url;
    private int type;
    private boolean free;
    private boolean keypoint;

    public LessonBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; moving one line shifts every later field.
     */
    protected LessonBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        url = in.readString();
        type = in.readInt();
        // free and keypoint each come from one byte, and a non-zero byte reads as true.
        free = in.readByte() != 0;
        keypoint = in.readByte() != 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public boolean isKeypoint() {
        return keypoint;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is mirrored by the Parcel constructor, and HomeDetailResp's writeTypedList
     * calls this once for each lesson.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeByte((byte) (free ? 1 : 0));
        dest.writeByte((byte) (keypoint ? 1 : 0));
    }

    /**
     * Used by createTypedArrayList in HomeDetailResp to turn each parcelled entry back into a
     * LessonBean.
     */
    public static final Creator<LessonBean> CREATOR = new Creator<LessonBean>() {
        @Override
        public LessonBean createFromParcel(Parcel in) {
            return new LessonBean(in);
        }

        @Override
        public LessonBean[] newArray(int size) {
            return new LessonBean[size];
        }
    };
}
