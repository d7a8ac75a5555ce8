/*
 * Plain data holder for one message row. It has a nullable row id, the message's own msgId,
 * display fields, a read flag and the owning member. Accessors only read or replace a field with
 * no checks, so the -1 all-member convention is not enforced here.
 */
package com.edu.owlclass.greendao;

/**
 * 消息表: 个人消息(memberId)及全员push(memberId 为 -1)
 */
public class MsgEntity {
    /**
     * Boxed Long, so unlike every other numeric field it can be null; the no-argument constructor
     * leaves it null.
     */
    private Long id;
    private int msgId;
    private int showType;
    private String title;
    private String pic;
    private String content;
    /**
     * Numeric epoch-style long, unlike the String timestamps kept by the local course entities.
     */
    private long timestamp;
    private String action;
    private boolean isRead;
    private int memberId;
    private String extra;

    public MsgEntity() {
    }

    /**
     * Arguments follow the field declaration order; keep that order when adding fields, because
     * neighbouring String and int parameters are easy to swap.
     */
    public MsgEntity(Long id, int msgId, int showType, String title, String pic, String content, long timestamp, String action, boolean isRead, int memberId, String extra) {
        this.id = id;
        this.msgId = msgId;
        this.showType = showType;
        this.title = title;
        this.pic = pic;
        this.content = content;
        this.timestamp = timestamp;
        this.action = action;
        this.isRead = isRead;
        this.memberId = memberId;
        this.extra = extra;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * The boolean isRead is exposed as getIsRead and setIsRead rather than an isRead-style getter.
     */
    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
