package app.ibeacon;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.beacon3.RegionType;
import app.discovery.DiscoveryFactory;
import app.options.Flagged;

import bc.DiscoverableFactory;
import bc.Geofence;
import bc.GeofenceListener;
import bc.GeofenceService;

import beacon.BeaconStore;

import geofence.GeofenceManager;

import ht.spotlig.lightsdk.discovery.Discoverable;
import ht.spotlig.lightsdk.discovery.DiscoverableError;
import ht.spotlig.lightsdk.discovery.DiscoveredBeacon;
import ht.spotlig.lightsdk.discovery.geofence.internal.impl.GeofenceImplFactory;
import ht.spotlig.lightsdk.discovery.geofence.model.GeofenceDiscoverable;
import ht.spotlig.lightsdk.discovery.ibeacon.model.IBeaconDiscoverable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The discovery client of the light SDK: registers geofences with Play services and iBeacon
 * regions in the beacon store, and hands each region transition to the result PendingIntent as an
 * ENTERED / EXITED broadcast (one beacon) or a DISCOVERED broadcast (dwelling geofences).
 */
public final class BeaconDiscoveryManager implements DiscoveryFactory, GeofenceListener {

    public static final String ACTION_ENTERED = "ht.spotlig.lightsdk.ENTERED_BEACON_RANGE";
    public static final String ACTION_EXITED = "ht.spotlig.lightsdk.EXITED_BEACON_RANGE";
    public static final String ACTION_DISCOVERED = "ht.spotlig.lightsdk.DISCOVERED_BEACONS";
    public static final String EXTRA_BEACON = "ht.spotlig.lightsdk.BEACON";
    public static final String EXTRA_BEACONS = "ht.spotlig.lightsdk.DISCOVERED_BEACONS_LIST";

    private final Context context;
    private final GeofenceService geofences;
    private final DiscoverySession session;
    private volatile boolean resultIntentSet;
    private final Set<RegionType> activeRegions = Collections.synchronizedSet(EnumSet.noneOf(RegionType.class));

    public BeaconDiscoveryManager(Context context, Flagged flagged) {
        this.context = context.getApplicationContext();
        this.geofences = new GeofenceManager(this.context);
        this.geofences.setListener(this);
        this.session = BeaconStore.getInstance(this.context);
    }

    @Override
    public boolean isRegionEnabled(RegionType region) {
        if (region == RegionType.GEOFENCE) {
            return geofences.isEnabled();
        }
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    @Override
    public boolean isRegionActive(RegionType region) {
        return activeRegions.contains(region);
    }

    /**
     * A geofence without loitering delay reports enter and exit, one with a delay reports dwell and
     * exit. Its expiration is given in seconds.
     */
    @Override
    public void registerDiscoverables(Discoverable... discoverables) {
        List<Geofence> toAdd = new ArrayList<>();
        for (Discoverable discoverable : discoverables) {
            if (discoverable instanceof GeofenceDiscoverable) {
                GeofenceDiscoverable g = (GeofenceDiscoverable) discoverable;
                int transitions = (g.getLoiteringDelayInMs() > 0 ? Geofence.TRANSITION_DWELL : Geofence.TRANSITION_ENTER)
                        | Geofence.TRANSITION_EXIT;
                toAdd.add(new Geofence(g.getId(), g.getLatitude(), g.getLongitude(), g.getRadius(),
                        TimeUnit.SECONDS.toMillis(g.getExpiration()), (int) g.getLoiteringDelayInMs(), transitions));
            } else if (discoverable instanceof IBeaconDiscoverable) {
                session.addDiscoverable((IBeaconDiscoverable) discoverable);
            }
        }
        if (!toAdd.isEmpty()) {
            geofences.add(toAdd.toArray(new Geofence[0]));
        }
    }

    @Override
    public void startRegion(RegionType region) {
        if (activeRegions.add(region) && region == RegionType.GEOFENCE) {
            geofences.start(context);
        }
    }

    @Override
    public void setPendingIntent(PendingIntent pendingIntent) {
        session.setResultIntent(pendingIntent);
        resultIntentSet = true;
    }

    @Override
    public void onAdded(List<Geofence> added) {
        DiscoverableFactory.getInstance().info(added.size() + " geofences registered");
    }

    @Override
    public void onAddFailed(DiscoverableError.ErrorCode error, int statusCode) {
        DiscoverableFactory.getInstance().error("geofences not registered: " + error + " (" + statusCode + ")");
    }

    @Override
    public void onRemoved(List<String> requestIds) {
        DiscoverableFactory.getInstance().info(requestIds.size() + " geofences removed");
    }

    @Override
    public void onRemoveFailed(DiscoverableError.ErrorCode error, int statusCode) {
        DiscoverableFactory.getInstance().error("geofences not removed: " + error + " (" + statusCode + ")");
    }

    @Override
    public void onTransition(Geofence geofence, int transition) {
        DiscoveredBeacon beacon = GeofenceImplFactory.createDiscoveredGeofence(geofence.getRequestId(),
                geofence.getLatitude(), geofence.getLongitude(), geofence.getRadius(),
                geofence.getLoiteringDelay(), geofence.getExpirationDuration());
        Intent result = new Intent();
        if (transition == Geofence.TRANSITION_DWELL) {
            ArrayList<DiscoveredBeacon> beacons = new ArrayList<>();
            beacons.add(beacon);
            result.setAction(ACTION_DISCOVERED).putParcelableArrayListExtra(EXTRA_BEACONS, beacons);
        } else {
            result.setAction(transition == Geofence.TRANSITION_ENTER ? ACTION_ENTERED : ACTION_EXITED)
                    .putExtra(EXTRA_BEACON, beacon);
        }
        deliver(result);
    }

    @Override
    public void onError(DiscoverableError.ErrorCode error) {
        DiscoverableFactory.getInstance().error("geofencing error: " + error);
    }

    private void deliver(Intent result) {
        PendingIntent target = resultIntentSet ? session.getPendingIntent() : null;
        if (target == null) {
            DiscoverableFactory.getInstance().info("no result intent, dropping " + result.getAction());
            return;
        }
        try {
            target.send(context, 0, result);
        } catch (PendingIntent.CanceledException e) {
            DiscoverableFactory.getInstance().error("result intent cancelled: " + e.getMessage());
        }
    }
}
