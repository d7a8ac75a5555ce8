/*
 * Holds one fetched key list for response decryption. Each entry pairs a 4-character identifier
 * with a secret and a salt. kId records which key request produced the list. Both classes can be
 * written to and rebuilt from an Android Parcel. @Keep stops shrinking tools from removing or
 * renaming the class, which is passed as XKLRsp.class when the key request's result is parsed.
 */
package com.zalnotix.base.http.xkl;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class XKLRsp implements Parcelable {

    public ArrayList<XKL> list;

    /**
     * 请求当前key接口时的 api
     */
    public String kId;

    @Override
    public String toString() {
        return "XKLRsp{" +
                "list=" + list +
                ", kId='" + kId + '\'' +
                '}';
    }

    public XKLRsp() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The list is written before kId, and the Parcel constructor reads them in that order; a
        // null list is written as a null marker and read back as null.
        parcel.writeTypedList(list);
        parcel.writeString(kId);
    }

    protected XKLRsp(Parcel parcel) {
        list = parcel.createTypedArrayList(XKL.CREATOR);
        kId = parcel.readString();
    }

    public static final Parcelable.Creator<XKLRsp> CREATOR = new Parcelable.Creator<XKLRsp>() {
        @Override
        public XKLRsp createFromParcel(Parcel parcel) {
            return new XKLRsp(parcel);
        }

        @Override
        public XKLRsp[] newArray(int i) {
            return new XKLRsp[i];
        }
    };

    /**
     * XklPresenter picks the entry whose a equals the first 4 characters of a response body, then
     * passes b and c to the payload decoder as secret and salt.
     */
    public static class XKL implements Parcelable {
        /**
         * 密钥标识，与密文的前 4 位比对
         */
        public String a;

        /**
         * 密钥
         */
        public String b;

        /**
         * 盐值
         */
        public String c;

        @Override
        public String toString() {
            // b and c print as ***, so when XklPresenter logs a key list through HostPatchConfig
            // only the identifiers show.
            return "XKL{" +
                    "a='" + a + '\'' +
                    ", b='***'" +
                    ", c='***'" +
                    '}';
        }

        public XKL() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Writes a, b and c in this order; the Parcel constructor must read them back in the
            // same order.
            parcel.writeString(a);
            parcel.writeString(b);
            parcel.writeString(c);
        }

        protected XKL(Parcel parcel) {
            a = parcel.readString();
            b = parcel.readString();
            c = parcel.readString();
        }

        public static final Parcelable.Creator<XKL> CREATOR = new Parcelable.Creator<XKL>() {
            @Override
            public XKL createFromParcel(Parcel parcel) {
                return new XKL(parcel);
            }

            @Override
            public XKL[] newArray(int i) {
                return new XKL[i];
            }
        };
    }
}
