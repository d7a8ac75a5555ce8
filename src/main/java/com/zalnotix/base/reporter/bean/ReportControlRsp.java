/*
 * Holds a report-control response and carries it across Android Parcels. The response has a type
 * code, a list of event entries, an interval that defaults to ten minutes and a start count that
 * defaults to three. writeToParcel writes type, list, interval and start count in that order, and
 * the Parcel constructor reads them back in the same order, so the two must change together. Each
 * nested entry parcels only its event string.
 */
package com.zalnotix.base.reporter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ReportControlRsp implements Parcelable {

        public int type;
        public ArrayList<ReportControl> list;
        /**
         * Milliseconds: 10 × 60000 = 600000, ten minutes, unless a parcel or a caller overwrites
         * it.
         */
        public long interval = 10 * 60000L;
        public int appStartCount = 3;

        @Override
        public String toString() {
            return "ReportControlRsp{" +
                    "type=" + type +
                    ", list=" + list +
                    ", interval=" + interval +
                    ", appStartCount=" + appStartCount +
                    '}';
        }

        public static class ReportControl implements Parcelable{
            public String event;

            public ReportControl() {
            }

            @Override
            public String toString() {
                return "ReportControl{" +
                        "event='" + event + '\'' +
                        '}';
            }

            /**
             * The outer class's createTypedArrayList uses this creator to rebuild each entry of
             * the list.
             */
            public static final Parcelable.Creator<ReportControl> CREATOR =
                    new Parcelable.Creator<ReportControl>() {
                        public ReportControl createFromParcel(Parcel in) {
                            return new ReportControl(in);
                        }

                        public ReportControl[] newArray(int size) {
                            return new ReportControl[size];
                        }
                    };

            public int describeContents() {
                return 0;
            }

            /**
             * Must stay symmetric with the Parcel constructor below, which reads the single string
             * back.
             */
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.event);
            }

            protected ReportControl(Parcel in) {
                this.event = in.readString();
            }
        }

        public ReportControlRsp() {
        }

        public static final Parcelable.Creator<ReportControlRsp> CREATOR =
                new Parcelable.Creator<ReportControlRsp>() {
                    public ReportControlRsp createFromParcel(Parcel in) {
                        return new ReportControlRsp(in);
                    }

                    public ReportControlRsp[] newArray(int size) {
                        return new ReportControlRsp[size];
                    }
                };

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.type);
            // Writes a length prefix, or -1 for a null list, and then each entry through its
            // writeToParcel. On the read side, createTypedArrayList turns -1 back into a null
            // list.
            dest.writeTypedList(this.list);
            dest.writeLong(this.interval);
            dest.writeInt(this.appStartCount);
        }

        /**
         * Reads in exactly the write order, and any mismatch would shift every later read. The
         * values read here replace the field defaults.
         */
        protected ReportControlRsp(Parcel in) {
            this.type = in.readInt();
            this.list = in.createTypedArrayList(ReportControl.CREATOR);
            this.interval = in.readLong();
            this.appStartCount = in.readInt();
        }
    }
