/*
 * Wraps a single package id so it can travel through a Parcel, written by writeToParcel and
 * restored by CREATOR through the protected constructor.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionMeal implements Parcelable {
    public int     packageId;

    public static final Parcelable.Creator<ActionMeal> CREATOR =new Parcelable.Creator<ActionMeal>(){
        @Override
        public ActionMeal createFromParcel(Parcel parcel) {
            return new ActionMeal(parcel);
        }

        @Override
        public ActionMeal[] newArray(int i) {
            return new ActionMeal[i];
        }
    };

    @Override
    public String toString() {
        return "ActionMeal{" +
                "packageId=" + packageId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(packageId);
    }

    /**
     * The only declared constructor, so packageId is set from the int that writeToParcel wrote.
     */
    protected ActionMeal(Parcel parcel){
        this.packageId = parcel.readInt();
    }
}
