/*
 * Shows one message row: a rounded thumbnail loaded through Glide, the content, a date, an expired
 * label and an unread marker, plus a mask and delete marker for delete mode. The constructor
 * inflates the layout and has ButterKnife bind the views, after which bindItem fills the row and
 * setDeleteMode and setHasRead toggle the overlays. The right D-pad key is handled as a click key,
 * and the row always measures to a fixed scaled size.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.edu.owlclass.utils.GlideUtils;
import com.zalnotix.ui.tvlayout.TvConstraintLayout;
import com.zalnotix.ui.tvlayout.LayoutScaler;

public class MessageItemView extends TvConstraintLayout {
    @BindView(2131231088)
    ImageView mImg;
    @BindView(2131231080)
    TextView mContentTxt;
    @BindView(2131231081)
    TextView mDateTxt;
    @BindView(2131231087)
    TextView mExpireTxt;
    @BindView(2131231093)
    View mUnreadTagView;
    @BindView(2131231083)
    View mDeleteView;
    @BindView(2131231089)
    View mMaskView;
    private boolean deleteMode;

    public MessageItemView(Context context) {
        this(context, null);
    }

    public MessageItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(2131361905, this);
        // Fills the @BindView fields from the inflated layout; every later method relies on them
        // being set.
        ButterKnife.bind(this, this);
        setFocusable(true);
    }

    public void bindItem(String imgUrl,
                         String content,
                         String date,
                         boolean outOfDate,
                         boolean hasRead){
        RequestBuilder<Drawable> requestBuilder = GlideUtils.getGlideRequestManager(getContext()).load(imgUrl);
        // The placeholder shows until the image arrives; the bitmap is center-cropped to a scaled
        // 300x168 target and given scaled 10-unit rounded corners.
        requestBuilder.apply(new RequestOptions().placeholder(2131165283).centerCrop().override(LayoutScaler.scaleWidth(300), LayoutScaler.scale(168)).transform(new RoundedCorners((int) LayoutScaler.scaleSize(10f))));
        requestBuilder.into(mImg);
        mContentTxt.setText(content);
        mDateTxt.setText(date);
        // The label is set both ways so a reused row never keeps the previous item's expired
        // state.
        if(outOfDate)
            mExpireTxt.setVisibility(VISIBLE);
        else
            mExpireTxt.setVisibility(GONE);
        setHasRead(hasRead);
    }

    // the right key acts as the click key for this item
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
            // Right-key events on a disabled row are consumed so they go no further.
            if (!isEnabled()) {
                return true;
            }
            // Only the first press of a held key sets the pressed state; repeats fall through to
            // the parent. Nothing happens unless the row is clickable, which setting a click
            // listener makes it.
            if (0 == event.getRepeatCount() && isClickable()) {
                setPressed(true);
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
            if (!isEnabled()) {
                return true;
            }
            if (isClickable() && isPressed()) {
                setPressed(false);
                // A canceled release clears the press but fires no click; otherwise the result of
                // performClick is returned.
                if (!event.isCanceled()) {
                    return performClick();
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent constraints are ignored: the row is always exactly 1264x208 layout units, scaled
        // to the screen.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(LayoutScaler.scaleWidth(1264), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(LayoutScaler.scale(208), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setDeleteMode(boolean deleteMode) {
        // The flag only records the mode for isDeleteMode; the mask and delete marker are always
        // switched together.
        this.deleteMode = deleteMode;
        if (deleteMode) {
            mMaskView.setVisibility(VISIBLE);
            mDeleteView.setVisibility(VISIBLE);
        } else {
            mMaskView.setVisibility(GONE);
            mDeleteView.setVisibility(GONE);
        }
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    public void setHasRead(boolean hasRead) {
        if (hasRead) {
            mUnreadTagView.setVisibility(GONE);
        } else {
            mUnreadTagView.setVisibility(VISIBLE);
        }
    }
}
