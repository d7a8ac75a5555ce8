/*
 * Three nested Parcelable levels. A DiyBean holds id, name and a list of DataBean. Each DataBean
 * holds smallId, an extra int smallId1 and a list of AnswersBean, and each AnswersBean holds one
 * name. Each class writes its fields in a fixed order, and its Parcel constructor reads them back
 * in that same order. writeList records each element's class, so readList is given that class's
 * loader to rebuild it.
 */
package com.belvelio.library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DiyBean implements Parcelable {

    private int id;
    private String name;
    private List<DataBean> data;

    public DiyBean(int id, String name, List<DataBean> data) {
        this.id = id;
        this.name = name;
        this.data = data;
    }
    public DiyBean() {

    }
    public List<DataBean> getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class DataBean implements Parcelable {

        private int smallId;
        private List<AnswersBean> answers;

        /**
         * Has no getter or setter, and neither public constructor sets it. Only DataBean(Parcel)
         * assigns it, so objects built in code always write 0 here.
         */
        private int smallId1;





        public DataBean(int smallId, List<AnswersBean> answers) {
            this.smallId = smallId;
            this.answers = answers;
        }


        public List<AnswersBean> getAnswers() {
            return answers;
        }

        public int getSmallId() {
            return smallId;
        }

        public void setAnswers(List<AnswersBean> answers) {
            this.answers = answers;
        }

        public void setSmallId(int smallId) {
            this.smallId = smallId;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // The write order smallId, smallId1, answers mirrors DataBean(Parcel). A new field
            // must go in the same position in both methods.
            parcel.writeInt(smallId);
            parcel.writeInt(smallId1);
            // Each AnswersBean is written as a Parcelable value tagged with its class name, which
            // is why the reader passes AnswersBean's class loader.
            parcel.writeList(answers);

        }
        public static class AnswersBean implements Parcelable {

            private String name;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public void writeToParcel(Parcel parcel, int i) {
                parcel.writeString(name);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Reads back the single string that writeToParcel above writes.
             */
            protected AnswersBean(Parcel in) {
                name = in.readString();
            }

            public AnswersBean() {
            }

            public static final Creator<AnswersBean> CREATOR = new Creator<AnswersBean>() {
                @Override
                public AnswersBean createFromParcel(Parcel in) {
                    return new AnswersBean(in);
                }

                @Override
                public AnswersBean[] newArray(int size) {
                    return new AnswersBean[size];
                }
            };
        }
        @Override
        public int describeContents() {
            return 0;
        }

        protected DataBean(Parcel in) {
            smallId = in.readInt();
            smallId1 = in.readInt();
            // readList fills the list passed to it, so a fresh ArrayList is made first. The
            // rebuilt answers field is therefore never null.
            answers = new ArrayList<>();
            in.readList(answers,AnswersBean.class.getClassLoader());
        }
        public DataBean() {
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);

            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order id, name, data must match DiyBean(Parcel) below, or the fields are read into
        // the wrong places.
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeList(data);
    }

    protected DiyBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // As in DataBean, the list is created before readList fills it. Its elements come back
        // through DataBean.CREATOR, found via DataBean's class loader.
        data = new ArrayList<>();
        in.readList(this.data,DataBean.class.getClassLoader());
    }


    public static final Creator<DiyBean> CREATOR = new Creator<DiyBean>() {
        @Override
        public DiyBean createFromParcel(Parcel in) {
            return new DiyBean(in);
        }

        @Override
        public DiyBean[] newArray(int size) {
            return new DiyBean[size];
        }
    };
}
