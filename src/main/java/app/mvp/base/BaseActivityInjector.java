/*
 * Static setters that each write one dependency into the matching protected field of a
 * BaseActivity, with no checks. A setter must run before any code that reads its field. The fields
 * set by injectVerificationModule and injectMissionProcessor are dereferenced in
 * BaseActivity.onStart. The field set by injectUserInfo is read when verification completes.
 */
package app.mvp.base;

import app.deeplink.AppUtils;

import events.Loggable;
import events.TriggerPointListener;
import events.Tracker;

import ht.spotlig.rcheck.lib.base.internal.manager.AppVerificationModule;
import ht.spotlig.rcheck.lib.base.internal.manager.RPrefsModule;
import ht.spotlig.rcheck.lib.base.internal.manager.UserInfoModule;
import ht.spotlig.rcheck.lib.monitoring.internal.triggerable.mission.MissionTriggerResponseProcessor;

/**
 * Every method is static and takes the target activity first and the value second.
 */
public final class BaseActivityInjector {
  public static void injectVerificationModule(BaseActivity instance,
      AppVerificationModule appVerification) {
    instance.appVerification = appVerification;
  }

  public static void injectTracker(BaseActivity instance, Loggable tracker) {
    instance.tracker = tracker;
  }

  public static void injectSettings(BaseActivity instance, AppUtils settings) {
    instance.settings = settings;
  }

  public static void injectMissionProcessor(BaseActivity instance,
      MissionTriggerResponseProcessor missionProcessor) {
    instance.missionProcessor = missionProcessor;
  }

  public static void injectPrefs(BaseActivity instance, RPrefsModule prefs) {
    instance.prefs = prefs;
  }

  public static void injectEventTracker(BaseActivity instance, Tracker eventTracker) {
    instance.eventTracker = eventTracker;
  }

  public static void injectScreenTracker(BaseActivity instance, TriggerPointListener screenTracker) {
    instance.screenTracker = screenTracker;
  }

  /**
   * This userInfo is read only after a VERIFIED state arrives, inside registerPushIfNeeded.
   */
  public static void injectUserInfo(BaseActivity instance, UserInfoModule userInfo) {
    instance.userInfo = userInfo;
  }
}
