/*
 * Wraps the AndroidX uniform text auto-sizing so that whatever text size is set becomes the upper
 * bound of the auto-size range. Attributes from XML choose whether auto-sizing is on and its
 * minimum. Each setTextSize call and each size change then pushes the current size in as the
 * maximum, in pixels.
 */
package ht.spotlig.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.core.widget.TextViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;

import ht.spotlig.rakutenchk.R;

public class AutoResizeTextView extends BaseTextView {

    public AutoResizeTextView(Context context) {
		super(context);
		initAttributes(context, null, 0);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs, defStyle);
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs, 0);
	}

	/**
	 * When enabled, auto-sizing uses TextViewCompat's default minimum, maximum and step
	 * granularity until setMinTextSize or autoResize overrides them.
	 */
	public void setSizeToFit(boolean enabled) {
		int autoSizeType;
		if (enabled) {
			autoSizeType = TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM;
		} else {
			autoSizeType = TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE;
		}

		TextViewCompat.setAutoSizeTextTypeWithDefaults(this, autoSizeType);
	}

	/**
	 * Only the minimum changes; the current maximum and granularity are kept. minSize is read as
	 * pixels and truncated to an int.
	 */
	public void setMinTextSize(float minSize) {
		if (TextViewCompat.getAutoSizeTextType(this) == TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM) {
			int maxTextSize = TextViewCompat.getAutoSizeMaxTextSize(this);
			int granularity = TextViewCompat.getAutoSizeStepGranularity(this);
			TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, (int) minSize, maxTextSize, granularity, TypedValue.COMPLEX_UNIT_PX);
		}
	}

	/**
	 * Converts textSize from the given unit to pixels and installs it as the new maximum. For
	 * example, 14sp at a scaled density of 3 becomes 42 px. If the result is not above the current
	 * minimum, the configuration stays as it was.
	 */
	public void autoResize(float textSize, int unit) {
		if (TextViewCompat.getAutoSizeTextType(this) == TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM) {
			int minTextSize = TextViewCompat.getAutoSizeMinTextSize(this);
			int granularity = TextViewCompat.getAutoSizeStepGranularity(this);
			int maxTextSize = (int) TypedValue.applyDimension(unit, textSize, getResources().getDisplayMetrics());
			if (maxTextSize > minTextSize) {
				TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, minTextSize, maxTextSize, granularity, TypedValue.COMPLEX_UNIT_PX);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Re-applies the current pixel size as the maximum. This is skipped when the size is
		// already the maximum or is not above the minimum.
		if (getTextSize() > TextViewCompat.getAutoSizeMinTextSize(this) && getTextSize() != TextViewCompat.getAutoSizeMaxTextSize(this)) {
			autoResize(getTextSize(), TypedValue.COMPLEX_UNIT_PX);
		}
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		// super runs first so the view's size is updated before that size becomes the auto-size
		// maximum.
		autoResize(size, unit);
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(size);
		// The unit is sp because that is the unit TextView's one-argument setTextSize uses.
		autoResize(size, TypedValue.COMPLEX_UNIT_SP);
	}

	/**
	 * Without attributes, for example from the one-argument constructor, auto-sizing is left as
	 * the base view has it. When the attribute is absent, sizeToFit defaults to true.
	 */
	private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
		if (attrs != null) {
			TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.AutoResizeTextView, defStyle, 0);

			boolean sizeToFit = t.getBoolean(R.styleable.AutoResizeTextView_sizeToFit, true);
			setSizeToFit(sizeToFit);
			int minTextSize = t.getDimensionPixelSize(R.styleable.AutoResizeTextView_minTextSize, TextViewCompat.getAutoSizeMinTextSize(AutoResizeTextView.this));

			t.recycle();

			// setMinTextSize and autoResize only take effect if uniform auto-sizing is on, which
			// setSizeToFit has already decided above.
			setMinTextSize(minTextSize);
			// The current text size, in pixels, becomes the initial auto-size maximum.
			autoResize(getTextSize(), TypedValue.COMPLEX_UNIT_PX);
		}
	}
}
