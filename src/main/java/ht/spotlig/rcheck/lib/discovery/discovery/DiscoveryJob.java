/*
 * Handles beacon intents that DiscoveryReceiver enqueues, split by action. An intent with no
 * action goes to the Nearby Messages client, whose found and lost callbacks rebuild a beacon from
 * the message. The three light SDK actions carry either one beacon or a list as parcelable extras.
 * Every path logs to analytics before calling beaconManager. Some calls to processPendingBeacons
 * depend on the beacon being an iBeacon.
 */
package ht.spotlig.rcheck.lib.discovery.discovery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.nearby.messages.Message;

import app.beacon2.BeaconFormatter;
import app.beacon2.DiscoveryHelper;
import events.EventCategory;
import events.Loggable;
import events.UserAction;
import ht.spotlig.lightsdk.discovery.DiscoveredBeacon;
import ht.spotlig.lightsdk.discovery.ibeacon.model.DiscoveredIBeacon;
import ht.spotlig.rcheck.lib.base.internal.manager.DiscoveryModule;
import app.base.InjectableApplication;
import app.util2.Logger;
import com.google.android.gms.nearby.messages.MessageListener;
import com.google.android.gms.nearby.Nearby;
import app.beacon3.RegionType;

import java.util.List;

/**
 * Turns beacon events into analytics entries and beacon manager calls. Events come from nearby
 * messages and from the light SDK broadcasts. beaconManager and analytics are set through
 * DiscoveryJobInjector and must be in place before onHandleIntent runs.
 */
public class DiscoveryJob extends InjectableApplication {

    /**
     * Set through DiscoveryJobInjector.injectGeofenceRegistrar; receives the enter, exit and
     * detect calls and the pending-beacon passes.
     */
    DiscoveryHelper beaconManager;
    /**
     * Set through DiscoveryJobInjector.injectLoggable; records every beacon event and, in the
     * action branch, any error that is thrown.
     */
    Loggable analytics;

    @Override
    protected void onHandleIntent(final Intent intent) {
        // Declared final so that the anonymous Nearby listener can capture it for its manager
        // calls.
        final Context context = getBaseContext();
        // TextUtils.isEmpty treats both a null and an empty action as the Nearby case. Any other
        // action string reaches the switch, and one that matches no case is ignored.
        if (TextUtils.isEmpty(intent.getAction())) {
            // An intent without action comes from the nearby messages subscription
            Nearby.getMessagesClient(context).handleIntent(intent, new MessageListener() {
                @Override
                public void onFound(Message message) {
                    // Rebuilds the beacon from the message content so that the found path can make
                    // the same analytics and manager calls as the light SDK enter path.
                    DiscoveredBeacon beacon = DiscoveryModule.toDiscoveredIBeaconFromMessage(message, null, null);
                    Logger.debug("DiscoveryModule", "entered Beacon Region : " + beacon);
                    analytics.log(EventCategory.BEACON, UserAction.ENTERED, BeaconFormatter.beaconTypeName(beacon), BeaconFormatter.describeBeacon(beacon, true), false);
                    beaconManager.onBeaconEntered(context, beacon);
                    // On this path only iBeacon regions get the extra DETECT event and a
                    // pending-beacon pass; other types stop after onBeaconEntered.
                    if (beacon.getType() == RegionType.IBEACON) {
                        Logger.debug("DiscoveryModule", "ProcessDiscoveredBeacons");
                        analytics.log(EventCategory.BEACON, UserAction.DETECT, BeaconFormatter.beaconTypeName(beacon), BeaconFormatter.describeBeacon(beacon, true), false);
                        beaconManager.processPendingBeacons(context);
                    }
                }

                @Override
                public void onLost(Message message) {
                    // Mirrors onFound: logs EXITED, notifies the manager, then runs the pending
                    // pass only for iBeacon regions.
                    DiscoveredIBeacon beacon = DiscoveryModule.toDiscoveredIBeaconFromMessage(message, null, null);
                    Logger.debug("DiscoveryModule", "exited Beacon Region : " + beacon);
                    analytics.log(EventCategory.BEACON, UserAction.EXITED, BeaconFormatter.beaconTypeName(beacon), BeaconFormatter.describeBeacon(beacon, true), false);
                    beaconManager.onBeaconExited(context, beacon);
                    if (beacon.getType() == RegionType.IBEACON) {
                        beaconManager.processPendingBeacons(context);
                    }
                }
            });
        } else {
            // Only the action branch is inside the try; the Nearby branch above has no catch of
            // its own.
            try {
                // The isEmpty check above guarantees a non-null action here, which a String switch
                // requires.
                switch (intent.getAction()) {
                    case "ht.spotlig.lightsdk.ENTERED_BEACON_RANGE": {
                        DiscoveredBeacon beacon = intent.getParcelableExtra("ht.spotlig.lightsdk.BEACON");
                        Logger.debug("DiscoveryModule", "entered Beacon Region : " + beacon + " is ibeacon = " + (beacon.getType() == RegionType.IBEACON));
                        analytics.log(EventCategory.BEACON, UserAction.ENTERED, BeaconFormatter.beaconTypeName(beacon), BeaconFormatter.describeBeacon(beacon, true), false);
                        beaconManager.onBeaconEntered(context, beacon);
                        // Unlike onFound, this path runs processPendingBeacons below for every
                        // beacon type on entry; only the DETECT log is limited to iBeacon.
                        if (beacon.getType() == RegionType.IBEACON) {
                            Logger.debug("DiscoveryModule", "ProcessDiscoveredBeacons");
                            analytics.log(EventCategory.BEACON, UserAction.DETECT, BeaconFormatter.beaconTypeName(beacon), BeaconFormatter.describeBeacon(beacon, true), false);
                        }
                        beaconManager.processPendingBeacons(context);
                        break;
                    }
                    case "ht.spotlig.lightsdk.DISCOVERED_BEACONS": {
                        // Each listed beacon gets its own DETECT log, and then the whole list goes
                        // to the manager in a single onBeaconsDetected call.
                        List<DiscoveredBeacon> beacons = intent.getParcelableArrayListExtra("ht.spotlig.lightsdk.DISCOVERED_BEACONS_LIST");
                        for (DiscoveredBeacon beacon : beacons) {
                            analytics.log(EventCategory.BEACON, UserAction.DETECT, BeaconFormatter.beaconTypeName(beacon), BeaconFormatter.describeBeacon(beacon, true), false);
                        }
                        beaconManager.onBeaconsDetected(context, beacons);
                        break;
                    }
                    case "ht.spotlig.lightsdk.EXITED_BEACON_RANGE": {
                        DiscoveredBeacon beacon = intent.getParcelableExtra("ht.spotlig.lightsdk.BEACON");
                        Logger.debug("DiscoveryModule", "exited Beacon Region : " + beacon);
                        analytics.log(EventCategory.BEACON, UserAction.EXITED, BeaconFormatter.beaconTypeName(beacon), BeaconFormatter.describeBeacon(beacon, true), false);
                        beaconManager.onBeaconExited(context, beacon);
                        if (beacon.getType() == RegionType.IBEACON) {
                            // As in onLost, the pending pass after an exit runs only for iBeacon
                            // regions.
                            beaconManager.processPendingBeacons(context);
                        }
                        break;
                    }
                }
            } catch (Throwable t) {
                Logger.errorWithThrowable("DiscoveryModule", t, t.getMessage());
                analytics.logError(t);
            }
        }
    }




}
