/*
 * Builds the side panel of a live class on a TV layout. It holds a chat message list, two bottom
 * tabs (quick reply and join chat), a quick-reply popup and a timed multiple-choice exercise
 * panel. The view's state ("joinChat", "fastReply" or "bannedChat") is kept as a tag under
 * R.id.tag_key, and it decides what the tabs show and what Enter does. dispatchKeyEvent turns
 * D-pad, Enter and back keys into focus moves, tab switches or ChatListener callbacks. Data comes
 * in through setFastReplyDatas, setExerciseInfo and addMessage. showExercise builds option views
 * from the stored exercise and runs a one-second countdown that ends by locking the answer.
 */
package com.edu.owlclass.business.live.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.data.ExerciseResp;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.ScaleAnimUtils;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 直播间 （评论/问答/进群） View
 */
public class LiveChatInfoView extends TvRelativeLayout {

    /**
     * 常量
     */
    private static final String TAG      = "LiveChatInfoView";
    /**
     * PADDING1 is the margin around each quick-reply button and also feeds the popup's height and
     * left margin; PADDING2 is the horizontal text padding of each exercise option.
     */
    private static final int    PADDING1 = 20, PADDING2 = 10;
    private static final int BTN_WIDTH        = 230;
    private static final int BTN_HEIGHT       = 44;
    private static final int ITEM_MARGIN      = 30;
    private static final int FAST_REPLY_WIDTH = 280;
    private static final int ITEM_HEIGHT      = 60;
    /**
     * Delay in milliseconds between countdown ticks, so each tick takes one second off the
     * exercise time.
     */
    private static final int COUNTDOWN_UNIT   = 1000;
    private static final int EXERCISE_FONT_SIZE = 31;
    private static final int REPLY_FONT_SIZE    = 26;
    /**
     * Holds every exercise, and showExercise looks one up by id in its list; while this is null
     * showExercise does nothing.
     */
    ExerciseResp exercise;
    /**
     * View
     */
    RecyclerView messageList;
    TextView joinChatButton;
    TextView fastReplyButton;
    TvLinearLayout fastReplyPanel;
    TvLinearLayout exercisePanel;
    TvLinearLayout exerciseOptions;
    TvLinearLayout answerPanel;
    TvLinearLayout optionsPanel;
    TextView countdownText;
    TextView answerText;
    ImageView chatIcon;
    /**
     * data
     */
    static ArrayList<ChatMessage> messages;
    List<String>           fastReplyItems;
    /**
     * tools
     */
    static Context           appContext;
    LinearLayoutManager layoutManager;
    ChatAdapter         chatAdapter;
    /**
     * values
     */
    TextView            currentTab;
    /**
     * Set once an exercise answer is shown; while true, dispatchKeyEvent swallows every key except
     * volume and back. showExercise and hideExercisePanel clear it.
     */
    boolean exerciseLocked;
    private int countdownSeconds = 0;
    /**
     * One countdown tick: it shows the seconds left and schedules the next tick. Example with time
     * 3: showExercise sets 2; the tick shows "2 s" and sets 1; the next shows "1 s", sets 0 and
     * times out; a last tick shows "0 s", schedules nothing, and the repeated timeout is ignored
     * because the answer is locked.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the exercise panel is hidden the tick does nothing and schedules nothing, so
            // hiding the panel ends the chain.
            if (isViewVisible(exercisePanel)) {
                if (countdownText != null) {
                    countdownText.setText("答题时间：" + countdownSeconds + " s");
                    startCountdown(countdownSeconds);
                    if (countdownSeconds <= 0) onExerciseTimeout();
                }
            }
        }
    };
    ChatListener listener;
    /**
     * Set by enterJoinChat. It makes closing the popup or calling setChatState(false) keep the
     * two-tab layout instead of falling back to the single join button.
     */
    boolean joinPending;
    /**
     * Like exerciseLocked, it makes dispatchKeyEvent swallow keys; setChatLocked also shows
     * chatIcon while it is true.
     */
    boolean chatLocked;

    public LiveChatInfoView(Context context) {
        this(context, null);
    }

    public LiveChatInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout, looks up every child view, and starts in the "joinChat" state with only
     * the join button visible. The message list is set up before any message can be added.
     */
    public LiveChatInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.appContext = context;
        setFocusable(true);
        LayoutInflater.from(context).inflate(R.layout.layout_live_chat_info, this);
        messageList = (RecyclerView) findViewById(R.id.lv_message_list);
        joinChatButton = (TextView) findViewById(R.id.joinLiveChatBtn);
        fastReplyButton = (TextView) findViewById(R.id.quickReplyBtn);
        fastReplyPanel = (TvLinearLayout) findViewById(R.id.quick_reply_content_ly);
        exercisePanel = (TvLinearLayout) findViewById(R.id.rl_question_container_root_layout);
        exerciseOptions = (TvLinearLayout) findViewById(R.id.rl_reply_view_panel);
        answerPanel = (TvLinearLayout) findViewById(R.id.questionInfoLy);
        optionsPanel = (TvLinearLayout) findViewById(R.id.rl_reply_layout);
        countdownText = (TextView) findViewById(R.id.tv_question_countdown);
        answerText = (TextView) findViewById(R.id.rl_standard_reply_tv);
        chatIcon = (ImageView) findViewById(R.id.mute_iv);
        // Touching the chat list closes the quick-reply popup; returning false lets the list still
        // handle the touch and scroll.
        messageList.setOnTouchListener((v, event) -> {
            if (fastReplyPanel.getVisibility() == VISIBLE) {
                setFastReplyVisible(false);
            }
            return false;
        });
        fastReplyItems = new ArrayList<>();
        showJoinChatState();
        initMessageList();
        // Taps on the join button reach the listener only while the exercise panel is GONE.
        joinChatButton.setOnClickListener(view1 -> {
            if (listener != null && exercisePanel.getVisibility() == GONE) listener.onJoinChatClick();
        });
        // Tapping opens the popup (if there are items) even during an exercise, but the listener
        // hears of it only while the exercise panel is GONE.
        fastReplyButton.setOnClickListener(view1 -> {
            setFastReplyVisible(true);
            if (listener != null && exercisePanel.getVisibility() == GONE) listener.onFastReplyClick();
        });
    }

    private boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == VISIBLE;
    }

    private void initMessageList() {
        messages = new ArrayList<>();
        layoutManager = new LinearLayoutManager(appContext);
        messageList.setLayoutManager(layoutManager);
        messageList.setItemAnimator(new DefaultItemAnimator());
        messageList.setClipToPadding(false);
        messageList.setClipChildren(false);
        chatAdapter = new ChatAdapter();
        messageList.setAdapter(chatAdapter);
    }

    /**
     * Backslash and Escape count as back, the same set that dispatchKeyEvent sends to
     * handleBackKey.
     */
    private boolean isBackKey(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_BACKSLASH
                || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE;
    }

    /**
     * 点击返回键处理
     */
    private void handleBackKey() {
        // Back first closes the popup. It calls onBackPressed only when neither the popup nor the
        // exercise is showing, so during an exercise back does nothing here.
        if (isViewVisible(fastReplyPanel)) {
            logDebug("消费事件 ! showFastReplyView(false) !");
            setFastReplyVisible(false);
        } else if (!isViewVisible(fastReplyPanel) && !isViewVisible(exercisePanel) && listener != null) {
            if (Logger.isDebug()) logDebug("onBackClick !");
            listener.onBackPressed();
        }
    }

    /**
     * 上键移动焦点
     */
    private void moveFocusUp() {
        // With a panel open, Up focuses the previous item. At the first item getPreviousSibling
        // gives null, so focus stays and nothing scrolls because a panel is visible.
        View focusedView = null;
        if (isViewVisible(fastReplyPanel)) {
            focusedView = getPreviousSibling(fastReplyPanel, fastReplyPanel.findFocus());
        } else if (isViewVisible(exercisePanel)) {
            focusedView = getPreviousSibling(exerciseOptions, exerciseOptions.findFocus());
        }
        if (focusedView != null)
            focusedView.requestFocus();
        else if (!isViewVisible(fastReplyPanel) && !isViewVisible(exercisePanel)) {
            if (Logger.isDebug()) logDebug("scrollBy " + (messageList.getScrollY() - 100));
            // The distance passed is getScrollY() minus 100, so with a scroll Y of 0 the list
            // moves up 100 px.
            messageList.scrollBy(0, messageList.getScrollY() - 100);
        }
    }

    /**
     * 下键移动焦点
     */
    private void moveFocusDown() {
        View focusedView = null;
        if (isViewVisible(fastReplyPanel)) {
            focusedView = getNextSibling(fastReplyPanel, fastReplyPanel.findFocus());
        } else if (isViewVisible(exercisePanel)) {
            // Right after showExercise no option holds focus, so the first Down focuses the first
            // option. At the last option getNextSibling returns that same option, so focus stays.
            if (exerciseOptions.findFocus() == null)
                focusedView = exerciseOptions.getChildAt(0);
            else
                focusedView = getNextSibling(exerciseOptions, exerciseOptions.findFocus());
        }
        if (focusedView != null)
            focusedView.requestFocus();
        else if (!isViewVisible(fastReplyPanel) && !isViewVisible(exercisePanel)){
            if (Logger.isDebug()) logDebug("scrollBy " + (messageList.getScrollY() + 100));
            // The distance is getScrollY() plus 100, so with a scroll Y of 0 the list moves down
            // 100 px.
            messageList.scrollBy(0, messageList.getScrollY() + 100);
        }
    }

    /**
     * [确认] 按键
     */
    private boolean handleEnterKey() {
        // Enter is handled here only when no popup or exercise is showing. It returns false
        // otherwise, so dispatchKeyEvent passes the key to super and the focused reply button or
        // option fires its own click listener.
        if (!isViewVisible(fastReplyPanel) && !isViewVisible(exercisePanel)) {
            if (isJoinChatState()) {
                if (listener != null) listener.onJoinChatClick();
            } else if (isBannedChatState()){
                if (listener != null) listener.onBannedChatClick();
            } else {
                if (fastReplyButton.equals(currentTab)) {
                    setFastReplyVisible(true);
                    if (listener != null) listener.onFastReplyClick();
                } else if (joinChatButton.equals(currentTab)) {
                    if (listener != null) listener.onJoinChatClick();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Redraws the tab backgrounds and scale animations from the state and currentTab; it does
     * nothing while the popup or exercise is showing.
     */
    private void updateChatButtons() {
        if (!isViewVisible(fastReplyPanel) && !isViewVisible(exercisePanel)) {
            // In the banned state the left tab is drawn as banned and the right one as selected,
            // whatever currentTab holds.
            if (isBannedChatState()){
                fastReplyButton.setBackgroundResource(R.drawable.left_banned_tab);
                joinChatButton.setBackgroundResource(R.drawable.right_selected_tab);
                ScaleAnimUtils.playScaleAnimation(joinChatButton, true, 1f, 1.02f, 250);
            } else if (fastReplyButton.equals(currentTab)) {
                fastReplyButton.setBackgroundResource(R.drawable.left_selected_tab);
                joinChatButton.setBackgroundResource(R.drawable.right_tab);

                ScaleAnimUtils.playScaleAnimation(fastReplyButton, true, 1f, 1.02f, 250);
                ScaleAnimUtils.playScaleAnimation(joinChatButton, false, 1f, 1.02f, 250);
            } else if (joinChatButton.equals(currentTab)) {
                fastReplyButton.setBackgroundResource(R.drawable.left_tab);
                joinChatButton.setBackgroundResource(R.drawable.right_selected_tab);

                ScaleAnimUtils.playScaleAnimation(fastReplyButton, false, 1f, 1.02f, 250);
                ScaleAnimUtils.playScaleAnimation(joinChatButton, true, 1f, 1.02f, 250);
            }
        }

    }

    /**
     * 创建快捷回复panel
     */
    private void buildFastReplyButtons() {
        // An empty list builds nothing, so any earlier buttons stay in the panel.
        if (fastReplyItems.isEmpty()) return;
        fastReplyPanel.setClipChildren(false);
        fastReplyPanel.removeAllViews();
        ViewGroup.LayoutParams layoutParams = fastReplyPanel.getLayoutParams();
        layoutParams.width = LayoutScaler.scaleWidth(FAST_REPLY_WIDTH);
        // 每项高度 44 + 上边距 20
        layoutParams.height = LayoutScaler.scaleHeight(fastReplyItems.size() * 64 + PADDING1) + PADDING1;
        fastReplyPanel.setLayoutParams(layoutParams);
        int i = 0;
        int lastIndex = fastReplyItems.size() - 1;
        for (String item : fastReplyItems) {
            View child = createFastReplyButton(item);
            // The reply text is stored on the view so the shared click handler can read back which
            // reply was picked.
            child.setTag(R.id.tag_key, item);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(BTN_WIDTH, BTN_HEIGHT);
            params.topMargin = PADDING1;
            // Only the last button gets a bottom margin, so the gaps between buttons are not
            // doubled.
            if (i == lastIndex) params.bottomMargin = PADDING1;
            params.leftMargin = PADDING1;
            params.rightMargin = PADDING1;
            child.setOnFocusChangeListener((v, hasFocus) -> {
                ScaleAnimUtils.playScaleAnimation(v, hasFocus);
                v.setSelected(hasFocus);
            });
            // The popup is closed before the listener is told, which also resets the tabs through
            // setFastReplyVisible(false).
            child.setOnClickListener(v -> {
                setFastReplyVisible(false);
                //回到[消息view]
                logDebug("onFastReplyItemClick ! " + v.getTag(R.id.tag_key));
                if (listener != null) listener.onFastReplySelected(String.valueOf(v.getTag(R.id.tag_key)));
            });
            fastReplyPanel.addView(child, params);
            i++;
        }
    }

    /**
     * 滚动到最新消息
     */
    private void scrollToLatestMessage() {
        // Posted so it runs after the current event. The whole list is refreshed, then the last
        // item is scrolled to the top edge at offset 0.
        post(() -> {
            chatAdapter.notifyDataSetChanged();
            layoutManager.scrollToPositionWithOffset(chatAdapter.getItemCount() - 1, 0);
        });
    }

    public void setChatLocked(boolean chatLocked) {
        this.chatLocked = chatLocked;
        chatIcon.setVisibility(chatLocked ? VISIBLE : GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys always go on to super, so volume works even when the view is locked.
        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return super.dispatchKeyEvent(event);
        } else {
            // While locked, every other key is consumed. A back key going down calls onBackPressed
            // directly and skips popup handling.
            if (exerciseLocked || chatLocked) {
                if (Logger.isDebug()) logDebug("hasLockExerciseView = " + exerciseLocked + " ; hasLockChatView = " + chatLocked);
                if (listener != null && isBackKey(event) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (Logger.isDebug()) logDebug("onBackClick !");
                    listener.onBackPressed();
                }
                return true;
            } else {
                // Every key going down is consumed, even one outside the switch; only an unhandled
                // Enter goes to super. Key-up events always go to super.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            moveFocusUp();
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            moveFocusDown();
                            break;
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                        case KeyEvent.KEYCODE_ENTER:
                            if (!handleEnterKey()) return super.dispatchKeyEvent(event);
                            break;
                        case KeyEvent.KEYCODE_BACK:
                        case KeyEvent.KEYCODE_ESCAPE:
                        case KeyEvent.KEYCODE_BACKSLASH:
                            handleBackKey();
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Left and Right are ignored in the "joinChat" state, where only one
                            // button is shown.
                            if (!fastReplyButton.equals(currentTab) && !isJoinChatState()) {
                                currentTab = fastReplyButton;
                                updateChatButtons();
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (!joinChatButton.equals(currentTab) && !isJoinChatState()) {
                                currentTab = joinChatButton;
                                updateChatButtons();
                            }
                            break;
                    }
                    logDebug("消费事件 ! KeyCode = " + event.getKeyCode());
                    return true;
                } else {
                    return super.dispatchKeyEvent(event);
                }
            }
        }
    }

    public boolean isFastReplyEmpty() {
        return fastReplyItems.isEmpty();
    }

    /**
     * All three state checks compare the view's own tag, so after clearChatState sets it to null
     * each of them returns false.
     */
    public boolean isJoinChatState() {
        return "joinChat".equals(getTag(R.id.tag_key));
    }

    public boolean isFastReplyState() {
        return "fastReply".equals(getTag(R.id.tag_key));
    }

    public boolean isBannedChatState() {
        return "bannedChat".equals(getTag(R.id.tag_key));
    }

    public void lockJoinState() {
        joinPending = true;
    }

    public void clearChatState() {
        setTag(R.id.tag_key, null);
    }

    /**
     * The popup is closed first because closing can call showJoinChatState and reset the tag;
     * setting "bannedChat" afterwards makes it win.
     */
    private void showBannedChatState(){
        setFastReplyVisible(false);
        setTag(R.id.tag_key, "bannedChat");
        fastReplyButton.setVisibility(VISIBLE);
        currentTab = joinChatButton;
        updateChatButtons();
    }

    private void showFastReplyState() {
        setTag(R.id.tag_key, "fastReply");
        fastReplyButton.setVisibility(VISIBLE);
        currentTab = fastReplyButton;
        updateChatButtons();
    }

    /**
     * Clears joinPending and hides the quick-reply button. It draws its own single-tab background
     * instead of calling updateChatButtons.
     */
    private void showJoinChatState() {
        joinPending = false;
        setTag(R.id.tag_key, "joinChat");
        joinChatButton.setBackgroundResource(R.drawable.single_join_tab);
        joinChatButton.setVisibility(VISIBLE);
        fastReplyButton.setVisibility(GONE);
        currentTab = joinChatButton;
    }

    /**
     * Marks the user as joined and shows both tabs. After 100 ms, once the button has been laid
     * out and getX is meaningful, it aligns the popup's left edge with the quick-reply button.
     * Example: getX of 300 gives scaleWidth(280).
     */
    public void enterJoinChat() {
        lockJoinState();
        showFastReplyState();
        postDelayed(() -> {
            // The cast needs the popup's parent in the layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fastReplyPanel.getLayoutParams();
            if (params != null) {
                params.leftMargin = (int) (fastReplyButton.getX() - PADDING1);//左边距
                params.leftMargin = LayoutScaler.scaleWidth(params.leftMargin);
                logDebug("joinLiveChatBtn.getX() " + joinChatButton.getX() + " ; fastReplyBtn.getX " + fastReplyButton.getX());
                fastReplyPanel.setLayoutParams(params);
            }
        }, 100);
    }

    /**
     * The popup shows only when asked and items exist. Otherwise, with joinPending the quick-reply
     * tab is reselected and redrawn, and without it the whole view goes back to the join state.
     * Focus then goes to the first reply button, or to this view so keys reach dispatchKeyEvent.
     */
    public void setFastReplyVisible(boolean visible) {
        fastReplyPanel.setVisibility(visible && !fastReplyItems.isEmpty() ? VISIBLE : GONE);
        if (visible && !fastReplyItems.isEmpty()) {
            fastReplyButton.setBackgroundResource(R.drawable.left_selected_join_tab);
        } else {
            if (joinPending) {
                currentTab = fastReplyButton;
                updateChatButtons();
            } else showJoinChatState();
        }
        if (isViewVisible(fastReplyPanel) && fastReplyPanel.getChildAt(0) != null) {
            fastReplyPanel.getChildAt(0).requestFocus();
        } else requestFocus();
    }

    /**
     * A ban wins over everything; without one, the two-tab layout is kept only after
     * enterJoinChat.
     */
    public void setChatState(boolean chatBanned) {
        if (chatBanned) {
            showBannedChatState();
        } else if (joinPending) {
            showFastReplyState();
        } else showJoinChatState();
    }

    /**
     * 答题倒计时结束：以当前焦点选项显示答题结果
     */
    public void onExerciseTimeout() {
        // Uses whichever option holds focus; with none focused the null selection makes
        // refreshOptionStates mark only the correct answer.
        onExerciseAnswered(exerciseOptions.findFocus());
    }

    /**
     * Only the first answer counts. It colours the options, then swaps which of the two panels is
     * shown, reversing what showExercise set.
     */
    private void onExerciseAnswered(View view) {
        if (!exerciseLocked) {
            refreshOptionStates(view);
            optionsPanel.setVisibility(View.VISIBLE);
            answerPanel.setVisibility(View.GONE);
            exerciseLocked = true;
        }
    }

    /**
     * 答题选项状态
     * - 正确答案：对错标志 + 背景
     * - 选错答案：错误标志 + 背景
     */
    private void refreshOptionStates(View selectedView) {
        // The correct answer is the tag that fillExerciseOptions set on the options container;
        // without it nothing is coloured.
        if (exerciseOptions == null || exerciseOptions.getChildCount() <= 0) return;
        String correctAnswer = (String) exerciseOptions.getTag(R.id.exercise_answer_tag);
        if (TextUtils.isEmpty(correctAnswer)) return;
        for (int i = 0; i < exerciseOptions.getChildCount(); i++) {
            TextView child = (TextView) exerciseOptions.getChildAt(i);
            String childTag = (String) child.getTag(R.id.exercise_item_opt_tag);
            // The selected option is flagged whatever it holds, but the icon check tests for the
            // correct answer first. Example with correct "B" and "A" picked: A gets the error
            // background and wrong icon, B the right background and icon, and C the normal
            // background and no icon.
            boolean isWrongOption = false;
            if (child.equals(selectedView)) {
                child.setBackgroundResource(correctAnswer.equals(childTag) ? R.drawable.exercise_right_item : R.drawable.exercise_error_item);
                child.setSelected(true);
                isWrongOption = true;
            } else {
                child.setBackgroundResource(correctAnswer.equals(childTag) ? R.drawable.exercise_right_item : R.drawable.exercise_normal_item);
                child.setSelected(correctAnswer.equals(childTag));
            }
            if (correctAnswer.equals(childTag)) {
                child.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right_icon, 0, 0, 0);
                child.setCompoundDrawablePadding(10);
            } else if (isWrongOption) {
                child.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong_icon, 0, 0, 0);
                child.setCompoundDrawablePadding(10);
            }
        }
    }

    /**
     * Finds the exercise option whose option key matches and answers with it, without calling the
     * listener. An empty key or no match does nothing.
     */
    public void selectFastReplyItem(String optionKey) {
        if (TextUtils.isEmpty(optionKey)) return;
        TextView child;
        for (int i = 0; i < exerciseOptions.getChildCount(); i++) {
            child = (TextView) exerciseOptions.getChildAt(i);
            if (optionKey.equals((String) child.getTag(R.id.exercise_item_opt_tag))) {
                onExerciseAnswered(child);
                break;
            }
        }
    }


    /**
     * 添加一条消息并滚动到最新消息
     *
     * @param message 消息
     */
    public void addMessage(ChatMessage message) {
        if (message == null) return;
        messages.add(message);
        scrollToLatestMessage();
    }

    private void logDebug(String s) {
        Logger.debug(TAG, s);
    }

    /**
     * Description :显示指定 id 的题目
     *
     * @param id 题目 id
     */
    public void showExercise(int id) {
        // Runs only if the id is found and the panel is not already showing, so a second call
        // during an exercise is ignored. It closes the popup and unlocks answering before building
        // fresh options.
        ExerciseResp.Exercise exerciseInfo = findExercise(id);
        if (exerciseInfo != null && exercisePanel != null && !isViewVisible(exercisePanel)) {
            setFastReplyVisible(false);
            exerciseLocked = false;
            if (Logger.isDebug()) logDebug("showExerciseView ! exercise = " + exerciseInfo.toString());
            optionsPanel.setVisibility(View.GONE);
            answerPanel.setVisibility(View.VISIBLE);
            fillExerciseOptions(exerciseInfo);
            // The answer goes inside a font tag, and Html.fromHtml renders it in that colour after
            // the label.
            String answer = "正确答案 \t <font color='#28C9FF'>" + exerciseInfo.answer + "</font>";
            answerText.setText(Html.fromHtml(answer));
            exercisePanel.setVisibility(View.VISIBLE);
            // The countdown starts only if at least one option was built.
            if (exerciseOptions.getChildCount() > 0)
                startCountdown(exerciseInfo.time);
        }
    }

    /**
     * A time of zero or less starts nothing, which ends the tick chain. Pending ticks are removed
     * first so only one chain runs; the displayed value is one less than the time passed.
     */
    private void startCountdown(int time) {
        if (time > 0) {
            countdownSeconds = time - 1;
            removeCallbacks(countdownRunnable);
            postDelayed(countdownRunnable, COUNTDOWN_UNIT);
        }
    }

    /**
     * Linear search that returns the first exercise with a matching id, or null when no exercise
     * is set or none matches.
     */
    private ExerciseResp.Exercise findExercise(int id) {
        ExerciseResp.Exercise instance = null;
        if (exercise != null) {
            for (ExerciseResp.Exercise item : exercise.list) {
                if (item.id == id) {
                    instance = item;
                    break;
                }
            }
        }
        return instance;
    }

    /**
     * Description :Exercise items
     *
     * @param exerciseInfo 题目选项
     */
    private void fillExerciseOptions(final ExerciseResp.Exercise exerciseInfo) {
        if (exerciseInfo == null || exerciseOptions == null) return;
        exerciseOptions.removeAllViews();
        // The correct answer is stored on the container so refreshOptionStates can compare it with
        // each option's key.
        exerciseOptions.setTag(R.id.exercise_answer_tag, exerciseInfo.answer);
        View child;
        int i = 0;
        int lastIndex = exerciseInfo.items.size() - 1;
        for (final ExerciseResp.Exercise.Item item : exerciseInfo.items) {
            child = createExerciseOption(item);
            child.setTag(R.id.exercise_item_opt_tag, item.option);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ITEM_HEIGHT);
            params.topMargin = ITEM_MARGIN;
            if (i == lastIndex) params.bottomMargin = ITEM_MARGIN;
            params.leftMargin = ITEM_MARGIN;
            params.rightMargin = ITEM_MARGIN;
            child.setOnFocusChangeListener((v, hasFocus) -> {
                ScaleAnimUtils.playScaleAnimation(v, hasFocus);
                v.setSelected(hasFocus);
            });
            child.setOnClickListener(v -> {
                logDebug("onExerciseItemClick ! " + v.getTag(R.id.tag_key));
                onExerciseAnswered(v);
                // The listener gets the exercise id and the option key that was stored on the
                // clicked view.
                if (listener != null) listener.onExerciseAnswerSelected(exerciseInfo.id, (String) v.getTag(R.id.exercise_item_opt_tag));
            });
            exerciseOptions.addView(child, params);
            i++;
        }
    }

    /**
     * Unlocks answering and hides the panel; the countdown tick sees the hidden panel and stops by
     * itself. Focus comes back to this view so keys reach dispatchKeyEvent.
     */
    public void hideExercisePanel() {
        exerciseLocked = false;
        if (exercisePanel != null)
            exercisePanel.setVisibility(View.GONE);
        requestFocus();
    }

    public boolean isExercisePanelVisible() {
        return exercisePanel != null && exercisePanel.getVisibility() == VISIBLE;
    }


    public void setCallBack(ChatListener listener) {
        this.listener = listener;
    }

    public void setExerciseInfo(ExerciseResp exercise) {
        this.exercise = exercise;
        if (Logger.isDebug()) logDebug("ExerciseResp = " + this.exercise.toString());
    }

    /**
     * A null or empty list is ignored and the earlier items are kept; otherwise the items are
     * replaced and the buttons rebuilt.
     */
    public void setFastReplyDatas(List<String> list) {
        if (list == null || list.isEmpty()) return;
        fastReplyItems.clear();
        fastReplyItems.addAll(list);
        buildFastReplyButtons();
    }


    /**
     * Static entry point that the message view holders use to load avatars.
     */
    static void loadImage(String url, ImageView imageView) {
        loadIconImage(url, imageView);
    }

    /**
     * Returns the next child, or the same child when it is already the last one, so moving down
     * stops at the end.
     */
    private View getNextSibling(ViewGroup parent, View child) {
        if (parent == null || child == null || parent.getChildCount() <= 0) return null;
        int index = parent.indexOfChild(child) + 1;
        if (index == -1) return null;
        if (index < parent.getChildCount()) {
            return parent.getChildAt(index);
        } else return child;

    }

    public ChatMessage createMessage() {
        return new ChatMessage();
    }

    /**
     * Returns the previous child, or null at the first child, so moving up stops at the top.
     */
    private View getPreviousSibling(ViewGroup parent, View child) {
        if (parent == null || child == null || parent.getChildCount() <= 0) return null;
        int index = parent.indexOfChild(child) - 1;
        if (index == -1) return null;
        if (index > -1) {
            return parent.getChildAt(index);
        } else return child;
    }

    /**
     * Description : 创建普通文本View
     */
    private View createFastReplyButton(String content) {
        TextView textView = new TextView(appContext);
        textView.setText(content);
        textView.setFocusable(true);
        textView.setClickable(true);
        // Text over 7 characters becomes a single scrolling line that repeats without end (limit
        // -1).
        if (content.length() > 7) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSingleLine();
            textView.setMarqueeRepeatLimit(-1);
        }
        textView.setTextColor(getResources().getColorStateList(R.color.quick_reply_selector));
        textView.setBackgroundResource(R.drawable.item_background_selector);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, REPLY_FONT_SIZE);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    /**
     * Description : 创建答题选项view
     */
    private TextView createExerciseOption(final ExerciseResp.Exercise.Item option) {
        TextView textView = new TextView(appContext);
        // Shows the option key, a dot and the option text; over 13 characters it becomes a single
        // scrolling line.
        String content = option.option + ". " + option.optionCont;
        textView.setText(content);
        textView.setFocusable(true);
        textView.setClickable(true);
        if (content.length() > 13) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSingleLine();
            textView.setMarqueeRepeatLimit(-1);
        }
        textView.setPadding(PADDING2, 0, PADDING2, 0);
        textView.setTextColor(getResources().getColorStateList(R.color.quick_reply_selector));
        textView.setBackgroundResource(R.drawable.item_background_selector);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, EXERCISE_FONT_SIZE);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        return textView;
    }

    /**
     * @param url       图像地址
     * @param imageView 图像view
     */

    private static void loadIconImage(String url, ImageView imageView) {
        // The exact string "ic_launcher" loads the app launcher icon resource; any other value is
        // loaded as a URL. Both are circle-cropped to the image view's current width and height.
        if ("ic_launcher".equals(url)) {
            RequestBuilder<Drawable> request = GlideUtils
                    .getGlideRequestManager(appContext)
                    .load(R.mipmap.ic_launcher);

            request.apply(new RequestOptions()
                              .circleCrop().override(imageView.getWidth(), imageView.getHeight()));
            request.into(imageView);
        } else {
            RequestBuilder<Drawable> request = GlideUtils.getGlideRequestManager(appContext).load(url);
            request.apply(new RequestOptions()
                              .circleCrop().override(imageView.getWidth(), imageView.getHeight()));
            request.into(imageView);
        }
    }


    /**
     * One chat row; isSelf picks the layout that is used for it.
     */
    public static class ChatMessage {
        public String avatarUrl;
        public String nickname;
        public String content;
        public boolean isSelf;

    }

    /**
     * Reads the static messages list and uses view type 2 for the user's own messages and 1 for
     * all others.
     */
    private static class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MessageViewHolder> {


        @Override
        public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
            try {
                // A failure while binding one row is printed and swallowed, so the rest of the
                // list still binds.
                holder.bindMessage(messages.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        @Override
        public int getItemViewType(int position) {
            return messages.get(position).isSelf ? 2 : 1;
        }

        @NonNull
        @Override
        public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated with no parent, so any layout params in the item root are not
            // applied.
            return viewType == 2 ?
                    new SelfMessageViewHolder(LayoutInflater.from(appContext).inflate(R.layout.layout_list_item_message_self, null))
                    : new MessageViewHolder(LayoutInflater.from(appContext).inflate(R.layout.layout_list_item_message, null));

        }

        class MessageViewHolder extends RecyclerView.ViewHolder {
            ImageView avatarView;
            TextView  nameView, contentView;

            MessageViewHolder(@NonNull View itemView) {
                super(itemView);
                avatarView = itemView.findViewById(R.id.iv_avatar);
                nameView = itemView.findViewById(R.id.tv_name);
                contentView = itemView.findViewById(R.id.tv_message);
                itemView.setFocusable(true);
            }

            void bindMessage(ChatMessage message) {
                if (message == null) return;
                loadImage(message.avatarUrl, avatarView);
                nameView.setText(message.nickname);
                contentView.setText(message.content);
            }
        }


        /**
         * Binds exactly like MessageViewHolder; the only difference is the layout it is given.
         */
        class SelfMessageViewHolder extends MessageViewHolder {

            SelfMessageViewHolder(@NonNull View itemView) {
                super(itemView);
                itemView.setFocusable(true);
            }
        }
    }

    /**
     * Callbacks the host gets for answers, quick-reply picks, back presses and tab actions.
     */
    public interface ChatListener {
        void onExerciseAnswerSelected(int exerciseId, String optionKey);

        void onFastReplySelected(String optionKey);

        void onBackPressed();

        void onJoinChatClick();

        void onFastReplyClick();

        void onBannedChatClick();
    }
}
