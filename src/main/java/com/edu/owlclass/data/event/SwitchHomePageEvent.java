/*
 * Request to switch the home page that holds a type, an id and a grade; all three are set once in
 * the constructor, and the class offers getters but no setters.
 */
package com.edu.owlclass.data.event;

/**
 * Description：切换HomePage状态event
 */

public class SwitchHomePageEvent {

    private int mType;
    private int mId;
    private int mGrade;

    public SwitchHomePageEvent(int type, int id, int grade) {
        mType = type;
        mId = id;
        mGrade = grade;
    }

    public int getGrade() {
        return mGrade;
    }

    public int getId() {
        return mId;
    }

    public int getType() {
        return mType;
    }
}
