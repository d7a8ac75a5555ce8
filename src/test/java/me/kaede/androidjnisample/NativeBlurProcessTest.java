package me.kaede.androidjnisample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The blur stand-in returns a blurred copy: a sharp black/white edge turns into a ramp of greys,
 * flat areas stay as they were, and the source is left alone.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeBlurProcessTest {

    @Test
    public void blursAnEdgeIntoACopy() {
        int width = 20;
        int height = 4;
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = i % width < 10 ? Color.BLACK : Color.WHITE;
        }
        Bitmap source = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        source.setPixels(pixels, 0, width, 0, 0, width, height);

        NativeBlurProcess.a();
        Bitmap blurred = NativeBlurProcess.a(source, 3);

        assertNotSame(source, blurred);
        assertEquals(Color.BLACK, source.getPixel(9, 1));
        assertEquals(Color.WHITE, source.getPixel(10, 1));
        // Three or more pixels from the edge nothing changes; next to it the two sides mix:
        // a 7-pixel window over 4 black and 3 white gives 3 * 255 / 7 = 109.
        assertEquals(Color.BLACK, blurred.getPixel(2, 1));
        assertEquals(Color.WHITE, blurred.getPixel(17, 1));
        assertEquals(Color.rgb(109, 109, 109), blurred.getPixel(9, 1));
        int previous = -1;
        for (int x = 6; x <= 13; x++) {
            int grey = Color.red(blurred.getPixel(x, 2));
            assertTrue(grey > previous);
            previous = grey;
        }
    }
}
