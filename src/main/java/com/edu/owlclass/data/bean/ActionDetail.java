/*
 * Parcelable jump target carrying one course id, written and read as a single int so it can be
 * passed between screens. CREATOR calls the protected Parcel constructor. The public no-arg
 * constructor leaves courseId at 0 until it is set.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推荐位跳转: 点播课程详情
 */
public class ActionDetail implements Parcelable {
    public int courseId;  // 课程id

    public ActionDetail() {
    }

    public int getCourseId() {
        return courseId;
    }

    public static final Parcelable.Creator<ActionDetail> CREATOR = new Parcelable.Creator<ActionDetail>() {

        @Override
        public ActionDetail createFromParcel(Parcel parcel) {
            return new ActionDetail(parcel);
        }

        @Override
        public ActionDetail[] newArray(int i) {
            return new ActionDetail[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(courseId);
    }

    protected ActionDetail(Parcel parcel) {
        this.courseId = parcel.readInt();
    }
}
