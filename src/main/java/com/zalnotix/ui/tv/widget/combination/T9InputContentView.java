/*
 * A single-line text display with a fixed, scaled 530 by 70 size, centred text and a thin line
 * drawn along its bottom edge; initView applies the same styling for both constructors.
 */
package com.zalnotix.ui.tv.widget.combination;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.zalnotix.ui.common.R;

public class T9InputContentView extends AppCompatTextView {
	private static int lineColor;

	private Paint linePaint;
	/**
	 * Raw pixels, not scaled, that lift the centred text away from the bottom line.
	 */
	private int bottomPadding = 20;

	public T9InputContentView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		lineColor = getResources().getColor(R.color.c_t02);

		linePaint = new Paint();
		linePaint.setAntiAlias(true);
		linePaint.setColor(lineColor);

		setGravity(Gravity.CENTER);
		setPadding(0, 0, 0, bottomPadding);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t_04));
		setTextColor(getResources().getColor(R.color.c_t01));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Drawn at height - 1 so the one-pixel line falls inside the view's bounds; drawing after
		// super puts it over the text.
		canvas.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1, linePaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (530 * LayoutScaler.RADIO_WIDTH);
		int height = (int) (70 * LayoutScaler.RADIO_HEIGHT);
		setMeasuredDimension(width, height);
	}

	public T9InputContentView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
}
