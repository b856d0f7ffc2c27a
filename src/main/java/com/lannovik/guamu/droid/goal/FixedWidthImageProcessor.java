package com.lannovik.guamu.droid.goal;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Scales a single loaded picture to the given width in pixels, keeping its aspect ratio. For
 * example, a 400x300 picture with a width of 800 becomes 800x600.
 */
public class FixedWidthImageProcessor implements BitmapProcessor {

    private int width;

    public FixedWidthImageProcessor(int width) {
        this.width = width;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        // A picture that already has the width, or a width that is not positive, is kept as it is.
        if (bitmap == null || width <= 0 || bitmap.getWidth() <= 0 || bitmap.getWidth() == width) {
            return bitmap;
        }
        int height = (int) Math.max(1L, (long) bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
