/*
 * Stacks a video player with a top title bar, a bottom status bar (cover image, time text and seek
 * bar), a centered loading indicator and a full-size icon image, all built in code by every
 * constructor. Callers start playback through playVideo and start or startVideo, feed positions to
 * updateProgress, and use the show, hide and visibility setters for the overlays. The loadingOnly
 * flag is set by setCoverRes and read by setLoadingVisibility to keep the loading indicator
 * suppressed. The title bar, status bar and icon begin hidden.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.SpanUtils;
import com.zalnotix.base.generalness.video.XMVideoView;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;
import com.zalnotix.ui.tvlayout.LayoutScaler;

public class LessonVideoView extends TvFrameLayout {
    private TvRelativeLayout titleLayout, statusLayout;
    private TvLinearLayout loadingLayout;
    private XMVideoView videoView;
    private ImageView coverImg, iconImg;
    private TextView titleTxt, progressTxt;
    private IndicatorSeekBar seekBar;
    /**
     * Read only by setLoadingVisibility, which turns any request to show the loading indicator
     * into GONE while this is true.
     */
    private boolean loadingOnly;

    public LessonVideoView(Context context) {
        super(context);
        initViews();
    }

    public LessonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LessonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    /**
     * Added without an index, so the icon is the last child and draws above the video and every
     * overlay; full-parent size lets it cover the whole view.
     */
    private void initIcon(){
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
            .MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        iconImg = new ImageView(getContext());
        iconImg.setImageResource(2131165383);
        addView(iconImg, params);
        iconImg.setVisibility(GONE);
    }

    private void initLoading() {
        // Fixed 140x140 layout units, centered over the video.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(140, 140);
        params.gravity = Gravity.CENTER;
        loadingLayout = (TvLinearLayout) LayoutInflater.from(getContext()).inflate(2131361960, this, false);
        // Index 3 places the indicator above the title and status bars, and it is a valid index
        // only because the video, title and status views are already children.
        addView(loadingLayout, 3, params);
    }

    private void initStatus() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
            .MATCH_PARENT, 160);
        params.gravity = Gravity.BOTTOM;
        statusLayout = (TvRelativeLayout) LayoutInflater.from(getContext()).inflate(2131361962, this, false);
        addView(statusLayout, 2, params);
        statusLayout.setVisibility(GONE);
        // The cover, time text and seek bar live inside the status bar, so setCoverRes,
        // updateProgress and the seek methods work only after this lookup.
        coverImg = (ImageView) statusLayout.findViewById(2131231000);
        progressTxt = (TextView) statusLayout.findViewById(2131231292);
        seekBar = (IndicatorSeekBar) statusLayout.findViewById(2131231146);
    }

    private void initTitle() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
            .MATCH_PARENT, 160);
        params.gravity = Gravity.TOP;
        titleLayout = (TvRelativeLayout) LayoutInflater.from(getContext()).inflate(2131361963, this, false);
        addView(titleLayout, 1, params);
        titleLayout.setVisibility(GONE);
        titleTxt = (TextView) titleLayout.findViewById(2131231284);
    }

    private void initVideo() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams
            .MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        videoView = new XMVideoView(getContext());
        // Index 0 keeps the video as the bottom child under all overlays.
        addView(videoView, 0, params);
    }

    /**
     * Each init adds its child at an explicit index from 0 to 3, and ViewGroup rejects an index
     * beyond the current child count, so the video must come first and the loading indicator last,
     * before the unindexed icon.
     */
    private void initViews() {
        initVideo();
        initTitle();
        initStatus();
        initLoading();
        initIcon();
    }

    public void updateProgress(int process, int duration) {
        // A position past the end is clamped so the text never reads beyond the duration and the
        // percentage stays at most 100.
        if (process > duration) {
            process = duration;
        }
        String processString = formatTime(process);
        progressTxt.setText(processString + "/" + formatTime(duration));
        // Float percentage: 30000 ms of 120000 ms gives the text 00:00:30/00:02:00 and 25.0 to the
        // seek bar, which also receives the formatted position.
        seekBar.updateProgress(processString, process * 100.0F / duration);
    }

    public boolean playVideo(String mainUrl, String altUrl) {
        LogUtils.logInfo("LessonVideoView", "playVideo: " + mainUrl);
        // Any exception while parsing either URL or handing the pair to the video view is printed
        // and reported as false instead of propagating.
        try {
            videoView.setVideoUriPair(Uri.parse(mainUrl), Uri.parse(altUrl));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void setCoverRes(int coverRes) {
        // with this cover the loading indicator is kept hidden
        loadingOnly = coverRes == 2131165568;
        coverImg.setImageResource(coverRes);

    }

    public void setTitle(String title){
        LogUtils.logInfo("LessonVideoView", " name = " + title);
        SpannableString sb = new SpannableString(title);
        titleTxt.setText(sb);
        // Text over 20 characters marks the view selected, which a TextView needs before marquee
        // scrolling can run; shorter text clears the flag so a reused view stops.
        if (sb.length() > 20) {
            titleTxt.setSelected(true);
        } else {
            titleTxt.setSelected(false);
        }
    }

    public void setTitleInfo(String course, String bookVer, String lessonName) {
        LogUtils.logInfo("LessonVideoView", "course = " + course + ", bookVer = " + bookVer + ", " +
            "name = " + lessonName);
        SpannableString sb = new SpannableString(course + " （" + bookVer + "） " + lessonName);
        // The span starts at course.length()+1, past the course and its trailing space: for course
        // "Math" it starts at index 5, the full-width parenthesis, and runs to the end, so only
        // the course keeps the default size. The dimension is scaled by LayoutScaler and truncated
        // to int pixels.
        SpanUtils.applyTextSize(sb, (int) LayoutScaler.scaleSize(getResources().getDimension(2131099795)),
            course.length() + 1, sb.length());
        titleTxt.setText(sb);
        if (sb.length() > 20) {
            titleTxt.setSelected(true);
        } else {
            titleTxt.setSelected(false);
        }
    }

    public void setIconRes(int iconRes) {
        iconImg.setImageResource(iconRes);
        iconImg.setVisibility(VISIBLE);
    }

    public void showControls() {
        // Both bars are switched together, so the title bar's state stands for both; after
        // setStatusVisibility or setTitleVisibility splits them, this check follows the title bar
        // alone.
        if (titleLayout.getVisibility() != VISIBLE) {
            titleLayout.setVisibility(VISIBLE);
            statusLayout.setVisibility(VISIBLE);
        }
    }

    public void hideControls() {
        if (titleLayout.getVisibility() == VISIBLE) {
            titleLayout.setVisibility(GONE);
            statusLayout.setVisibility(GONE);
            // Hiding the controls also hides the seek indicator, which only showSeekBar or seekTo
            // bring back.
            seekBar.setIndicatorVisibility(GONE);
        }
    }

    public void showSeekBar() {
        seekBar.setIndicatorVisibility(VISIBLE);
    }

    public void hideIcon(){
        iconImg.setVisibility(GONE);
    }

    public void showIcon(){
        iconImg.setVisibility(VISIBLE);
    }

    public void seekTo(int newPos) {
        videoView.seekTo(newPos);
        seekBar.setIndicatorVisibility(VISIBLE);
    }

    public void start() {
        // -1 means no seek, so playback continues from wherever the video view stands.
        startVideo(-1);
    }

    public void startVideo(int newPos){
        LogUtils.logInfo("LessonVideoView", "video start");
        videoView.start();
        // Only a positive position seeks, and only after start; 0 or a negative value leaves the
        // position to the video view.
        if (newPos > 0) {
            videoView.seekTo(newPos);
        }
    }

    public TvRelativeLayout getStatusLayout() {
        return statusLayout;
    }

    public XMVideoView getVideoView() {
        return videoView;
    }

    public void setLoadingVisibility(int visibility) {
        // Requests to hide, and any request while the flag is clear, pass through and are logged.
        if (loadingOnly && visibility == VISIBLE) {
            loadingLayout.setVisibility(GONE);
        } else {
            LogUtils.logInfo("LessonVideoView", "setLoadingVisibility " + visibility);
            loadingLayout.setVisibility(visibility);
        }
    }

    public void setStatusVisibility(int visibility) {
        statusLayout.setVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        titleLayout.setVisibility(visibility);
    }

    // formats milliseconds as hh:mm:ss
    private String formatTime(int process) {
        // Hours and minutes stay 0 below 60 seconds: 45000 ms prints 00:00:45, while 3725000 ms is
        // 3725 s, split into 1 h, 2 min, 5 s and printed as 01:02:05. Leftover milliseconds are
        // truncated, and 100 hours or more print as three digits.
        int hour = 0;
        int min = 0;
        int sec = process / 1000;
        if (sec >= 60) {
            hour = sec / 60 / 60;
            min = sec / 60 % 60;
            sec = sec % 60;
        }
        StringBuilder sb = new StringBuilder();
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour);
        sb.append(":");
        if (min < 10) {
            sb.append("0");
        }
        sb.append(min);
        sb.append(":");
        if (sec < 10) {
            sb.append("0");
        }
        sb.append(sec);
        return sb.toString();
    }
}
