/*
 * Holds the server's description of a newer version and crosses processes as one Gson JSON string.
 * writeToParcel writes toJson and CREATOR parses it back, so every field, p2p included, must
 * survive Gson serialisation.
 */
package com.lordara.base.version.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.zalnotix.p2p.P2PParams;

/**
 * 升级接口返回的新版本信息；跨进程时以 json 传递
 */
public class AppVInfo implements Parcelable {
    /**
     * One shared Gson instance serves both directions of the parcel round trip.
     */
    private static final Gson GSON = new Gson();

    public int versionCode;
    public String versionName;
    /** 更新说明，每项一行 */
    public String[] desc;
    /** 低于此版本时强制升级 */
    public int minForceUpdateVersion;
    /** apk 下载地址 */
    public String url;
    public String md5;
    public P2PParams p2p;

    public String toJson() {
        return GSON.toJson(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are ignored; the whole object travels as that one string.
        dest.writeString(toJson());
    }

    public static final Creator<AppVInfo> CREATOR = new Creator<AppVInfo>() {
        @Override
        public AppVInfo createFromParcel(Parcel source) {
            return GSON.fromJson(source.readString(), AppVInfo.class);
        }

        @Override
        public AppVInfo[] newArray(int size) {
            return new AppVInfo[size];
        }
    };
}
