package wearable.rpc;

import android.content.IntentFilter;

/**
 * Utility methods for dealing with intent filters in Wear.
 */
public final class WearIntentFilters {

    /**
     * The filter matches the given action with the wear scheme and any host. The null port means
     * any port.
     */
    public static IntentFilter createDataFilter(String str) {
        IntentFilter intentFilter = new IntentFilter(str);
        intentFilter.addDataScheme("wear");
        intentFilter.addDataAuthority("*", null);
        return intentFilter;
    }
}
