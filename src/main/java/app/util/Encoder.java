package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class Encoder {

    private Encoder() {
    }

    /**
     * A value ready to be joined or sent: null becomes "".
     */
    public static String encode(String value) {
        return value == null ? "" : value;
    }

    /**
     * A value ready to be emitted on a stream, which takes no null: null becomes "".
     */
    public static String wrap(String value) {
        return value == null ? "" : value;
    }

    public static boolean isNetworkAvailable(Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
