/*
 * Eagerly created singleton with a single action that forwards to
 * UserManager.forceRefreshUserInfo. It holds no state, so every call triggers another refresh.
 */
package com.edu.owlclass.utils.refresh;

import com.edu.owlclass.user.UserManager;

/**
 * 登录、会员激活推送到达后刷新用户信息
 */
public class RefreshManager {
    private static final RefreshManager instance = new RefreshManager();

    public static RefreshManager getInstance() {
        return instance;
    }

    /**
     * 无论当前是否已登录都向后台同步用户信息
     */
    public void refresh() {
        UserManager.getInstance().forceRefreshUserInfo();
    }
}
