package bc;

import android.util.Log;

/**
 * The discovery SDK's shared log: one instance, info and error lines under one tag.
 */
public final class DiscoverableFactory {

    private static final DiscoverableFactory INSTANCE = new DiscoverableFactory();
    private static final String TAG = "lightsdk-discovery";

    private DiscoverableFactory() {
    }

    public static DiscoverableFactory getInstance() {
        return INSTANCE;
    }

    public void info(String message) {
        Log.i(TAG, message);
    }

    public void error(String message) {
        Log.e(TAG, message);
    }
}
