/*
 * Sets an OnboardingActivity's helper field to the given BleAvailability.
 */
package injection2;

import app.beacon2.BleAvailability;

public final class BindingInjector {
  public static void injectBinding(OnboardingActivity instance, BleAvailability helper) {
    instance.helper = helper;
  }
}
