/*
 * Presenter that registers itself with its player view on construction; start and stop do nothing.
 * When exit is requested, it runs a token check, and the result decides whether the view shows or
 * hides the video menu.
 */
package com.edu.owlclass.business.player;

import com.edu.owlclass.common.SessionManager;
import com.edu.owlclass.utils.token.TokenChecker;

public class PlayerPresenterImpl implements PlayerPresenter, TokenChecker.TokenCallback {

    private PlayerView2 playerView;

    public PlayerPresenterImpl(PlayerView2 view) {
        playerView = view;
        playerView.setPresenter(this);
    }
    @Override
    public void start() {
    }

    @Override
    public void stop() {

    }

    @Override
    public void onResult(boolean valid) {
        if (valid) {
            playerView.showVideoMenu();
        } else {
            playerView.hideVideoMenu();
        }
    }

    @Override
    public void exitPlayer() {
        // The result comes back through onResult, which shows or hides the menu.
        SessionManager.checkToken(this);
    }
}
