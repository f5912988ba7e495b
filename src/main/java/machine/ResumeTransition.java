package machine;

import app.beacon.BeaconMonitor;
import app.beacon.BeaconMonitorBase;

/**
 * Goes back to the given stage once Bluetooth is on again; the counters stay as they were.
 */
public final class ResumeTransition extends BeaconMonitorBase {
    private final int stage;

    public ResumeTransition(int stage) {
        this.stage = stage;
    }

    @Override
    public int update(BeaconMonitor monitor, int event) {
        return this.stage;
    }
}
