/*
 * Holds two strings, smallSeceneId and relationId, filled by the constructor or setters.
 */
package com.belvelio.library.model;

import android.os.Parcel;

public class DiySmallScene {
    private String relationId;
    private String smallSeceneId;
    public String getRelationId() {
        return relationId;
    }

    public String getSmallSeceneId() {
        return smallSeceneId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setSmallSeceneId(String smallSeceneId) {
        this.smallSeceneId = smallSeceneId;
    }

    public DiySmallScene(String smallSeceneId, String relationId) {
        this.smallSeceneId = smallSeceneId;
        this.relationId = relationId;
    }

    public DiySmallScene() {
    }

    /**
     * Reads smallSeceneId and then relationId, so the parcel must have been written in that order.
     * The class does not itself implement Parcelable.
     */
    protected DiySmallScene(Parcel in) {
        smallSeceneId = in.readString();
        relationId = in.readString();
    }

}
