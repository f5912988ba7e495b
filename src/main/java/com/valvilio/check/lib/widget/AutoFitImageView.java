/*
 * Image view that keeps its height in step with its measured width, using a width-to-height ratio.
 * The ratio comes from the initial drawable's intrinsic size or is parsed from a string such as
 * "640x480.jpg". When the ratio is positive, onMeasure measures a second time with that exact
 * height; otherwise the normal measurement stands.
 */
package com.valvilio.check.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoFitImageView extends AppCompatImageView {
    /**
     * find matches anywhere, so "img_1280x720.png" gives 1280 and 720, while "1280x720" alone,
     * with no separator and suffix after it, does not match.
     */
    private static final Pattern DIMENSION_PATTERN = Pattern.compile("(\\d+)x(\\d+)[._-].+$");

    private float aspectRatio;

    public AutoFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        updateRatioFromDrawable();
    }

    private void updateRatioFromDrawable() {
        setRatioFromDrawable(getDrawable());
    }

    public void setRatioFromDrawable(Drawable drawable) {
        if (drawable != null) {
            // Unlike setRatioFromString, this does not request a new layout, and a null drawable
            // keeps the previous ratio.
            aspectRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        }
    }

    public void setRatioFromString(String ratio) {
        final Matcher matcher = DIMENSION_PATTERN.matcher(ratio);
        if (matcher.find()) {
            try {
                aspectRatio =
                        (float) Integer.valueOf(matcher.group(1)) /
                                Integer.valueOf(matcher.group(2));
                invalidate();
                requestLayout();
            } catch (IllegalStateException | NumberFormatException e) {
                // A zero ratio turns off the height adjustment in onMeasure, for example when a
                // digit run is too large for an int.
                aspectRatio = 0f;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        boolean reMeasure = false;
        if (aspectRatio > 0f) {
            reMeasure = true;
            // For example, a width of 640 with a ratio of 1.6 gives a height of 400.
            int height = (int) (getMeasuredWidth() / aspectRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        if (reMeasure) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
