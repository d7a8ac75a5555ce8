/*
 * Holds a channel VIP id and name behind getters and setters and flattens both into a Parcel, so
 * the pair can travel through Intents or Bundles and be rebuilt through CREATOR.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ActionChannelVip implements Parcelable {
    private int    channelVipId;
    private String channelVipName;

    public static final Parcelable.Creator<ActionChannelVip> CREATOR = new Parcelable.Creator<ActionChannelVip>() {

        @Override
        public ActionChannelVip createFromParcel(Parcel parcel) {
            return new ActionChannelVip(parcel);
        }

        @Override
        public ActionChannelVip[] newArray(int i) {
            return new ActionChannelVip[i];
        }
    };

    public int getChannelVipId() {
        return channelVipId;
    }

    public String getChannelVipName() {
        return channelVipName;
    }

    public void setChannelVipId(int channelVipId) {
        this.channelVipId = channelVipId;
    }

    public void setChannelVipName(String channelVipName) {
        this.channelVipName = channelVipName;
    }

    /**
     * Only the id appears in this text form; the name is not printed.
     */
    @Override
    public String toString() {
        return "ActionChannelVip{" +
                "channelVipId=" + channelVipId +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The int goes first and the string second, and the Parcel constructor must read them back
        // in exactly this order or the name would be read from the wrong position.
        parcel.writeInt(channelVipId);
        parcel.writeString(channelVipName);
    }

    /**
     * Reached through CREATOR; a null name written by writeString is read back as null.
     */
    protected ActionChannelVip(Parcel parcel){
        this.channelVipId = parcel.readInt();
        this.channelVipName = parcel.readString();
    }
}
