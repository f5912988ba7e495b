package checkin2;

import app.beacon.BeaconMonitor;
import ht.spotlig.lightsdk.discovery.ibeacon.model.DiscoveredIBeacon;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This default set of counters is used in the dual checkin flow.
 */
public final class CheckinCounters implements BeaconMonitor {

    /**
     * All counters are atomic, so values stay whole when read and changed from different threads.
     */
    private final AtomicInteger strikes = new AtomicInteger(0);

    private final AtomicInteger successes = new AtomicInteger(0);

    private final AtomicInteger errors = new AtomicInteger(0);

    private final AtomicInteger retries = new AtomicInteger(0);

    private final AtomicInteger skips = new AtomicInteger(0);

    private final AtomicLong counter = new AtomicLong();
    private final AtomicLong lastTimestamp = new AtomicLong(0L);

    // discovered beacon
    private final AtomicReference<DiscoveredIBeacon> beacon = new AtomicReference<>();

    @Override
    public boolean isLimitReached() {
        // True once there are at least 4 strikes or at least 3 successes.
        return this.hasMaxStrikes() || this.hasMaxSuccesses();
    }

    /**
     * @return the number of strikes counted so far
     */
    @Override
    public int getStrikes() {
        return this.strikes.get();
    }

    /**
     * @return whether at least 4 strikes have been counted
     */
    @Override
    public boolean hasMaxStrikes() {
        return this.getStrikes() >= 4;
    }

    /**
     * This increments the counter
     *
     * @return the incremented counter value
     */
    @Override
    public long nextRequestId() {
        // Every read also advances the value; getRequestId reads it without advancing.
        return this.counter.incrementAndGet();
    }

    /**
     * @return the number of successes counted so far
     */
    @Override
    public int getSuccesses() {
        return this.successes.get();
    }

    /**
     * @return 20 minus five per strike minus the number of retries
     */
    @Override
    public int getScanTimeoutSeconds() {
        // Example: 2 strikes and 3 retries give 20 - 10 - 3 = 7. The result can go below zero.
        return 20 - this.getStrikes() * 5 - this.retries.get();
    }

    @Override
    public void clearStrikes() {
        this.strikes.set(0);
    }

    @Override
    public void clearErrors() {
        this.errors.set(0);
    }

    @Override
    public void addSkip() {
        this.skips.incrementAndGet();
    }

    // true when no timestamp is recorded or the recorded one is older than 20 seconds
    @Override
    public boolean isHeartbeatDue() {
        final long lastSyncValue = this.lastTimestamp.get();
        // Example: a stamp 25000 ms old gives true, one 15000 ms old gives false. clearHeartbeatTime
        // clears the stamp, so this is true again.
        return lastSyncValue == 0L || System.currentTimeMillis() - lastSyncValue > TimeUnit.SECONDS.toMillis(20);
    }

    @Override
    public void clearSuccesses() {
        this.successes.set(0);
    }

    @Override
    public void addRetry() {
        this.retries.incrementAndGet();
    }

    @Override
    public void clearRetries() {
        this.retries.set(0);
    }

    // skips remaining out of 10
    @Override
    public int getRemainingSkips() {
        // Goes below zero after more than 10 skips; clearSkips brings it back to 10.
        return 10 - this.skips.get();
    }

    @Override
    public void addSuccess() {
        this.successes.incrementAndGet();
    }

    @Override
    public void clearHeartbeatTime() {
        this.lastTimestamp.set(0L);
    }

    @Override
    public DiscoveredIBeacon getBeacon() {
        return this.beacon.get();
    }

    @Override
    public boolean hasMaxSuccesses() {
        return this.successes.get() >= 3;
    }

    @Override
    public void clearSkips() {
        this.skips.set(0);
    }

    @Override
    public void markHeartbeatSent() {
        // Starts the 20-second window that isHeartbeatDue checks.
        this.lastTimestamp.set(System.currentTimeMillis());
    }

    @Override
    public long getRequestId() {
        return this.counter.get();
    }

    @Override
    public void addStrike() {
        this.strikes.incrementAndGet();
    }

    @Override
    public void addError() {
        this.errors.incrementAndGet();
    }

    // errors remaining out of 5
    @Override
    public int getRemainingErrors() {
        // Example: 2 addError calls give 3; clearErrors brings it back to 5.
        return 5 - this.errors.get();
    }

    @Override
    public void setBeacon(DiscoveredIBeacon beacon) {
        this.beacon.set(beacon);
    }
}
