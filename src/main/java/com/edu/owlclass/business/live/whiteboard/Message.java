/*
 * Chat message holder that Gson fills from whiteboard event payloads and that is dispatched as-is
 * when sending. Its helpers compare the sender with the logged-in user and give content that is
 * never null.
 */
package com.edu.owlclass.business.live.whiteboard;

import com.edu.owlclass.data.UserInfoResp;
import com.edu.owlclass.user.UserManager;

/**
 * 白板房间的聊天消息: 发送者的头像、昵称、用户名与消息内容
 */
public class Message {
    public String avatar;
    public String name;
    public String userName;
    public String content;

    /**
     * 是否是当前登录用户发出的消息
     */
    public boolean isCurrUser() {
        UserInfoResp userInfo = UserManager.getInstance().getUserInfo();
        // The userName null check and the login check run before equals. So a message without a
        // user name, or any message while logged out, gives false.
        return userName != null && UserManager.getInstance().isLoggedIn() && userName.equals(userInfo.userName);
    }

    /**
     * 消息内容, 没有内容时为 ""
     */
    public String optAtContent() {
        return content == null ? "" : content;
    }

    @Override
    public String toString() {
        return "Message{" +
                "avatar='" + avatar + '\'' +
                ", name='" + name + '\'' +
                ", userName='" + userName + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
