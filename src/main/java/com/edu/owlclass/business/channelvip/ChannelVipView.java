/*
 * View contract the price presenter drives, receiving either an error code or a loaded channel.
 */
package com.edu.owlclass.business.channelvip;

import com.edu.owlclass.base.BaseView;
import com.edu.owlclass.business.channelvip.model.ChannelModel;

public interface ChannelVipView extends BaseView<ChannelVipPresenter> {
    void showError(int code);

    void showChannel(ChannelModel channel);

}
