/*
 * Sets an OnboardingPagerFragment's loggable field to the given Loggable.
 */
package injection2;

import events.Loggable;

public final class ActivityTrackerInjector {
  public static void injectTracker(OnboardingPagerFragment instance, Loggable tracker) {
    instance.loggable = tracker;
  }
}
