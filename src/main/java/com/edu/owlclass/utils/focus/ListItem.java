/*
 * Contract for a playlist entry: an id, a display name and the URL to play.
 */
package com.edu.owlclass.utils.focus;

/**
 * 播放列表中的一项
 */
public interface ListItem {
    int getId();

    String getName();

    String getUrl();
}
