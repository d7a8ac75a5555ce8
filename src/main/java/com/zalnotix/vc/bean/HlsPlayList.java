/*
 * Header values of one playlist plus its ordered segments; itemList stays null until something
 * assigns it.
 */
package com.zalnotix.vc.bean;

import java.util.List;

public class HlsPlayList {
    public int version;
    public int targetDuration;
    public int mediaSequence;
    public boolean endList;
    public List<HlsPlayItem> itemList;
}
