/*
 * Holds two ints, id and pid, and a string, lable, and can travel through an Android Parcel.
 * writeToParcel and the Parcel constructor must use the same field order. Android rebuilds
 * instances through CREATOR.
 */
package com.belvelio.library.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AnswerNode implements Parcelable {

    int id; int pid;
    String lable;

    public AnswerNode() {
    }

    public int getId() {
        return id;
    }

    public String getLable() {
        return lable;
    }

    public int getPid() {
        return pid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }


    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order id, pid, lable must match the reads in AnswerNode(Parcel). Swapping the two
        // ints would not fail; it would silently exchange their values.
        parcel.writeInt(id);
        parcel.writeInt(pid);
        parcel.writeString(lable);
    }

    protected AnswerNode(Parcel in) {
        id = in.readInt();
        pid = in.readInt();
        lable = in.readString();
    }

    public static final Creator<AnswerNode> CREATOR = new Creator<AnswerNode>() {
        @Override
        public AnswerNode createFromParcel(Parcel in) {
            return new AnswerNode(in);
        }

        @Override
        public AnswerNode[] newArray(int size) {
            return new AnswerNode[size];
        }
    };
}
