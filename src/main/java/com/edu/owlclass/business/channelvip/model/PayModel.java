/*
 * Carries the sale request into ChannelVipActivity as a Parcelable. Callers fill it through the
 * setters and put it in the intent, and the activity rebuilds it through CREATOR. getBuyType and
 * getPayIntent then decide which price page and which end-of-payment text the screen uses.
 */
package com.edu.owlclass.business.channelvip.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What ChannelVipActivity is asked to sell (extra "PAY_MODEL"): the id and its buy type (1 a
 * course, 2 a channel, 3 a VIP channel), the title and source for reports, and the pay intent
 * (the lesson position that waits for the purchase, or -2 from the buy button).
 */
public class PayModel implements Parcelable {

    private int id;
    private int buyType;
    private String title;
    private String source;
    private int payIntent;

    /**
     * Empty constructor for callers that set the fields one by one. The ints start at 0 and the
     * strings at null until they are set.
     */
    public PayModel() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: int, int, string, string,
     * int. A new field must go in the same position in both methods, or every later value shifts
     * into the wrong field.
     */
    protected PayModel(Parcel in) {
        id = in.readInt();
        buyType = in.readInt();
        title = in.readString();
        source = in.readString();
        payIntent = in.readInt();
    }

    public static final Creator<PayModel> CREATOR = new Creator<PayModel>() {
        @Override
        public PayModel createFromParcel(Parcel in) {
            return new PayModel(in);
        }

        @Override
        public PayModel[] newArray(int size) {
            return new PayModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(buyType);
        dest.writeString(title);
        dest.writeString(source);
        dest.writeInt(payIntent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBuyType() {
        return buyType;
    }

    public void setBuyType(int buyType) {
        this.buyType = buyType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getPayIntent() {
        return payIntent;
    }

    public void setPayIntent(int payIntent) {
        this.payIntent = payIntent;
    }
}
