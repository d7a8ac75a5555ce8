/*
 * Data holder for one menu entry and, through items, its child entries for the second stair. tagId
 * and tag are reached through accessors, and toString prints every field, including the child
 * list.
 */
package com.edu.owlclass.view.homemenu;

import java.util.ArrayList;

public class HomeMenuItem {

    public int id;
    public String icon;
    public String iconLight;
    public String thumb;
    public String title;
    /**
     * In HomeMenuStairLayout.setItems, the last entry with isSeled set becomes the fallback
     * selection when no entry matches the requested id.
     */
    public boolean isSeled;
    public ArrayList<HomeMenuItem> items;
    /**
     * Lookup key that HomeMenuLayout matches when switching the selection; it is kept separate
     * from id.
     */
    private int tagId;
    private Object tag;

    public Object getTag() {
        return tag;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    @Override
    public String toString() {
        return "HomeMenuItem{" +
                "id=" + id +
                ", icon='" + icon + '\'' +
                ", iconLight='" + iconLight + '\'' +
                ", thumb='" + thumb + '\'' +
                ", title='" + title + '\'' +
                ", isSeled=" + isSeled +
                ", items=" + items +
                ", tagId=" + tagId +
                ", tag=" + tag +
                '}';
    }
}
