/*
 * Builds SmearProgressBar from Robolectric attribute sets, lays it out at 300×30 (or measures it
 * with no size), and draws it into a RecordingCanvas. That canvas keeps the destination rectangle
 * of each bitmap, each text and each arc's angles instead of painting them. Tests then read the
 * thumb width from the second bitmap rectangle, the percentage from the first text and the
 * animation steps from the arcs. Each draw call is one frame, so the arc list holds one entry per
 * draw.
 */
package com.lordara.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lordara.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * SmearProgressBar laid out and drawn: its default layers stretched over the bar and over the
 * progress part, the percentage beside the thumb, and the spinning arc when indeterminate.
 */
@RunWith(RobolectricTestRunner.class)
public class SmearProgressBarTest {

    /** Records what the bar draws. */
    private static class RecordingCanvas extends Canvas {
        /**
         * The dst rectangles are copied, so the stored values do not depend on whether the bar
         * reuses its RectF objects.
         */
        final List<RectF> bitmaps = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        final List<float[]> arcs = new ArrayList<>();

        RecordingCanvas() {
            // The backing bitmap is 300×30, the same size the bar is laid out at.
            super(Bitmap.createBitmap(300, 30, Bitmap.Config.ARGB_8888));
        }

        /**
         * Only these three overloads are recorded; any other call goes to the normal Canvas.
         */
        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
            bitmaps.add(new RectF(dst));
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            arcs.add(new float[]{startAngle, sweepAngle});
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void layOut(View view) {
        // Exact specs force 300×30, so the expected widths follow from 300 alone.
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 300, 30);
    }

    @Test
    public void drawsProgressPartAndPercentageAndReportsChanges() {
        // Max 200, progress 50 and the percentage shown give a 75 px thumb and "25%".
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.spMax, "200")
                .addAttribute(R.attr.spProgress, "50")
                .addAttribute(R.attr.spPrecentageShow, "true")
                .build();
        SmearProgressBar bar = new SmearProgressBar(activity, attrs);
        // A one-element array lets the anonymous listener write a value the test can read.
        final int[] reported = {-1};
        bar.setOnSmearProgressBarChangeListener(new SmearProgressBar.OnSmearProgressBarChangeListener() {
            @Override
            public void onProgressChanged(View v, int progress) {
                reported[0] = progress;
            }
        });
        layOut(bar);

        RecordingCanvas canvas = new RecordingCanvas();
        bar.draw(canvas);
        // Background over the whole bar, thumb over 300 * 50 / 200 = 75 px.
        assertEquals(2, canvas.bitmaps.size());
        assertEquals(new RectF(0, 0, 300, 30), canvas.bitmaps.get(0));
        assertEquals(new RectF(0, 0, 75, 30), canvas.bitmaps.get(1));
        assertEquals("25%", canvas.texts.get(0));

        bar.setProgress(100);
        // setProgress calls the listener with the new value, 100.
        assertEquals(100, reported[0]);
        canvas = new RecordingCanvas();
        bar.draw(canvas);
        // 300 × 100 / 200 = 150 px, and 100 / 200 shows as "50%".
        assertEquals(new RectF(0, 0, 150, 30), canvas.bitmaps.get(1));
        assertEquals("50%", canvas.texts.get(0));

        // No progress: only the background.
        bar.setProgress(0);
        canvas = new RecordingCanvas();
        bar.draw(canvas);
        // At progress 0 no thumb bitmap is drawn, so only the background is recorded.
        assertEquals(1, canvas.bitmaps.size());
    }

    @Test
    public void barMeasuredWithoutASizeStillDraws() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.spProgress, "50")
                .build();
        SmearProgressBar bar = new SmearProgressBar(activity, attrs);
        // as a scrolling parent measures it: no size given
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        bar.measure(unspecified, unspecified);
        // Layout still gives the bar 300×30, and the drawn thumb uses that laid-out width.
        bar.layout(0, 0, 300, 30);

        RecordingCanvas canvas = new RecordingCanvas();
        bar.draw(canvas);
        // No background bitmap for a zero size; the thumb still covers 300 * 50 / 100 = 150 px.
        assertEquals(1, canvas.bitmaps.size());
        // With no spMax set, 100 is the divisor in the worked number above.
        assertEquals(new RectF(0, 0, 150, 30), canvas.bitmaps.get(0));
    }

    @Test
    public void indeterminateBarSpinsAnArcAndIgnoresProgress() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.spIndeterminacy, "true")
                .build();
        // Indeterminate mode draws an arc and no bitmaps.
        SmearProgressBar bar = new SmearProgressBar(activity, attrs);
        final boolean[] reported = {false};
        bar.setOnSmearProgressBarChangeListener(new SmearProgressBar.OnSmearProgressBarChangeListener() {
            @Override
            public void onProgressChanged(View v, int progress) {
                reported[0] = true;
            }
        });
        layOut(bar);
        bar.setProgress(40);
        // In indeterminate mode setProgress does not reach the listener.
        assertFalse(reported[0]);

        RecordingCanvas canvas = new RecordingCanvas();
        // Each draw advances the animation by one step, so 60 draws record 60 arcs.
        for (int frame = 0; frame < 60; frame++) {
            bar.draw(canvas);
        }
        assertTrue(canvas.bitmaps.isEmpty());
        // First frame at -90 with a quarter sweep; then the arc grows by 10 and turns by 2 each
        // frame until it starts at -44 with a 320 sweep, then shrinks by 10 and turns by 12.
        assertEquals(-90f, canvas.arcs.get(0)[0], 0f);
        assertEquals(90f, canvas.arcs.get(0)[1], 0f);
        assertEquals(-88f, canvas.arcs.get(2)[0], 0f);
        assertEquals(100f, canvas.arcs.get(2)[1], 0f);
        // Frames 2 and 24 both fit counting steps from frame 1: -90 + 2 × 23 = -44 and 90 + 10 ×
        // 23 = 320. Frame 25 is the first shrinking step: -44 + 12 = -32 and 320 - 10 = 310.
        assertEquals(-44f, canvas.arcs.get(24)[0], 0f);
        assertEquals(320f, canvas.arcs.get(24)[1], 0f);
        assertEquals(-32f, canvas.arcs.get(25)[0], 0f);
        assertEquals(310f, canvas.arcs.get(25)[1], 0f);
    }
}
