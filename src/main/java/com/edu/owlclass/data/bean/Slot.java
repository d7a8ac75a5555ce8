/*
 * Holds one layout slot: its grid position and size, a slot type, layout payloads that supply its
 * title, and an action type with per-action payload objects, all sendable through Android Parcels.
 * writeToParcel and the Parcel constructor must write and read the same fields in the same order,
 * because a Parcel carries no field names and one shifted field misreads every field after it.
 * getSlotTitle picks the title from whichever layout payload is set first. Nested payloads travel
 * as Parcelables, except homePage, which is flattened to a presence byte plus three ints.
 */
package com.edu.owlclass.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Slot implements Parcelable {
    public int id;                             //槽位ID
    public int version;                        //版本号
    public int x;
    public int y;
    public int h;
    public int w;
    public String slotType;                    //槽位类型
    public LayoutPure pure;                    //通栏（1*N）
    public LayoutUserInfo userInfo;            //用户信息（0.5*1,0.5*2）
    public LayoutVideo video;                  //视频（0.5*1）
    /**
     * Carried as a plain string next to the action payload fields; the shown code never compares
     * it to anything or uses it to choose among those fields.
     */
    public String actionType;
    public ActionDetail detail;
    public ActionUserCenter userCenter;        //个人中心
    public ActionMeal meal;                    //课表
    public ActionActivity activity;            //专题、活动
    public ActionSubject subject;              //科目
    public ActionChannelVip channelVip;        //频道Vip
    public SubBean sub;                        //分类
    public AllBean all;                        //全部分类、专题
    public String parentTitle;                 //父标题
    /**
     * Serialized between all and liveList rather than with the other ints, so its position must
     * stay matched on both sides.
     */
    public int screemIndex;                    //第几屏
    public LiveList liveList;
    public ActionAllSub allSub;
    public LiveInfo liveInfo;
    /**
     * Its class is not Parcelable, so only its type, id and grade ints cross a Parcel; any other
     * field it holds is not carried.
     */
    public HomePage homePage;

    /**
     * Sets only the id; the other ints stay 0 and the references stay null until they are
     * assigned.
     */
    public Slot(int id) {
        this.id = id;
    }

    public String getActionType() {
        return actionType;
    }

    public ActionActivity getActivity() {
        return activity;
    }

    public AllBean getAll() {
        return all;
    }

    public ActionAllSub getAllSub() {
        return allSub;
    }

    public ActionChannelVip getChannelVip() {
        return channelVip;
    }

    public ActionDetail getDetail() {
        return detail;
    }

    public int getH() {
        return h;
    }

    public int getId() {
        return id;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public LiveList getLiveList() {
        return liveList;
    }

    public ActionMeal getMeal() {
        return meal;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public LayoutPure getPure() {
        return pure;
    }

    public int getScreemIndex() {
        return screemIndex;
    }

    /**
     * 获取通栏,用户信息等槽位标题
     *
     * @return 槽位标题
     */
    public String getSlotTitle() {
        // Starts empty so that an empty string is returned when none of pure, userInfo or video is
        // set.
        String title = "";
        // Checks in the order pure, userInfo, video. If pure and video are both set, pure's title
        // is returned even when it is null or empty, and video is never looked at.
        if (pure != null) {
            title = pure.getTitle();
        } else if (userInfo != null) {
            title = userInfo.title;
        } else if (video != null) {
            title = video.title;
        }
        return title;
    }

    public String getSlotType() {
        return slotType;
    }

    public SubBean getSub() {
        return sub;
    }

    public ActionSubject getSubject() {
        return subject;
    }

    public ActionUserCenter getUserCenter() {
        return userCenter;
    }

    public LayoutUserInfo getUserInfo() {
        return userInfo;
    }

    public int getVersion() {
        return version;
    }

    public LayoutVideo getVideo() {
        return video;
    }

    public int getW() {
        return w;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setActivity(ActionActivity activity) {
        this.activity = activity;
    }

    public void setAll(AllBean all) {
        this.all = all;
    }

    public void setAllSub(ActionAllSub allSub) {
        this.allSub = allSub;
    }

    public void setChannelVip(ActionChannelVip channelVip) {
        this.channelVip = channelVip;
    }

    public void setDetail(ActionDetail detail) {
        this.detail = detail;
    }

    public void setH(int h) {
        this.h = h;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public void setLiveList(LiveList liveList) {
        this.liveList = liveList;
    }

    public void setMeal(ActionMeal meal) {
        this.meal = meal;
    }

    public void setParentTitle(String parentTitle) {
        this.parentTitle = parentTitle;
    }

    public void setPure(LayoutPure pure) {
        this.pure = pure;
    }

    public void setScreemIndex(int screemIndex) {
        this.screemIndex = screemIndex;
    }

    public void setSlotType(String slotType) {
        this.slotType = slotType;
    }

    public void setSub(SubBean sub) {
        this.sub = sub;
    }

    public void setSubject(ActionSubject subject) {
        this.subject = subject;
    }

    public void setUserCenter(ActionUserCenter userCenter) {
        this.userCenter = userCenter;
    }

    public void setUserInfo(LayoutUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVideo(LayoutVideo video) {
        this.video = video;
    }

    public void setW(int w) {
        this.w = w;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public int describeContents() {
        // 0 means none of the written values is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sets the wire order; each write below must match a read of the same type at the same
        // position in the Parcel constructor.
        dest.writeString(this.parentTitle);
        dest.writeInt(this.id);
        dest.writeInt(this.version);
        dest.writeInt(this.x);
        dest.writeInt(this.y);
        dest.writeInt(this.h);
        dest.writeInt(this.w);
        dest.writeString(this.slotType);
        // writeParcelable stores the class name before the object, so a null payload is written as
        // null and comes back as null.
        dest.writeParcelable(this.pure, flags);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeParcelable(this.video, flags);
        dest.writeString(this.actionType);
        dest.writeParcelable(this.detail, flags);
        dest.writeParcelable(this.userCenter, flags);
        dest.writeParcelable(this.meal, flags);
        dest.writeParcelable(this.activity, flags);
        dest.writeParcelable(this.subject, flags);
        dest.writeParcelable(this.channelVip, flags);
        dest.writeParcelable(this.sub, flags);
        dest.writeParcelable(this.all, flags);
        dest.writeInt(this.screemIndex);
        dest.writeParcelable(this.liveList, flags);
        dest.writeParcelable(this.liveInfo, flags);
        dest.writeParcelable(this.allSub, flags);
        // HomePage is not Parcelable: a marker, then its three ints.
        dest.writeByte((byte) (this.homePage != null ? 1 : 0));
        // The ints are written only when the marker byte is 1, and the reader checks that same
        // byte before reading them.
        if (this.homePage != null) {
            dest.writeInt(this.homePage.type);
            dest.writeInt(this.homePage.id);
            dest.writeInt(this.homePage.grade);
        }
    }

    /**
     * Leaves every int at 0 and every reference null.
     */
    public Slot() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each readParcelable is given
     * the expected class's loader so it can resolve the stored class name.
     */
    protected Slot(Parcel in) {
        this.parentTitle = in.readString();
        this.id = in.readInt();
        this.version = in.readInt();
        this.x = in.readInt();
        this.y = in.readInt();
        this.h = in.readInt();
        this.w = in.readInt();
        this.slotType = in.readString();
        this.pure = in.readParcelable(LayoutPure.class.getClassLoader());
        this.userInfo = in.readParcelable(LayoutUserInfo.class.getClassLoader());
        this.video = in.readParcelable(LayoutVideo.class.getClassLoader());
        this.actionType = in.readString();
        this.detail = in.readParcelable(ActionDetail.class.getClassLoader());
        this.userCenter = in.readParcelable(ActionUserCenter.class.getClassLoader());
        this.meal = in.readParcelable(ActionMeal.class.getClassLoader());
        this.activity = in.readParcelable(ActionActivity.class.getClassLoader());
        this.subject = in.readParcelable(ActionSubject.class.getClassLoader());
        this.channelVip = in.readParcelable(ActionChannelVip.class.getClassLoader());
        this.sub = in.readParcelable(SubBean.class.getClassLoader());
        this.all = in.readParcelable(AllBean.class.getClassLoader());
        this.screemIndex = in.readInt();
        this.liveList = in.readParcelable(LiveList.class.getClassLoader());
        this.liveInfo = in.readParcelable(LiveInfo.class.getClassLoader());
        this.allSub = in.readParcelable(ActionAllSub.class.getClassLoader());
        // A zero marker leaves homePage null, matching a null homePage on the writing side.
        if (in.readByte() != 0) {
            this.homePage = new HomePage();
            this.homePage.type = in.readInt();
            this.homePage.id = in.readInt();
            this.homePage.grade = in.readInt();
        }
    }

    /**
     * The Android framework uses this to rebuild single Slot objects and arrays from a Parcel; it
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<Slot> CREATOR = new Creator<Slot>() {
        @Override
        public Slot createFromParcel(Parcel source) {
            return new Slot(source);
        }

        @Override
        public Slot[] newArray(int size) {
            return new Slot[size];
        }
    };
}
