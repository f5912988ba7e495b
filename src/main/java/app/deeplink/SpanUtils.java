/*
 * Wraps text in a new Spannable with one span over its whole length, either bold or scaled by a
 * multiplier, so 1.5 means half again the size. SPAN_INCLUSIVE_INCLUSIVE makes text inserted at
 * either end take the same style.
 */
package app.deeplink;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

public final class SpanUtils {

    public static Spannable boldSpannable(CharSequence text) {
        final Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);

        spannable.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spannable;
    }

    public static Spannable relativeSizeSpannable(CharSequence text, float multiplier) {
        final Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);

        spannable.setSpan(new RelativeSizeSpan(multiplier), 0, text.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spannable;
    }
}
