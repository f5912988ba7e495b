package visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import drawable.CircleView;

import ht.spotlig.rakutenchk.R;

/**
 * The scan dialog's signal indicator: a ring around the check-in button with an arc that turns
 * while scanning. The arc grows with the signal level (setSpeed, 0 to 1; below 0 no arc) and
 * closes into a full ring once a signal is found.
 */
public class SignalVisualizerDrawable extends Drawable implements CircleView, Runnable {

    private static final long FRAME_MS = 16L;
    private static final float DEGREES_PER_MS = 0.36f;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean running;
    private boolean fullCircle;
    private float level;
    private long startedAt;

    public SignalVisualizerDrawable(Context context) {
        final float stroke = 4f * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.primary_color));
        ringPaint.setAlpha(64);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.primary_color));
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        final Rect b = getBounds();
        final float inset = ringPaint.getStrokeWidth() / 2f;
        bounds.set(b.left + inset, b.top + inset, b.right - inset, b.bottom - inset);
        canvas.drawOval(bounds, ringPaint);
        if (fullCircle) {
            canvas.drawOval(bounds, arcPaint);
        } else if (running && level >= 0f) {
            final float start = ((SystemClock.uptimeMillis() - startedAt) * DEGREES_PER_MS) % 360f;
            canvas.drawArc(bounds, start, 30f + 300f * Math.min(level, 1f), false, arcPaint);
        }
    }

    @Override
    public void run() {
        if (running) {
            invalidateSelf();
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
        }
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            startedAt = SystemClock.uptimeMillis();
            run();
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setSpeed(float speed) {
        level = speed;
        invalidateSelf();
    }

    @Override
    public void setFullCircle(boolean fullCircle) {
        this.fullCircle = fullCircle;
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        arcPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        arcPaint.setColorFilter(colorFilter);
        ringPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
