package machine;

import app.beacon.BeaconMonitor;
import app.beacon.BeaconMonitorBase;

/**
 * Goes back to the given stage once Bluetooth is on again; the counters stay as they were.
 */
public final class ResumeTransition extends BeaconMonitorBase {
    private final int value;

    public ResumeTransition(int value) {
        this.value = value;
    }

    @Override
    public int update(BeaconMonitor destination, int source) {
        return this.value;
    }
}
