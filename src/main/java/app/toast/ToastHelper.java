/*
 * Shows centred toasts and remembers the last one shown through here, so the next show or
 * cancelToast() can cancel it before anything else appears.
 */
package app.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public final class ToastHelper {
    /**
     * Weak so a finished toast can still be collected; a cleared reference just means there is
     * nothing to cancel.
     */
    private static WeakReference<Toast> currentToast = null;

    public static void cancelToast() {
        Toast toast;
        if (currentToast == null) {
            return;
        }
        if ((toast = currentToast.get()) != null) {
            toast.cancel();
        }
        currentToast = null;
    }

    public static void showToast(Context context, int stringResource, int duration) {
        if (context != null) {
            Toast toast = Toast.makeText(context, stringResource, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // The old toast is cancelled only after the new one is built, then replaced and shown;
            // a null context returns without touching the tracked toast.
            cancelToast();
            currentToast = new WeakReference<>(toast);
            toast.show();
        }
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        if (context != null) {
            Toast toast = Toast.makeText(context, text, duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            cancelToast();
            currentToast = new WeakReference<>(toast);
            toast.show();
        }
    }
}
