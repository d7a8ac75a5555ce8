/*
 * Holds twelve short lowercase string keys that group requests by area, each labeled by its
 * Javadoc. Nothing in this class ties a key to a path in EduInterface or to a server.
 */
package com.edu.owlclass.data.comm;

public class EduSecondDomain {
    /**
     * 用户相关
     */
    public static final String USER = "user";
    /**
     * 播放相关
     */
    public static final String PLAY = "play";
    /**
     * 套餐相关
     */
    public static final String MEAL = "meal";
    /**
     * 广告相关
     */
    public static final String AD = "ad";
    /**
     * 订单相关
     */
    public static final String ORDER = "order";
    /**
     * fat相关
     */
    public static final String FAT = "fat";
    /**
     * 直播相关
     */
    public static final String LIVE = "live";
    /**
     * 直播URI
     */
    public static final String TK = "tk";
    /**
     * 新布局
     */
    public static final String LAYOUT = "layout";
    /**
     * 主题
     */
    public static final String SUBJECT = "subject";
    /**
     * 分类
     */
    public static final String CLASSIFY = "classify";
    /**
     * 搜索
     */
    public static final String SEARCH = "search";
}
