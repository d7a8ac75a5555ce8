/*
 * Screen side of the room list: it shows the fetched rooms or an empty state.
 */
package com.edu.owlclass.business.live;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.data.LiveRoomsResp;

public interface RoomsView extends BaseView<RoomsPresenter> {

    void showRooms(LiveRoomsResp data);

    void showEmptyState();
}
