/*
 * Describes one named layout row: an id, three names, a height and a list of LayoutItem cells. It
 * parcels itself and nests each LayoutItem, which in turn nests its Slot list, so the whole tree
 * is written and read in one pass.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LayoutList implements Parcelable{
    public int          id;
    public String       name;
    public String       columnName;
    public String       columnShowName;
    public List<LayoutItem> items;
    public int height;

    @Override
    public String toString() {
        return "LayoutList{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", columnName='" + columnName + '\'' +
                ", columnShowName='" + columnShowName + '\'' +
                ", items=" + items +
                ", height=" + height +
                '}';
    }

    public static final Parcelable.Creator<LayoutList> CREATOR = new Parcelable.Creator<LayoutList>() {
        @Override
        public LayoutList createFromParcel(Parcel parcel) {
            return new LayoutList(parcel);
        }

        @Override
        public LayoutList[] newArray(int i) {
            return new LayoutList[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order is int, three strings, typed list, int; height comes last, after the nested items,
        // so the reader must consume the whole item list before it can reach height.
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(columnName);
        parcel.writeString(columnShowName);
        parcel.writeTypedList(items);
        parcel.writeInt(height);
    }

    protected LayoutList(Parcel parcel){
        this.id = parcel.readInt();
        this.name = parcel.readString();
        this.columnName = parcel.readString();
        this.columnShowName = parcel.readString();
        // Each LayoutItem is rebuilt through its own CREATOR, which reads its ints and slots
        // before control returns here for height.
        this.items = parcel.createTypedArrayList(LayoutItem.CREATOR);
        this.height = parcel.readInt();
    }
}
