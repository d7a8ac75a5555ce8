/*
 * Full-width image slot passed between screens as a Parcelable. The Parcel round trip covers url,
 * title, showTitle as one byte, then index, in the same order on both sides.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通栏图片推荐位
 */
public class LayoutPure implements Parcelable {
    public String url;  // 图片
    public String title;  // 标题
    public boolean showTitle;  // 是否显示标题
    public int index;  // 在所在列中的位置

    public LayoutPure() {
    }

    public String getTitle() {
        return title;
    }

    /**
     * The only setter here; every other field is assigned directly or read through the Parcel
     * constructor.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public static final Parcelable.Creator<LayoutPure> CREATOR = new Parcelable.Creator<LayoutPure>() {

        @Override
        public LayoutPure createFromParcel(Parcel parcel) {
            return new LayoutPure(parcel);
        }

        @Override
        public LayoutPure[] newArray(int i) {
            return new LayoutPure[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(url);
        parcel.writeString(title);
        // Written as a byte, 1 for true and 0 for false; the reader treats any non-zero byte as
        // true.
        parcel.writeByte((byte) (showTitle ? 1 : 0));
        parcel.writeInt(index);
    }

    /**
     * Must read in the order written: url, title, the showTitle byte, then index.
     */
    protected LayoutPure(Parcel parcel) {
        this.url = parcel.readString();
        this.title = parcel.readString();
        this.showTitle = parcel.readByte() != 0;
        this.index = parcel.readInt();
    }
}
