/*
 * Draws an on/off switch as a rounded track with a circular knob and slides the knob between its
 * two ends over several frames. onSizeChanged fixes the bounds and both knob positions, so onDraw
 * can only run once the view has a size; setOpen flips the state, calls the listener at once and
 * redraws. Each frame for the current state either moves the knob by moveDistance and invalidates
 * again, or draws the settled state with the knob at its end. Default sizes and all sizes set
 * through attributes or setters pass through toPixels with LayoutScaler ratios.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zalnotix.ui.tvlayout.LayoutScaler;
import com.lordara.ui.R;

public class SwitchView extends View {

	private boolean open = true; // 是否打开

	private int textColor;

	private int textMargin;

	private int textSize;

	/**
	 * Shared by every draw call; onDraw resets it first so alpha and text settings from the
	 * previous frame do not carry over.
	 */
	private Paint paint;

	private int alpha;

	/**
	 * Pixels the knob moves per frame during a slide.
	 */
	private float moveDistance;

	private int statusOnColor;

	private int statusOffColor;

	/**
	 * Knob x-center while sliding toward off, left to right; the open branch of onDraw resets it
	 * to the left end, where the next switch to off starts.
	 */
	private float knobXOpen;

	/**
	 * Knob x-center while sliding toward open, right to left; the off branch resets it to the
	 * right end, where the next switch to open starts.
	 */
	private float knobX;

	private float travelRange;

	private int floatingColor;

	/**
	 * Null until onSizeChanged runs.
	 */
	private RectF bounds;

	private OnSwitchStatusChangeListener listener;

	private String statusOnText = "开"; // 默认文字

	private String statusOffText = "关";

	private int statusPadding;

	/**
	 * 初始化一些属性
	 */
	private void initDefaults() {
		paint = new Paint();
		textColor = Color.parseColor("#f1f1f1");
		floatingColor = Color.parseColor("#f1f1f1");
		statusOnColor = Color.parseColor("#cccccc");
		statusOffColor = Color.parseColor("#737373");
		// Defaults are scaled by LayoutScaler.RADIO_WIDTH, or by the mean of RADIO_WIDTH and
		// RADIO_HEIGHT for sizes tied to both axes.
		textMargin = toPixels(50, LayoutScaler.RADIO_WIDTH); // 边距
		statusPadding = toPixels(2, (LayoutScaler.RADIO_WIDTH + LayoutScaler.RADIO_HEIGHT) / 2.0f);
		textSize = toPixels(36, (LayoutScaler.RADIO_WIDTH + LayoutScaler.RADIO_HEIGHT) / 2.0f);
		moveDistance = toPixels(15, LayoutScaler.RADIO_WIDTH);
	}

	/**
	 * 绘制开关及切换动画
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.reset();
		paint.setAntiAlias(true);
		if (open) {
			knobXOpen = bounds.height() / 2f;
			// Slide toward open: each frame draws the knob at knobX and then moves it left by
			// moveDistance, so the last slide frame can stop short of h/2; the settled frame after
			// it draws the knob exactly at the end.
			if (knobX > bounds.height() / 2f) { // 开状态
				paint.setColor(statusOffColor);
				canvas.drawRoundRect(bounds,
									 bounds.height() / 2f,
									 bounds.height() / 2f,
									 paint);
				paint.setColor(statusOnColor);
				alpha = (int) ((knobXOpen - knobX) * 255f / travelRange);
				if (alpha > 255)
					alpha = 255;
				paint.setAlpha(alpha);
				canvas.drawRoundRect(bounds,
									 bounds.height() / 2f,
									 bounds.height() / 2f,
									 paint);
				// 文字垂直居中的基线
				paint.setTextSize(textSize);
				paint.setColor(textColor);
				paint.setAlpha(alpha);
				paint.setTextAlign(Paint.Align.LEFT);
				// Vertical centering: ascent is negative, so h/2 - (ascent + descent)/2 puts the
				// middle of the text on the middle of the track; with height 40, ascent -28 and
				// descent 8 the baseline is 30.
				int baseline = (int) (bounds.height() / 2f - (paint.descent() + paint
						.ascent()) / 2f);
				// Right-aligns the on text so it ends textMargin pixels from the right edge, on
				// the side away from the settled knob.
				int startPoint = (int) (bounds.width() - textMargin - (int) (paint
						.measureText(statusOnText)));
				canvas.drawText(statusOnText, startPoint, baseline, paint);
				//滑块
				paint.setColor(floatingColor);
				paint.setAlpha(255);
				canvas.drawCircle(knobX,
								  bounds.height() / 2f,
								  (bounds.height() / 2f) - statusPadding,
								  paint);
				knobX -= moveDistance; // 每次移动moveDistance
				invalidate(); // 刷新以继续动画
			}
			else {// 动画结束
				// Settled open state: full on color, knob at the left end; this branch does not
				// invalidate, so redrawing stops here.
				alpha = 0;
				paint.setAlpha(255);
				paint.setColor(statusOnColor);
				canvas.drawRoundRect(bounds,
									 bounds.height() / 2f,
									 bounds.height() / 2f,
									 paint);
				paint.setTextSize(textSize);
				paint.setColor(textColor);
				paint.setTextAlign(Paint.Align.LEFT);
				int baseline = (int) (bounds.height() / 2f - (paint.descent() + paint
						.ascent()) / 2f);
				int startPoint = (int) (bounds.width() - textMargin - (int) (paint
						.measureText(statusOnText)));
				canvas.drawText(statusOnText, startPoint, baseline, paint);
				//滑块
				paint.setColor(floatingColor);
				canvas.drawCircle(bounds.height() / 2f,
								  bounds.height() / 2f,
								  bounds.height() / 2f - statusPadding,
								  paint);
			}
		}
		else { // 关状态
			// Slide toward off mirrors the open branch; with width 80, height 40 and moveDistance
			// 15 the knob is drawn at 20, 35 and 50, and the frame after, at 65, draws the settled
			// state with the knob at 60.
			knobX = bounds.width() - bounds.height() / 2f;
			if (knobXOpen < bounds.width() - bounds.height() / 2f) {
				paint.setColor(statusOnColor);
				canvas.drawRoundRect(bounds,
									 bounds.height() / 2f,
									 bounds.height() / 2f,
									 paint);
				paint.setColor(statusOffColor);
				alpha = (int) ((knobXOpen - knobX) * 255f / travelRange);
				if (alpha > 255)
					alpha = 255;
				paint.setAlpha(alpha);
				canvas.drawRoundRect(bounds,
									 bounds.height() / 2f,
									 bounds.height() / 2f,
									 paint);
				paint.setColor(textColor);
				paint.setAlpha(alpha);
				paint.setTextSize(textSize);
				paint.setTextAlign(Paint.Align.LEFT);
				int baseline = (int) (bounds.height() / 2f - (paint.descent() + paint
						.ascent()) / 2f);
				// The off text starts textMargin from the left edge, opposite the settled knob on
				// the right.
				canvas.drawText(statusOffText, textMargin, baseline, paint);
				paint.setColor(floatingColor);
				paint.setAlpha(255);
				canvas.drawCircle(knobXOpen,
								  bounds.height() / 2f,
								  bounds.height() / 2f - statusPadding,
								  paint);
				knobXOpen += moveDistance;
				invalidate();
			}
			else {
				alpha = 0;
				paint.setAlpha(255);
				paint.setColor(statusOffColor);
				canvas.drawRoundRect(bounds,
									 bounds.height() / 2f,
									 bounds.height() / 2f,
									 paint);
				paint.setColor(textColor);
				paint.setTextSize(textSize);
				paint.setTextAlign(Paint.Align.LEFT);
				int baseline = (int) (bounds.height() / 2f - (paint.descent() + paint
						.ascent()) / 2f);
				canvas.drawText(statusOffText, textMargin, baseline, paint);
				paint.setColor(floatingColor);
				canvas.drawCircle(bounds.width()
										- bounds.height() / 2f,
								  bounds.height() / 2f,
								  bounds.height() / 2f - statusPadding,
								  paint);
			}
		}
	}

	/**
	 * 测量控件尺寸
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		int specHeight = MeasureSpec.getSize(heightMeasureSpec);
		// An AT_MOST spec on both axes gives a fixed 80 by 40 pixels; on one axis it is derived
		// from the other at a 2:1 width-to-height ratio, e.g. an exact height of 50 gives width
		// 100.
		if ((widthMode == MeasureSpec.AT_MOST)
				&& (heightMode == MeasureSpec.AT_MOST))
			setMeasuredDimension(80, (int) (80 * 0.5));
		else if (widthMode == MeasureSpec.AT_MOST)
			setMeasuredDimension(specHeight * 2, specHeight);
		else if (heightMode == MeasureSpec.AT_MOST)
			setMeasuredDimension(specWidth, (int) (specWidth * 0.5));
		else
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 尺寸大小改变
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bounds = new RectF(0, 0, w, h); // 绘制范围
		// Each knob position starts at the end it would slide from, so the first frame in either
		// state draws the settled state with no slide.
		knobXOpen = bounds.width() - bounds.height() / 2f; // 宽-滑块居中
		knobX = bounds.height() / 2f; // 滑块居中
		// With width 80 and height 40 the knob centers are 20 and 60, 40 apart.
		travelRange = (int) (bounds.width() - bounds.height() / 2f - bounds
				.height() / 2f); // 范围
		invalidate(); // 刷新画面
	}

	/**
	 * 构造方法一
	 * @param context 上下文
	 */
	public SwitchView(Context context) {
		this(context, null);
	}

	/**
	 * 使用在xml中: 构造方法二
	 */
	public SwitchView(Context context, AttributeSet attrs) {
		// Defaults must be set before readAttributes, which overwrites only the attributes present
		// in the layout.
		super(context, attrs);
		/* 初始化默认属性 */
		initDefaults();
		/* 读取自定义属性 */
		readAttributes(attrs);
	}

	/**
	 * 解析属性
	 */
	private void readAttributes(AttributeSet attrs) {
		final TypedArray a = getContext()
				.obtainStyledAttributes(attrs, R.styleable.SwitchView);
		// Only attributes present in the layout are visited, so anything unset keeps its value
		// from initDefaults.
		final int N = a.getIndexCount();
		for (int i = 0; i < N; i++) {
			int attr = a.getIndex(i);
			if (attr == R.styleable.SwitchView_isOpen) {
				open = a.getBoolean(R.styleable.SwitchView_isOpen, false); // 是否打开
			}
			else if (a.getIndex(i) == R.styleable.SwitchView_textSize) {
				textSize = a.getDimensionPixelSize(R.styleable.SwitchView_textSize,
												   textSize);
				// The pixel size read from the attribute is multiplied once more by the
				// LayoutScaler ratios.
				textSize = toPixels(textSize, (LayoutScaler.RADIO_WIDTH + LayoutScaler.RADIO_HEIGHT) / 2.0f);// 设置文字尺寸
			}
			else if (a.getIndex(i) == R.styleable.SwitchView_textColor) {
				textColor = a.getColor(R.styleable.SwitchView_textColor,
									   textColor);// 设置字颜色
			}
			else if (a.getIndex(i) == R.styleable.SwitchView_floatingColor) {
				floatingColor = a.getColor(R.styleable.SwitchView_floatingColor,
										   floatingColor);// 设置floatingColor颜色
			}
			else if (a.getIndex(i) == R.styleable.SwitchView_statusOnColor) {
				statusOnColor = a.getColor(R.styleable.SwitchView_statusOnColor,
										   statusOnColor);
			}
			else if (a.getIndex(i) == R.styleable.SwitchView_statusOffColor) {
				statusOffColor = a.getColor(R.styleable.SwitchView_statusOffColor,
											statusOnColor);
			}
			else if (a.getIndex(i) == R.styleable.SwitchView_textMargin) {
				textMargin = a.getDimensionPixelSize(R.styleable.SwitchView_textMargin,
													 textMargin); // 设置文字边距
				textMargin = toPixels(textMargin, LayoutScaler.RADIO_WIDTH);
			}
			else if (a.getIndex(i) == R.styleable.SwitchView_statusPadding) {
				statusPadding = a.getDimensionPixelSize(
						R.styleable.SwitchView_statusPadding, statusPadding);
				statusPadding = toPixels(statusPadding,
										 (LayoutScaler.RADIO_WIDTH + LayoutScaler.RADIO_HEIGHT) / 2.0f);
			}
			else if (a.getIndex(i) == R.styleable.SwitchView_statusOnText) {
				statusOnText = a.getString(R.styleable.SwitchView_statusOnText);
			}
			else if (a.getIndex(i) == R.styleable.SwitchView_statusOffText) {
				statusOffText = a.getString(R.styleable.SwitchView_statusOffText);
			}
			else if (a.getIndex(i) == R.styleable.SwitchView_moveDistance) {
				moveDistance = a.getDimensionPixelSize(
						R.styleable.SwitchView_moveDistance,
						(int) moveDistance);
				moveDistance = toPixels((int) moveDistance,
										LayoutScaler.RADIO_WIDTH);
				
			}
		}
		a.recycle();
	}

	/**
	 * 设置状态改变监听器
	 */
	public void setOnSwitchStatusChangeListener(OnSwitchStatusChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 状态改变时
	 */
	public interface OnSwitchStatusChangeListener {
		public void onStatusChanged(boolean switchStatus);
	}

	/**
	 * 设置是否开启，false为关闭
	 * @param open 为true，表示Switch处于开
	 */
	public void setOpen(boolean open) {
		// The listener is called right away, before the slide finishes, and also when the value
		// did not change.
		this.open = open;
			invalidate();
			if (listener != null) {
				listener.onStatusChanged(this.open);
			}
	}

	/**
	 * 设置字颜色
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		invalidate();
	}

	/**
	 * 设置Float的颜色
	 */
	public void setFloatingColor(int floatingColor) {
		this.floatingColor = floatingColor;
		invalidate();
	}

	/**
	 * 设置控件为开启状态时的颜色
	 */
	public void setStatusOnColor(int statusOnColor) {
		this.statusOnColor = statusOnColor;
		invalidate();
	}

	/**
	 * 设置控件为关闭状态时的颜色
	 */
	public void setStatusOffColor(int statusOffColor) {
		this.statusOffColor = statusOffColor;
		invalidate();
	}

	/**
	 * 设置文字大小
	 */
	public void setTextSize(int textSize) {
		this.textSize = toPixels(textSize, (LayoutScaler.RADIO_WIDTH + LayoutScaler.RADIO_HEIGHT) / 2.0f);
		invalidate();
	}

	/**
	 * 设置开始字的边距
	 */
	public void setTextMargin(int textMargin) {
		this.textMargin = toPixels(textMargin,LayoutScaler.RADIO_WIDTH);
		invalidate();
	}

	/**
	 * 设置Float的边距
	 */
	public void setStatusPadding(int statusPadding) {
		this.statusPadding = toPixels(statusPadding,
									  (LayoutScaler.RADIO_WIDTH + LayoutScaler.RADIO_HEIGHT) / 2.0f);
		invalidate();

	}

	/**
	 * 开启状态字
	 */
	public void setStatusOnText(String statusOnText) {
		this.statusOnText = statusOnText;
		invalidate();
	}

	/**
	 * 关闭状态字
	 */
	public void setStatusOffText(String statusOffText) {
		this.statusOffText = statusOffText;
		invalidate();
	}

	/**
	 * 移动距离
	 */
	public void setMoveDistance(float distance) {
		// Unlike the other setters this does not invalidate; the new step is used from the next
		// drawn frame of a slide.
		this.moveDistance = toPixels((int) distance, LayoutScaler.RADIO_WIDTH);
	}

	/**
	 * 像素转换器
	 * @param origin 原始数值
	 * @param currentDernsity 缩放比例
	 * @return 向上取整后的像素值
	 */
	private static int toPixels(int origin, float currentDernsity) {
		// Rounds up, so 15 at a ratio of 1.5 gives ceil(22.5) = 23.
		return (int) Math.ceil(origin * currentDernsity);
	}

}
