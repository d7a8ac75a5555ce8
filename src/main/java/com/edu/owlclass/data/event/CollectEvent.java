/*
 * Posted by CollectDBHelper after favorites change; isDelete is true only when deleteCollect posts
 * it.
 */
package com.edu.owlclass.data.event;

public class CollectEvent {

    public boolean isDelete;

    public CollectEvent(boolean isDelete) {
        this.isDelete = isDelete;
    }
}
