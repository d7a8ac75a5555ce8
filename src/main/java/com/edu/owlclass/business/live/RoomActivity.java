/*
 * Runs one live-class page through three screens: a preview with a countdown while waiting, the
 * whiteboard with teacher video and chat while live, and an end screen with a playback entry.
 * initData reads the room from the intent, creates the presenter, fills the preview and asks for a
 * live token for the room's cid. After that, the view callbacks declared by LiveRoomView and
 * EventBus pushes for the same cid move the page between screens. roomInfo.status is the shared
 * state: 1 marks live and 3 marks ended, and isRoomLive gates the chat dialog on it.
 */
package com.edu.owlclass.business.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.MainApplicationLike;
import com.edu.owlclass.R;
import com.edu.owlclass.base.UiActivity;
import com.edu.owlclass.business.live.view.LiveChatInfoView;
import com.edu.owlclass.business.live.view.LiveJoinChatDialog;
import com.edu.owlclass.business.live.view.LiveLoginDialog;
import com.edu.owlclass.business.live.view.LivePlayBackDialog;
import com.edu.owlclass.business.live.whiteboard.Answer;
import com.edu.owlclass.business.live.whiteboard.CustomGlobalState;
import com.edu.owlclass.data.GlobalParamsResp;
import com.edu.owlclass.data.LiveRoomsResp;
import com.edu.owlclass.data.bean.LiveStatePush;
import com.edu.owlclass.data.event.LiveStatePushEvent;
import com.edu.owlclass.data.event.UserInfoUpdateEvent;
import com.edu.owlclass.params.GlobalParamsManager;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.TimeFormatUtils;
import com.edu.owlclass.view.Toaster;
import com.herewhite.sdk.WhiteBroadView;
import com.lordara.base.debug.logger.Logger;
import com.qiniu.droid.rtc.QNRemoteSurfaceView;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/*
 * 直播间页面:
 *  1. 等待直播: 展示课程预告信息与倒计时
 *  2. 直播中: 显示白板、老师视频与聊天区
 *  3. 直播结束: 显示结束界面与回看入口
 */
public class RoomActivity extends UiActivity implements LiveRoomView {

    /**
     * Seconds left before class start. updateCountdown sets it, and each CountdownRunnable tick
     * lowers it by one.
     */
    private int countdown;
    /**
     * status is changed in place: 1 when the whiteboard is joined and 3 when the class ends.
     */
    LiveRoomsResp.RoomInfo roomInfo;  // 当前房间信息
    /**
     * Only setPresenter assigns this, so every call through it relies on the presenter created in
     * initData having called setPresenter first.
     */
    LiveRoomPresenter presenter;  // MVP-P
    /**
     * Created in initData only after room info parsed, and only the countdown and start-live
     * runnables are posted on it; it stays null when the page closes for missing room info.
     */
    Handler handler ;
    /**
     * Non-null while a login dialog exists. showLoginRequired uses this to avoid opening a second
     * one.
     */
    LiveLoginDialog loginDialog; // 登录框!
    LivePlayBackDialog playBackDialog ; // 回看对话框
    /**
     * Only showChatRoomQr creates this. Until then, showJoinChatDialog shows nothing even when the
     * room is live.
     */
    LiveJoinChatDialog joinChatDialog ; // 加入聊天对话框

    @BindView(R.id.contentPanel)
    TvLinearLayout contentPanel;
    @BindView(R.id.joinWhite)
    WhiteBroadView joinWhite;        // 白板
    @BindView(R.id.joinWhiteMask)
    TvRelativeLayout joinWhiteMask;  // 白板等待界面Root
    @BindView(R.id.joinWhiteMaskImg)
    ImageView joinWhiteMaskImg;

    /**
     * Covers the whiteboard whenever the global state reports whiteVisible as false.
     */
    @BindView(R.id.joinWhiteVisible)
    View joinWhiteVisible;    // 白板是否可见遮罩层! - 控制老师是否上台 !
    @BindView(R.id.liveWaitCourseName)
    TextView liveWaitCourseName;     // 等待上课过程 - 显示课程的名词
    @BindView(R.id.liveWaitChapterName)
    TextView liveWaitChapterName;    // 等待上课过程 - 显示课节的名字
    @BindView(R.id.liveWaitChapterDesc)
    TextView liveWaitChapterDesc;    // 等待上课过程 - 显示课节的简介
    @BindView(R.id.liveWaitTeacherImg)
    ImageView liveWaitTeacherImg;    // 等待上课过程 - 老师IMG
    @BindView(R.id.liveWaitTeacherName)
    TextView liveWaitTeacherName;    // 等待上课过程 - 老师的名字
    @BindView(R.id.liveWaitDate)
    TextView liveWaitDate;           // 等待上课过程 - 开课时间
    @BindView(R.id.liveWaitStartRightLayout)
    TvLinearLayout liveWaitStartRightLayout;   // 右侧等待上课过程界面显示 !
    @BindView(R.id.remoteVideoView)
    QNRemoteSurfaceView remoteVideoView;       // 老师的视频view
    @BindView(R.id.tutorVideoView)
    QNRemoteSurfaceView tutorVideoView;        // 助教老师的视频view

    @BindView(R.id.liveWaitCountdown)
    TextView liveWaitCountdown;      // 等待上课过程 - 直播倒计时
    @BindView(R.id.liveLogoView)
    ImageView liveLogoView;    // 直播LOGO View
    @BindView(R.id.liveChatInfoView)
    LiveChatInfoView liveChatInfoView;     // 聊天信息显示
    @BindView(R.id.overLayout)
    View overLayout;        // 直播结束 - 界面
    /**
     * Hidden by onRtcConnected or when videoVisible is true, and shown again when the class ends.
     */
    @BindView(R.id.remoteVideoViewMask)
    View remoteVideoViewMask;      // 当RtcVideo没有显示的时候, 就显示这个 !

    @BindView(R.id.liveingCourseName)
    TextView liveingCourseName;
    @BindView(R.id.liveingPersonNum)
    TextView liveingPersonNum;
    @BindView(R.id.liveingBar)
    TvRelativeLayout liveingBar;
    @BindView(R.id.overPlayBackBtn)
    TextView overPlayBackBtn;
    @BindView(R.id.liveingRightLayout)
    View liveingRightLayout;

    /**
     * The playback dialog opens only while the end screen is visible, so a click before the class
     * ends does nothing.
     */
    @OnClick({R.id.overPlayBackBtn})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.overPlayBackBtn) {
            if(overLayout.getVisibility() == View.VISIBLE){
                showPlayBackDialog();
            }
        }
    }

    /**
     * The listener is installed only in onWhiteboardJoined, so these chat actions reach the page
     * only after the whiteboard is joined.
     */
    private LiveChatInfoView.ChatListener createChatCallback(){
        return new LiveChatInfoView.ChatListener() {
            @Override
            public void onFastReplyClick() { //快速回复下拉 -- 获取缓存中的快速回复数据
                // If the cached global params have no quick replies, this asks for a refresh and
                // returns. The panel does not open on this click.
                GlobalParamsResp params = GlobalParamsManager.getInstance().getParams();
                if(params.getReplyArr().isEmpty()){
                    // 没有快速回复数据时刷新
                    GlobalParamsManager.getInstance().refresh();
                    if(Logger.isEnabled()){
                        logInfo("全局信息无快捷回复消息! 当前尝试刷新 !");
                    }
                    return;
                }
                //a. 先填充数据、
                if (!liveChatInfoView.isBannedChatState()) {
                    liveChatInfoView.setFastReplyDatas(params.getReplyArr());
                    //b.再设置为快速回复状态 !
                    liveChatInfoView.setFastReplyVisible(true);
                }
            }
            @Override
            public void onJoinChatClick() { // (立即聊天)点击立即聊天按钮
                // 展示二维码,微信扫码进入聊天室
                showJoinChatDialog();
            }
            @Override
            public void onBannedChatClick() { //教师答复区域(立即聊天) 的聊天按钮
                showJoinChatDialog();
            }
            @Override
            public void onBackPressed() { // 离开操作 !
                finish();
            }
            @Override
            public void onFastReplySelected(String msg) { //发送快速回复消息
                // The presenter sends the chosen quick-reply text as a chat message.
                presenter.sendChatMessage(msg);
            }
            @Override
            public void onExerciseAnswerSelected(int exerciseId, final String answer) { // 上传习题
                //上传题目答案
                EventReporter2.reportAnswerSubmit(roomInfo.title , roomInfo.chapter);
                if (roomInfo != null) {
                    // The answer is submitted with the room cid and the exercise id given by the
                    // chat view.
                    presenter.submitExercise(roomInfo.cid, exerciseId, answer);
                }
            }
        };
    }


    /**
     * 设置聊天消息
     */
    public void setupChatInfoView(){
        // Adds one local greeting message, not marked as self, that points the user to the
        // join-chat button. It is called once, from onWhiteboardJoined.
        LiveChatInfoView.ChatMessage message = liveChatInfoView.createMessage();
        message.nickname = "晨星客服";
        message.content = "点击下方进入聊天室按钮，微信扫一扫即刻进入聊天室与老师进行互动提问" ;
        message.avatarUrl = "ic_launcher" ;
        message.isSelf = false ;
        liveChatInfoView.addMessage(message);
    }

    /*** 解析房间信息 */
    private boolean parseRoomInfo() {
        // Returns false only when the intent carries no "RoomInfo" extra. In that case the page
        // has already shown a toast and called finish, and initData skips all setup.
        try {
            //获取房间信息
            roomInfo = (LiveRoomsResp.RoomInfo) getIntent()
                    .getSerializableExtra("RoomInfo");
            if (roomInfo == null) {
                Toaster.makeText(this, "LIVE Room Is Null !", Toast.LENGTH_LONG).show();
                finish();
                return false;
            }
            if (Logger.isEnabled()) {
                logInfo("ROOM_INFO = " + roomInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    private void logInfo(String msg) {
        // Every page log line goes out under the "RoomActivity" tag.
        Logger.debug("RoomActivity", msg);
    }

    /*** 加入白板成功 , 切换到直播中界面 */
    @Override
    public void onWhiteboardJoined() {
        //更新直播间运行状态：1,已开始上课
        roomInfo.status = 1;
        //设置课程相关 -  ing界面
        showLivingInfo();
        //移除即将开始的任务
        handler.removeCallbacks(countdownRunnable);
        // Without this, a pending start-live post would reset the countdown text to "starting
        // soon" and request the token again after the live screen is up.
        handler.removeCallbacks(startLiveRunnable);
        liveingBar.setVisibility(View.VISIBLE);
        //显示RTC
        remoteVideoView.setVisibility(View.VISIBLE); // 显示老师
        //白板Mask
        joinWhiteMask.setVisibility(View.GONE); // 隐藏白板mask
        liveWaitStartRightLayout.setVisibility(View.GONE);
        liveingRightLayout.setVisibility(View.VISIBLE);
        liveingBar.setVisibility(View.VISIBLE);
        //设置回调 !
        liveChatInfoView.setCallBack(createChatCallback());
        // Moves focus to the chat view so that key navigation starts in the chat area.
        liveChatInfoView.requestFocus();
        setupChatInfoView();
        // 获取答题列表
        presenter.loadAnswerInfos(roomInfo.cid);
    }


    @Override
    protected void onDestroy() {
        // The countdown ticks on the page's own handler: stop it before the views are unbound.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        if (Logger.isEnabled()) {
            logInfo("onDestroy !");
        }
        // The presenter is null when the page closed because room info was missing, so release
        // only runs when setup actually happened.
        if (presenter != null) {
            presenter.release();
        }
        // initData registers with EventBus before parsing room info, so this unregister is needed
        // even when the page finished early.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Pushes for a different cid are ignored. Among matching pushes the checks run in the order
     * over, start, init, chat, and only the first match acts.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onLiveStatePushEvent(LiveStatePushEvent liveStatePush) {
        LogUtils.logInfo("RoomActivity", "收到直播推送消息 state = " + liveStatePush.state.toString() + " ; ROOM_INFO = " + roomInfo.toString());
        LiveStatePush pushState = liveStatePush.state;
        if (pushState.cid == roomInfo.cid) { // 房间id号相同
            if (pushState.isLiveOver()) {
                //直播结束
                onRtcFailed();
                //移除聊天室
                liveChatInfoView.clearChatState();
            } else if (liveStatePush.state.isLiveStart()) { //老师上课，开始直播
                presenter.joinWhiteboard();
            } else if (liveStatePush.state.isLiveInit()) { //直播间初始化
                // An initialising room triggers a fresh live-token request, using the same
                // arguments as initData.
                presenter.loadLiveToken(roomInfo.cid ,1);
            } else if (liveStatePush.state.isLiveChat()) { //直播中(可在线聊天)
                setChatEnabled(true);
                // The join state is locked only while status is 1. A chat push that arrives before
                // the whiteboard joins only closes the QR dialog.
                if (isRoomLive()) {
                    liveChatInfoView.lockJoinState();
                    //判断是否处于立即聊天状态！
                    if (liveChatInfoView.isJoinChatState()) {
                        //尝试直接进入立即聊天状态 !
                        liveChatInfoView.enterJoinChat();
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            // RTC is resumed here and paused in onStop. Both calls are skipped when setup never
            // created a presenter.
            presenter.resumeRtc();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.pauseRtc();
        }
    }
    /*** 用户信息更新后 , 重新拉取直播信息并关闭登录框 */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onUserInfoChangeEvent(UserInfoUpdateEvent event) {
        if (Logger.isEnabled()) {
            logInfo("用户信息更新！重新拉取直播信息!");
        }
        // Reloads the live token with the new user info. Clearing loginDialog afterwards lets
        // showLoginRequired open a new one if login is needed again.
        presenter.loadLiveToken(roomInfo.cid ,1);
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;    //置NULL后才能重新弹出登录框
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //事件监听
        EventBus.getDefault().register(this);
        // 防止休眠
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (parseRoomInfo()) {
            // Created before anything can call setLiveTime, because updateCountdown posts on this
            // handler.
            handler = new Handler();
            // QN playerView 不获取焦点
            remoteVideoView.setFocusable(false);
            //启动MVP-P
            LiveRoomPresenterImpl liveRoomPresenter = new LiveRoomPresenterImpl(this);
            liveRoomPresenter.start();
            //设置直播间的预告信息
            showWaitInfo();
            // Both branches keep the whiteboard mask visible. onWhiteboardJoined hides it once the
            // join succeeds.
            if (isRoomLive()) {
                joinWhiteMask.setVisibility(View.VISIBLE);
                //设置课程相关 -  ing界面
                showLivingInfo();
            } else {
                //白板等待  -- 未启动直播
                joinWhiteMask.setVisibility(View.VISIBLE);
                remoteVideoView.setVisibility(View.GONE); // 隐藏老师
                liveWaitStartRightLayout.setVisibility(View.VISIBLE);
                liveingRightLayout.setVisibility(View.GONE);
                liveingBar.setVisibility(View.GONE);
            }
            // 初始化RTCVideo & 绑定WhiteBroadview.
            presenter.initRtcAndWhiteboard(this, joinWhite, remoteVideoView, tutorVideoView);
            // 绑定聊天室
            presenter.bindChatView(liveChatInfoView);
            // 拉取直播信息
            presenter.loadLiveToken(roomInfo.cid ,1);
        }
    }

    /**
     * A single instance is reused so that removeCallbacks can cancel the pending tick.
     */
    private CountdownRunnable countdownRunnable = new CountdownRunnable();

    /**
     * Each tick lowers the count and reschedules through updateCountdown. Starting from
     * setLiveTime(3), the page shows 3, then 2, then 1, and the tick that reaches 0 posts
     * startLiveRunnable.
     */
    class CountdownRunnable implements Runnable {
        @Override
        public void run() {
            --countdown;
            updateCountdown(countdown);
        }
    }

    private StartLiveRunnable startLiveRunnable = new StartLiveRunnable();

    class StartLiveRunnable implements Runnable {
        @Override
        public void run() {
            // Runs when the countdown reaches zero. It requests the token again so the presenter
            // can report the room's current state.
            liveWaitCountdown.setText("即将开始 !");
            //主动刷新直播信息
            presenter.loadLiveToken(roomInfo.cid , 1);
        }
    }
    /** 全局状态变化: 在线人数、禁言、老师是否上台、视频是否可见 */
    @Override
    public void onGlobalStateChanged(CustomGlobalState state) {
        // Callbacks that arrive after the page is finishing, and null states, are dropped.
        if (isDestroyed() || isFinishing() || state == null) {
            return;
        }
        // Posted on the base class's handler, not on this page's handler field.
        super.handler.post(() -> {
            if (liveingPersonNum != null) { //在线人数控制
                liveingPersonNum.setVisibility(View.VISIBLE);
                liveingPersonNum.setText("在线人数：" + state.online + " 人");
            }

            // Taken together with the next check: outside quick-reply mode the chat state follows
            // isBanned. A ban is applied even in quick-reply mode, but an unban while in that mode
            // leaves the state unchanged.
            if (!liveChatInfoView.isFastReplyState()) {
                //聊天室禁言控制
                liveChatInfoView.setChatState(state.isBanned());
            }
            if (state.isBanned()) {
                liveChatInfoView.setChatState(true);
            }
            // Chat is locked whenever the global state hides chat.
            liveChatInfoView.setChatLocked(!state.chatVisible); // 上锁
            //老师是否上台控制
            joinWhiteVisible.setVisibility(state.whiteVisible ? View.GONE : View.VISIBLE);

            // The video mask covers the teacher view whenever videoVisible is false.
            remoteVideoViewMask.setVisibility(state.videoVisible ? View.GONE : View.VISIBLE);
        });
    }

    /*** 展示试题给学生   */
    @Override
    public void showAnswer(final Answer answer) {
        // "start" always opens the exercise. "end", "stop" and "submit" act only while the
        // exercise panel is open, and "submit" only for the logged-in user's own answer.
        if (answer == null) {
            return;
        }
        super.handler.post(() -> {
            if ("start".equals(answer.type)) {
                // 开始做题
                liveChatInfoView.showExercise(answer.id);
            } else if (liveChatInfoView.isExercisePanelVisible()) {
                //正在做题时，才操作
                if ("end".equals(answer.type)) {
                    // 倒计时时间已到
                    liveChatInfoView.onExerciseTimeout();
                } else if ("stop".equals(answer.type)) {
                    // 老师手动停止的题目
                    liveChatInfoView.hideExercisePanel();
                } else if ("submit".equals(answer.type) && isCurrentUser(answer.username)) {
                    //当前用户，做完题
                    liveChatInfoView.selectFastReplyItem(answer.answer);
                }
            }
        });
    }
    /*** 是否是当前用户 ! */
    private boolean isCurrentUser(String username){
        // An empty name, or no logged-in user, gives false. Otherwise the name must equal the
        // stored userName exactly.
        return !TextUtils.isEmpty(username)
                    && UserManager.getInstance().isLoggedIn()
                    && username.equals(UserManager.getInstance().getUserInfo().userName);
    }


    /*** 需要登录时弹出登录框 , 按返回键退出页面 */
    @Override
    public void showLoginRequired() {
        if (loginDialog == null && !isDestroyed()) { //防止重复弹窗,且Activity已经销毁的情况,会报错
            loginDialog = new LiveLoginDialog(this);
            // Back or key code 73 finishes the page. The listener returns false for every key, so
            // the dialog's own handling still runs.
            loginDialog.setOnKeyListener((dialog, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == 73) {
                    finish();
                    return false;
                }
                return false;
            });
            loginDialog.show();
        }
    }

    /*** 直播结束 , 显示结束界面 */
    @Override
    public void onRtcFailed() {
        // Setting status to 3 makes isRoomLive false, so the join-chat action afterwards shows the
        // "not started" toast. setChatEnabled closes any open QR dialog, and focus moves to the
        // playback button.
        super.handler.post(() -> {
            //更新直播间运行状态：3 直播已结束
            roomInfo.status =  3;
            setChatEnabled(true);
            liveChatInfoView.setChatLocked(true);
            //显示直播已经结束了的VIEW。
            overLayout.setVisibility(View.VISIBLE);   // 显示黑色遮罩层.
            remoteVideoViewMask.setVisibility(View.VISIBLE); // 显示RtcViewMask提示
            liveWaitStartRightLayout.setVisibility(View.VISIBLE);
            liveingRightLayout.setVisibility(View.GONE);
            overPlayBackBtn.requestFocus();
        });
    }
    /*** 远端视频已连接 , 隐藏视频遮罩 */
    @Override
    public void onRtcConnected() {
        // Runs on the UI thread, so callers may invoke it from any thread. The mask is hidden only
        // when it is not already gone.
        runOnUiThread(() -> {
            if (remoteVideoViewMask.getVisibility() != View.GONE) { //显示状态的时候，自动关闭 !
                remoteVideoViewMask.setVisibility(View.GONE);
            }
        });
    }

    private void loadTeacherImage(String url, ImageView imageView) {
        // Loads a circular image sized to the view's width and height as read when the posted task
        // runs.
        super.handler.post(() -> {
            RequestBuilder<Drawable> drawable = GlideUtils
                    .getGlideRequestManager(RoomActivity.this)
                    .load(url);
            drawable.apply(new RequestOptions()
                    .circleCrop()
                    .override(imageView.getWidth(), imageView.getHeight()));
            drawable.into(imageView);
        });
    }

    /**
     * 设置等待上课的 ,即课程预告消息
     */
    private void showWaitInfo(){
        // 老师信息
        LiveRoomsResp.Teacher teacher = roomInfo.teacher;
        // With no teacher, both the photo and the name are left at their layout defaults.
        if (teacher != null) {
            if(!TextUtils.isEmpty(teacher.photo)){
                String photoUrl = roomInfo.teacher.photo;
                loadTeacherImage(photoUrl, liveWaitTeacherImg);
            }
            // The teacher's title is shown plain, and the name follows it in the highlight colour.
            String nameFormat = roomInfo.teacher.title + " <font color='#FFA315'>" +
                    roomInfo.teacher.name + "</font>";
            liveWaitTeacherName.setText(Html.fromHtml(nameFormat));
        }
        // 课程信息
        liveWaitCourseName.setText(roomInfo.title);
        liveWaitChapterDesc.setText(roomInfo.chapterIntro);
        liveWaitChapterName.setText(roomInfo.chapter);
        // The opening time is placed on a second line under its label.
        liveWaitDate.setText(Html.fromHtml("开课时间：<br/>" + roomInfo.openTime));
    }

    /**
     * 设置直播中的课程信息
     */
    private void showLivingInfo() {
        // Title and chapter are joined with " - " in the live bar.
        liveingCourseName.setText(roomInfo.title + " - " + roomInfo.chapter);
        liveingCourseName.setSelected(true);
        liveWaitCountdown.setText("正在进入直播中...");
    }

    /*** 房间是否在直播中 (状态为1) */
    private boolean isRoomLive() {
        // Only status 1 counts as live, and a null roomInfo gives false.
        return roomInfo != null && roomInfo.status == 1;
    }

    /**
     * 展示直播间信息回看对话框
     */
    private void showPlayBackDialog() {
        // The dialog is built once with the room's counselQr and reused on later clicks.
        if (!isDestroyed()) {
            if (playBackDialog == null) {
                playBackDialog = new LivePlayBackDialog(this, roomInfo.counselQr);
            }
            playBackDialog.show();
        }
    }

    /**
     * 展示加入聊天
     */
    private void showJoinChatDialog() {
        // If the room is not live, a toast is shown. If it is live but no QR dialog exists yet,
        // nothing is shown.
        if (isRoomLive()) {
            if (joinChatDialog != null && !isDestroyed()) {
                joinChatDialog.show();
                EventReporter2.reportLiveChatEnter();
            }
        } else {
            Toaster.makeText(this, "请稍等,直播未开始", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 启动直播间
     */
    public static boolean launch(LiveRoomsResp.RoomInfo roomInfo) {
        // A null room starts nothing and returns false. The extra key "RoomInfo" must match the
        // one parseRoomInfo reads.
        if (roomInfo != null) {
            Activity globalActivity = MainApplicationLike.getGlobalActivity();
            Intent intent = new Intent(globalActivity, RoomActivity.class);
            intent.putExtra("RoomInfo", roomInfo);
            globalActivity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 计算出获取的倒计时，进行界面的更新操作
     *
     * @param mDownTime 剩余秒数
     */
    private void updateCountdown(int mDownTime) {
        // At zero or below, startLiveRunnable is posted once. Otherwise the formatted time is
        // shown and the next tick is scheduled one second later.
        countdown = mDownTime;
        if (countdown <= 0) {
            // 开课时间已到，等待老师上课
            handler.post(startLiveRunnable);
        } else {
            // 每秒更新一次倒计时
            liveWaitCountdown.setText(Html.fromHtml("直播未开始<br/>倒计时 <font color='#FFA315'>" + TimeFormatUtils.formatDuration(countdown) + "</font>"));
            // Clearing any pending tick first keeps repeated setLiveTime calls from running two
            // tick chains at once.
            handler.removeCallbacks(countdownRunnable);
            handler.postDelayed(countdownRunnable, 1000);
        }
    }

    @Override
    public void setLiveTime(int second) {
        liveWaitCountdown.setText("直播未开始");
        // A positive value starts the countdown, -1 means the page is entering the live room, and
        // 0 or any other negative value shows "starting soon".
        if (second > 0) {
            updateCountdown(second);
        } else if (second == -1) {
            // 已准备进入 ...
            liveWaitCountdown.setText("正在进入直播 ...");
        } else {
            // 开课时间已到，等待老师上课
            liveWaitCountdown.setText("即将开始 !");
        }
    }

    //设置聊天状态 - 传入值未使用
    @Override
    public void setChatEnabled(boolean enabled) {
        //退出加LIVE Chat的WeChat QR弹窗
        if (this.joinChatDialog != null) {
            // Called from onRtcFailed and from chat pushes. It only closes the join-chat QR
            // dialog, if one exists.
            this.joinChatDialog.dismiss();
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131361839;
    }

    @Override
    public void showChatRoomQr(String chatRoomUrl) {
        // Each call builds a new dialog for the given URL, and showJoinChatDialog shows the latest
        // one.
        joinChatDialog = new LiveJoinChatDialog(this, chatRoomUrl);
    }

    @Override
    public void setPresenter(LiveRoomPresenter presenter) {
        // The presenter injects itself here. All later presenter calls in this page depend on it.
        this.presenter = presenter;
    }
}
