/*
 * A focusable, clickable frame that stacks a full-size image beneath a single-line, vertically
 * centered text label. Each constructor calls init, which builds both children in code, so they
 * exist as soon as construction returns. Callers reach the children through the getters, or change
 * the label's gravity and either child's margins later. Each setter edits the child's existing
 * FrameLayout params in place and hands them back to the child so the frame lays out again.
 */
package com.edu.owlclass.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotix.ui.tvlayout.TvFrameLayout;

public class IconButton extends TvFrameLayout {
    private ImageView iconView;
    private TextView msgView;

    public IconButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Focus and clicks are taken by the frame itself; the image and label added next are plain
        // child views.
        setFocusable(true);
        setClickable(true);

        // The icon is added before the label, so the frame draws the label on top of the image.
        initIconView();
        initMsgView();
    }

    private void initIconView() {
        // The icon fills the whole frame, so any margins set later through setIconMargins shrink
        // the image's area from that edge.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        iconView = new ImageView(getContext());
        addView(iconView, layoutParams);
    }

    private void initMsgView() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;

        msgView = new TextView(getContext());
        msgView.setIncludeFontPadding(false);
        // Single-line with MARQUEE ellipsizing lets long text scroll instead of wrapping; the -1
        // repeat limit keeps the scroll repeating without end.
        msgView.setSingleLine();
        msgView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        msgView.setMarqueeRepeatLimit(-1);
        addView(msgView, layoutParams);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getMsgView() {
        return msgView;
    }

    public void setMsgGravity(int gravity) {
        // The cast holds because initMsgView attached the label with FrameLayout params;
        // reassigning the params is what makes the new gravity take effect.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) msgView.getLayoutParams();
        if (params != null) {
            params.gravity = gravity;
            msgView.setLayoutParams(params);
        }
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setMsgMargins(int left, int top, int right, int bottom) {
        // Margins are relative to the frame edges and work together with the gravity set through
        // setMsgGravity.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) msgView.getLayoutParams();
        if (params != null) {
            params.setMargins(left, top, right, bottom);
            msgView.setLayoutParams(params);
        }
    }

    public IconButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setIconMargins(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconView.getLayoutParams();
        if (params != null) {
            params.setMargins(left, top, right, bottom);
            iconView.setLayoutParams(params);
        }
    }
}
