/*
 * Carries a single live id through a Parcel, written as one int and read back by the protected
 * constructor via CREATOR.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveInfo implements Parcelable {
    public int         id;


    public static final Parcelable.Creator<LiveInfo> CREATOR = new Parcelable.Creator<LiveInfo>() {

        @Override
        public LiveInfo createFromParcel(Parcel parcel) {
            return new LiveInfo(parcel);
        }

        @Override
        public LiveInfo[] newArray(int i) {
            return new LiveInfo[i];
        }
    };

    @Override
    public String toString() {
        return "LiveInfo{" +
                "id=" + id +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
    }

    /**
     * Reads the one int from the same position where writeToParcel put it.
     */
    protected LiveInfo(Parcel parcel){
        this.id = parcel.readInt();
    }
}
