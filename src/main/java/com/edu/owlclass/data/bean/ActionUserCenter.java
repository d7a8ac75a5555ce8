/*
 * Parcelable jump target carrying one string id that names a position on the user-center page. It
 * is written and read as a single string, so a null id comes back as null. CREATOR rebuilds it
 * through the Parcel constructor.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推荐位跳转: 个人中心
 */
public class ActionUserCenter implements Parcelable {
    public String id;  // 个人中心页位置 (UserPos)

    public ActionUserCenter() {
    }

    public static final Parcelable.Creator<ActionUserCenter> CREATOR = new Parcelable.Creator<ActionUserCenter>() {

        @Override
        public ActionUserCenter createFromParcel(Parcel parcel) {
            return new ActionUserCenter(parcel);
        }

        @Override
        public ActionUserCenter[] newArray(int i) {
            return new ActionUserCenter[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
    }

    protected ActionUserCenter(Parcel parcel) {
        this.id = parcel.readString();
    }
}
