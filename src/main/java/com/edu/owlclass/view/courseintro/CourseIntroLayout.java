/*
 * Shows a grid of images under a title, two per row, with each image loaded by Glide from a URL.
 * setIntroList posts a runnable that copies a non-empty URL list into introUrls and calls
 * loadIntroImages. That method removes every child, adds the title TextView, then adds one
 * focusable ImageView per URL at absolute margins. Left and right D-pad presses are consumed here,
 * and on detach the Glide request of each ImageView child is cleared.
 */
package com.edu.owlclass.view.courseintro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.R;
import com.edu.owlclass.utils.GlideUtils;
import com.edu.owlclass.utils.RoundedCropTransform;
import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.debug.logger.Logger;
import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class CourseIntroLayout extends TvRelativeLayout {

    /**
     * URLs currently laid out; setIntroList clears and refills it, so it never mixes two lists.
     */
    private ArrayList<String> introUrls = new ArrayList<>();

    public CourseIntroLayout(Context context) {
        this(context, null);
    }

    public CourseIntroLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CourseIntroLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call only after removeAllViews, as loadIntroImages does, so the layout never holds two
     * titles; the text size is in raw pixels.
     */
    private void addTitleView() {
        TextView textView = new TextView(getContext());
        textView.setId(R.id.tv_intro_title);
        textView.setText("课程介绍");
        textView.setTextColor(Color.parseColor("#F1F1F1"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        textView.setPadding(0, 0, 0, 20);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        addView(textView, layoutParams);
    }

    /**
     * 加载课程介绍图片
     */
    private void loadIntroImages() {
        // With an empty list the current children are left exactly as they are.
        if (!introUrls.isEmpty()) {
            // Clearing first lets repeated setIntroList calls rebuild the grid instead of stacking
            // duplicate titles and images.
            removeAllViews();
            addTitleView();
            // One option set shared by every image: source data cached on disk, low priority,
            // decoded to fit a scaled 1920x1080 box, with corners rounded by a scaled 16-unit
            // radius.
            RequestOptions options = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .centerInside()
                    .priority(Priority.LOW)
                    .override(LayoutScaler.scaleWidth(1920), LayoutScaler.scaleHeight(1080))
                    .transform(new RoundedCropTransform(getContext(), LayoutScaler.scaleSize(16.0F)));
            // Grid position of the current URL; colIndex is only ever 0 or 1.
            int rowIndex = 0;
            int colIndex = 0;
            for (String info : introUrls) {
                ImageView imageView = createImageView();
                // Each cell is 850x480 px and rows start 510 px apart, leaving a 30 px gap. The
                // first row sits 64 px down, below the title. Example: the third URL has rowIndex
                // 1 and colIndex 0, so topMargin = 64 + 510 = 574 and leftMargin stays 0.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(850, 480);
                lp.topMargin = 64 + rowIndex * 510;
                if (colIndex == 1) {
                    // 880 = 850 px of the first cell plus a 30 px gap.
                    lp.leftMargin = 880;
                }
                addView(imageView, lp);

                RequestBuilder<Drawable> builder = GlideUtils.getGlideRequestManager(getContext()).load(info);
                builder.apply(options);
                builder.into(imageView);
                if (Logger.isEnabled()) {
                    logInfo("info = " + info + " rowIndex = " + rowIndex + " ; colIndex = " + colIndex);
                }
                colIndex++;
                // After the second column, wrap: for example, URL index 1 leaves colIndex at 2,
                // which resets it to 0 and moves rowIndex to 1.
                if (colIndex == 2) {
                    rowIndex++;
                    colIndex = 0;
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of left and right is swallowed; the key-up and every other key go
        // through normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Images are focusable so the D-pad can land on them, and FIT_XY stretches the drawable to
     * fill the 850x480 cell.
     */
    private ImageView createImageView() {
        ImageView imageView = new ImageView(getContext());
        imageView.setFocusable(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackgroundResource(2131165283);
        return imageView;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clears the Glide request of each ImageView child so loads stop targeting a detached
        // view; any exception is only printed, and the detach has already been passed to super.
        try {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ImageView) {
                    ImageView imageView = (ImageView) getChildAt(i);
                    GlideUtils.getGlideRequestManager(BaseApplicationLike.getContext()).clear(imageView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置课程介绍
     *
     * @param urlList 课程介绍资源地址
     */
    public void setIntroList(List<String> urlList) {
        // urlList is read when the posted runnable runs on the UI thread, not at call time; a null
        // or empty list leaves the previous images in place.
        post(() -> {
            if (urlList != null && !urlList.isEmpty()) {
                introUrls.clear();
                introUrls.addAll(urlList);
                loadIntroImages();
            }
        });
    }

    private void logInfo(String info) {
        Logger.debug("CourseIntroLayout", info);
    }
}
