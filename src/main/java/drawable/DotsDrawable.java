/*
 * Draws count copies of a star icon spaced evenly clockwise around a circle, starting at the top,
 * and fades each one in as the drawable's level rises. onLevelChange stores the level and returns
 * true so the drawable redraws. draw then turns the level into a per-dot alpha.
 */
package drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import ht.spotlig.rakutenchk.R;

import app.util.DrawableUtils;

public class DotsDrawable extends Drawable {

    private final Bitmap icon;

    private final int count;

    private final Paint paint = new Paint();

    private final RectF bounds = new RectF();

    private int level;

    @SuppressWarnings("deprecation")
    public DotsDrawable(Context context, int count) {
        this.count = count;
        paint.setAntiAlias(true);
        icon = DrawableUtils.getBitmap(context, R.drawable.ic_mission_ministar_on);
    }

    @Override
    public void draw(Canvas canvas) {
        bounds.set(getBounds());
        // diameter of the circle the icons are placed on, leaving room for the icon itself
        float radius = Math.min(bounds.width(), bounds.height()) - icon.getWidth();
        // x0 and y0 center the square drawing area inside non-square bounds; for example, 200x100
        // bounds give x0 = 50 and y0 = 0.
        float x0 = 0;
        float y0 = 0;
        if (bounds.width() > bounds.height()) {
            x0 = (bounds.width() - bounds.height()) / 2;
        }
        if (bounds.height() > bounds.width()) {
            y0 = (bounds.height() - bounds.width()) / 2;
        }

        float rad = 0;
        for (int i = 0; i < count; rad += 2*Math.PI/count, i++) {
            // The icons' top-left corners lie on a circle of that diameter. Angle 0 gives
            // (radius/2, 0), the top center, and growing angles move clockwise because canvas y
            // grows downward.
            float cX = (float) (0.5f * radius * (1 + Math.sin(rad)));
            float cY = (float) (0.5f * radius * (1 - Math.cos(rad)));
            // Each dot owns a slice of 100/count level units. For example, with count 4 the step
            // is 25: at level 10, dot 0 gets alpha 102 and the others 0; at level 40, dot 0 is at
            // 255 and dot 1 gets 204.
            float step = 100f / count;
            int alpha;
            if (level < i * step) {
                alpha = 0;
            } else {
                alpha = (int) (255 * Math.min(1f, level / ((i + 1f) * step)));
            }
            paint.setAlpha(alpha);
            canvas.drawBitmap(icon, bounds.left + x0 + cX, bounds.top + y0 + cY, paint);
        }
    }


    @Override
    protected boolean onLevelChange(int l) {
        super.onLevelChange(l);
        level = l;
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
