package ht.spotlig.rcheck.lib.base.internal.manager;

import events.Loggable;

import api.VerificationApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppVerificationModuleFactory implements e_2<AppVerificationModule> {
  private final a_2<VerificationApi> verifierProvider;

  private final a_2<Loggable> deviceInfoProvider;

  private final a_2<ActivityWatcher> watcherProvider;

  private final a_2<LightSdkModule> lightSdkProvider;

  private final a_2<RPrefsModule> prefsProvider;

  private final a_2<UserInfoModule> userInfoProvider;

  public AppVerificationModuleFactory(a_2<VerificationApi> verifierProvider,
      a_2<Loggable> deviceInfoProvider, a_2<ActivityWatcher> watcherProvider,
      a_2<LightSdkModule> lightSdkProvider, a_2<RPrefsModule> prefsProvider,
      a_2<UserInfoModule> userInfoProvider) {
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
    // the a_2 itself. The other five a_2s are resolved here, again on every call.
    return newInstance(verifierProvider, deviceInfoProvider.get(), watcherProvider.get(), lightSdkProvider.get(), prefsProvider.get(), userInfoProvider.get());
  }

  public static AppVerificationModuleFactory create(a_2<VerificationApi> verifierProvider,
      a_2<Loggable> deviceInfoProvider, a_2<ActivityWatcher> watcherProvider,
      a_2<LightSdkModule> lightSdkProvider, a_2<RPrefsModule> prefsProvider,
      a_2<UserInfoModule> userInfoProvider) {
    return new AppVerificationModuleFactory(verifierProvider, deviceInfoProvider, watcherProvider, lightSdkProvider, prefsProvider, userInfoProvider);
  }

  /**
   * The first parameter is the a_2 wrapper, not a VerificationApi. Code building the module
   * directly must pass the wrapper, not a resolved value.
   */
  public static AppVerificationModule newInstance(a_2<VerificationApi> verifierProvider,
      Loggable events, ActivityWatcher watcher, LightSdkModule sdkModule, RPrefsModule prefsModule,
      UserInfoModule userInfo) {
    return new AppVerificationModule(verifierProvider, events, watcher, sdkModule, prefsModule, userInfo);
  }
}
