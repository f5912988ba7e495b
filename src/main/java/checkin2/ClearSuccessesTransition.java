package checkin2;

import app.beacon.BeaconMonitor;
import app.beacon.BeaconMonitorBase;

public final class ClearSuccessesTransition extends BeaconMonitorBase {
    @Override
    public int update(BeaconMonitor destination, int source) {
        // On CheckinCounters clearSuccesses zeroes successes, so hasMaxSuccesses becomes false.
        destination.clearSuccesses();
        // fixed target stage
        return 13;
    }
}
