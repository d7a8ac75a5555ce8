/*
 * A banner that shows one poster image, an auto-advancing pager of pictures with dot indicators,
 * or a looping video that replaces the pictures once it can play. setPictureList picks between the
 * poster and the pager. setVideoAndPictures first shows the pictures, then after one second builds
 * a play URL and starts the video over them. handler drives autoPlayTask every 5 seconds, and
 * player errors trigger playVideo retries up to 20 times. The poster stays visible while the video
 * loads and is hidden once info events arrive. Detaching cancels the timer and releases the
 * player.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.edu.owlclass.R;
import com.edu.owlclass.user.UserManager;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.PlayUrlUtils;
import com.lordara.base.app.AppIdManager;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.base.generalness.video.XMVideoView;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvLinearLayout;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

import java.util.ArrayList;

public class PictureRotaryView extends TvRelativeLayout {
    ViewPager viewPager;
    TvLinearLayout indicatorLayout;
    /**
     * Index of the highlighted indicator dot, always below pictureUrls.size() when set through
     * buildIndicators or onPageSelected.
     */
    int currentIndex;
    PictureAdapter adapter;

    XMVideoView videoView;
    ImageView posterView;
    /**
     * Bound to the looper of the thread that constructs the view; used only for the auto-advance
     * timer.
     */
    Handler handler;

    /**
     * The view's own copy of the picture list; onPageSelected uses its size to map the pager item
     * onto an indicator.
     */
    ArrayList<String> pictureUrls;
    /**
     * Counts playback errors; it is not reset in this class, so after 20 errors in total the
     * player stops being restarted.
     */
    int errorCount;
    /**
     * Holds the raw URL until the delayed task in setVideoAndPictures replaces it with the built
     * play URL.
     */
    String videoUrl;

    /**
     * Moves to the next page and wraps to 0; the wrap jumps without a smooth scroll. For example,
     * with 3 pages on item 2, next is 3, so it becomes 0 with no animation. Removing pending posts
     * before reposting keeps at most one timer queued here.
     */
    Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int next = viewPager.getCurrentItem() + 1;
            if (next >= adapter.getCount()) {
                next = 0;
            }
            viewPager.setCurrentItem(next, next == 0 ? false : true);
            handler.removeCallbacks(autoPlayTask);
            handler.postDelayed(autoPlayTask, 5000);
        }
    };

    public PictureRotaryView(Context context) {
        this(context, null);
    }

    public PictureRotaryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureRotaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_picture_rotary, this);

        viewPager = findViewById(R.id.viewPager);
        indicatorLayout = findViewById(R.id.indicators);
        posterView = findViewById(R.id.poster);

        videoView = findViewById(R.id.videoView);
        videoView.setVisibility(GONE);
        // Neither the video nor the pager is focusable, so these children never take key focus.
        videoView.setFocusable(false);

        handler = new Handler();
        pictureUrls = new ArrayList<>();

        viewPager.setFocusable(false);
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Adapter count equals the list size, so the modulo keeps the position within the
                // number of indicator dots.
                position = viewPager.getCurrentItem() % pictureUrls.size();
                // Clears the old dot before marking the new one, so exactly one dot stays
                // selected.
                indicatorLayout.getChildAt(currentIndex).setSelected(false);
                currentIndex = position;
                indicatorLayout.getChildAt(currentIndex).setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Restarts from the start when playback ends, making the video loop.
        videoView.setOnCompletionListener((MediaPlayer player) -> {
            if (!player.isPlaying()) {
                videoView.seekTo(0);
                videoView.start();
            }
        });
        videoView.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {
            if (Logger.isDebug()) {
                logDebug("show pictureList because of video can not play ! playUrl = " + videoView.getTag(R.id.id_key));
                logDebug("what = " + what + " ; extra = " + extra + " ; ErrorPlayCount = " + errorCount);
            }
            // Retries use the URL stored in the video's tag; before setVideoAndPictures sets that
            // tag, playVideo does nothing and only the count rises.
            if (errorCount < 20) {
                errorCount++;
                playVideo();
            }
            return false;
        });
        videoView.setOnInfoListener((MediaPlayer player, int arg1, int arg2) -> {
            if (Logger.isDebug()) {
                logDebug("Video.onInfo ; arg1 = " + arg1 + " ; arg2 = " + arg2);
            }
            // Any of these events means the player has output or is loading, so the poster
            // covering it is removed.
            if (arg1 == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START
                    || arg1 == MediaPlayer.MEDIA_INFO_BUFFERING_START
                    || arg1 ==  MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                posterView.setVisibility(View.GONE);
            }
            return false;
        });

    }

    /**
     * Inflates one dot per URL, each with a scaled 12 px end margin, and selects the first. It
     * needs a non-empty list, and setPictureList calls it only with two or more pictures.
     */
    private void buildIndicators() {
        indicatorLayout.removeAllViews();
        for (int i = 0; i < pictureUrls.size(); i++) {
            View indicator = View.inflate(getContext(), R.layout.picture_indicator, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMarginEnd(LayoutScaler.scale(12));
            indicatorLayout.addView(indicator, params);
        }
        currentIndex = 0;
        indicatorLayout.getChildAt(currentIndex).setSelected(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so no page change is posted after detach; only setPictureList starts it
        // again.
        handler.removeCallbacks(autoPlayTask);
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.release();
        }
        super.onDetachedFromWindow();
    }

    /**
     * A null or empty list leaves the current state untouched. One picture shows only the poster,
     * with no pager and no timer. Two or more replace pictureUrls, rebuild the dots, reload the
     * adapter's views, reattach the adapter and start the 5-second timer.
     */
    public void setPictureList(ArrayList<String> picutureList) {
        if (picutureList != null && !picutureList.isEmpty()) {
            videoView.setVisibility(View.GONE);
            if (picutureList.size() == 1) {
                posterView.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.GONE);
                indicatorLayout.setVisibility(View.GONE);
                loadPoster(getContext(), posterView, picutureList.get(0));
            } else {
                posterView.setBackgroundResource(R.drawable.place_holder);
                posterView.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                indicatorLayout.setVisibility(View.VISIBLE);
                pictureUrls.clear();
                pictureUrls.addAll(picutureList);
                buildIndicators();
                if (adapter == null) {
                    adapter = new PictureAdapter();
                    adapter.loadPictures(getContext(), pictureUrls);
                    viewPager.setAdapter(adapter);
                } else {
                    adapter.loadPictures(getContext(), pictureUrls);
                    viewPager.setAdapter(adapter);
                }
                handler.postDelayed(autoPlayTask, 5000);
            }
        }
    }

    /**
     * Shows the poster to cover loading, then plays the URL saved in the tag. It does nothing when
     * no URL is stored or the video is already playing, and it prints and swallows any exception.
     */
    public void playVideo() {
        try {
            String playUrl = (String) videoView.getTag(R.id.id_key);
            if (!TextUtils.isEmpty(playUrl) && !videoView.isPlaying()) {
                posterView.setVisibility(View.VISIBLE);
                videoView.setVideoPath(playUrl);
                videoView.start();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void pauseVideo() {
        try {
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Cancels the pending timer, then shows the pictures at once. One second later, if a URL was
     * given and the view is still attached, it swaps in the video; a null built URL leaves the
     * pictures showing.
     */
    public void setVideoAndPictures(String targetUrl, ArrayList<String> targetPictures) {
        handler.removeCallbacks(autoPlayTask);
        this.videoUrl = targetUrl;
        setPictureList(targetPictures);
        postDelayed(() -> {
            if (!TextUtils.isEmpty(videoUrl) && ViewCompat.isAttachedToWindow(this)) {
                videoUrl = buildPlayUrl(videoUrl);
                if (TextUtils.isEmpty(videoUrl)) {
                    return;
                }
                viewPager.setVisibility(View.GONE);
                indicatorLayout.setVisibility(View.GONE);
                // The pictures are kept on the indicator tag and the play URL on the video tag,
                // which is where playVideo reads it on retries.
                indicatorLayout.setTag(R.id.id_key, targetPictures);
                videoView.setTag(R.id.id_key, videoUrl);
                videoView.setVideoPath(videoUrl);
                videoView.start();
                videoView.setVisibility(View.VISIBLE);
            }
        }, 1000);
    }

    /**
     * Returns null when PlayUrlUtils yields an empty string. Otherwise it appends fixed and user
     * parameters starting with &, so they extend a query string already present. For example, uuid
     * "abc" and memberId 42 add "&channel=comm&uuid=abc&memberId=42&type=1&vc=0".
     */
    private String buildPlayUrl(String originUrl) {
        String encryptUrl = PlayUrlUtils.buildPlayUrl(originUrl);
        if (encryptUrl.isEmpty()) {
            if (Logger.isDebug()) {
                logDebug("Md5Util.getPlayUrl isEmpty, originUrl= " + originUrl);
            }
            return null;
        }
        String uuid = AppIdManager.getUuid(getContext());
        int memberId = UserManager.getInstance().getMemberId();
        encryptUrl += "&channel=comm&uuid=" + uuid.trim() + "&memberId=" + memberId + "&type=1&vc=0";
        if (Logger.isDebug()) {
            logDebug("DemandUrl = " + encryptUrl);
        }
        return encryptUrl;
    }

    private void logDebug(String msg) {
        Logger.debug("PictureRotaryView", msg);
    }

    /**
     * Static so that the adapter can share it. It skips empty URLs, and the Glide result is set as
     * the view's background drawable, not its image.
     */
    private static void loadPoster(Context context, ImageView poster, String url) {
        if (!TextUtils.isEmpty(url)) {
            RequestBuilder<Drawable> holder = GlideUtils.getGlideRequestManager(context).load(url);
            holder.apply(new RequestOptions().priority(Priority.IMMEDIATE));
            holder.into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                    poster.setBackground(new ColorDrawable(Color.BLACK));
                    poster.setBackground(resource);
                }
            });
        }
    }

    /**
     * Keeps one prebuilt ImageView per position in a SparseArray; instantiateItem and destroyItem
     * only add and remove these cached views, never creating new ones.
     */
    public static class PictureAdapter extends PagerAdapter {
        private SparseArray<ImageView> itemViews = new SparseArray<>();

        PictureAdapter() {

        }

        /**
         * A null or empty list keeps the previous views. Otherwise every view is rebuilt with a
         * placeholder background and its URL tag while its image loads.
         */
        void loadPictures(Context context, ArrayList<String> urls) {
            if (urls == null || urls.isEmpty())
                return;
            itemViews.clear();
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                imageView.setTag(R.id.id_key, url);
                imageView.setBackgroundResource(R.drawable.place_holder);
                loadPoster(context, imageView, url);
                this.itemViews.put(i, imageView);
            }
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return this.itemViews.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = getItemView(position);
            container.addView(imageView);
            return imageView;
        }

        private ImageView getItemView(int position) {
            // Maps any position into range; with 3 views, position 4 gives view 1.
            position = position % this.itemViews.size();
            return this.itemViews.get(position);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the view itself, so an identity check is enough.
            return view == o;
        }
    }
}
