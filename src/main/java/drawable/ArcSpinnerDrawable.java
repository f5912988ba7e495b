/*
 * Draws a rounded, stroked arc whose sweep grows from zero to a given angle under a ValueAnimator.
 * Each animation frame stores the new sweep and invalidates the drawable, and draw then paints the
 * arc inside the bounds from the fixed start angle. Nothing is drawn until startAnimation has been
 * called.
 */
package drawable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.util2.ThemeAttrs;

import ht.spotlig.rakutenchk.R;

public class ArcSpinnerDrawable extends Drawable {

    private final Paint paint = new Paint();

    private final RectF bounds = new RectF();

    private final float startAngle;

    /**
     * Current arc length in degrees as written by the animator; canvas.drawArc measures it
     * clockwise from startAngle.
     */
    private float sweep = 0f;

    private boolean running;

    public ArcSpinnerDrawable(Context context, int color, float strokeWidth, float startAngle) {
        paint.setAntiAlias(true);
        // Integer.MIN_VALUE serves as the sentinel for "no color given" and selects the theme's
        // colorSurfacePrimary attribute instead.
        if (color == Integer.MIN_VALUE) {
            paint.setColor(ThemeAttrs.resolveAttrData(context, R.attr.colorSurfacePrimary));
        } else {
            paint.setColor(color);
        }
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        this.startAngle = startAngle;
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        sweep = (float) animation.getAnimatedValue();
        invalidateSelf();
    }

    public void startAnimation(int duration, float endAngle) {
        // The sweep runs from 0 to endAngle; for example, endAngle 270 passes 135 halfway through
        // the duration.
        ValueAnimator animator = ValueAnimator.ofFloat(0, endAngle);
        animator.setDuration(duration);
        animator.addUpdateListener(this::onAnimationUpdate);
        // Set before start so that the first update's invalidate already draws; the flag stays set
        // after the animator ends, leaving the final arc in place.
        running = true;
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!running) {
            return;
        }

        bounds.set(getBounds());
        float sw = paint.getStrokeWidth();
        // Insetting by the full stroke width keeps the centered stroke, plus a margin, inside the
        // bounds; for example, 100x100 bounds with width 8 put the arc on an 84x84 oval.
        bounds.inset(sw, sw);
        canvas.drawArc(bounds, startAngle, sweep, false, paint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }



}
