/*
 * Sizes an image view so its height follows a width-to-height ratio. The ratio comes either from a
 * drawable's intrinsic size or from a "<width>x<height>" prefix in a name. onMeasure measures
 * normally first, then measures again with the height fixed to the measured width divided by the
 * ratio.
 */
package ht.spotlig.lib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoFitImageView extends AppCompatImageView {

    /**
     * find() may match anywhere in the name, but the separator must be followed by at least one
     * more character; for example "640x480_banner.png" gives groups "640" and "480".
     */
    private static final Pattern DIMENSION_PATTERN = Pattern.compile("(\\d+)x(\\d+)[._-].+$");
    /**
     * Width divided by height. A value of zero or less turns off the extra measuring pass.
     */
    private float aspectRatio;

    public AutoFitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAspectRatio();
    }

    public AutoFitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAspectRatio();
    }

    /**
     * This constructor does not read a drawable, so the ratio stays 0 until updateAspectRatio or
     * parseAspectRatio is called.
     */
    public AutoFitImageView(Context context) {
        super(context);
    }

    private void initAspectRatio() {
        updateAspectRatio(getDrawable());
    }

    public void updateAspectRatio(Drawable drawable) {
        if (null != drawable) {
            // For example, a 200×100 px drawable gives 2.0. Unlike parseAspectRatio, this does not
            // request a new layout.
            aspectRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight(); // In pixels not dp
        }
    }

    // Reads the ratio from a name of the form "<width>x<height>_..." (also "." or "-" as separator)
    public void parseAspectRatio(String name) {
        Matcher matcher = DIMENSION_PATTERN.matcher(name);
        if (matcher.find()) {
            try {
                // For example, "640x480_a" gives 640/480 ≈ 1.333. Digit runs too long for an int
                // throw NumberFormatException, which resets the ratio to 0.
                aspectRatio = (float) Integer.valueOf(matcher.group(1)) / Integer.valueOf(matcher.group(2));
                invalidate();
                requestLayout();
            } catch (IllegalStateException | NumberFormatException e) {
                aspectRatio = 0.0f;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final boolean callAgain;
        if (aspectRatio > 0.0f) {
            // For example, a measured width of 1080 and a ratio of 2.0 force an exact height of
            // 540. The second pass reuses the original width spec.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (getMeasuredWidth() * 1 / aspectRatio), MeasureSpec.EXACTLY);
            callAgain = true;
        } else {
            callAgain = false;
        }

        if (callAgain) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
