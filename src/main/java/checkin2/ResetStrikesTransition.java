package checkin2;

import app.beacon.BeaconMonitor;
import app.beacon.BeaconMonitorBase;

public final class ResetStrikesTransition extends BeaconMonitorBase {

    private final int value;

    public ResetStrikesTransition(int value) {
        this.value = value;
    }

    @Override
    public int update(BeaconMonitor destination, int source) {
        // On CheckinCounters this zeroes strikes, then clearRetries zeroes retries; source is ignored.
        destination.clearStrikes();
        destination.clearRetries();
        return this.value;
    }
}
