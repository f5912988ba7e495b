package app.deeplink;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Layout helpers for screens that differ on tablets.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Whether the screen is a tablet's: its smallest width is at least 600 dp.
     */
    public static boolean isTablet(Resources resources) {
        return resources.getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Pads the view by the activity window's system bars, so full-screen content stays clear of
     * them.
     */
    public static void applyInsets(Activity activity, View view) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return windowInsets;
        });
        ViewCompat.requestApplyInsets(view);
    }
}
