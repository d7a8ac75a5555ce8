/*
 * Player presenter contract, adding an exit action to the base presenter.
 */
package com.edu.owlclass.business.player;

import com.edu.owlclass.base.BasePresenter;

public interface PlayerPresenter extends BasePresenter {
    void exitPlayer();
}
