/*
 * Parcelable jump target holding grade, subject and title, so it can be passed between screens.
 * writeToParcel and the Parcel constructor move the three fields in the same order, the int first
 * and then the two strings. Changing one side without the other misreads the data. CREATOR
 * rebuilds instances by calling that constructor.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推荐位跳转: 某年级某科目的科目详情
 */
public class ActionAllSub implements Parcelable {
    public int grade;  // 年级
    public String subject;  // 科目
    public String title;  // 标题 (版本)

    public ActionAllSub() {
    }

    public static final Parcelable.Creator<ActionAllSub> CREATOR = new Parcelable.Creator<ActionAllSub>() {

        @Override
        public ActionAllSub createFromParcel(Parcel parcel) {
            return new ActionAllSub(parcel);
        }

        @Override
        public ActionAllSub[] newArray(int i) {
            return new ActionAllSub[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(grade);
        parcel.writeString(subject);
        parcel.writeString(title);
    }

    protected ActionAllSub(Parcel parcel) {
        this.grade = parcel.readInt();
        this.subject = parcel.readString();
        this.title = parcel.readString();
    }
}
