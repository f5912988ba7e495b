package app.watcher;

import app.deeplink.UrlRouter;

public final class ActivityWatcherBinder {
    /**
     * Writes the router straight into the field. A null target throws, and a null helper is stored
     * as is.
     */
    public static void bindRouter(final MessageListFragment target, UrlRouter helper) {
        target.fragmentRouter = helper;
    }
}
