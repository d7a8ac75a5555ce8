/*
 * A focusable cell that stacks a centred text label and an icon over a stroked GradientDrawable
 * background that it paints itself. onMeasure sizes the cell from the width and height given to
 * the three-argument constructor, scaled by LayoutScaler. It sizes the background to match and
 * re-centres both children through their margins. Gaining focus fills the background with the
 * focus colour, drops the stroke and grows the cell to 110%; losing focus reverses all three.
 */
package com.zalnotix.ui.tv.widget.combination;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.tvlayout.TvFrameLayout;
import com.zalnotix.ui.common.R;

public class T9ItemView extends TvFrameLayout {
	/**
	 * Shared unscaled cell size that T9HoverLayout reads to position its cells; instances still
	 * measure from their own width and height.
	 */
	public static int itemWidth = 160;
	public static int itemHeight = 160;

	private static int strokeColor;
	private static int focusColor;

	/**
	 * Unscaled size, set only by the three-argument constructor and scaled in onMeasure.
	 */
	private int width;
	private int height;
	private ImageView icon;
	private TextView label;
	private GradientDrawable background;

	public T9ItemView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		// A FrameLayout skips onDraw unless this flag is cleared, and onDraw is where the
		// background gets painted.
		setWillNotDraw(false);
		setFocusable(true);

		label = new TextView(getContext());
		addView(label);
		icon = new ImageView(getContext());
		// Added after the label, so the icon is drawn on top of it.
		addView(icon);

		label.setGravity(Gravity.CENTER);
		label.setTextColor(getResources().getColor(R.color.c_t01));
		setLabelTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t_00));

		strokeColor = getResources().getColor(R.color.c_t03);
		background = new GradientDrawable();
		background.setStroke(2, strokeColor);

		focusColor = getResources().getColor(R.color.c_v01);
	}

	public void setLabelTextSize(int unit, float textSize) {
		label.setTextSize(unit, textSize);
	}

	public final void setText(CharSequence text) {
		label.setText(text);
	}

	public CharSequence getText() {
		return label.getText();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		background.draw(canvas);

		super.onDraw(canvas);
	}

	private void layoutChildren() {
		int childCount = getChildCount();
		for (int index = 0; index < childCount; index++) {
			View child = getChildAt(index);
			if (child == null) {
				continue;
			}

			ViewGroup.LayoutParams originLp = child.getLayoutParams();
			if (originLp instanceof ViewGroup.MarginLayoutParams) {
				// Centres the child; for example, a 160-wide cell with a 40-wide label gets a left
				// margin of 60. It relies on measureChildren and setMeasuredDimension having
				// already run in onMeasure.
				int leftMargin = (getMeasuredWidth() - child.getMeasuredWidth()) / 2;
				int topMargin = (getMeasuredHeight() - child.getMeasuredHeight()) / 2;
				((ViewGroup.MarginLayoutParams) originLp).topMargin = topMargin;
				((ViewGroup.MarginLayoutParams) originLp).leftMargin = leftMargin;
				child.setLayoutParams(originLp);
			}
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);

		if (gainFocus) {
			background.setColor(focusColor);
			// Width 0 removes the border while focused; the unfocused branch restores the 2-pixel
			// stroke.
			background.setStroke(0, 0);
			animate().scaleX(1.1f).scaleY(1.1f).setDuration(250).start();
		} else {
			background.setColor(Color.TRANSPARENT);
			background.setStroke(2, strokeColor);
			animate().scaleX(1.0f).scaleY(1.0f).setDuration(250).start();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured against the parent's specs before the cell's own size is set, so
		// layoutChildren can read both measured sizes.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension((int) (width * LayoutScaler.RADIO_WIDTH), (int) (height * LayoutScaler.RADIO_HEIGHT));
		background.setBounds(0, 0, (int) (width * LayoutScaler.RADIO_WIDTH), (int) (height * LayoutScaler.RADIO_HEIGHT));
		layoutChildren();
	}

	public void setImageDrawable(@Nullable Drawable drawable) {
		this.icon.setImageDrawable(drawable);
	}

	public void setImageResource(@DrawableRes int resId) {
		this.icon.setImageResource(resId);
	}

	public T9ItemView(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
		initView();
	}

	public T9ItemView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

}
