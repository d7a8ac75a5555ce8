/*
 * Parcelable jump target for a subject page, holding only subjectId as one int in the Parcel. The
 * round trip is a single writeInt matched by a single readInt. The no-arg constructor leaves the
 * id at 0 until the public field is assigned.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推荐位跳转: 专题
 */
public class ActionSubject implements Parcelable {
    public int subjectId;  // 专题id

    public ActionSubject() {
    }

    public int getSubjectId() {
        return subjectId;
    }

    public static final Parcelable.Creator<ActionSubject> CREATOR = new Parcelable.Creator<ActionSubject>() {

        @Override
        public ActionSubject createFromParcel(Parcel parcel) {
            return new ActionSubject(parcel);
        }

        @Override
        public ActionSubject[] newArray(int i) {
            return new ActionSubject[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(subjectId);
    }

    protected ActionSubject(Parcel parcel) {
        this.subjectId = parcel.readInt();
    }
}
