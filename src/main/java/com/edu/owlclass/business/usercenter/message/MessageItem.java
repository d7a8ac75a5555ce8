/*
 * Mutable record for one message, read by the adapter for display and by the fragment for click
 * handling. The constructor sets id, title, subtitle and date; read and offline start false, and
 * intent and detail title stay null until their setters run.
 */
package com.edu.owlclass.business.usercenter.message;

import android.content.Intent;

class MessageItem {
    private int id;
    private String date;
    private String title;
    private String subtitle;
    private String detailTitle;
    /**
     * Set to true by MessageAdapter.markItemRead when a row is opened.
     */
    private boolean isRead;
    private boolean isOffline;
    /**
     * When null, a click on an online item shows the detail dialog instead.
     */
    private Intent intent;

    MessageItem(int id, String title, String subtitle, String date) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.date = date;
    }

    /**
     * Returns the date string given to the constructor.
     */
    String getTime() {
        return date;
    }

    void setRead(boolean read) {
        isRead = read;
    }

    int getId() {
        return id;
    }

    String getTitle() {
        return title;
    }

    String getSubtitle() {
        return subtitle;
    }

    boolean isRead() {
        return isRead;
    }

    boolean isOffline() {
        return isOffline;
    }

    void setOffline(boolean offline) {
        isOffline = offline;
    }

    Intent getIntent() {
        return intent;
    }

    void setIntent(Intent intent) {
        this.intent = intent;
    }

    void setDetailTitle(String detailTitle) {
        this.detailTitle = detailTitle;
    }

    String getDetailTitle() {
        return detailTitle;
    }
}
