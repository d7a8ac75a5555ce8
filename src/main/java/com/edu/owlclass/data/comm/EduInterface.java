/*
 * Collects relative request paths for the server API as string constants, one per endpoint, with
 * the area each serves noted beside many of them. Nearly all paths sit under v3/owl. Some paths
 * start with a slash and others do not, for example LOGIN and SWITCH, so any code that builds full
 * URLs from them meets both forms. Nothing here joins a path to a host; the request classes that
 * use these values decide that.
 */
package com.edu.owlclass.data.comm;

public class EduInterface {
    /**
     * Has no leading slash, unlike several of the constants that follow.
     */
    public static final String LOGIN = "v3/owl/login";                              //登录
    public static final String SWITCH = "/v3/owl/switch";                              //切换
    public static final String COURSE_RECOMMEND = "/v3/owl/recommend";               //appid推荐接口
    public static final String PHONE = "/v3/owl/phone";
    public static final String STAR = "/v3/owl/star";
    public static final String COMMENT = "/v3/owl/comment";
    public static final String HOT_COMMENT = "/v3/owl/hotcomment";
    public static final String MESSAGE = "/v3/owl/message";
    public static final String EXIT = "/v3/owl/exit";
    public static final String SMS = "/v3/owl/sms";
    public static final String BUY_STATE = "/v3/owl/buystate";
    public static final String START_APP = "/v3/owl/startapp";
    public static final String SUGGEST = "/v3/owl/suggest";
    public static final String COURSE_PIC = "/v3/owl/coursepic";
    public static final String GLOBAL = "/v3/owl/global";
    public static final String BUYQR = "/v3/owl/buyqr";
    public static final String HOME_AD = "/v3/owl/homead";                //启动页广告
    public static final String PLAY_LIST = "/v3/owl/playlist";
    public static final String SEARCH_REFER = "/v3/owl/searchrefer";     //搜索词句
    public static final String ACTIVE_INFO = "/v3/owl/activeinfo";       //获取套餐开始时间
    public static final String PRICE_INFO = "/v3/owl/priceinfo";         //获取套餐price_id
    public static final String VIP_UPGRADE = "/v3/owl/vipup";            //Vip升级
    public static final String LIVE_TK = "/v3/owl/livetk";               //直播鉴权
    public static final String SUBJECT = "/v3/owl/subject";
    public static final String VOD_AD = "/v3/owl/vodad";                 //播放暂停视频广告
    public static final String FAT_AUTH = "/v3/owl/fatauth";
    /**
     * This is the only path under v2 rather than v3.
     */
    public static final String TK = "v2/owl/tk";
    public static final String LIVE_ROOMS = "/v3/owl/live_rooms";        //获取直播课包列表
    public static final String MY_LIVE_COURSE = "/v3/owl/my_live_courses";        //我的直播课程
    /**
     * The endpoint name carries its own _v2 suffix while still sitting under v3, and
     * LIVE_COURSE_LIST does the same.
     */
    public static final String LIVE_COURSE_GROUP = "/v3/owl/live_course_group_v2";  //课包获取课程列表
    public static final String LIVE_COURSE_LIST = "/v3/owl/live_course_list_v2"; //课程列表
    public static final String LIVE_COURSE_DETAIL = "/v3/owl/live_course_detail"; //课程详情列表
    public static final String NAV = "v3/owl/nav";                       //导航
    public static final String HOME_DETAIL = "v3/owl/home_detail";       //导航接口
    public static final String CLASSIFY_DETAIL = "v3/owl/classify_detail";
    public static final String CLASSIFY_LEFT_LIST = "v3/owl/classify_leftlist";      //分类
    public static final String CLASSIFY_ICON_LIST = "v3/owl/classify_iconlist";      //分类筛选
    public static final String HOME_CONTENT = "v3/owl/home_content";     //首页星级详情
    /**
     * QR_CHECK and QR_CHECK2 are separate endpoints whose names differ only by the trailing 2.
     */
    public static final String QR_CHECK = "v3/owl/qrcheck";
    public static final String QR_CHECK2 = "v3/owl/qrcheck2";
    public static final String ORDER_LIST = "v3/owl/orderlist";          //订单列表
    public static final String PRE_CONTENT_LIST = "v3/owl/pre_content_list";//首次跳转
    public static final String USER_INFO = "v3/owl/userinfo";           //用户信息
    public static final String MEAL_LIST = "v3/owl/meal_list";           //课表获取年级版本科目
    public static final String FIRST_FILLING = "v3/owl/topac";              //首次连接WiFi
    /**
     * Starts with a slash, unlike the neighboring entries from ORDER_LIST through LOGOUT.
     */
    public static final String EXERCISE = "/v3/owl/exercise";             //试听练习
    public static final String PAY_QR = "v3/owl/payqr";                   //支付二维码
    public static final String LOGOUT = "v3/owl/logout";
    public static final String FAVORITE = "v3/owl/favorite";             //我的收藏
    public static final String PLAY_RECORD = "v3/owl/playrecord";        //播放记录
    public static final String HOME_CONT = "v3/owl/home_cont";           //视频推荐
    public static final String SECOND_LIST = "v3/owl/second_list";
    public static final String GET_SECOND_DETAIL = "v3/owl/get_second_detail";      //二级详情页图片获取
    public static final String GET_CONTENT_PRE = "v3/owl/get_content_pre";          //二级详情页facing和banner获取
}
