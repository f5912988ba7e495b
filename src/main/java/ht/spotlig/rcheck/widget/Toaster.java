package ht.spotlig.rcheck.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message as a toast.
 */
public final class Toaster {
    private Toaster() {
    }

    /** duration: Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). */
    public static void show(Context context, int textRes, int duration) {
        Toast.makeText(context, textRes, duration).show();
    }
}
