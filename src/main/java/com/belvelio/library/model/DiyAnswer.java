/*
 * Plain mutable holder for type, smallId, content and order, with only getters, setters and
 * constructors.
 */
package com.belvelio.library.model;

public class DiyAnswer {
    private int type;
    private String smallId;
    private String content;
    private int order;

    public String getContent() {
        return content;
    }

    public int getOrder() {
        return order;
    }

    public String getSmallId() {
        return smallId;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setSmallId(String smallId) {
        this.smallId = smallId;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Leaves order at its default 0, so callers that need a position must call setOrder afterward.
     */
    public DiyAnswer(String content, String smallId, int type) {
        this.content = content;
        this.smallId = smallId;
        this.type = type;
    }

    public DiyAnswer() {
    }
}
