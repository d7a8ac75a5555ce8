/*
 * Draws a 10×10 red plate through QrCodeDrawable, built with a second argument of 20, into a
 * 100×100 bitmap with bounds set to the full target. The centre and the middle of the top edge
 * come out red, so the plate is stretched to the bounds. The pixel at (1,1) has zero alpha, so the
 * corner is cut.
 */
package com.edu.owlclass.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QrCodeDrawableTest {

    @Test
    public void drawsThePlateScaledToItsBoundsWithRoundedCorners() {
        Bitmap plate = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        plate.eraseColor(Color.RED);
        QrCodeDrawable drawable = new QrCodeDrawable(plate, 20);
        Bitmap target = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 100, 100);

        drawable.draw(new Canvas(target));

        assertEquals(Color.RED, target.getPixel(50, 50));
        assertEquals(Color.RED, target.getPixel(50, 1));
        // A new ARGB_8888 bitmap starts fully transparent; pixel (1,1) stays that way because the
        // corner curve leaves it undrawn, while (50,1) on the same edge is painted.
        assertEquals(0, Color.alpha(target.getPixel(1, 1)));
    }
}
