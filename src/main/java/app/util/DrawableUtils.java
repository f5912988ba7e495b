package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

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

    /**
     * The drawable resource drawn into a bitmap of its intrinsic size (1 x 1 when it has none).
     */
    public static Bitmap getBitmap(Context context, int drawableRes) {
        final Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        final int width = Math.max(drawable.getIntrinsicWidth(), 1);
        final int height = Math.max(drawable.getIntrinsicHeight(), 1);
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
