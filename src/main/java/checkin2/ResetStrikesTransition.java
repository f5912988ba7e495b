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
        // On CheckinCounters this zeroes strikes, then refresh zeroes retries; source is ignored.
        destination.startScan();
        destination.refresh();
        return this.value;
    }
}
