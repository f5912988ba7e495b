package app.ibeacon;

import android.app.PendingIntent;

import app.beacon3.DiscoveryListener;

import ht.spotlig.lightsdk.discovery.ibeacon.model.IBeaconDiscoverable;

import java.util.Set;

/**
 * The iBeacon regions registered for discovery and where their results are delivered.
 */
public interface DiscoverySession {

    DiscoverySession setResultIntent(PendingIntent callback);

    DiscoverySession addDiscoverable(IBeaconDiscoverable discoverable);

    DiscoveryListener getCallback();

    DiscoverySession clearDiscoverables();

    Set<IBeaconDiscoverable> getDiscoverables();

    PendingIntent getPendingIntent();
}
