/*
 * Static setters fill NotificationBuilderService's package-private collaborators from outside the
 * class. The builder uses the tracker and router and the tap intents use the activity watcher, so
 * all three must be set before any notification is built.
 */
package ht.spotlig.rakutenchk.notification;

import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

import events.Loggable;

import app.deeplink.UrlRouter;

public final class ServiceInjector {

    public static void injectActivityWatcher(
            NotificationBuilderService injectable,
            ActivityWatcher activityWatcher
    ) {
        injectable.activityWatcher = activityWatcher;
    }

    public static void injectLoggable(
            NotificationBuilderService injectable,
            Loggable tracker
    ) {
        injectable.tracker = tracker;
    }

    public static void injectUrlRouter(NotificationBuilderService injectable, UrlRouter linkResolver) {
        injectable.linkResolver = linkResolver;
    }
}
