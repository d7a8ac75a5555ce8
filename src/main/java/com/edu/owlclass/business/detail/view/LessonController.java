/*
 * Builds a video-playback overlay as stacked children of a frame layout: a top title bar, a bottom
 * status bar holding a poster icon, time text and progress bar, a centred loading indicator, an
 * episode menu list and a hidden help panel. Every constructor calls initViews, so all child views
 * exist before any public method runs. showTitleBar and hideTitleBar show and hide the title and
 * status bars together, and a main-thread Handler auto-hides them five seconds after the last
 * show. Episode clicks are reported and then re-posted on the default EventBus as a
 * LessonClickEvent. The focused lesson index from FocusTracker decides where the menu scrolls and
 * which row gets focus when it opens.
 */
package com.edu.owlclass.business.detail.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.EnhanceLinearLayoutManager;
import android.support.v7.widget.EnhanceRecyclerView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.edu.owlclass.R;
import com.edu.owlclass.business.detail.adapter.VideoMenuAdapter;
import com.edu.owlclass.report.EventReporter2;
import com.edu.owlclass.data.event.LessonClickEvent;
import com.edu.owlclass.utils.LogUtils;
import com.edu.owlclass.utils.focus.FocusTracker;
import com.edu.owlclass.view.IndicatorSeekBar;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;
import com.zalnotix.ui.tvlayout.LayoutScaler;

import de.greenrobot.event.EventBus;

public class LessonController extends TvFrameLayout {
    private TvRelativeLayout statusLayout;
    private TvRelativeLayout titleLayout;

    private View listLayout;

    private TvLinearLayout loadingLayout;

    private VideoMenuAdapter episodeAdapter;
    private EnhanceRecyclerView episodeList;

    private TextView timeText;
    private ImageView posterImage;
    private IndicatorSeekBar progressBar;

    private Handler handler;
    private View overlayView;
    /**
     * Set by setPosterResource when the poster is img_urlrec. While it is true,
     * setLoadingVisibility turns a VISIBLE request into GONE, so the loading indicator stays
     * hidden.
     */
    private boolean compactMode;

    /**
     * Posted by showTitleBar with a 5000 ms delay and removed by both showTitleBar and
     * hideTitleBar, so only the latest show schedules the auto-hide.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideTitleBar();
        }
    };

    /**
     * Same effect as hideEpisodeList: the list, the title bar and the status bar all become
     * hidden.
     */
    public void dismissEpisodeList() {
        hideEpisodeList();
    }

    public void setPosterResource(int resId) {
        compactMode = resId == R.mipmap.img_urlrec;
        posterImage.setImageResource(resId);
    }

    public LessonController(Context context) {
        super(context);
        initViews();
    }

    public LessonController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LessonController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void onStart() {

    }

    public void onStop() {

    }

    /**
     * Turns milliseconds into zero-padded hours:minutes:seconds and drops the leftover
     * milliseconds. For example, 3,725,000 ms is 3725 s, which splits into 1 h, 2 min and 5 s and
     * gives "01:02:05". Below 60 s the split is skipped because hour and minute are already 0, so
     * 45,500 ms gives "00:00:45". Hours are not capped, so 100 hours prints as "100:00:00".
     */
    private String formatTime(int time) {
        StringBuilder sb = new StringBuilder();
        int second = time / 1000;
        int hour = 0;
        int minute = 0;
        if (second >= 60) {
            hour = second / 60 / 60;
            minute = second / 60 % 60;
            second = second % 60;
        }
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour);
        sb.append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        sb.append(":");
        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);
        return sb.toString();
    }

    /**
     * Only hands the chosen adapter position to EventBus subscribers; nothing in this view starts
     * playback itself.
     */
    private void postLessonClick(int position) {
        LessonClickEvent event = new LessonClickEvent(position);
        EventBus.getDefault().post(event);
    }

    /**
     * Inflates the help panel only once and adds it last, so it sits above every other child; it
     * starts GONE.
     */
    private void addOverlayView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        if (overlayView == null) {
            overlayView = View.inflate(getContext(), R.layout.panel_function_help, null);
        }
        addView(overlayView, params);
        overlayView.setVisibility(View.GONE);
    }

    /**
     * The 140 by 140 loading box is centred over the video.
     */
    private void addLoadingView() {
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(140, 140);
        params.gravity = Gravity.CENTER;
        loadingLayout = (TvLinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_loading, this, false);
        addView(loadingLayout, params);
    }

    /**
     * The status bar is 160 high, pinned to the bottom and starts hidden. Its poster, time text
     * and progress bar are looked up here because setPosterResource, updateProgress and
     * hideTitleBar use these fields directly.
     */
    private void addStatusView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                160);
        params.gravity = Gravity.BOTTOM;
        statusLayout =
                (TvRelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_status,
                        this, false);
        addView(statusLayout, params);
        statusLayout.setVisibility(GONE);
        posterImage = (ImageView) statusLayout.findViewById(R.id.iv_top_play_icon);
        timeText = (TextView) statusLayout.findViewById(R.id.tv_play_time);
        progressBar = (IndicatorSeekBar) statusLayout.findViewById(R.id.psb_bottom_progress);
    }

    /**
     * Mirrors the status bar: 160 high, pinned to the top and hidden until showTitleBar.
     */
    private void addTitleView() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                160);
        params.gravity = Gravity.TOP;
        titleLayout =
                (TvRelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_title_bar,
                        this, false);
        addView(titleLayout, params);
        titleLayout.setVisibility(GONE);
        TextView titleText = (TextView) titleLayout.findViewById(R.id.tv_top_lesson_name);
    }

    /**
     * The menu fills the full height but only its content width, and it starts hidden; an
     * EnhanceLinearLayoutManager lays the rows out vertically.
     */
    private void setupEpisodeList() {
        listLayout = View.inflate(getContext(), R.layout.layout_video_menu, null);
        listLayout.setVisibility(GONE);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(listLayout, params);
        episodeList = (EnhanceRecyclerView) listLayout.findViewById(R.id.rv_video_list);
        EnhanceLinearLayoutManager manager = new EnhanceLinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        episodeList.setLayoutManager(manager);
        episodeAdapter = new VideoMenuAdapter();
        // Each click is reported twice, once plainly and once with FocusTracker's current index
        // and course id, before the position goes out as a LessonClickEvent.
        episodeAdapter.setClickListener((v, pos) -> {
            EventReporter2.reportLessonClick();
            FocusTracker instance = FocusTracker.getInstance();
            EventReporter2.reportLessonClick(instance.getCurrentIndex(), instance.getCourseId());
            postLessonClick(pos);
        });

        episodeAdapter.setFocusListener((v, pos, hasFocus) -> {
            // The holder is null when the row is not currently bound, for example after it scrolls
            // away; the text style is then left unchanged.
            VideoMenuAdapter.MenuViewHolder holder =
                    (VideoMenuAdapter.MenuViewHolder) episodeList.findViewHolderForAdapterPosition(
                            pos);
            if (holder == null) {
                return;
            }
            // The focused row gets a marquee and 35.2 scaled px text; an unfocused row goes back
            // to end ellipsis and 32 scaled px.
            if (hasFocus) {
                holder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutScaler.scale(35.2f));
            } else {
                holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
                holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutScaler.scale(32f));
            }
        });
        episodeList.setAdapter(episodeAdapter);
    }

    /**
     * Order matters because FrameLayout draws later children on top, so the stack from the bottom
     * is title, status, loading, episode menu, help panel. The Handler is bound to the main looper
     * because the hide runnable changes views.
     */
    private void initViews() {
        handler = new Handler(Looper.getMainLooper());
        addTitleView();
        addStatusView();
        addLoadingView();
        setupEpisodeList();
        addOverlayView();
    }

    /**
     * Unlike the hiding branch of toggleEpisodeList, this also hides the title and status bars.
     */
    public void hideEpisodeList() {
        listLayout.setVisibility(GONE);
        hideTitleBar();
    }

    public boolean isEpisodeListShown() {
        return listLayout.getVisibility() == VISIBLE;
    }

    public TvRelativeLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * Each call removes and re-posts the hide runnable, so repeated calls push the auto-hide to 5
     * s after the last call. The bars are only made visible when the title bar was hidden.
     */
    public void showTitleBar() {
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 5000);
        if (titleLayout.getVisibility() != VISIBLE) {
            titleLayout.setVisibility(VISIBLE);
            statusLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * progress and max are in milliseconds, and progress is clamped to max before formatting.
     * Example: 95,000 of 600,000 gives "00:01:35/00:10:00" and a percentage of 15.83. The
     * formatted current time is also handed to the bar as its indicator label.
     */
    public void updateProgress(int progress, int max) {
        if (progress > max) {
            progress = max;
        }
        String progressTxt = formatTime(progress);
        timeText.setText(progressTxt + "/" + formatTime(max));
        progressBar.updateProgress(progressTxt, ((progress * 100f) / max));
    }

    public void showLoading() {
        loadingLayout.setVisibility(VISIBLE);
    }

    /**
     * Returns whether the menu is now shown. The hiding branch leaves the title bar as it is.
     */
    public boolean toggleEpisodeList() {
        if (listLayout.getVisibility() == VISIBLE) {
            listLayout.setVisibility(GONE);
            return false;
        }

        EventReporter2.reportMenuClick();
        listLayout.setVisibility(VISIBLE);
        LinearLayoutManager manager = (LinearLayoutManager) episodeList.getLayoutManager();
        int firstPosition = manager.findFirstVisibleItemPosition();
        int lastPosition = manager.findLastVisibleItemPosition();
        LogUtils.logInfo("LessonVideoView", "firstPosition is " + firstPosition);
        LogUtils.logInfo("LessonVideoView", "lastPosition is " + lastPosition);
        // The row to focus is FocusTracker's current index. From index 6 up, the list is scrolled
        // to that row. Below 6, it is scrolled back to the top unless row 0 is already fully
        // visible.
        int focusPosition = FocusTracker.getInstance().getCurrentIndex();
        if (focusPosition >= 6) {
            manager.scrollToPosition(focusPosition);
            // Focus is requested in a post so it runs after the scroll has laid out the rows. If
            // the row still has no holder, no row receives focus.
            listLayout.post(() -> {
                RecyclerView.ViewHolder holder = episodeList.findViewHolderForAdapterPosition(focusPosition);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
            });
        } else {
            int firstVisible = manager.findFirstCompletelyVisibleItemPosition();
            if (firstVisible != 0) {
                manager.scrollToPosition(0);
            }
            listLayout.post(() -> {
                RecyclerView.ViewHolder holder = episodeList.findViewHolderForAdapterPosition(focusPosition);
                if (holder != null) {
                    holder.itemView.requestFocus();
                }
            });
        }

        return true;
    }

    /**
     * Any value other than VISIBLE, and VISIBLE outside compact mode, is applied as given.
     */
    public void setLoadingVisibility(int visibility) {
        if (compactMode && visibility == VISIBLE) {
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

    public void hideLoading() {
        loadingLayout.setVisibility(GONE);
    }

    /**
     * Keys only off the title bar's visibility: if the title is already hidden, the status bar and
     * the pending runnable are left as they are. Otherwise it cancels the auto-hide, hides both
     * bars and hides the progress bar's indicator.
     */
    public void hideTitleBar() {
        if (titleLayout.getVisibility() == VISIBLE) {
            handler.removeCallbacks(hideRunnable);
            titleLayout.setVisibility(GONE);
            statusLayout.setVisibility(GONE);
            progressBar.setIndicatorVisibility(View.GONE);
        }
    }

}
