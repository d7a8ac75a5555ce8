/*
 * Draws a horizontal progress bar from two layers of a layer-list drawable, or a looping arc
 * animation when indeterminate. onMeasure renders the background layer into a bitmap; each onDraw
 * stretches that bitmap over the view, renders the thumb layer into a new bitmap as wide as the
 * current progress, and can print the percentage at the progress edge. setProgress stores the
 * value, redraws and notifies the listener, while in indeterminate mode onDraw keeps invalidating
 * itself so the arc advances one step per frame.
 */
package com.lordara.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.lordara.ui.R;

public class SmearProgressBar extends View {

	private int max; // 设置最大值

	private int progress; // 设置当前进度

	private boolean indeterminate; // 不确定性

	private boolean showPercentage; // 显示百分比

	private int indeterminacyColor; // 不确定性动画颜色

	private int percentageColor; // 进度的百分比颜色

	// xml文件中LayerDrawable的对象
	private LayerDrawable layerDrawable;

	private Bitmap backgroundBitmap;// 背景的Bitmap

	private Bitmap thumbBitmap;// 滑块的Bitmap

	private Paint textPaint;// 用于绘制进度字

	/**
	 * Doubles as the stroke width and the inset of the indeterminate arc.
	 */
	private int circleEdge = 4;// 左右间距

	private OnSmearProgressBarChangeListener changeListener;// 监听器

	public interface OnSmearProgressBarChangeListener {
		public void onProgressChanged(View v, int progress);

	}

	public void setOnSmearProgressBarChangeListener(
			OnSmearProgressBarChangeListener listener) {
		this.changeListener = listener;

	}

	/**
	 * Indeterminate arc state in degrees; both deltas start at 0 and are first set in
	 * drawIndeterminate when startAngle is -90.
	 */
	int sweepAngle = 90, startAngle = -90, // 绘制不确定性动画
			sweepDelta, startDelta, diameter;

	Paint indeterminatePaint;

	public SmearProgressBar(Context context) {
		this(context, null);
	}

	public SmearProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public SmearProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	/**
	 * Unset attributes fall back to not indeterminate, a red arc, max 100, progress 0, hidden
	 * black percentage text and an edge of 4. The drawable is cast to LayerDrawable, so it must be
	 * a layer-list holding the layer ids that onMeasure and onDraw look up.
	 */
	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray typedAttributes = getContext().getTheme()
				.obtainStyledAttributes(attrs,
										R.styleable.SmearProgressBar,
										defStyle, 0);

		indeterminate = typedAttributes.getBoolean(
				R.styleable.SmearProgressBar_spIndeterminacy, false); // 不确定性
		indeterminacyColor = typedAttributes.getColor(
				R.styleable.SmearProgressBar_spIndeterminacyColor,
				Color.RED);// 不确定性颜色
		max = typedAttributes.getInt(R.styleable.SmearProgressBar_spMax, 100);// 最大值
		progress = typedAttributes.getInt(R.styleable.SmearProgressBar_spProgress,
										  0);// 设置进度
		percentageColor = typedAttributes.getColor(
				R.styleable.SmearProgressBar_spPrecentageColor, Color.BLACK);
		showPercentage = typedAttributes.getBoolean(
				R.styleable.SmearProgressBar_spPrecentageShow, false);
		// 得到xml文件中LayerDrawable的对象
		layerDrawable = (LayerDrawable) typedAttributes
				.getDrawable(R.styleable.SmearProgressBar_spLayerDra);
		if (layerDrawable == null) {
			Log.d("SmearProgress.TAG",
				  "Drawable Error ! , Please set the background color and schedule !");
			layerDrawable = (LayerDrawable) getContext().getResources().getDrawable(
					R.drawable.smearprogress_horizontal);
		}
		circleEdge = typedAttributes.getInt(R.styleable.SmearProgressBar_spCircleEdge,
											4);// 环形进度间距
		typedAttributes.recycle();
	}

	public int getProgress() {
		return progress;
	}

	// 绘制不确定性动画或进度及百分比
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (indeterminate) {
			// Paint and diameter are made once, on the first indeterminate frame, from the size
			// and color of that moment; diameter is the shorter side so the arc fits in the
			// top-left square.
			if (indeterminatePaint == null) {
				indeterminatePaint = new Paint();
				indeterminatePaint.setColor(indeterminacyColor);
				indeterminatePaint.setAntiAlias(true);
				indeterminatePaint.setStyle(Paint.Style.STROKE);
				indeterminatePaint.setStrokeWidth(circleEdge);
				diameter = Math.min(getWidth(), getHeight());
			}
			drawIndeterminate(canvas);
			// Asking for another frame from inside onDraw keeps the arc moving one step per frame
			// while indeterminate is set.
			invalidate();
		}

		else {
			// 绘制背景
			int nLevel = 0;
			if (backgroundBitmap != null) {
				canvas.drawBitmap(backgroundBitmap, new Rect(0, 0,
															 backgroundBitmap.getWidth(),
															 backgroundBitmap.getHeight()),
								  new RectF(0f, 0f, getWidth(), getHeight()), null);
			}

			nLevel = getProgressWidth(); // 获得当前进度绘制区域宽度

			// At zero width no thumb is drawn. The thumb bitmap is rebuilt every frame at the
			// progress width, so the thumb drawable is stretched rather than clipped.
			if (nLevel > 0) {

				// 根据进度创建滑块位图
				thumbBitmap = createBitmapFromDrawable(layerDrawable
									.findDrawableByLayerId(R.id.layerSmearProgressThumb),
													   nLevel,
													   getHeight());
				// 绘制滑块
				canvas.drawBitmap(thumbBitmap, new Rect(0, 0,
														thumbBitmap.getWidth(),
														thumbBitmap.getHeight()),
								  new RectF(0f, 0f, nLevel, getHeight()), null);
			}
			if (showPercentage) {
				if (textPaint == null) {
					textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
					textPaint.setStrokeWidth(1);
					textPaint.setColor(percentageColor);
					textPaint.setStyle(Paint.Style.FILL);
					textPaint.setTextSize(getHeight() / 3 * 2);
					textPaint.setAntiAlias(true);
					textPaint.getFontMetricsInt();
				}
				// 进度的百分比
				String text = getCurrPercentage();
				// 根据当前文字的大小和当前区域的大小计算文字的长度
				float textWidth = textPaint.measureText(text);
				Rect bounds = new Rect();
				// Extract the font metrics from the font paint.
				Paint.FontMetricsInt fmInt = textPaint.getFontMetricsInt();

				// Because there is often "too much space" between the
				// baseline and the top,
				// get the bottom-to-top ratio, and shift the text up such
				// that the
				// text appears to be nearly perfectly centered.
				int boxheight = getMeasuredHeight();
				// Metrics top is negative: with measured height 60, top -50 and bottom 13,
				// baseline is -3 and the y below is -1 + 50 = 49.
				int baseline = (int) ((boxheight - fmInt.bottom) + (fmInt.top));
				int height = (baseline / 2) - fmInt.top;

				// The text ends 6 pixels left of the progress edge, so it travels with the thumb.
				canvas.drawText(text, (nLevel - textWidth - 6), height,
								textPaint);
			}

		}

	}

	private String getCurrPercentage() {
		// Truncating integer percentage: progress 37 of max 200 gives 3700 / 200 = 18%;
		// multiplying first keeps the precision that dividing first would lose.
		return progress * 100 / max + "%";
	}

	private int getProgressWidth() {
		// A 300-pixel view at 37 of 200 gives a thumb 300 * 37 / 200 = 55 pixels wide.
		return getWidth() * progress / max;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The background bitmap uses the spec sizes, not the measured size super chose, and is
		// rebuilt on every measure pass; a zero size leaves it null, which onDraw skips.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Android系统给我们提供了一个叫做MeasureSpec的类，用来对View进行辅助测量，MeasureSpec类也能像SharedPreferences一样将一组模式和大小打包成一个int值，这样就可以达到判断模式及尺寸的目的了

		// 通过onMeasure()方法的widthMeasureSpec和heightMeasureSpec这两个参数获取模式
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// 通过onMeasure()方法的widthMeasureSpec和heightMeasureSpec这两个参数获取大小
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		Log.i("SmearProgress.TAG", "widthSize = " + widthSize
			  + "heightSize = " + heightSize);

		// 得到背景drawable
		Drawable drawable = layerDrawable
				.findDrawableByLayerId(R.id.layerSmearProgressBackground);

		// 创建背景位图
		backgroundBitmap = createBitmapFromDrawable(drawable, widthSize,
													heightSize);

	}

	// 根据Drawable创建出位图对象
	private Bitmap createBitmapFromDrawable(Drawable drawable, int width,
			int height) {
		if ((width == 0) || (height == 0))
			return null;
		// Opaque drawables get RGB_565, which has no alpha channel; all others get ARGB_8888 to
		// keep transparency.
		Bitmap bitmap = Bitmap
				.createBitmap(width,
							  height,
							  drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
									  : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		// 绘制
		drawable.draw(canvas);
		return bitmap;
	}

	// 设置最大进度值
	public synchronized void setMax(int max) {
		this.max = max;
	}

	// 设置当前进度
	public void setProgress(int progress) {
		// The value is taken as given, without clamping to 0..max; while indeterminate it is
		// stored but neither redrawn nor reported to the listener.
		this.progress = progress;
		if (indeterminate) // 不确定状态
		{
			Log.d("SmearProgress.TAG", "Indeterminacy !");
		}
		else {
			// 刷新View,最终执行onDraw方法
			invalidate();
			if (changeListener != null)
				changeListener.onProgressChanged(this, this.progress);
		}

	}

	private void drawIndeterminate(Canvas canvas) {
		RectF regionRectF = new RectF(circleEdge, circleEdge, diameter
				- circleEdge, diameter - circleEdge);
		canvas.drawArc(regionRectF, startAngle, sweepAngle, false,
					   indeterminatePaint);

		// Cycle set by the cases below: from -90 the sweep grows by 10 and the start moves 2 per
		// frame until start reaches -44 with sweep 320, then the sweep shrinks by 10 while the
		// start moves 12 until 232 with sweep 90, then the start moves 2 at constant sweep until
		// 270, which becomes -92 so the next step lands on -90 and restarts the growth. The cases
		// match exact angles, so each step size must land precisely on the next case value.
		sweepAngle += sweepDelta;
		startAngle += startDelta;

		// 调整角度
		switch (startAngle) {
			case 270:
				startAngle = -92;
				break;
			case 232:
				sweepDelta = 0;
				startDelta = 2;
				break;
			case -44:
				sweepDelta = -10;
				startDelta = 12;
				break;
			case -90:
				sweepDelta = 10;
				startDelta = 2;
				break;
		}

	}

}
