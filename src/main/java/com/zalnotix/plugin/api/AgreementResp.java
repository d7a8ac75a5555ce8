/*
 * Holds the agreement response as a list of items, each with an integer type and text content;
 * toString on both classes prints their fields.
 */
package com.zalnotix.plugin.api;

import java.io.Serializable;
import java.util.ArrayList;

public class AgreementResp implements Serializable {
    /**
     * Stays null until assigned, and toString then prints null.
     */
    public ArrayList<ItemBean> list;

    @Override
    public String toString() {
        return "AgreementResp{" +
                ": list=" + list +
                '}';
    }

    public static class ItemBean implements Serializable {
        public int type;
        public String content;

        @Override
        public String toString() {
            return "ItemBean{" +
                    ": type=" + type +
                    ": content=" + content +
                    '}';
        }
    }
}
