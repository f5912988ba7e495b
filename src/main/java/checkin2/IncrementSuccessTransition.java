/*
 * Counts one success on the monitor per update and returns the target stage fixed at construction;
 * the source value is unused.
 */
package checkin2;

import app.beacon.BeaconMonitor;
import app.beacon.BeaconMonitorBase;

public final class IncrementSuccessTransition extends BeaconMonitorBase {

    private final int value;

    public IncrementSuccessTransition(int value) {
        this.value = value;
    }

    @Override
    public int update(BeaconMonitor destination, int source) {
        destination.addSuccess();
        return this.value;
    }
}
