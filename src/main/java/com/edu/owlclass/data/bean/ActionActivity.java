/*
 * Carries one activity id and lets Android pass it between components by writing it to a Parcel
 * and rebuilding it from one through CREATOR.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionActivity implements Parcelable {
    public int  activityId;

    public ActionActivity(int activityId){
        this.activityId = activityId;
    }

    /**
     * CREATOR is the static field Android's unmarshalling looks up on a Parcelable class;
     * createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<ActionActivity> CREATOR = new Parcelable.Creator<ActionActivity>() {

        @Override
        public ActionActivity createFromParcel(Parcel parcel) {
            return new ActionActivity(parcel);
        }

        @Override
        public ActionActivity[] newArray(int i) {
            return new ActionActivity[i];
        }
    };

    @Override
    public String toString() {
        return "ActionActivity{" +
                "id=" + activityId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.activityId);
    }

    /**
     * Reads back the single int that writeToParcel wrote, so any field added later must be written
     * and read in the same order.
     */
    protected ActionActivity(Parcel parcel){
        this.activityId = parcel.readInt();
    }
}
