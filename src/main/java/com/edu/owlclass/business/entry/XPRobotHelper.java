/*
 * Holds one shared instance that carries an empty serializable Params object and a play-URL suffix
 * method that always returns an empty string; callers reach both through getInstance.
 */
package com.edu.owlclass.business.entry;

import java.io.Serializable;

/**
 * 在线小老师(XPRobot)版本的参数: 请求中作为 fatID 携带, 播放地址后附加。
 * 只在 {@link com.edu.owlclass.common.ContentTypes#isTestMode()} 为 true 时使用; 本应用不运行在
 * 小老师设备上, 没有设备身份可带, 参数为空。
 */
public class XPRobotHelper {
    private static final XPRobotHelper instance = new XPRobotHelper();

    /**
     * Created once and reused, so every caller gets the same object.
     */
    private final Params params = new Params();

    public static XPRobotHelper getInstance() {
        return instance;
    }

    public Params getParams() {
        return params;
    }

    /**
     * @return 附加到播放地址后的参数, 没有设备身份时为空串
     */
    public String getPlayUrlParams() {
        return "";
    }

    /**
     * fatID 参数
     */
    public static class Params implements Serializable {
    }
}
