package ht.spotlig.rcheck.lib.checkin.internal.checkin.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;

import androidx.annotation.Keep;

import com.google.android.material.textview.MaterialTextView;

import app.ui.session.TypefaceProvider;

/**
 * Single-line text view that fits its point value into the view bounds
 */
public class PointTextView extends MaterialTextView {

    /**
     * Shared by all instances and keyed by content size and digit count, so every value with the
     * same number of digits reuses one size.
     */
    private static final SparseArray<Float> sizeCache = new SparseArray<>();

    // Paint
    private TextPaint paint;

    // Points
    private int points = -1;
    private int maxPoints = -1;
    private boolean needsBoundsUpdate;

    // Fit text
    private final Rect textBounds = new Rect();

    /**
     * Fit the given text to the view and cache the text size
     *
     * @param points Points to write
     * @param width Max width
     * @param height Max height
     */
    private void fitText(
        int points,
        int width, int height
    ) {
        // A negative value means no points are set yet, so there is nothing to fit.
        if (points < 0) return;

        // Fit against the content area inside the padding.
        width -= getPaddingLeft() + getPaddingRight();
        height -= getPaddingTop() + getPaddingBottom();

        String text = String.valueOf(points);
        // Width goes in bits 18 and up, height in bits 4 to 17, and length in the low 4 bits;
        // 100x50 with 4 digits gives 26214400 + 800 + 4 = 26215204.
        int key = (width << 18) + (height << 4) + text.length();

        if (sizeCache.get(key) != null) {
            paint.setTextSize(sizeCache.get(key));
            // On a cache hit the bounds still have to be measured, because onDraw positions the
            // text from textBounds.
            paint.getTextBounds(text, 0, text.length(), textBounds);
            return;
        }

        // Searches text sizes from 0 to 1000 px.
        searchTextSize(text, 0, 1000, width, height);

        // Cache the calculated text size
        sizeCache.put(key, paint.getTextSize());
    }

    /**
     * Binary search to find most appropriate text size
     *
     * @param text Text to write
     * @param l Lowerbound
     * @param h Upperbound
     * @param w Max width
     * @param trgH Max height
     */
    private void searchTextSize(
        String text,
        int l, int h,
        int w, int trgH
    ) {
        // For example, l=0 and h=1000 give 500.
        int mid = (int) (l + (h - l) / 2f);

        paint.setTextSize(mid);
        paint.getTextBounds(text, 0, text.length(), textBounds);

        int txtW = textBounds.width();
        int txtH = textBounds.height();
        // Recurses to the smaller half when the text overflows and to the larger half otherwise;
        // the deepest call leaves its size in paint.
        if ((txtW > w || txtH > trgH) && l < h)
            searchTextSize(text, l, mid - 1, w, trgH);
        else if (l < h)
            searchTextSize(text, mid + 1, h, w, trgH);

        // Shrink until the text fits
        while ((txtW > w || txtH > trgH) && paint.getTextSize() - 1 > 1) {
            // Stops once the size would fall to 2 or below.
            paint.setTextSize(paint.getTextSize() - 1);
            paint.getTextBounds(text, 0, text.length(), textBounds);

            txtW = textBounds.width();
            txtH = textBounds.height();
        }
    }

    /**
     * Setup view properties
     *
     * @param ctx Context
     */
    private void setupView(Context ctx) {
        setMaxLines(1);
        setLines(1);

        // No extra spacing or font padding, so the glyph bounds are the whole drawn line.
        setLineSpacing(0f, 1f);
        setIncludeFontPadding(false);

        if (!isInEditMode()) {
            Context context = ctx.getApplicationContext();
            if (context instanceof TypefaceProvider) {
                setTypeface(((TypefaceProvider) context).getTypeface());
            }
        }

        // A separate copy, so fitted sizes never change the TextView's own paint or measuring.
        paint = new TextPaint(getPaint());

        // The view registers itself, and onPreDraw below refreshes the bounds.
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    //region Constructors
    public PointTextView(Context context, AttributeSet set) {
        super(context, set);
        setupView(context);
    }
    //endregion

    //region Getter & Setter
    @Keep
    public int getPoints() {
        return points;
    }

    @Keep
    public void setPoints(int points) {
        // Going from no points to a value marks the bounds as stale for the next pre-draw.
        if (this.points < 0) needsBoundsUpdate = true;

        this.points = points;
        // maxPoints only grows here, so the fitted size holds steady as values drop.
        if (points > maxPoints) maxPoints = points;

        setText(String.valueOf(points));
    }
    //endregion

    //region View Overrides
    @Override
    protected void onDraw(Canvas canvas) {
        // Draws with its own paint and does not call super, so this replaces TextView's text
        // drawing.
        paint.setColor(getCurrentTextColor());

        String string = getText().toString();
        int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontalGravity = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;

        // Calculate horizontal gravities position point
        int x;
        switch (horizontalGravity) {
            default:
            case Gravity.FILL_HORIZONTAL:
            case Gravity.CENTER_HORIZONTAL:
                x = (getWidth() - textBounds.right - textBounds.left) / 2;
                break;
            case Gravity.LEFT:
                x = textBounds.left + getPaddingLeft();
                break;
            case Gravity.RIGHT:
                x = textBounds.left + (getWidth() - textBounds.right) - getPaddingRight();
                break;
        }

        // Calculate vertical gravities position point
        int y;
        switch (verticalGravity) {
            default:
            case Gravity.FILL_VERTICAL:
            case Gravity.CENTER_VERTICAL:
                int trueHeight = (getHeight() - getPaddingBottom()) - getPaddingTop();
                y = (getHeight() - getPaddingBottom()) - textBounds.bottom - ((trueHeight - textBounds.height()) / 2);
                break;
            case Gravity.TOP:
                y = textBounds.height() - textBounds.bottom + getPaddingTop();
                break;
            case Gravity.BOTTOM:
                y = getHeight() - textBounds.bottom - getPaddingBottom();
                break;
        }

        // Check if vertical position goes out of bounds of padding
        if (getHeight() - y < getPaddingBottom()) {
            // Move the baseline up to the top edge of the bottom padding
            y = y - (getPaddingBottom() - (getHeight() - y));
        }

        canvas.drawText(string, x, y, paint);
    }

    @Override
    public boolean onPreDraw() {
        if (needsBoundsUpdate) {
            String text = String.valueOf(points);

            needsBoundsUpdate = false;

            paint.getTextBounds(text, 0, text.length(), textBounds);

            // Returning false cancels this frame, so the next frame draws with the fresh bounds.
            return false;
        }

        return super.onPreDraw();
    }

    @Override
    protected boolean onSetAlpha(int alpha) {
        super.onSetAlpha(alpha);

        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Fits only on a real, non-zero size change, and prefers maxPoints so the widest value
        // seen still fits.
        if ((w != oldw || h != oldh) && w > 0 && h > 0) {
            fitText((maxPoints < 0) ? points : maxPoints, w, h);
        }
    }

    @Override
    protected void onTextChanged(
        CharSequence text,
        int start, int lengthBefore, int lengthAfter
    ) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Before layout there is no size to fit; onSizeChanged fits the text later.
        if (getWidth() == 0 || getHeight() == 0) return;

        if (maxPoints < 0 && points > 0 && (lengthBefore != lengthAfter || needsBoundsUpdate)) {
            // Update text bounds when none is given
            needsBoundsUpdate = false;
            fitText(points, getWidth(), getHeight());
        } else if (maxPoints >= 0 && (lengthBefore != lengthAfter || needsBoundsUpdate)) {
            // Also re-render text bounds when max points has been set
            needsBoundsUpdate = false;
            fitText(maxPoints, getWidth(), getHeight());
        } else if (maxPoints >= 0 && String.valueOf(maxPoints).length() != lengthAfter) {
            // With max points set, update bounds when point formatting changes
            paint.getTextBounds(text.toString(), 0, text.length(), textBounds);
        }
    }
    //endregion

    //region Getter & Setter
    public void setMaxPoints(int maxPoints) {
        this.maxPoints = maxPoints;
    }
    //endregion
}
