/*
 * Static setters that each assign one dependency into a BaseFragment's protected field, with no
 * checks. Each method declares its own T, V and P, so it accepts a BaseFragment of any presenter,
 * view and parameter types. Unlike BaseActivityInjector, it has no screen tracker setter, matching
 * BaseFragment's fields. appVerification and missionProcessor must be set before the fragment's
 * onStart.
 */
package app.mvp.base;

import android.os.Parcelable;

import ht.spotlig.lib.mvp.presenter.Presenter;
import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTriggerResponseProcessor;

import app.deeplink.AppUtils;

import mvp.MvpView;

import events.Loggable;
import events.Tracker;

/**
 * The methods are static, so callers use them without creating an instance.
 */
public final class FragmentInjector<T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> {
  /**
   * The generic bounds repeat BaseFragment's, so any subclass's type arguments are accepted.
   */
  public static <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> void injectVerificationModule(
      BaseFragment<T, V, P> instance, AppVerificationModule appVerification) {
    instance.appVerification = appVerification;
  }

  public static <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> void injectTracker(
      BaseFragment<T, V, P> instance, Loggable tracker) {
    instance.tracker = tracker;
  }

  public static <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> void injectSettings(
      BaseFragment<T, V, P> instance, AppUtils settings) {
    instance.settings = settings;
  }

  public static <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> void injectMissionProcessor(
      BaseFragment<T, V, P> instance, MissionTriggerResponseProcessor missionProcessor) {
    instance.missionProcessor = missionProcessor;
  }

  public static <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> void injectPrefs(
      BaseFragment<T, V, P> instance, RPrefsModule prefs) {
    instance.prefs = prefs;
  }

  public static <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> void injectEventTracker(
      BaseFragment<T, V, P> instance, Tracker eventTracker) {
    instance.eventTracker = eventTracker;
  }

  /**
   * userInfo is read only after verification completes, inside registerPushIfNeeded.
   */
  public static <T extends Presenter<V, P>, V extends MvpView, P extends Parcelable> void injectUserInfo(
      BaseFragment<T, V, P> instance, UserInfoModule userInfo) {
    instance.userInfo = userInfo;
  }
}
