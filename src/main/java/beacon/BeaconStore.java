package beacon;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;

import app.beacon3.DiscoveryListener;
import app.ibeacon.DiscoverySession;

import ht.spotlig.lightsdk.discovery.ibeacon.model.IBeaconDiscoverable;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import androidx.core.util.Pair;

/**
 * This Beacon Store keeps the registered beacons in the Shared Preferences
 * and holds the registered callback in memory.
 */
public final class BeaconStore implements DiscoverySession {

    /**
     * One process-wide session; every caller gets the same store once this reference is set.
     */
    private static final AtomicReference<DiscoverySession> instance = new AtomicReference<>();
    /**
     * The listener and the pending intent are replaced together in one set. They live only in
     * memory and are not written to the preferences.
     */
    private final AtomicReference<Pair<DiscoveryListener, PendingIntent>> callbackPair = new AtomicReference<>();
    private final SharedPreferences prefs;

    private boolean initialized = false;

    /**
     * @param source is the shared preferences that we use to store the data
     */
    private BeaconStore(SharedPreferences source) {
        this.prefs = source;
    }

    /**
     * This static method keeps only one instance of the class. The shared `Atomic Reference`
     * stores the first instance created and returns it on every call.
     *
     * @param context is the application context
     * @return the discovery session implementation of this class
     */
    public static DiscoverySession getInstance(Context context) {
        // first instantiation of the store if no instance exists
        instance.compareAndSet(null, new BeaconStore(context.getSharedPreferences(".ibeacon_prefs", Context.MODE_PRIVATE)));
        // compareAndSet succeeds only while the reference is empty, so later calls build a store
        // that is dropped and return the first one.
        return instance.get();
    }

    @Override
    public DiscoverySession setResultIntent(PendingIntent callback) {
        // The listener slot is always null here, so getCallback returns null after this call.
        this.callbackPair.set(Pair.create(null, callback));
        return this;
    }

    @Override
    public DiscoverySession addDiscoverable(IBeaconDiscoverable discoverable) {

        // retrieving the pre-existing beacons
        Set<String> elements = this.prefs.getStringSet(".beacons", new HashSet<>());

        // building a new set to edit
        Set<String> updated = new HashSet<>(elements);

        // adding the uuid string to the set
        updated.add(discoverable.getProximityUuid().toString());
        // A copy is written because the set returned by getStringSet must not be modified in
        // place; apply persists in the background.
        this.prefs.edit().putStringSet(".beacons", updated).apply();
        return this;
    }

    @Override
    public DiscoveryListener getCallback() {
        // Returns null while setResultIntent has not been called.
        Pair<DiscoveryListener, PendingIntent> pair = this.callbackPair.get();
        return pair == null ? null : pair.first;
    }

    @Override
    public DiscoverySession clearDiscoverables() {
        // Removing the key makes later reads fall back to an empty set.
        prefs.edit().remove(".beacons").apply();
        return this;
    }

    @Override
    public Set<IBeaconDiscoverable> getDiscoverables() {

        // fetching the string set of beacons from the store
        Set<String> beaconKeys = this.prefs.getStringSet(".beacons", new HashSet<>());

        // initializing the set of beacons
        Set<IBeaconDiscoverable> discoverables = new HashSet<>();

        // converting each ID back to iBeacon discoverables
        for (String key : beaconKeys) discoverables.add(IBeaconDiscoverable.Factory.create(UUID.fromString(key)));
        // Every stored entry must be a UUID string, or UUID.fromString throws. Returns a new set,
        // which is empty when nothing is stored.
        return discoverables;
    }

    @Override
    public PendingIntent getPendingIntent() {
        // Returns null while setResultIntent has not been called.
        Pair<DiscoveryListener, PendingIntent> pair = this.callbackPair.get();
        return pair == null ? null : pair.second;
    }
}
