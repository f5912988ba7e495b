/*
 * A single-line text view that shows an integer and draws it itself at the largest text size whose
 * bounds fit the padded area. binarySearchTextSize finds that size over 0..1000, and the result is
 * cached in a static table shared by all instances, keyed by area and digit count. When maxPoints
 * is known the text is sized for it, so the size stays put as the value changes. onSizeChanged,
 * onTextChanged and onPreDraw decide when to refit or remeasure, and onDraw places the text by
 * gravity from textBounds using a private copy of the view's paint.
 */
package ht.spotlig.rcheck.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.Keep;
import android.support.v7.widget.aa;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;

import ht.spotlig.rakutenchk.app.RakutenCheckApplication;

public class PointTextView extends aa {
    /**
     * Shared across instances; fitTextToBounds builds its keys.
     */
    private static final SparseArray<Float> textSizeCache = new SparseArray<>();
    private TextPaint paint;
    /**
     * -1 means no value yet; setPoints uses it to flag the first measurement.
     */
    private int points = -1;
    private int maxPoints = -1;
    private final Rect textBounds = new Rect();
    /**
     * Set by the first setPoints and cleared by whichever of onTextChanged or onPreDraw measures
     * first.
     */
    private boolean pendingMeasure;

    public PointTextView(Context context) {
        super(context);
        init();
    }

    public PointTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PointTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setMaxPoints(int points) {
        maxPoints = points;
    }

    @Keep
    public void setPoints(int points) {
        if (this.points < 0) {
            pendingMeasure = true;
        }
        this.points = points;
        if (points > maxPoints) {
            maxPoints = points;
        }
        setText(String.valueOf(points));
    }

    @Keep
    public int getPoints() {
        return points;
    }

    /**
     * Fits for maxPoints if known, else for points; fitTextToBounds ignores a negative value.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if ((w != oldw || h != oldh) && w > 0 && h > 0) {
            fitTextToBounds(maxPoints < 0 ? points : maxPoints, w, h);
        }
    }

    /**
     * With no size yet, fitting waits for onSizeChanged. Otherwise a change in digit count or a
     * pending measure refits, for points when no maximum is known and for maxPoints when one is.
     * If neither applies and the text length differs from the digit count of maxPoints, only
     * textBounds is remeasured at the current size.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (maxPoints < 0 && points > 0 && (lengthBefore != lengthAfter || pendingMeasure)) {
            pendingMeasure = false;
            fitTextToBounds(points, getWidth(), getHeight());
        } else if (maxPoints >= 0 && (lengthBefore != lengthAfter || pendingMeasure)) {
            pendingMeasure = false;
            fitTextToBounds(maxPoints, getWidth(), getHeight());
        } else if (maxPoints >= 0 && String.valueOf(maxPoints).length() != lengthAfter) {
            paint.getTextBounds(text.toString(), 0, text.length(), textBounds);
        }
    }

    @Override
    protected boolean onSetAlpha(int alpha) {
        super.onSetAlpha(alpha);
        // let the framework apply the alpha
        return false;
    }

    /**
     * On the first frame after the first setPoints, this measures the text and returns false. That
     * cancels the draw, so the next pass uses fresh bounds.
     */
    @Override
    public boolean onPreDraw() {
        if (pendingMeasure) {
            final String text = String.valueOf(points);
            pendingMeasure = false;
            paint.getTextBounds(text, 0, text.length(), textBounds);
            return false;
        }
        return super.onPreDraw();
    }

    /**
     * Text is drawn at baseline y, and textBounds is relative to that baseline, so its top is
     * negative and its left may be offset.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(getCurrentTextColor());
        final String text = getText().toString();

        int y;
        int x;
        int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int horizontalGravity = getGravity() & 0x07;
        switch (horizontalGravity) {
            case Gravity.LEFT:
                x = textBounds.left + getPaddingLeft();
                break;
            case Gravity.RIGHT:
                x = textBounds.left + (getWidth() - textBounds.right) - getPaddingRight();
                break;
            case Gravity.CENTER_HORIZONTAL:
            default:
                // Centres the measured glyph box. Width 100 with bounds left 2 and right 42 gives
                // x = 28, so the ink spans 30 to 70.
                x = (getWidth() - textBounds.right - textBounds.left) / 2;
                break;
        }
        int temp;
        switch (verticalGravity) {
            case Gravity.TOP:
                temp = (textBounds.height() - textBounds.bottom);
                y = getPaddingTop() + temp;
                break;
            case Gravity.BOTTOM:
                y = getHeight() - textBounds.bottom - getPaddingBottom();
                break;
            case Gravity.CENTER_VERTICAL:
            default:
                temp = getHeight() - getPaddingBottom() - getPaddingTop();
                // Centres the box in the padded height. Height 100, no padding, bounds height 40
                // and bottom 5 give y = 95 - 30 = 65, so the ink spans 30 to 70.
                y = getHeight() - getPaddingBottom() - textBounds.bottom - (temp - textBounds.height()) / 2;
                break;
        }
        // Keeps at least the bottom padding below the baseline. Height 100, y 95 and padding 10
        // move y up to 90.
        if (getHeight() - y < getPaddingBottom()) {
            y -= getPaddingBottom() - (getHeight() - y);
        }
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Padding is removed before building the key and before searching, so the cached size is for
     * the content area. On a cache hit only the bounds are remeasured.
     */
    private void fitTextToBounds(int points, int width, int height) {
        if (points < 0) {
            return;
        }
        width = width - getPaddingLeft() - getPaddingRight();
        height = height - getPaddingTop() - getPaddingBottom();
        String text = String.valueOf(points);
        // E.g. width 100, height 50 and "123" give 100<<20 + 50<<8 + 3 = 104870403.
        int cacheKey = (width << (int) 20) + (height << 8) + text.length();
        Float cachedSize = textSizeCache.get(cacheKey);
        if (cachedSize != null) {
            paint.setTextSize(cachedSize);
            paint.getTextBounds(text, 0, text.length(), textBounds);
        } else {
            binarySearchTextSize(text, 0, 1000, width, height);
            textSizeCache.put(cacheKey, paint.getTextSize());
        }
    }

    /**
     * Each call probes the midpoint size. If it overflows, the search recurses into the lower
     * half, otherwise into the upper half, and the paint is left at the last size probed. E.g.
     * 0..1000 first tries 500, then 249 or 750. As calls return, any frame whose own probe
     * overflowed shrinks the paint's current size one unit at a time until the text fits or the
     * size reaches 2.
     */
    private void binarySearchTextSize(String text, int left, int right, int targetWidth, int targetHeight) {
        int middle = (int) (left + (right - left) / 2f);
        paint.setTextSize(middle);
        paint.getTextBounds(text, 0, text.length(), textBounds);

        float width = textBounds.width(), height = textBounds.height();

        if (width > targetWidth || height > targetHeight) {
            if (left >= right) {
                // no size in range fits
            } else {
                binarySearchTextSize(text, left, middle - 1, targetWidth, targetHeight);
            }
        } else if (left < right) {
            binarySearchTextSize(text, middle + 1, right, targetWidth, targetHeight);
        }

        if (width > targetWidth || height > targetHeight) {
            while ((width > targetWidth || height > targetHeight) && paint.getTextSize() - 1 > 1) {
                paint.setTextSize(paint.getTextSize() - 1);
                paint.getTextBounds(text, 0, text.length(), textBounds);
                width = textBounds.width();
                height = textBounds.height();
            }
        }
    }

    /**
     * The typeface is set before the paint is copied, so the copy carries it. onDraw uses only
     * this copy, so fitTextToBounds can change its size without touching the view's own text size.
     * The view registers itself as a pre-draw listener so that onPreDraw runs.
     */
    private void init() {
        setMaxLines(1);
        setLines(1);
        setLineSpacing(0, 1f);
        setIncludeFontPadding(false);
        if (!isInEditMode()) {
            setTypeface(RakutenCheckApplication.typeface);
        }
        paint = new TextPaint(getPaint());
        getViewTreeObserver().addOnPreDrawListener(this);
    }
}
