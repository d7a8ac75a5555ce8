/*
 * Paints a soft rectangular shadow inside a given Rect. It has a solid block in the middle, four
 * gradient strips along the sides and four quarter-circle gradients at the corners, and each band
 * is radius pixels thick. One radial shader and one linear shader are built once and reused.
 * Before each strip or corner, the shared Matrix moves or rotates the shader so that the strong
 * color sits on the inner side and fades to transparent at the Rect's outer edge.
 */
package com.lordara.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public class ShadowBorder {
	private static final int shadowColorStrong = Color.parseColor("#AF1B1F2B");
	private static final int shadowColorMid = Color.parseColor("#201B1F2B");
	private static final int shadowColorWeak = Color.parseColor("#101B1F2B");
	private static int shadowColors[] = { shadowColorStrong, shadowColorMid, shadowColorWeak, Color.TRANSPARENT };
	/**
	 * The stops are shared by all instances. With radius 25, the color fades from strong to mid by
	 * 16.25 px, reaches weak at 18.75 px and is fully transparent at 25 px from the inner side.
	 */
	private static float shadowStops[] = { 0, 0.65f, 0.75f, 1 };

	/**
	 * This is the thickness of every band. For bounds (0,0,200,100), the fill covers
	 * (25,25,175,75), a 150 by 50 block. Bounds smaller than 2 * radius in either dimension give
	 * strips whose right is less than their left.
	 */
	private int radius = 25;

	private RadialGradient cornerShader;
	private LinearGradient edgeShader;
	/**
	 * The Rect is kept by reference, so changes a caller makes to it appear in the next draw.
	 */
	private Rect bounds;
	private Paint edgePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
	private Paint cornerPaint = new Paint(edgePaint);
	private Paint fillPaint = new Paint();
	private RectF arcRect;
	private Matrix matrix;

	public ShadowBorder(Rect bounds) {
		cornerShader = new RadialGradient(0, 0, radius, shadowColors, shadowStops, Shader.TileMode.CLAMP);
		edgeShader = new LinearGradient(0, 0, 0, radius, shadowColors, shadowStops, Shader.TileMode.CLAMP);
		cornerPaint.setShader(cornerShader);
		edgePaint.setShader(edgeShader);

		matrix = new Matrix();
		arcRect = new RectF();

		this.bounds = bounds;
	}

	private void drawCorners(Canvas canvas) {
		// Left Top
		{
			matrix.reset();
			// The radial centre moves to the arc's centre, for example (left+25, top+25). The pie
			// wedge from 180 to 270 degrees, measured clockwise from 3 o'clock, is the upper-left
			// quarter, darkest at the inner corner.
			matrix.setTranslate(bounds.left + radius, bounds.top + radius);
			cornerShader.setLocalMatrix(matrix);
			arcRect.set(bounds.left, bounds.top, bounds.left + radius * 2, bounds.top + radius * 2);
			canvas.drawArc(arcRect, 180, 90, true, cornerPaint);
			arcRect.setEmpty();
		}

		// Left Bottom
		{
			matrix.reset();
			matrix.setTranslate(bounds.left + radius, bounds.bottom - radius);
			cornerShader.setLocalMatrix(matrix);
			arcRect.set(bounds.left, bounds.bottom - radius * 2, bounds.left + radius * 2, bounds.bottom);
			canvas.drawArc(arcRect, 90, 90, true, cornerPaint);
			arcRect.setEmpty();
		}

		// Right Top
		{
			matrix.reset();
			matrix.setTranslate(bounds.right - radius, bounds.top + radius);
			cornerShader.setLocalMatrix(matrix);
			arcRect.set(bounds.right - radius * 2, bounds.top, bounds.right, bounds.top + radius * 2);
			canvas.drawArc(arcRect, 270, 90, true, cornerPaint);
			arcRect.setEmpty();
		}

		// Right Bottom
		{
			matrix.reset();
			matrix.setTranslate(bounds.right - radius, bounds.bottom - radius);
			cornerShader.setLocalMatrix(matrix);
			arcRect.set(bounds.right - radius * 2, bounds.bottom - radius * 2, bounds.right, bounds.bottom);
			canvas.drawArc(arcRect, 0, 90, true, cornerPaint);
			arcRect.setEmpty();
		}
	}

	private void drawEdges(Canvas canvas) {
		// Left Edge
		matrix.reset();
		// A 90-degree turn about (left, radius) makes the vertical gradient horizontal. Its start
		// lands at x = left + radius and it runs toward smaller x, so the strip is clear at
		// bounds.left. Only x matters here, so the y pivot does not shift the result.
		matrix.setRotate(90f, bounds.left, radius);
		edgeShader.setLocalMatrix(matrix);
		canvas.drawRect(bounds.left, bounds.top + radius, bounds.left + radius, bounds.bottom - radius, edgePaint);

		// Top Edge
		matrix.reset();
		matrix.setTranslate(0, bounds.top);
		// The translate places the gradient over [top, top+radius]. The 180-degree turn about the
		// strip's middle then flips it, so it is strong near the inner side and clear at the outer
		// top. In integer math radius / 2 is 12.
		matrix.postRotate(180f, 0, bounds.top + radius / 2);
		edgeShader.setLocalMatrix(matrix);
		canvas.drawRect(bounds.left + radius, bounds.top, bounds.right - radius, bounds.top + radius, edgePaint);

		// Right Edge
		matrix.reset();
		// A -90 degree turn about (right-radius, 0) starts the gradient at x = right - radius and
		// runs it toward bounds.right.
		matrix.setRotate(-90f, bounds.right - radius, 0);
		edgeShader.setLocalMatrix(matrix);
		canvas.drawRect(bounds.right - radius, bounds.top + radius, bounds.right, bounds.bottom - radius, edgePaint);

		// Bottom Edge
		matrix.reset();
		matrix.setTranslate(0, bounds.bottom - radius);
		edgeShader.setLocalMatrix(matrix);
		canvas.drawRect(bounds.left + radius, bounds.bottom - radius, bounds.right - radius, bounds.bottom, edgePaint);
	}

	private void drawFill(Canvas canvas) {
		fillPaint.setColor(shadowColorStrong);
		canvas.drawRect(bounds.left + radius, bounds.top + radius, bounds.right - radius, bounds.bottom - radius,
				fillPaint);
	}

	public void draw(Canvas canvas) {
		drawEdges(canvas);
		drawCorners(canvas);
		drawFill(canvas);
	}
}
