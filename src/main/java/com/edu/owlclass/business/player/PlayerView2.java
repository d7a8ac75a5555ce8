/*
 * View contract letting the player presenter show or hide its menu.
 */
package com.edu.owlclass.business.player;

import com.edu.owlclass.base.BaseView;

public interface PlayerView2 extends BaseView<PlayerPresenter> {

    void showVideoMenu();

    void hideVideoMenu();

}
