package app.util;

import android.graphics.Bitmap;

public final class DrawableUtils {

    private DrawableUtils() {
    }

    /**
     * The bitmap scaled to width x height (filtered when filter is set); null stays null.
     */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height, boolean filter) {
        if (source == null || width <= 0 || height <= 0) return null;
        return Bitmap.createScaledBitmap(source, width, height, filter);
    }
}
