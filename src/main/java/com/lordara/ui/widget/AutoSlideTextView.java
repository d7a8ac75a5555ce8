/*
 * Cycles a list of HTML strings through one child TextView, sliding each one in, holding it, then
 * sliding it out vertically or horizontally. onDraw starts a slide-in once startPending is set,
 * and the shared animation listener chains the later steps. A finished slide-in schedules the exit
 * on a Timer. A finished slide-out loads the next string and requests layout so that onDraw slides
 * it in. The fields currentIndex, slideState, startPending and stopped carry this state between
 * the draw pass, the animation callbacks and the timer, and stopSlide and startSlide gate the
 * timed steps through stopped.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.lordara.ui.R;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

public class AutoSlideTextView extends TvLinearLayout {

    private TextView textView;
    private Vector<String> dataList; // 轮滚的字符串列表
    private String logTag = "AutoSlideTextView";
    private SlideListener listener;
    private int animDuration = 1000;
    private int displayDuration = 2000;
    /**
     * A value of -1 means nothing has been shown yet, so the first getNextDataIndex call yields 0.
     */
    private int currentIndex = -1;
    /**
     * Both sizes are captured in onDraw and set the travel distance of each slide animation.
     */
    private int textWidth;
    private int textHeight;
    private Timer timer;
    private Mode mode = Mode.VERTICAL;
    private SlideState slideState = SlideState.OUT;
    private boolean repeat = true;
    private boolean stopped = true;
    /**
     * Passed to PowerInterpolator. The default of 2 makes slides follow the input to the fourth
     * power.
     */
    private int accelerateFactor = 2;
    private boolean startPending = true; // 为true时在onDraw中启动滑入动画
    private boolean isAnimating;
    private boolean isDelayReplaceList;

    public interface SlideListener {

        /**
         * 每个字符串滑入完成后、计划退出前的回调，用于自定义停留时长
         *
         * @param durationSeconds 设定的停留时长，单位为秒
         * @param currentLine     当前滚动条目的实际行数
         * @param textView        实际滚动的TextView
         * @return 停留时长毫秒值，返回值小于1000时使用默认时长
         */
        int computeDelay(int durationSeconds, int currentLine, TextView textView);

        /**
         * 轮播完一整个轮回时的回调方法
         */
        void onCycleEnd();

        void onSlideEnd(SlideState slideState, int index);

        void onSlideStart(SlideState slideState, int index);

        void onItemShown(TextView textView, int currentIndex);
    }

    public enum Mode {
        VERTICAL,
        HORIZONTAL
    }

    public enum SlideState {
        IN, OUT
    }

    public AutoSlideTextView(Context context) {
        this(context, null);
    }

    /**
     * Every slide animation shares this listener, so one end handler picks the next step from
     * slideState: IN leads to scheduleExit, OUT to showNextAfterSlideOut.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            isAnimating = true;
            Log.d(logTag, "onAnimationStart");
            if (listener != null) {
                listener.onSlideStart(slideState, currentIndex);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            isAnimating = false;
            Log.d(logTag, "onAnimationEnd");
            Log.d(logTag, "--------->>>>>>>>  isDelayReplaceList = " + isDelayReplaceList);
            if (isDelayReplaceList) {// 如果本次轮滚结束后需要刷新数据
                // Stopping first lets the startSlide call inside showNextItem pass its stopped
                // check and schedule a fresh exit.
                stopSlide();
                showNextItem();
            } else {
                if (listener != null) {
                    listener.onSlideEnd(slideState, currentIndex);
                }
                if (slideState == SlideState.IN) { // 当"产品字符串"向上完成滚动后
                    scheduleExit();
                } else if (slideState == SlideState.OUT) { // 当"产品字符串"向上完成滚动向下移出后
                    showNextAfterSlideOut();
                }
            }


        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            Log.d(logTag, "onAnimationRepeat");
        }
    };

    /**
     * @return 返回轮滚产品中对应的自增长索引
     */
    private int getNextDataIndex() {
        // With three items, currentIndex 2 becomes -1 here and the returned increment is 0. Each
        // call advances currentIndex itself.
        if (currentIndex == (dataList.size() - 1)) { // 如果增长到列表结尾，退回索引起始
            currentIndex = -1;
        }
        return ++currentIndex;
    }

    /**
     * 获得一个定时任务
     */
    private TimerTask getTimerTask() {
        // The task runs on the Timer's background thread, so the work is posted to the UI thread,
        // where stopped is checked at the moment the exit would start.
        return new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (stopped) { // 如果为暂停状态，将不做任何事
                            return;
                        }
                        // Setting OUT before starting lets the animation end handler route to
                        // showNextAfterSlideOut.
                        slideState = SlideState.OUT;
                        textView.startAnimation(createSlideAnimation(mode, textView, slideState));
                    }
                });
            }
        };
    }

    public TextView getAutoSlideTextVeiw() {
        return this.textView;
    }

    public AutoSlideTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Width and height are refreshed on every draw, so slide distances follow the TextView's
        // current size.
        textWidth = textView.getWidth();
        textHeight = textView.getHeight();
        if (startPending && slideState == SlideState.OUT) { // 启动滑入动画
            // Flipping to IN and clearing startPending before starting keeps later redraws from
            // restarting the slide-in.
            slideState = SlideState.IN;
            startPending = false;
            textView.startAnimation(createSlideAnimation(mode, textView, slideState));
            Log.d(logTag, "AutoSilde.onDraw.doIng()");
        }
    }

    public void setAccelerateInterpolator(int factor) {
        this.accelerateFactor = factor;
    }

    public void setAutoSlideTextViewListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * 设置轮换间隔，默认为2秒
     *
     * @param duringTime 轮换间隔单位为秒
     */
    public void setDuration(int duringTime) {
        // Stored in milliseconds: setDuration(3) gives 3000.
        this.displayDuration = duringTime * 1000;
    }

    /**
     * 设置滚动方向，可以是水平或者上下滚动，默认为上下
     *
     * @param mode 可以是水平或者上下滚动
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * 设置轮滚是一次还是重复的，默认是重复的
     *
     * @param isRepeat 轮滚是一次还是重复的
     */
    public void setRepeat(boolean isRepeat) {
        this.repeat = isRepeat;
    }

    public AutoSlideTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initAttributes(attrs, defStyleAttr);
    }

    private void initTextView() {
        // The TextView fills this layout and centers its text, so one slide distance covers the
        // whole visible area.
        textView = new TextView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.
            LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setGravity(Gravity.CENTER);
        textView.setText("");
        textView.setLayoutParams(params);

        addView(textView);
    }

    /**
     * 区别于显示初始化，用在动画时动态替换文字
     */
    private void showNextItem() {
        if (dataList.isEmpty()) { // 如果列表为空，则直接置空文字
            textView.setText("");
            return;
        }
        startPending = false; // 不由onDraw启动滑入动画
        int nextIndex = getNextDataIndex();
        String str = dataList.get(nextIndex);
        if (listener != null) {
            listener.onItemShown(textView, nextIndex);
        }
        textView.setText(Html.fromHtml(str));
        // The new text shows in place with no slide-in, and startSlide schedules its exit
        // directly.
        startSlide();
    }

    private void showNextAfterSlideOut() {
        // A stop during the slide-out halts the cycle here, before any new text is loaded.
        if (stopped) {
            return;
        }
        // In one-shot mode, after the last item slides out, index 0 is put back without animation,
        // onCycleEnd fires and the cycle stops.
        if (!repeat && currentIndex == (dataList.size() - 1)) {
            currentIndex = -1;
            String str = dataList.get(getNextDataIndex());
            textView.setText(Html.fromHtml(str));
            if (listener != null) {
                listener.onCycleEnd();
            }
            stopSlide();
            Log.d(logTag, "轮训结束!");
        } else {
            // Without this flag onDraw would not start the slide-in, and the cycle would stall on
            // this item.
            startPending = true;
            int nextIndex = getNextDataIndex();
            String str = dataList.get(nextIndex);
            if (listener != null) {
                listener.onItemShown(textView, nextIndex);
            }
            textView.setText(Html.fromHtml(str));
            // 重新布局后由onDraw启动滑入动画
            requestLayout();
        }
    }

    private void scheduleExit() {
        if (stopped) {
            return;
        }
        // Integer division gives whole seconds: 2500 ms becomes 2.
        double duringInSeconds = displayDuration / 1000;
        // -1 stays below the 1000 threshold, so without a listener the default timing applies.
        int delay = -1;
        int line = textView.getLineCount();
        if (listener != null) {// 请求listener获取延时时间
            delay = listener.computeDelay((int) duringInSeconds, line, textView);
        }
        if (delay < 1000) { // 返回的时长小于1000毫秒时使用默认时长
            if (line > 1) { // 在行数大于1时对显示时长做放大处理
                // Each extra line multiplies the hold by 1.5. With 2 s and three lines, 2 × 2.25 =
                // 4.5, and Math.rint rounds ties to even, giving 4, so the delay is 4000 ms.
                double factor = Math.pow(1.5, line - 1);
                duringInSeconds *= factor;
            }
            // The cast applies to the rounded seconds before the multiply, so the default delay is
            // always a whole number of seconds.
            delay = (int) Math.rint(duringInSeconds) * 1000;
        }

        // stopSlide cancels and clears the timer, and a cancelled Timer accepts no new tasks, so a
        // fresh one is created after each stop.
        if (timer == null) { // 启动一个定时任务
            timer = new Timer();
        }
        // Each hold is a one-shot task; the next one is scheduled only after the following
        // slide-in ends.
        timer.schedule(getTimerTask(), delay);
        Log.d(logTag, (delay / 1000) + "s 后退出!");
    }

    /**
     * 停止轮播，然后就没有然后了,如需要继续，只能调用startSlide()
     */
    public void stopSlide() {
        // The timer task and scheduleExit both check stopped, so setting it first keeps anything
        // already queued from acting.
        stopped = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        Log.d(logTag, "stopSlide and timer.cancel()!");
    }

    public void startSlide() {

        // Returns early while running, so repeated calls never schedule a second exit.
        if (!stopped) {
            return;
        }
        stopped = false;
        // With a null or empty list the view is marked running, yet no exit is scheduled.
        if (dataList != null && !dataList.isEmpty()) {
            // Runs scheduleExit on the UI thread about 16 ms later, where it reads the TextView's
            // line count.
            postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.d(logTag, "startSlide");
                        scheduleExit();
                    }
                },
                16
            );
        }
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // The TextView is added before attributes are read, so it exists for every later call.
        initTextView();

        TypedArray typedArray = this.getContext().getTheme().obtainStyledAttributes(
            attrs, R.styleable.AutoSlideTextView, defStyle, 0
        );
        // asDuration is given in seconds and defaults to 2; setDuration converts it to
        // milliseconds.
        setDuration(typedArray.getInteger(R.styleable.AutoSlideTextView_asDuration, 2));
        setRepeat(typedArray.getBoolean(R.styleable.AutoSlideTextView_asRepeat, true));

        int mode = typedArray.getInteger(R.styleable.AutoSlideTextView_asMode, 0);
        // A mode value of 0 selects VERTICAL; any other value selects HORIZONTAL.
        if (mode == 0) {
            setMode(Mode.VERTICAL);
        } else {
            setMode(Mode.HORIZONTAL);
        }

        typedArray.recycle();

        // Clearing the will-not-draw flag lets onDraw run, and onDraw is what starts the animated
        // slide-ins.
        this.setWillNotDraw(false);
    }

    /**
     * Builds a one-second move for the given direction from the sizes last captured in onDraw.
     * Sizes of zero before the first draw give no movement.
     */
    private TranslateAnimation createSlideAnimation(Mode mode, View view, SlideState slideState) {
        PowerInterpolator powerInterpolator = new PowerInterpolator(accelerateFactor);
        TranslateAnimation animation;
        // Horizontal slides enter from one text width to the left and exit to the right. Vertical
        // slides enter from one text height below and exit upward.
        if (Mode.HORIZONTAL == mode) {
            if (SlideState.IN == slideState) {
                animation = new TranslateAnimation(-textWidth, 0, 0, 0);
            } else {
                animation = new TranslateAnimation(0, textWidth, 0, 0);
            }
        } else {
            if (SlideState.IN == slideState) {
                animation = new TranslateAnimation(0, 0, textHeight, 0);
            } else {
                animation = new TranslateAnimation(0, 0, 0, -textHeight);
            }
        }

        animation.setInterpolator(powerInterpolator);
        animation.setDuration(animDuration);
        animation.setAnimationListener(animationListener);

        return animation;
    }

    /**
     * Eases in as a power curve. Factor 1 gives input squared; any other factor gives input to the
     * power 2 × factor, so factor 2 maps 0.5 to 0.0625.
     */
    public class PowerInterpolator implements Interpolator {
        private final float factor;
        private final double doubledFactor;

        public PowerInterpolator(float factor) {
            this.factor = factor;
            doubledFactor = 2 * factor;
        }

        @Override
        public float getInterpolation(float input) {

            if (factor == 1.0f) {
                return input * input;
            } else {
                return (float) Math.pow(input, doubledFactor);
            }

        }
    }
}
