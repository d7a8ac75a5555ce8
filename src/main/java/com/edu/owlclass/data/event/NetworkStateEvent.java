package com.edu.owlclass.data.event;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.utils.NetworkUtils;

/**
 * description: 网络状态改变的 event
 */

public class NetworkStateEvent {

    /**
     * network is connected?
     * 当前有网络返回 true，否则返回 false
     */
    public boolean hasContented() {
        // Connectivity is checked when this is called, not when the event was created.
        return NetworkUtils.isConnected(BaseApplicationLike.getContext());
    }
}
