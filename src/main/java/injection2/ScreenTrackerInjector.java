/*
 * Sets an OnboardingDetailFragment's loggable field to the given Loggable.
 */
package injection2;

import events.Loggable;

public final class ScreenTrackerInjector {
  public static void injectTracker(OnboardingDetailFragment instance, Loggable tracker) {
    instance.loggable = tracker;
  }
}
