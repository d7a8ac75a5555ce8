/*
 * Holds a purchase type and a purchase status as two public ints set by the constructor; toString
 * prints the status before the type.
 */
package com.edu.owlclass.data.event;

public class BuyEvent {
    public int buyType;
    public int buyStatus;
    public BuyEvent(int buyType,int buyStatus){
        this.buyStatus = buyStatus;
        this.buyType = buyType;
    }

    @Override
    public String toString() {
        return "BuyEvent{" +
                "buyStatus=" + buyStatus +
                ", buyType=" + buyType +
                '}';
    }
}
