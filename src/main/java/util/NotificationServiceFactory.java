/*
 * Dagger factory for NotificationBuilderService. get creates a new service on each call and sets
 * its Loggable, ActivityWatcher and UrlRouter from the three providers through ServiceInjector.
 * The constructor and create only store the providers, so nothing is fetched until get, and each
 * get asks every provider again.
 */
package util;

import ht.spotlig.rakutenchk.notification.NotificationBuilderService;
import ht.spotlig.rakutenchk.notification.ServiceInjector;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

import dagger.internal.Factory;

import events.Loggable;

import app.deeplink.UrlRouter;

public final class NotificationServiceFactory implements Factory<NotificationBuilderService> {
  private final javax.inject.Provider<Loggable> analyticsProvider;

  private final javax.inject.Provider<ActivityWatcher> activityWatcherProvider;

  private final javax.inject.Provider<UrlRouter> urlRouterProvider;

  public NotificationServiceFactory(javax.inject.Provider<Loggable> analyticsProvider,
      javax.inject.Provider<ActivityWatcher> activityWatcherProvider, javax.inject.Provider<UrlRouter> urlRouterProvider) {
    this.analyticsProvider = analyticsProvider;
    this.activityWatcherProvider = activityWatcherProvider;
    this.urlRouterProvider = urlRouterProvider;
  }

  @Override
  public NotificationBuilderService get() {
    // The instance is built first, then injected in this order; a provider that throws stops get
    // before anything is returned.
    NotificationBuilderService instance = newService();
    ServiceInjector.injectLoggable(instance, analyticsProvider.get());
    ServiceInjector.injectActivityWatcher(instance, activityWatcherProvider.get());
    ServiceInjector.injectUrlRouter(instance, urlRouterProvider.get());
    return instance;
  }

  public static NotificationServiceFactory create(javax.inject.Provider<Loggable> analyticsProvider,
      javax.inject.Provider<ActivityWatcher> activityWatcherProvider, javax.inject.Provider<UrlRouter> urlRouterProvider) {
    return new NotificationServiceFactory(analyticsProvider, activityWatcherProvider, urlRouterProvider);
  }

  /**
   * Builds the service without dependencies, so callers must inject them as get does.
   */
  public static NotificationBuilderService newService() {
    return new NotificationBuilderService();
  }
}
