package util;

import ht.spotlig.rakutenchk.notification.NotificationBuilderService;
import ht.spotlig.rakutenchk.notification.ServiceInjector;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;

import ib.e_2;

import events.Loggable;

import app.deeplink.UrlRouter;

/**
 * Each get() builds a new service and reads all three providers again.
 */
public final class NotificationServiceFactory implements e_2<NotificationBuilderService> {
  private final kj.a_2<Loggable> analyticsProvider;

  private final kj.a_2<ActivityWatcher> activityWatcherProvider;

  private final kj.a_2<UrlRouter> configProvider;

  public NotificationServiceFactory(kj.a_2<Loggable> analyticsProvider,
      kj.a_2<ActivityWatcher> activityWatcherProvider, kj.a_2<UrlRouter> configProvider) {
    this.analyticsProvider = analyticsProvider;
    this.activityWatcherProvider = activityWatcherProvider;
    this.configProvider = configProvider;
  }

  @Override
  public NotificationBuilderService get() {
    // The dependencies are set after construction, so the service constructor cannot use them.
    NotificationBuilderService instance = newService();
    ServiceInjector.setTracker(instance, analyticsProvider.get());
    ServiceInjector.setActivityWatcher(instance, activityWatcherProvider.get());
    ServiceInjector.setLinkResolver(instance, configProvider.get());
    return instance;
  }

  /**
   * Same as calling the constructor.
   */
  public static NotificationServiceFactory create(kj.a_2<Loggable> analyticsProvider,
      kj.a_2<ActivityWatcher> activityWatcherProvider, kj.a_2<UrlRouter> configProvider) {
    return new NotificationServiceFactory(analyticsProvider, activityWatcherProvider, configProvider);
  }

  public static NotificationBuilderService newService() {
    return new NotificationBuilderService();
  }
}
