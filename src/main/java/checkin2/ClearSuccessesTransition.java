package checkin2;

import app.beacon.BeaconMonitor;
import app.beacon.BeaconMonitorBase;

public final class ClearSuccessesTransition extends BeaconMonitorBase {
    @Override
    public int update(BeaconMonitor destination, int source) {
        // On CheckinCounters connect zeroes successes, so isEnabled becomes false.
        destination.connect();
        // fixed target stage
        return 13;
    }
}
