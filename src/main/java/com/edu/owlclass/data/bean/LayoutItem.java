/*
 * Describes a layout cell by width, height and a list of Slot entries, and marshals all three
 * through a Parcel so a layout can be handed between components.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LayoutItem implements Parcelable {
    public int        w;
    public int        h;
    public List<Slot> slots;

    /**
     * Leaves w and h at 0 and slots null, for code that fills the fields itself.
     */
    public LayoutItem() {
    }

    @Override
    public String toString() {
        return "LayoutItem{" +
                "w=" + w +
                ", h=" + h +
                ", slots=" + slots +
                '}';
    }

    public static final Parcelable.Creator<LayoutItem> CREATOR = new Parcelable.Creator<LayoutItem>() {

        @Override
        public LayoutItem createFromParcel(Parcel parcel) {
            return new LayoutItem(parcel);
        }

        @Override
        public LayoutItem[] newArray(int i) {
            return new LayoutItem[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(w);
        parcel.writeInt(h);
        // The slot list is written after the two ints; a null list is written as a -1 count and
        // comes back as null.
        parcel.writeTypedList(slots);
    }

    protected LayoutItem(Parcel parcel) {
        this.w = parcel.readInt();
        this.h = parcel.readInt();
        // Each element is rebuilt with Slot.CREATOR, so Slot must read its fields in the order it
        // writes them.
        this.slots = parcel.createTypedArrayList(Slot.CREATOR);
    }
}
