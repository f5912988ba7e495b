/*
 * Builds MainScreenPresenterImpl from eight providers. The constructor and create() store them,
 * and each get() takes one value from every provider and passes them through newInstance(), so
 * every call constructs a new presenter. Names do not follow types: appProvider holds the
 * Loggable, trackerProvider the MissionTriggerProcessor and stateProvider the UrlRouter, so
 * positions decide what reaches the presenter.
 */
package app.presenter.main;

import app.deeplink.UrlRouter;
import app.monitoring.MissionTriggerProcessor;

import api.CampaignApi;
import api.NoticeApi;
import api.TutorialMissionApi;

import events.Loggable;

import ht.spotlig.rcheck.app.internal.impl.mainscreen.presenter.MainScreenPresenterImpl;
import ht.spotlig.rcheck.lib.base.internal.manager.ActivityWatcher;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainScreenPresenterImpl_Factory implements Factory<MainScreenPresenterImpl> {
  /**
   * The eight field types are all distinct, so within this class a mismatch between field,
   * parameter and argument order fails to compile rather than silently swapping values.
   */
  private final Provider<Loggable> appProvider;

  private final Provider<ActivityWatcher> watcherProvider;

  private final Provider<NoticeApi> missionProvider;

  private final Provider<CampaignApi> permissionProvider;

  private final Provider<TutorialMissionApi> mapProvider;

  private final Provider<RPrefsModule> prefsProvider;

  private final Provider<MissionTriggerProcessor> trackerProvider;

  private final Provider<UrlRouter> stateProvider;

  public MainScreenPresenterImpl_Factory(
      Provider<Loggable> appProvider,
      Provider<ActivityWatcher> watcherProvider,
      Provider<NoticeApi> missionProvider,
      Provider<CampaignApi> permissionProvider,
      Provider<TutorialMissionApi> mapProvider,
      Provider<RPrefsModule> prefsProvider,
      Provider<MissionTriggerProcessor> trackerProvider,
      Provider<UrlRouter> stateProvider) {
    this.appProvider = appProvider;
    this.watcherProvider = watcherProvider;
    this.missionProvider = missionProvider;
    this.permissionProvider = permissionProvider;
    this.mapProvider = mapProvider;
    this.prefsProvider = prefsProvider;
    this.trackerProvider = trackerProvider;
    this.stateProvider = stateProvider;
  }

  @Override
  public MainScreenPresenterImpl get() {
    // Providers are called left to right, Loggable first and UrlRouter last; a provider that
    // throws stops construction and no presenter is made.
    return newInstance(
        appProvider.get(),
        watcherProvider.get(),
        missionProvider.get(),
        permissionProvider.get(),
        mapProvider.get(),
        prefsProvider.get(),
        trackerProvider.get(),
        stateProvider.get());
  }

  /**
   * Static shortcut to the constructor, taking the same eight providers in the same order.
   */
  public static MainScreenPresenterImpl_Factory create(
      Provider<Loggable> appProvider,
      Provider<ActivityWatcher> watcherProvider,
      Provider<NoticeApi> missionProvider,
      Provider<CampaignApi> permissionProvider,
      Provider<TutorialMissionApi> mapProvider,
      Provider<RPrefsModule> prefsProvider,
      Provider<MissionTriggerProcessor> trackerProvider,
      Provider<UrlRouter> stateProvider) {
    return new MainScreenPresenterImpl_Factory(
        appProvider,
        watcherProvider,
        missionProvider,
        permissionProvider,
        mapProvider,
        prefsProvider,
        trackerProvider,
        stateProvider);
  }

  /**
   * Direct construction without providers; the parameters keep the provider-style names but take
   * plain instances.
   */
  public static MainScreenPresenterImpl newInstance(
      Loggable appProvider,
      ActivityWatcher watcherProvider,
      NoticeApi missionProvider,
      CampaignApi permissionProvider,
      TutorialMissionApi mapProvider,
      RPrefsModule prefsProvider,
      MissionTriggerProcessor trackerProvider,
      UrlRouter stateProvider) {
    return new MainScreenPresenterImpl(
        appProvider,
        watcherProvider,
        missionProvider,
        permissionProvider,
        mapProvider,
        prefsProvider,
        trackerProvider,
        stateProvider);
  }
}
