/*
 * Presenter contract that also exposes the loaded channel model for opening the pay QR.
 */
package com.edu.owlclass.business.channelvip;

import com.edu.owlclass.base.BasePresenter;
import com.edu.owlclass.business.channelvip.model.ChannelModel;

public interface ChannelVipPresenter extends BasePresenter {
    ChannelModel getChannelModel();
}
