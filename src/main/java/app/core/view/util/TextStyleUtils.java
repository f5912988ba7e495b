package app.core.view.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Colours a label's background (its outline or fill) with the label's own colour.
 */
public final class TextStyleUtils {

    private TextStyleUtils() {
    }

    /**
     * The background is mutated first, so other views that share the drawable keep their colour.
     * A view without a background is left as it is.
     */
    public static void applyColor(TextView view, int color) {
        Drawable background = view.getBackground();
        if (null != background) {
            background.mutate().setTint(color);
        }
    }
}
