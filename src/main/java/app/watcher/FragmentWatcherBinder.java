package app.watcher;

import app.deeplink.UrlRouter;

public final class FragmentWatcherBinder {
    /**
     * Writes the router straight into the field. A null target throws, and a null router is stored
     * as is.
     */
    public static void bindRouter(final SubMessagesFragment target, UrlRouter router) {
        target.router = router;
    }
}
