/*
 * Mutable holder pairing a content string with a smallId string, filled by the constructor or
 * setters.
 */
package com.belvelio.library.model;

public class DiyQuestion {

    private String smallId;

    public DiyQuestion(String content, String smallId) {
        this.content = content;
        this.smallId = smallId;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public String getSmallId() {
        return smallId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSmallId(String smallId) {
        this.smallId = smallId;
    }

    public DiyQuestion() {
    }
}
