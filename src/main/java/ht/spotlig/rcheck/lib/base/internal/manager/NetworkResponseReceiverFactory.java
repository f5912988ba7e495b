/*
 * Assembles a NetworkResponseReceiver for dependency injection from seven providers. The
 * constructor and create only keep the providers. get asks each provider for its current value and
 * passes the values to newInstance, which calls the receiver's seven-argument constructor, so
 * every get call yields a new receiver.
 */
package ht.spotlig.rcheck.lib.base.internal.manager;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;
import navigation.IntentFactory;

import events.Loggable;

public final class NetworkResponseReceiverFactory implements Factory<NetworkResponseReceiver> {
  private final Provider<Application> applicationProvider;

  private final Provider<Loggable> errorHandlerProvider;

  private final Provider<ActivityWatcher> activityWatcherProvider;

  private final Provider<IntentFactory> intentFactoryProvider;

  private final Provider<LightSdkModule> lightSdkProvider;

  private final Provider<RPrefsModule> rPrefsProvider;

  private final Provider<UserInfoModule> userInfoProvider;

  /**
   * Stores the providers without resolving them, so building the factory needs none of the
   * dependencies to be ready yet.
   */
  public NetworkResponseReceiverFactory(
      Provider<Application> applicationProvider,
      Provider<Loggable> errorHandlerProvider,
      Provider<ActivityWatcher> activityWatcherProvider,
      Provider<IntentFactory> intentFactoryProvider,
      Provider<LightSdkModule> lightSdkProvider,
      Provider<RPrefsModule> rPrefsProvider,
      Provider<UserInfoModule> userInfoProvider) {
    this.applicationProvider = applicationProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.activityWatcherProvider = activityWatcherProvider;
    this.intentFactoryProvider = intentFactoryProvider;
    this.lightSdkProvider = lightSdkProvider;
    this.rPrefsProvider = rPrefsProvider;
    this.userInfoProvider = userInfoProvider;
  }

  /**
   * Static equivalent of the constructor, with the same parameter order.
   */
  public static NetworkResponseReceiverFactory create(
      Provider<Application> applicationProvider,
      Provider<Loggable> errorHandlerProvider,
      Provider<ActivityWatcher> activityWatcherProvider,
      Provider<IntentFactory> intentFactoryProvider,
      Provider<LightSdkModule> lightSdkProvider,
      Provider<RPrefsModule> rPrefsProvider,
      Provider<UserInfoModule> userInfoProvider) {
    return new NetworkResponseReceiverFactory(
        applicationProvider,
        errorHandlerProvider,
        activityWatcherProvider,
        intentFactoryProvider,
        lightSdkProvider,
        rPrefsProvider,
        userInfoProvider);
  }

  /**
   * Arguments are passed by position to the NetworkResponseReceiver constructor, so this order has
   * to match that constructor's parameter list.
   */
  public static NetworkResponseReceiver newInstance(
      Application application,
      Loggable errorHandler,
      ActivityWatcher activityWatcher,
      IntentFactory intentFactory,
      LightSdkModule lightSdk,
      RPrefsModule rPrefs,
      UserInfoModule userInfo) {
    return new NetworkResponseReceiver(
        application,
        errorHandler,
        activityWatcher,
        intentFactory,
        lightSdk,
        rPrefs,
        userInfo);
  }

  @Override
  public NetworkResponseReceiver get() {
    // Providers are called left to right: application, error handler, activity watcher, intent
    // factory, light SDK, preferences, user info. If one throws, the rest are not called and no
    // receiver is made.
    return newInstance(
        applicationProvider.get(),
        errorHandlerProvider.get(),
        activityWatcherProvider.get(),
        intentFactoryProvider.get(),
        lightSdkProvider.get(),
        rPrefsProvider.get(),
        userInfoProvider.get());
  }
}
