/*
 * Carries a grade number and a subtitle through a Parcel, int first and string second, rebuilt
 * through CREATOR.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveList implements Parcelable {
    public int       grade;
    public String    subTitle;

    public static final Parcelable.Creator<LiveList> CREATOR = new Parcelable.Creator<LiveList>(){

        @Override
        public LiveList createFromParcel(Parcel parcel) {
            return new LiveList(parcel);
        }

        @Override
        public LiveList[] newArray(int i) {
            return new LiveList[i];
        }
    };

    @Override
    public String toString() {
        return "LiveList{" +
                "grade=" + grade +
                ", subTitle='" + subTitle + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The int must come before the string both here and in the constructor; reading in another
        // order would misread the bytes.
        parcel.writeInt(grade);
        parcel.writeString(subTitle);
    }

    /**
     * A subTitle written as null comes back as null.
     */
    protected LiveList(Parcel parcel){
        this.grade = parcel.readInt();
        this.subTitle = parcel.readString();
    }
}
