/*
 * Presenter for the room list screen; loadRooms starts fetching the rooms.
 */
package com.edu.owlclass.business.live;

import com.edu.owlclass.base.BasePresenter;

public interface RoomsPresenter extends BasePresenter {

    void loadRooms();
}
