package ht.spotlig.rcheck.lib.base.internal.manager;

import events.Loggable;

import api.VerificationApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppVerificationModuleFactory implements Factory<AppVerificationModule> {
  private final Provider<VerificationApi> verifierProvider;

  private final Provider<Loggable> deviceInfoProvider;

  private final Provider<ActivityWatcher> watcherProvider;

  private final Provider<LightSdkModule> lightSdkProvider;

  private final Provider<RPrefsModule> prefsProvider;

  private final Provider<UserInfoModule> userInfoProvider;

  public AppVerificationModuleFactory(Provider<VerificationApi> verifierProvider,
      Provider<Loggable> deviceInfoProvider, Provider<ActivityWatcher> watcherProvider,
      Provider<LightSdkModule> lightSdkProvider, Provider<RPrefsModule> prefsProvider,
      Provider<UserInfoModule> userInfoProvider) {
    this.verifierProvider = verifierProvider;
    this.deviceInfoProvider = deviceInfoProvider;
    this.watcherProvider = watcherProvider;
    this.lightSdkProvider = lightSdkProvider;
    this.prefsProvider = prefsProvider;
    this.userInfoProvider = userInfoProvider;
  }

  @Override
  public AppVerificationModule get() {
    // verifierProvider is passed through without calling get(), so AppVerificationModule receives
    // the Provider itself. The other five Providers are resolved here, again on every call.
    return newInstance(verifierProvider, deviceInfoProvider.get(), watcherProvider.get(), lightSdkProvider.get(), prefsProvider.get(), userInfoProvider.get());
  }

  public static AppVerificationModuleFactory create(Provider<VerificationApi> verifierProvider,
      Provider<Loggable> deviceInfoProvider, Provider<ActivityWatcher> watcherProvider,
      Provider<LightSdkModule> lightSdkProvider, Provider<RPrefsModule> prefsProvider,
      Provider<UserInfoModule> userInfoProvider) {
    return new AppVerificationModuleFactory(verifierProvider, deviceInfoProvider, watcherProvider, lightSdkProvider, prefsProvider, userInfoProvider);
  }

  /**
   * The first parameter is the Provider wrapper, not a VerificationApi. Code building the module
   * directly must pass the wrapper, not a resolved value.
   */
  public static AppVerificationModule newInstance(Provider<VerificationApi> verifierProvider,
      Loggable events, ActivityWatcher watcher, LightSdkModule sdkModule, RPrefsModule prefsModule,
      UserInfoModule userInfo) {
    return new AppVerificationModule(verifierProvider, events, watcher, sdkModule, prefsModule, userInfo);
  }
}
