package com.edu.owlclass.data;

import java.io.Serializable;

/**
 * Holds an item's star state: whether it is starred, its star count and whether starring is
 * allowed, through plain getters and setters that check no values.
 */
public class StarResp implements Serializable {
    private boolean starStatus;
    private int stars;
    private boolean canStar;

    public int getStars() {
        return stars;
    }

    public boolean isCanStar() {
        return canStar;
    }

    public boolean isStarStatus() {
        return starStatus;
    }

    public void setCanStar(boolean canStar) {
        this.canStar = canStar;
    }

    public void setStarStatus(boolean starStatus) {
        this.starStatus = starStatus;
    }

    public void setStars(int stars) {
        this.stars = stars;
    }

    @Override
    public String toString() {
        return "StarResp{" +
                "starStatus=" + starStatus +
                ", canStar=" + canStar +
                ", stars=" + stars +
                '}';
    }
}
