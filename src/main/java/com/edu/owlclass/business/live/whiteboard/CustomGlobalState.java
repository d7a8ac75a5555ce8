/*
 * Whiteboard room state with chat, video and board visibility, the scene index, an online count
 * and a name blacklist; isBanned checks the current user against that list.
 */
package com.edu.owlclass.business.live.whiteboard;

import android.text.TextUtils;

import com.edu.owlclass.user.UserManager;
import com.herewhite.sdk.domain.GlobalState;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomGlobalState extends GlobalState implements Serializable {

    public ArrayList<String> blacklist;
    public boolean chatVisible;
    public int currentSceneIndex;
    public boolean videoVisible;
    public boolean whiteVisible;
    /**
     * Starts at -1 so an unset count can be told apart from zero.
     */
    public int online = -1;


    public boolean isBanned() {
        // An empty or null list, or an empty user name, means nobody is banned.
        if (blacklist != null && !blacklist.isEmpty()) {
            String userName = UserManager.getInstance().getUserInfo().userName;
            if (!TextUtils.isEmpty(userName)) {
                for (String name : blacklist) {
                    // Names match exactly and case-sensitively; for example "Tom" in the list does
                    // not ban "tom".
                    if (userName.equals(name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "CustomGlobalState{" +
                "blacklist=" + blacklist +
                ", chatVisible=" + chatVisible +
                ", currentSceneIndex=" + currentSceneIndex +
                ", videoVisible=" + videoVisible +
                ", whiteVisible=" + whiteVisible +
                ", online=" + online +
                '}';
    }
}
