package app.watcher;

import app.deeplink.UrlRouter;

public final class ActivityWatcherBinder {
    /**
     * Writes the router straight into the field. A null target throws, and a null router is stored
     * as is.
     */
    public static void bindRouter(final MessageListFragment target, UrlRouter router) {
        target.fragmentRouter = router;
    }
}
