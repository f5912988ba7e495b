/*
 * Adds one strike and clears retries on each update, then returns the target stage fixed at
 * construction; the source value is ignored.
 */
package checkin2;

import app.beacon.BeaconMonitor;
import app.beacon.BeaconMonitorBase;

public final class IncrementStrikesTransition extends BeaconMonitorBase {
    private final int value;

    public IncrementStrikesTransition(int value) {
        this.value = value;
    }

    @Override
    public int update(BeaconMonitor destination, int source) {
        destination.addStrike();
        // On CheckinCounters, zeroing retries leaves getScanTimeoutSeconds set by strikes alone,
        // such as 10 after two strikes.
        destination.clearRetries();
        return this.value;
    }
}
