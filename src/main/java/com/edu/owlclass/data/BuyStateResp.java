/*
 * Holds a single integer buy state, readable and writable through its getter and setter.
 */
package com.edu.owlclass.data;

import java.io.Serializable;

public class BuyStateResp implements Serializable {
    int buyState;

    public int getBuyState() {
        return buyState;
    }

    public void setBuyState(int buyState) {
        this.buyState = buyState;
    }
}
