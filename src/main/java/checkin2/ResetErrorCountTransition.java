/*
 * Zeroes the monitor's error count on each update and returns the target stage fixed at
 * construction; on CheckinCounters getRemainingErrors then gives 5.
 */
package checkin2;

import app.beacon.BeaconMonitor;
import app.beacon.BeaconMonitorBase;

public final class ResetErrorCountTransition extends BeaconMonitorBase {
    
    private final int value;
    
    public ResetErrorCountTransition(int value) {
        this.value = value;
    }

    @Override
    public int update(BeaconMonitor destination, int source) {
        destination.clearErrors();
        return this.value;
    }
}
