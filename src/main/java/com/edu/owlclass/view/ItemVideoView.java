/*
 * A slot that shows a cover image and, when every condition allows it, plays a cycle of preview
 * videos over it. bind starts the cover load and fills playList in a posted task. tryPlay is the
 * one gate that starts or stops playback. It runs when the cover loads, on ItemVideoStateEvent, on
 * window visibility changes, and 2 s after each completion or error. Each start takes the next URL
 * in a loop. Detaching unregisters from EventBus, cancels any pending retry and stops the player.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.edu.owlclass.R;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.data.bean.LayoutVideo;
import com.edu.owlclass.data.event.ItemVideoStateEvent;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.PlatformUtils;
import com.edu.owlclass.utils.PlayUrlUtils;
import com.edu.owlclass.utils.RoundedCropTransform;
import com.lordara.base.app.AppIdManager;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.generalness.video.XMVideoView;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvFrameLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

public class ItemVideoView extends TvFrameLayout implements Slot2<LayoutVideo> {

    private ImageView coverView;             //封面
    private XMVideoView videoView;          //视频
    /**
     * Filled by bind; an entry can be null when buildPlayUrl could not produce a URL.
     */
    private ArrayList<String> playList;    //可播放的地址

    /**
     * Starts at -1 so the first nextPlayUrl call returns entry 0.
     */
    private int playIndex;
    private String currentUrl;
    /**
     * Set true only when the cover finishes loading and never set back, so it stays true for the
     * rest of this view's life.
     */
    private boolean hasCoverReady;
    /**
     * Set true by the first non-stop ItemVideoStateEvent; a later force stop does not clear it.
     */
    private boolean hasItemVideoStateEvent;

    public ItemVideoView(Context context) {
        this(context, null);
    }

    /**
     * A single Runnable instance, so removeCallbacks can cancel the 2 s retry posted by
     * resetPlayback.
     */
    private Runnable playRunnable = () -> tryPlay();

    private void tryPlay() {
        // Drops any pending retry so an explicit call and a delayed one do not both start
        // playback.
        removeCallbacks(playRunnable);
        if (canPlay()) {
            // A video already playing keeps its URL; only an idle player advances to the next
            // entry.
            if (!videoView.isPlaying()) {
                // The cover stays up until the info listener hides it when rendering or buffering
                // events arrive.
                coverView.setVisibility(VISIBLE);

                currentUrl = nextPlayUrl();
                // A null entry is skipped without playing, but playIndex has already moved on, so
                // the next tryPlay tries the following entry.
                if (!TextUtils.isEmpty(currentUrl)) {
                    if (Logger.isEnabled()) {
                        log("doPlay videoUrl = " + currentUrl);
                    }
                    videoView.setVideoPath(currentUrl);
                    videoView.seekTo(0);
                    videoView.start();
                    videoView.setVisibility(VISIBLE);
                }
            }
        } else {
            stopPlayback();
        }
    }

    private String nextPlayUrl() {
        //取下一个播放，循环
        playIndex = playIndex + 1;

        // Wraps around: with 3 entries, index 2 becomes 3 and resets to 0. The same check catches
        // an index left out of range after a rebind shortens the list.
        if (playIndex < 0 || playIndex >= playList.size()) {
            playIndex = 0;
        }
        log("index = " + playIndex);
        // canPlay has already required a non-empty list, so get always has an entry at this point.
        return playList.get(playIndex);
    }

    private void stopPlayback() {
        try {
            if (coverView != null) {
                coverView.setVisibility(VISIBLE);
            }
            if (videoView != null) {
                videoView.stopPlayback();
                videoView.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetPlayback() {
        // The player is stopped and released and the cover shown again. tryPlay then runs 2000 ms
        // later, checks canPlay again and takes the next URL.
        videoView.stopPlayback();
        videoView.release();
        coverView.setVisibility(VISIBLE);
        removeCallbacks(playRunnable);
        postDelayed(playRunnable, 2000);
    }

    private void initPlayerListeners() {
        videoView.setOnCompletionListener((mediaPlayer) -> {
            if (Logger.isEnabled()) {
                log(playIndex + "---> 视频播放结束 ！");
            }
            resetPlayback();
        });
        videoView.setOnErrorListener((mp, what, extra) -> {
            if (Logger.isEnabled()) {
                log(playIndex + "---> 视频播放错误 !  arg1 = " + what + " ; arg2 = " + extra + " ; currVideoUrl = " + currentUrl);
            }
            resetPlayback();
            return false;
        });
        videoView.setOnInfoListener((mp, what, extra) -> {
            if (Logger.isEnabled()) {
                log(playIndex + "---> 视频播放中 ; arg1 = " + what + " ; arg2 = " + extra);
            }
            // On rendering start or a buffering change, the cover is hidden only if playback is
            // still allowed; otherwise it stays over the video.
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                coverView.setVisibility(canPlay() ? GONE : VISIBLE);
            }
            return false;
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        // Without this, a retry queued by resetPlayback could run after the view has left the
        // window.
        removeCallbacks(playRunnable);
        stopPlayback();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onItemVideoStateEvent(ItemVideoStateEvent event) {

        if (Logger.isEnabled()) {
            log("hasItemVideoStateEvent ！ hasCoverResourceReady = " + hasCoverReady);
        }
        // A force stop leaves hasItemVideoStateEvent as it was, so a later visibility change or
        // cover load can start playback again.
        if (event.isForceStop()) {
            stopPlayback();
        } else {
            hasItemVideoStateEvent = true;
            tryPlay();
        }
    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Each window visibility change runs the full canPlay check, which either starts playback
        // or stops it.
        tryPlay();
    }

    public ItemVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        playIndex = -1;
        offsetL = 0;
        offsetY = 0;
        LayoutInflater.from(context).inflate(R.layout.view_item_video, this);
        videoView = findViewById(R.id.xmvv_video);
        coverView = findViewById(R.id.iv_cover);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The video view stays hidden until tryPlay gives it a URL; the default background shows
        // until the cover arrives.
        videoView.setVisibility(GONE);
        coverView.setVisibility(VISIBLE);
        coverView.setBackgroundResource(R.drawable.default_bg);
        playList = new ArrayList<>();
        initPlayerListeners();
    }

    private boolean canPlay() {

        if (Logger.isEnabled()) {
            log("hasCoverResourceReady = " + hasCoverReady
                    + " ; hasItemVideoStateEvent = " + hasItemVideoStateEvent
                    + " ; getVisibility = " + getVisibility()
                    + " ; !PlayList.isEmpty = " + !playList.isEmpty()
                    + " ; !isZXBOX = " + !PlatformUtils.isBoardPlatform()
                    + " ; nonCover = " + isCoverVisible());
        }
        // All six conditions must hold. For example, a view scrolled partly off screen fails
        // isCoverVisible, and the next tryPlay stops playback.
        return getVisibility() == VISIBLE && isCoverVisible() && hasCoverReady && hasItemVideoStateEvent && !playList.isEmpty() && !PlatformUtils.isBoardPlatform();
    }

    /**
     * Whether the whole view is visible on screen.
     */
    protected boolean isCoverVisible() {
        // Unlike ItemPureView.isMostlyVisible there is no tolerance: clipping a single pixel on
        // either axis returns false.
        Rect rect = new Rect();
        return getGlobalVisibleRect(rect) &&
                rect.width() >= getMeasuredWidth() &&
                rect.height() >= getMeasuredHeight();
    }


    private void log(String msg) {
        Logger.debug("ItemVideoView", msg);
    }

    @Override
    public void bind(LayoutVideo data, int row, int col) {

        if (data != null) {
            loadCover(coverView, data.url);
            // The list is emptied now but refilled only in the posted task, so canPlay sees an
            // empty list until then. playIndex is not reset, so a rebound list continues from the
            // old position after the wrap check.
            playList.clear();
            post(() -> {
                // A "course" item adds every entry of videoList; any other type adds just its
                // single videoUrl.
                if ("course".equals(data.videoType)) {
                    for (String url : data.videoList) {
                        playList.add(buildPlayUrl(url));
                    }
                } else {
                    playList.add(buildPlayUrl(data.videoUrl));
                }
                if (Logger.isEnabled()) {
                    log("mPlayList = " + playList.toString());
                }
            });
        }
    }

    private String buildPlayUrl(String videoUrl) {
        String originUrl = PlayUrlUtils.buildPlayUrl(videoUrl);
        // Returning null marks the entry as unplayable; it is still added to playList and skipped
        // by tryPlay.
        if (originUrl.isEmpty()) {
            if (Logger.isEnabled()) {
                log("Md5Util.getPlayUrl isEmpty, originUrl= " + videoUrl);
            }
            return null;
        }

        String uuid = AppIdManager.getUuid(getContext());
        int memberId = UserManager.getInstance().getMemberId();
        // The suffix starts with '&', so originUrl is expected to carry a query already, e.g.
        // "...?a=1" becomes "...?a=1&channel=comm&uuid=U&memberId=7".
        String demandUrl = originUrl + "&channel=comm&uuid=" + uuid.trim() + "&memberId=" + memberId;
        if (Logger.isEnabled()) {
            log("DemandUrl = " + demandUrl);
        }
        return demandUrl;
    }

    private void loadCover(ImageView coverView, String img) {
        if (!TextUtils.isEmpty(img) && coverView != null) {
            // Any exception while building the request is ignored, leaving the default background
            // in place.
            try {
                //防止程序崩溃
                RequestBuilder<Drawable> mRequestBuilder = GlideUtils.getGlideRequestManager(getContext()).load(img);
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .priority(Priority.HIGH)
                        .placeholder(R.drawable.default_bg)
                        .error(R.drawable.default_bg)
                        .centerCrop()
                        .transform(new RoundedCropTransform(getContext(), LayoutScaler.scaleSize(4.0F)));
                mRequestBuilder.apply(requestOptions);
                // A custom target is used so that the ready callback can set hasCoverReady and
                // call tryPlay. It has no failure override, so a failed cover leaves hasCoverReady
                // false and video never plays for this view.
                mRequestBuilder.into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (Logger.isEnabled()) {
                            log("onResourceReady  try playVideo  ; resource != null " + (resource != null));
                        }
                        hasCoverReady = true;
                        coverView.setImageDrawable(resource);
                        tryPlay();
                    }
                });
            } catch (Exception e) {

            }
        }

    }

    int offsetL;
    int offsetY;

    public void setOffset(int offsetL, int offsetY, float scale) {
        this.offsetL = offsetL;
        this.offsetY = offsetY;
    }

    @Override
    public void setItemSelected(boolean selected) {

    }

    @Override
    public String getSlotType() {
        return "video";
    }

    public void setValid(boolean valid) {

    }
}
