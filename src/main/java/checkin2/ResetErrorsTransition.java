/*
 * Zeroes the monitor's skip count on each update and returns the target stage fixed at
 * construction; the error count and the source value are left untouched.
 */
package checkin2;

import app.beacon.BeaconMonitor;
import app.beacon.BeaconMonitorBase;

public final class ResetErrorsTransition extends BeaconMonitorBase {
    private final int value;

    public ResetErrorsTransition(int value) {
        this.value = value;
    }

    @Override
    public int update(BeaconMonitor destination, int source) {
        // On CheckinCounters clearSkips zeroes skips, so getRemainingSkips returns 10.
        destination.clearSkips();
        return this.value;
    }
}
