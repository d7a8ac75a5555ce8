package com.zalnotix.ui.tv.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.lordara.base.debug.logger.Logger;

public class RecyclingBitmapDrawable extends BitmapDrawable {

    // Reference counts of caches and of widgets displaying the bitmap
    private int cacheCount;
    private int displayCount;

    // Whether the bitmap has ever been marked as in use
    private boolean hasBeenUsed;

    private synchronized boolean isBitmapValid() {
        final Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    public void setInUse(boolean use) {
        synchronized (this) {
            if (use) {
                displayCount++;
                // A bitmap never marked in use is never recycled, even when both counts are zero.
                hasBeenUsed = true;
            } else {
                // Unbalanced calls can make the count negative. The <= 0 check still treats that
                // as unused.
                displayCount--;
            }
        }
        recycleIfUnused();
    }

    /**
     * cacheCount is never changed in this class, so it stays 0 and displayCount alone decides.
     */
    private synchronized void recycleIfUnused() {
        if (cacheCount <= 0 && displayCount <= 0
                && hasBeenUsed && isBitmapValid()) {
            // No longer being used or cached so recycling.
            Logger.debug(this,"No longer being used or cached so recycling. ");
            getBitmap().recycle();
        }
    }
}
