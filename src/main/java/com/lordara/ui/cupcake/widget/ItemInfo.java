/*
 * Holds an item's index, title and span index, plus a public bounds rectangle.
 */
package com.lordara.ui.cupcake.widget;

import android.graphics.Rect;

public class ItemInfo {
    private int itemIndex;
    private String title;
    private int spanIndex;

    /**
     * Starts empty; nothing here sets it.
     */
    public Rect bounds = new Rect();

    public ItemInfo(int itemIndex, String title, int spanIndex) {
        this.itemIndex = itemIndex;
        this.title = title;
        this.spanIndex = spanIndex;
    }

    public int getItemIndex() {
        return itemIndex;
    }

    public String getTitle() {
        return title;
    }

    public int getSpanIndex() {
        return spanIndex;
    }
}
