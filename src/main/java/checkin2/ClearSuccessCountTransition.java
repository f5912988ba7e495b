/*
 * Clears the monitor's success count on each update and returns the target stage fixed at
 * construction, ignoring the source value.
 */
package checkin2;

import app.beacon.BeaconMonitor;
import app.beacon.BeaconMonitorBase;

public final class ClearSuccessCountTransition extends BeaconMonitorBase {
    private final int value;

    public ClearSuccessCountTransition(int value) {
        this.value = value;
    }

    @Override
    public int update(BeaconMonitor destination, int source) {
        destination.clearSuccesses();
        return this.value;
    }
}
