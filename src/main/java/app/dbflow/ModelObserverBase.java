/*
 * A base content observer that also offers a process-wide check for whether model-change
 * notifications are suppressed.
 */
package app.dbflow;

import android.database.ContentObserver;

import java.util.concurrent.atomic.AtomicInteger;

public class ModelObserverBase extends ContentObserver {

    private static final AtomicInteger suppressionCount = new AtomicInteger(0);
    private static boolean suppressed = false;

    protected ModelObserverBase() {
        super(null);
    }

    public static boolean isSuppressed() {
        // Either the flag or any positive count is enough to suppress.
        return suppressed || suppressionCount.get() > 0;
    }
}
